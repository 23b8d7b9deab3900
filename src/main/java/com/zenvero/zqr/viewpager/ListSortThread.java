/*
 * Background thread, started by LoadListTask.onPostExecute, that installs a freshly fetched list.
 * It sorts the list with ViewPagerActivity.cateSortComparator and sets it on both the activity and
 * the adapter for the page type. It then posts a code to uiHandler so the views are refreshed on
 * the handler's thread. Page 0 feeds appList and posts 200. Page 1 feeds categoryList and posts
 * 300. Any other page type does nothing.
 */
package com.zenvero.zqr.viewpager;

import android.os.Message;

import java.util.Collections;
import java.util.List;

final class ListSortThread extends Thread
{
    final LoadListTask task;
    private final List list;

    ListSortThread(LoadListTask loadlisttask, List list1)
    {
        super();
        task = loadlisttask;
        list = list1;
    }

    public final void run()
    {
        switch(task.pageType)
        {
        default:
            return;

        case 0:
            // Called before the sort, so the ordering sees whatever updateAppStatus changes.
            task.activity.updateAppStatus(list);
            Collections.sort(list, ViewPagerActivity.cateSortComparator);
            task.activity.appList = list;
            task.activity.appAdapter.setItems(task.activity.appList);
            Message message = task.activity.uiHandler.obtainMessage(200);
            task.activity.uiHandler.sendMessage(message);
            return;

        case 1:
            // An empty category list posts 500 first, then still installs the list and posts 300.
            if(list.size() == 0)
            {
                Message message1 = task.activity.uiHandler.obtainMessage(500);
                task.activity.uiHandler.sendMessage(message1);
            }
            Collections.sort(list, ViewPagerActivity.cateSortComparator);
            task.activity.categoryList = list;
            // The adapter only redraws once UiUpdateHandler handles 300.
            task.activity.categoryAdapter.setItems(task.activity.categoryList);
            Message message2 = task.activity.uiHandler.obtainMessage(300);
            task.activity.uiHandler.sendMessage(message2);
            return;
        }
    }
}
