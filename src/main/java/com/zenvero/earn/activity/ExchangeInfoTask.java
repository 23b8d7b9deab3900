/*
 * Loads the exchange catalogue off the UI thread and fills the exchange screen's price labels from
 * it. doInBackground fetches the list through ExchangeFetcher and also stores it in the activity's
 * products field, so the activity keeps the same list. onPreExecute shows the loading layout and
 * onPostExecute hides it before filling the labels.
 */
package com.zenvero.earn.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;

import java.util.List;

import com.zenvero.zqr.api.Exchange;
import com.zenvero.zqr.api.ExchangeFetcher;

final class ExchangeInfoTask extends AsyncTask {
  private Context context;
  
  public ExchangeInfoTask(ExchangeList exchangelist, Context mcontext) {
      activity = exchangelist;
      context = mcontext;
  }

  protected final Object doInBackground(Object params[]) {
    ExchangeFetcher fetcher = new ExchangeFetcher(activity);
    activity.products = fetcher.loadExchanges();
    return activity.products;
  }

  protected final void onPostExecute(Object obj) {
	List products = (List)obj;
	activity.loadLayout.setVisibility(View.GONE);
    // An empty list only hides the loading layout, and the labels keep their old text.
    if(products.size() > 0) {
      // Labels are bound to fixed list positions rather than display order. Item 0 gives the
      // notice and the jifenbao price, 1 the qq price, 2 to 4 the phone credit prices and 5 to 7
      // the alipay prices. A non-empty list therefore needs at least eight entries.
      activity.noticeText.setText(Html.fromHtml(((Exchange)products.get(0)).getNoticeHtml()));
      activity.jifenbaoText.setText(ExchangeList.highlightAmount(((Exchange)products.get(0)).getPriceText(), "元"));
      activity.phoneCredit10Text.setText(ExchangeList.highlightAmount(((Exchange)products.get(2)).getPriceText(), "元"));
      activity.phoneCredit30Text.setText(ExchangeList.highlightAmount(((Exchange)products.get(3)).getPriceText(), "元"));
      activity.phoneCredit50Text.setText(ExchangeList.highlightAmount(((Exchange)products.get(4)).getPriceText(), "元"));
      activity.alipayText.setText(ExchangeList.highlightAmount(((Exchange)products.get(5)).getPriceText(), "元"));
      activity.alipay20Text.setText(ExchangeList.highlightAmount(((Exchange)products.get(6)).getPriceText(), "元"));
      activity.alipay50Text.setText(ExchangeList.highlightAmount(((Exchange)products.get(7)).getPriceText(), "元"));
      activity.qqText.setText(ExchangeList.highlightAmount(((Exchange)products.get(1)).getPriceText(), "元"));
    }
  }

  protected final void onPreExecute() {
	activity.loadLayout.setVisibility(View.VISIBLE);
  }

  private final ExchangeList activity;
}
