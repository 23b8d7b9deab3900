/*
 * Loads a list of strings off the main thread with ListLoader and shows them in marqueeText as one
 * line, with each string followed by five spaces. For example, ["a", "b"] becomes "a     b     ".
 */
package com.zenvero.zqr.viewpager;

import android.os.AsyncTask;

import com.zenvero.zqr.api.ListLoader;

import java.util.List;

final class LoadTextTask extends AsyncTask
{
    final ViewPagerActivity activity;

    LoadTextTask(ViewPagerActivity viewpageractivity)
    {
        super();
        activity = viewpageractivity;
    }

    protected final Object doInBackground(Object aobj[])
    {
        ListLoader listloader = new ListLoader(activity);
        return listloader.load();
    }

    protected final void onPostExecute(Object obj)
    {
        // The result must be non-null and hold only Strings. A null entry is shown as "null".
        List list = (List)obj;
        StringBuilder stringbuilder = new StringBuilder();
        for(int i = 0; i < list.size(); i++)
        {
            String text = (String)list.get(i);
            stringbuilder.append((new StringBuilder(String.valueOf(text))).append("     ").toString());
        }

        activity.marqueeText.setText(stringbuilder);
    }
}
