package com.zenvero.zqr.viewpager;

import android.view.View;

/**
 * Each tab keeps the page index it was built with and passes it to viewPager.setCurrentItem on click.
 */
public final class TabClickListener
    implements android.view.View.OnClickListener
{
    final ViewPagerActivity activity;
    private int index;

    public TabClickListener(ViewPagerActivity viewpageractivity, int i)
    {
        super();
        index = 0;
        activity = viewpageractivity;
        index = i;
    }

    public final void onClick(View view)
    {
        activity.viewPager.setCurrentItem(index);
    }
}
