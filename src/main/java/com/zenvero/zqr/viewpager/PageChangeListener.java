/*
 * Keeps the tab cursor in step with the ViewPager. Each selection builds a 300 ms
 * TranslateAnimation from the old page's cursor x to the new page's x. The step sizes are computed
 * once from cursorOffset and cursorWidth. The new page is then stored in activity.lastPage, which
 * LoadListTask and RefreshClickListener read.
 */
package com.zenvero.zqr.viewpager;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.zenvero.zqr.R;

/**
 * Slides the cursor and recolours the two tab labels when onPageSelected reports a new page.
 */
public final class PageChangeListener
    implements OnPageChangeListener
{
    final ViewPagerActivity activity;
    /**
     * One tab step is two margins plus the cursor width. For example, cursorOffset 20 and
     * cursorWidth 100 give 140, and doubleTabOffset 280.
     */
    int tabOffset;
    int doubleTabOffset;

    public PageChangeListener(ViewPagerActivity viewpageractivity)
    {
        super();
        activity = viewpageractivity;
        // These values are read once here, so the activity must set cursorOffset and cursorWidth
        // before building this listener.
        tabOffset = activity.cursorOffset * 2 + activity.cursorWidth;
        doubleTabOffset = tabOffset * 2;
    }

    public final void onPageSelected(int i)
    {
        Animation translateanimation = null;
        switch(i)
        {
        default:
            break;

        case 0:
            if(activity.lastPage == 1)
            {
                // Arriving at page 0 always ends at x 0. Leaving page 0 starts from cursorOffset
                // (see case 1).
                translateanimation = new TranslateAnimation(tabOffset, 0.0F, 0.0F, 0.0F);
            } else
            if(activity.lastPage == 2)
            {
                translateanimation = new TranslateAnimation(doubleTabOffset, 0.0F, 0.0F, 0.0F);
            }
            activity.downloadText.setTextColor(activity.getResources().getColor(R.color.blue));
            activity.signText.setTextColor(activity.getResources().getColor(R.color.black));
            break;

        case 1:
            if(activity.lastPage == 0)
            {
                translateanimation = new TranslateAnimation(activity.cursorOffset, tabOffset, 0.0F, 0.0F);
            } else
            if(activity.lastPage == 2)
            {
                translateanimation = new TranslateAnimation(doubleTabOffset, tabOffset, 0.0F, 0.0F);
            }
            activity.downloadText.setTextColor(activity.getResources().getColor(R.color.black));
            activity.signText.setTextColor(activity.getResources().getColor(R.color.blue));
            break;
        }
        // Stored before the animation starts, so lastPage already names the new page.
        activity.lastPage = i;
        // setFillAfter keeps the cursor at its end position, because a view animation does not
        // move the view itself.
        translateanimation.setFillAfter(true);
        translateanimation.setDuration(300L);
        activity.cursorView.startAnimation(translateanimation);
    }

    /**
     * Only page selection matters; scroll progress and scroll state are ignored.
     */
    public final void onPageScrolled(int i, float f, int px)
    {
    }

    public final void onPageScrollStateChanged(int i)
    {
    }
}
