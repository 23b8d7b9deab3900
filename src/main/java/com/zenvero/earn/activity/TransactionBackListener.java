/*
 * Back button handler that closes the TransactionList screen by calling finish on the instance
 * given to the constructor.
 */
package com.zenvero.earn.activity;

import android.view.View;

final class TransactionBackListener implements View.OnClickListener {
  final TransactionList transactionList;

  TransactionBackListener(TransactionList transactionList) {
    this.transactionList = transactionList;
  }

  @Override
  public final void onClick(View v) {
    transactionList.finish();
  }
}
