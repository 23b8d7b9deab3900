/*
 * Handler that applies gallery selections sent by AutoScrollTask. Only messages with what = 1 are
 * used, and they select the position stored under "pos". The no-argument Handler constructor binds
 * to the Looper of the thread that builds it.
 */
package com.zenvero.zqr.viewpager;

import android.os.Handler;
import android.os.Message;

final class SelectionHandler extends Handler
{
    final ViewPagerActivity activity;

    SelectionHandler(ViewPagerActivity viewpageractivity)
    {
        super();
        activity = viewpageractivity;
    }

    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        default:
            return;

        case 1:
            break;
        }
        activity.gallery.setSelection(message.getData().getInt("pos"));
    }
}
