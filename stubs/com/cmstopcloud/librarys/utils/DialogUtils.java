// Stand-in for the maker's com.cmstopcloud.librarys.utils.DialogUtils: an alert with a message and
// two buttons whose taps go to an OnAlertDialogListener, which closes the alert or not.
package com.cmstopcloud.librarys.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class DialogUtils {

    public interface OnAlertDialogListener {
        void onNegativeClick(Dialog dialog, View view);

        void onPositiveClick(Dialog dialog, View view);
    }

    public static Dialog showAlertDialog(Context context, String message, String negative, String positive,
                                         final OnAlertDialogListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message)
                .setNegativeButton(negative, null).setPositiveButton(positive, null).create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNegativeClick(dialog, v);
            }
        });
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPositiveClick(dialog, v);
            }
        });
        return dialog;
    }
}
