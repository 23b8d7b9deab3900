/*
 * Dialog button handler that closes the activity-managed dialog with id 1 through dismissDialog,
 * not through the DialogInterface that reported the click.
 */
package com.zenvero.zqr.viewpager;

import android.content.DialogInterface;

final class DismissActivityDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final ViewPagerActivity activity;

    DismissActivityDialogListener(ViewPagerActivity viewpageractivity)
    {
        super();
        activity = viewpageractivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.dismissDialog(1);
    }
}
