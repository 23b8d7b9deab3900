/*
 * Click listener that closes the given TransactionView by calling its finish() whenever the view
 * is clicked.
 */
package com.zenvero.earn.activity;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
    final TransactionView transactionView;

    FinishOnClickListener(TransactionView transactionView) {
        this.transactionView = transactionView;
    }

    @Override
    public final void onClick(View v) {
    	transactionView.finish();
    }
}
