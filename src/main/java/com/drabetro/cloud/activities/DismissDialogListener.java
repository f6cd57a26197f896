/*
 * Alert-dialog listener for VideoUploadActivity whose positive and negative buttons both only
 * close the dialog; the activity passed to the constructor is not kept.
 */
package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.view.View;

import com.cmstopcloud.librarys.utils.DialogUtils;

class DismissDialogListener implements DialogUtils.OnAlertDialogListener {
    DismissDialogListener(VideoUploadActivity activity) {
    }

    @Override
    public void onNegativeClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    @Override
    public void onPositiveClick(Dialog dialog, View view) {
        dialog.dismiss();
    }
}
