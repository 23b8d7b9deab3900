/*
 * Dialog button handler with the same effect as the cancel listener: it ends the exchange flow on
 * the screen and cancels the clicked dialog.
 */
package com.zenvero.earn.activity;

import android.content.DialogInterface;

final class ExchangeDismissListener implements DialogInterface.OnClickListener {
  ExchangeDismissListener(ExchangeList exchangelist) {
    activity = exchangelist;
  }

  public final void onClick(DialogInterface dialog, int which) {
    ExchangeList.onExchangeFinished(activity);
    dialog.cancel();
  }

  private final ExchangeList activity;
}
