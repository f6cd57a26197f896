/*
 * One static method builds the dialog and shows it at once. The title and share_url go both into
 * the dialog's text and into the send intent, so the text shown is the text shared.
 */
package com.drabetro.cloud.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.drabetro.cloud.entities.NewsDetailEntity;
import com.xjmty.mlyl.R;

/**
 * The share dialog: the content's title and link; "Share" hands both to the apps that send text.
 */
public class ShareHelper {

    /**
     * The entity must be non-null; its title and share url are read when the dialog is built and
     * again on the tap.
     */
    public static void showShareDialog(final Context context, final NewsDetailEntity entity) {
        new AlertDialog.Builder(context)
                .setTitle(entity.getTitle())
                .setMessage(entity.getShare_url())
                .setPositiveButton(R.string.share, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent send = new Intent(Intent.ACTION_SEND);
                        send.setType("text/plain");
                        send.putExtra(Intent.EXTRA_SUBJECT, entity.getTitle());
                        send.putExtra(Intent.EXTRA_TEXT, entity.getShare_url());
                        // A chooser titled with the share string is shown on every tap, rather
                        // than sending straight to a default app.
                        context.startActivity(Intent.createChooser(send, context.getString(R.string.share)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
