/*
 * Takes the outcome posted by ExchangeSubmitTask and always closes the progress spinner. On an ok
 * result it redraws the balance from UserStore. It marks the one-unit exchange only when the
 * amount text is exactly "1", so "1.0" does not count.
 */
package com.zenvero.earn.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenvero.zqr.api.UserStore;

final class ExchangeResultHandler extends Handler {
  public ExchangeResultHandler(ExchangeList exchangelist) {
    activity = exchangelist;
  }

  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    Bundle data = msg.getData();
    String result = data.getString("result");
    activity.progressDialog.cancel();
    if (result.equals("ok")) {
    	UserStore userStore = new UserStore(activity);
	  activity.balanceText.setText(ExchangeList.highlightAmount("账户余额：" + userStore.getAccountBalance() + "元", "元"));
      if (data.getString("exchange_amount").equals("1")) {
    	userStore.setIsExchangeOne("1");
      }
    }
  }

  private final ExchangeList activity;
}
