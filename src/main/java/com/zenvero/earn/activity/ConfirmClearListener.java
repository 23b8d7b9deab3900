/*
 * Deletes every message in the Home screen's messageList from storage through MessageDao, empties
 * the in-memory list and invalidates the adapter. The activity's progress dialog is shown before
 * the work and dismissed after it.
 */
package com.zenvero.earn.activity;

import android.content.DialogInterface;

import com.zenvero.zqr.api.MessageDao;

final class ConfirmClearListener implements DialogInterface.OnClickListener {
	final ClearMessagesClickListener owner;

	ConfirmClearListener(ClearMessagesClickListener clearMessagesClickListener) {
		this.owner = clearMessagesClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.home.deleteProgressDialog.show();
		MessageDao messDao = new MessageDao(owner.home);
		messDao.deleteMessages(owner.home.messageList);
		owner.home.messageList.removeAll(owner.home.messageList);
		owner.home.adapter.notifyDataSetInvalidated();
		owner.home.deleteProgressDialog.dismiss();
	}
}
