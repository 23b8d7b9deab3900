/*
 * Refresh button handler that reloads the current page, given by activity.lastPage, with a new
 * LoadListTask. On the app page it does not reload while appAdapter.pendingCount is above zero.
 * Instead it redraws the list and shows a toast.
 */
package com.zenvero.zqr.viewpager;

import android.view.View;
import android.widget.Toast;

final class RefreshClickListener
    implements android.view.View.OnClickListener
{
    final ViewPagerActivity activity;

    RefreshClickListener(ViewPagerActivity viewpageractivity)
    {
        super();
        activity = viewpageractivity;
    }

    public final void onClick(View view)
    {
        if(activity.lastPage == 0)
        {
            if(activity.appAdapter.pendingCount > 0)
            {
                activity.appAdapter.notifyDataSetChanged();
                Toast.makeText(activity, "\u6B63\u5728\u4E0B\u8F7D\u8F6F\u4EF6\uFF0C\u8BF7\u7A0D\u540E\u5237\u65B0\uFF01", Toast.LENGTH_LONG).show();
                return;
            } else
            {
                (new LoadListTask(activity)).execute(new Integer[] {
                    Integer.valueOf(activity.lastPage)
                });
                // Redraws the current rows at once. The reloaded list arrives later through
                // ListSortThread and message 200.
                activity.appAdapter.notifyDataSetChanged();
                return;
            }
        } else
        {
            (new LoadListTask(activity)).execute(new Integer[] {
                Integer.valueOf(activity.lastPage)
            });
            // Other pages reload without checking any pending count.
            return;
        }
    }
}
