/*
 * Dialog button handler that dismisses whichever dialog delivered the click. The stored activity
 * field is never read.
 */
package com.zenvero.zqr.viewpager;

import android.content.DialogInterface;

final class DismissDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final ViewPagerActivity activity;

    DismissDialogListener(ViewPagerActivity viewpageractivity)
    {
        super();
        activity = viewpageractivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
