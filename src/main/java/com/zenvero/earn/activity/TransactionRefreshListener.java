/*
 * Refresh button handler that starts a new LoadTransactionsTask for the TransactionList with its
 * base context and an empty Integer array, a separate task on each click.
 */
package com.zenvero.earn.activity;

import android.view.View;

final class TransactionRefreshListener implements View.OnClickListener {
  final TransactionList transactionList;

  TransactionRefreshListener(TransactionList transactionList) {
    this.transactionList = transactionList;
  }

  @Override
  public final void onClick(View v) {
    // 刷新
    new LoadTransactionsTask(transactionList, transactionList.getBaseContext()).execute(new Integer[0]);
  }
}
