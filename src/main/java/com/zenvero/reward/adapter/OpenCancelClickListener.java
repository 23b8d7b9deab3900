/*
 * Negative-button handler for OpenClickListener's reinstall prompt. It only cancels the dialog and
 * starts no install or download.
 */
package com.zenvero.reward.adapter;

import android.content.DialogInterface;

final class OpenCancelClickListener implements DialogInterface.OnClickListener {
    final OpenClickListener owner;

    OpenCancelClickListener(OpenClickListener owner1) {
        owner = owner1;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
