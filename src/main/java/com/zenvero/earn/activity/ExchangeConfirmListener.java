/*
 * Confirms an exchange chosen in ExchangeList. The exchange is refused with a toast when the
 * user's one-time-exchange flag isn't "0" and the selected item's type is "2". Otherwise a spinner
 * progress dialog is stored on the list and an ExchangeSubmitTask is started.
 */
package com.zenvero.earn.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

final class ExchangeConfirmListener implements DialogInterface.OnClickListener {

	final ExchangeList list;

	ExchangeConfirmListener(ExchangeList _list) {
		list = _list;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// For example, flag "1" with type "2" is refused, while flag "0", or any type other than
		// "2", goes on to submit.
		if (!list.userInfo.getIsExchangeOne().equals("0") && list.selectedItem.getType().equals("2")) {
			Toast.makeText(list, "抱歉，您已经兑换过了~", Toast.LENGTH_SHORT).show();
		}else{
			list.progressDialog = new ProgressDialog(list);
			list.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			list.progressDialog.setTitle("提交兑换");
			list.progressDialog.setMessage("兑换中...");
			list.progressDialog.setIndeterminate(false);
			list.progressDialog.setCancelable(true);
			list.progressDialog.show();
			
			// The dialog is cancelable. The task receives the item's exchange type and amount in that order.
			new ExchangeSubmitTask(list).execute(new String[]{list.selectedItem.getExchangeType(),list.selectedItem.getExchangeAmount()});
		}
	}
}
