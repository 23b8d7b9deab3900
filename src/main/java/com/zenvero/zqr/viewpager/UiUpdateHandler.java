/*
 * Handler that applies UI changes requested by background work, keyed by message code. Codes 200
 * and 300 reveal the app and category lists after ListSortThread installs them. Code 500 shows the
 * empty text, and 100 refreshes the balance. Codes 400 and 600 show or hide a point indicator on
 * the parent activity. Unknown codes are ignored.
 */
package com.zenvero.zqr.viewpager;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvero.earn.activity.Main;

final class UiUpdateHandler extends Handler
{
    final ViewPagerActivity activity;

    UiUpdateHandler(ViewPagerActivity viewpageractivity)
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

        // 500 means the category load came back empty.
        case 500:
            activity.emptyText.setVisibility(View.VISIBLE);
            return;

        case 300:
            // The badge shows the category count and is hidden when the list is empty. For
            // example, 3 entries display "3".
            if(activity.categoryList.size() == 0)
            {
                activity.signNumText.setVisibility(View.GONE);
            } else
            {
                activity.signNumText.setVisibility(View.VISIBLE);
                activity.signNumText.setText((new StringBuilder(String.valueOf(activity.categoryList.size()))).toString());
            }
            // This is the first redraw after ListSortThread called setItems on the adapter.
            activity.categoryAdapter.notifyDataSetChanged();
            activity.secondProgressBar.setVisibility(View.GONE);
            activity.secondProgressLayout.setVisibility(View.GONE);
            activity.categoryListView.setVisibility(View.VISIBLE);
            return;

        case 200:
            // Runs on every 200, so each app-page load, refreshes included, sets first launch to
            // "1" and calls showRewardDialog.
            activity.settings.setFirstLaunch("1");
            ViewPagerActivity.showRewardDialog(activity);
            activity.firstProgressBar.setVisibility(View.GONE);
            activity.firstProgressLayout.setVisibility(View.GONE);
            activity.appListView.setVisibility(View.VISIBLE);
            activity.appAdapter.notifyDataSetChanged();
            return;

        case 100:
            // The balance is read from settings when the message is handled, not when it was sent.
            activity.amountText.setText((new StringBuilder("\u4F59\u989D:")).append(activity.settings.getAccountBalance()).toString());
            return;

        // For 400 and 600, getParent() must be a Main, or the cast throws.
        case 400:
            ((Main)activity.getParent()).pointIndicator.setVisibility(View.VISIBLE);
            return;

        case 600:
            ((Main)activity.getParent()).pointIndicator.setVisibility(View.GONE);
            return;
        }
    }
}
