/*
 * A TextView that always reports itself focused, since a marquee only scrolls while its view is
 * focused.
 */
package com.zenvero.download.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文本：总是报告已获得焦点，因此不需要焦点也会滚动（布局中需singleLine和ellipsize="marquee"）
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context) {
		super(context);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
