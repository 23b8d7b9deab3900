/*
 * Draws a row of page dots centred horizontally near the bottom of the view, the current page with
 * the dark image and the rest with the light one. setPageCount sets the number of dots and clamps
 * the current page; setCurrentPage moves the highlight and redraws. Until a valid setCurrentPage,
 * currentPage is -1 and no dot is dark.
 */
package com.zenvero.reward.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zenvero.zqr.R;

/**
 * 页面位置点指示器
 */
public class PageIndicatorView extends View{

    //当前页面位置
    private int currentPage = -1;
    //总页面数
    private int pageCount = 0;

    public PageIndicatorView(Context context) {
        super(context);

    }
    public PageIndicatorView(Context context,AttributeSet attrs){
        super(context,attrs);
    }

    /**
     * Does not invalidate, so the new count appears at the next redraw. Shrinking below the
     * current page moves the highlight to the last dot, and a count of 0 sets it to -1.
     */
    public final void setPageCount(int count){
        pageCount = count;
        if(currentPage >= pageCount)
            currentPage = pageCount - 1;
    }

    public final void setCurrentPage(int page){
        // Out-of-range pages and the page already shown are ignored without a redraw.
        if(page >= 0 && page < pageCount && currentPage != page){
            currentPage = page;
            invalidate();//刷新UI
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);

        Rect rc = new Rect();
        this.getDrawingRect(rc);
        int w = 25;
        int spaceW = 12;
        // Centres the dots. Example: width 400 with 5 dots needs 5*25 + 4*12 = 173, so start =
        // (400 - 173) / 2 = 113.
        int start = (rc.width() - pageCount * w - (pageCount - 1) * spaceW) / 2;
        int top = rc.height() -75;
        for(int i = 0;i< pageCount ;i ++){
            int resId = R.drawable.light;
            if(i == currentPage)
                resId = R.drawable.dark;
            Bitmap imgBitmap = BitmapFactory.decodeResource(getResources(), resId);
            Rect rcDest = new Rect();
            rcDest.left = start;
            rcDest.top = top;
            rcDest.right = start + w;
            rcDest.bottom = top + w;
            canvas.drawBitmap(imgBitmap, null, rcDest, paint);
            start += (w + spaceW);
        }
    }
}
