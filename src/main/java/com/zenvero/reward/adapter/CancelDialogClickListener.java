/*
 * Negative-button handler for the reinstall dialog that SignInClickListener builds. It only
 * cancels the dialog and leaves the sign-in unstarted.
 */
package com.zenvero.reward.adapter;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final SignInClickListener owner;

    CancelDialogClickListener(SignInClickListener owner1) {
        owner = owner1;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
