/*
 * Opens a screen for a tap on the tab item list. The target is chosen by activity.currentPoint,
 * not by the tapped position. Points 0 and 1 open HeadATabNOne with the url of sharedItems entry 0
 * or 1. Point 2 reads entry 2 and chooses between FreeActivity and HeadATabNOne by its type. Any
 * other point does nothing.
 */
package com.zenvero.zqr.viewpager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvero.earn.activity.FreeActivity;
import com.zenvero.earn.activity.HeadATabNOne;
import com.zenvero.zqr.api.TextHolder;

final class TabItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final ViewPagerActivity activity;

    TabItemClickListener(ViewPagerActivity viewpageractivity)
    {
        super();
        activity = viewpageractivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // currentPoint is read at tap time, so whatever the activity last set decides the target.
        // Position i is never used.
        switch(activity.currentPoint)
        {
        default:
            return;

        case 0:
        {
            // sharedItems is a static list on ViewPagerActivity and must hold at least
            // currentPoint + 1 entries.
            TextHolder textholder2 = (TextHolder)ViewPagerActivity.sharedItems.get(0);
            Intent intent2 = new Intent(activity, HeadATabNOne.class);
            intent2.putExtra("url", textholder2.getUrl());
            activity.startActivity(intent2);
            return;
        }

        case 1:
        {
            TextHolder textholder1 = (TextHolder)ViewPagerActivity.sharedItems.get(1);
            Intent intent = new Intent(activity, HeadATabNOne.class);
            intent.putExtra("url", textholder1.getUrl());
            activity.startActivity(intent);
            return;
        }

        case 2:
            break;
        }
        // Reached only for point 2. The entry's type must be non-null, since equals is called on
        // it.
        TextHolder textholder = (TextHolder)ViewPagerActivity.sharedItems.get(2);
        // A type of "freeflow" opens FreeActivity with no url. Any other type opens the entry's
        // url.
        if(textholder.getType().equals("freeflow"))
        {
            Intent intent1 = new Intent(activity, FreeActivity.class);
            activity.startActivity(intent1);
            return;
        } else
        {
            Intent intent3 = new Intent(activity, HeadATabNOne.class);
            intent3.putExtra("url", textholder.getUrl());
            activity.startActivity(intent3);
            return;
        }
    }
}
