/*
 * Runs when the exchange confirm button is pressed and checks the typed amount. If the amount
 * passes, it shows a cancelable spinner, stored on the activity so the result code can close it
 * later. It then starts ExchangeSubmitTask with two strings: the selected item's exchange type and
 * the amount.
 */
package com.zenvero.earn.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

final class ExchangeConfirmListener2 implements DialogInterface.OnClickListener {
  ExchangeConfirmListener2(ExchangeList exchangelist) {
    activity = exchangelist;
  }

  public final void onClick(DialogInterface dialog, int which) {
	  String amount = activity.amountInput.getText().toString().trim();
	  // Empty text or a lone dot cannot be parsed as a number, so these are rejected here before
	  // the Float.parseFloat checks run.
	  if (amount.equals(null) || amount.equals("") || amount.equals(".")) {
		  Toast.makeText(activity, "请输入兑换金额!", Toast.LENGTH_SHORT).show();
	  }
	  else if (Float.parseFloat(activity.userInfo.getAccountBalance()) < Float.parseFloat(amount)) {
		  Toast.makeText(activity, "抱歉，您的余额不足，无法兑换，赶紧去赚钱中心免费赚钱吧~", Toast.LENGTH_SHORT).show();
	  } 
	  else if (Float.parseFloat(amount) < Float.parseFloat(activity.selectedItem.getExchangeAmount())) {
		  Toast.makeText(activity, "抱歉，集分宝只支持兑换高于" + activity.selectedItem.getExchangeAmount() + "元的金额", Toast.LENGTH_SHORT).show();
	  }
  	  else {
  		  activity.progressDialog = new ProgressDialog(activity);
		  activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		  activity.progressDialog.setTitle("提交兑换");
		  activity.progressDialog.setMessage("兑换中...");
		  activity.progressDialog.setIndeterminate(false);
		  activity.progressDialog.setCancelable(true);
		  activity.progressDialog.show();
		  new ExchangeSubmitTask(activity).execute(new String[] {
		      activity.selectedItem.getExchangeType(),
		      amount
		  });
	  }
  }

  private final ExchangeList activity;
}
