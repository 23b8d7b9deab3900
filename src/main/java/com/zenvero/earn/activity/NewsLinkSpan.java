/*
 * Clickable text span for the exchange screen that opens the News activity when its text is
 * tapped.
 */
package com.zenvero.earn.activity;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

final class NewsLinkSpan extends ClickableSpan {
  NewsLinkSpan(ExchangeList exchangelist) {
    activity = exchangelist;
  }

  public final void onClick(View v) {
	Intent startNewsIntent = new Intent(activity, News.class);
	activity.startActivity(startNewsIntent);
  }

  private final ExchangeList activity;
}
