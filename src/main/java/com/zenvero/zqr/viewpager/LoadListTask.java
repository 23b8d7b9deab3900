/*
 * AsyncTask that reloads one page's list. onPreExecute uses activity.lastPage to hide that page's
 * list behind its progress views. doInBackground fetches categories for the page number passed as
 * the first parameter. onPostExecute hands the result to a ListSortThread and swaps the toolbar
 * progress bar back to the refresh button. UiUpdateHandler hides the page's own progress views
 * later.
 */
package com.zenvero.zqr.viewpager;

import android.os.AsyncTask;
import android.view.View;

import com.zenvero.zqr.api.CategoryFetcher;

import java.util.List;

final class LoadListTask extends AsyncTask
{
    final ViewPagerActivity activity;
    /**
     * Set in doInBackground and read by ListSortThread: 0 is the app page and 1 is the category
     * page.
     */
    int pageType;

    LoadListTask(ViewPagerActivity viewpageractivity)
    {
        super();
        pageType = 0;
        activity = viewpageractivity;
    }

    protected final Object doInBackground(Object aobj[])
    {
        // At least one Integer parameter is required; calling execute with none fails here.
        Integer ainteger[] = (Integer[])aobj;
        pageType = ainteger[0].intValue();
        return (new CategoryFetcher(activity)).loadCategories(ainteger[0].intValue(), "");
    }

    protected final void onPostExecute(Object obj)
    {
        List list = (List)obj;
        (new ListSortThread(this, list)).start();
        // The toolbar swap happens as soon as the thread starts, before sorting has finished.
        activity.toolbarProgressBar.setVisibility(View.GONE);
        activity.refreshButton.setVisibility(View.VISIBLE);
    }

    protected final void onPreExecute()
    {
        switch(activity.lastPage)
        {
        default:
            break;

        case 0:
            activity.firstProgressBar.setVisibility(View.VISIBLE);
            activity.firstProgressLayout.setVisibility(View.VISIBLE);
            activity.appListView.setVisibility(View.GONE);
            break;

        case 1:
            activity.emptyText.setVisibility(View.GONE);
            activity.secondProgressBar.setVisibility(View.VISIBLE);
            activity.secondProgressLayout.setVisibility(View.VISIBLE);
            activity.categoryListView.setVisibility(View.GONE);
            break;
        }
        activity.toolbarProgressBar.setVisibility(View.VISIBLE);
        activity.refreshButton.setVisibility(View.GONE);
    }
}
