/*
 * Opens TransactionView for a tapped row, putting the transaction at that position into the
 * intent's bundle under the key "tranc".
 */
package com.zenvero.earn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenvero.zqr.api.Transaction;

final class TransactionItemClickListener implements AdapterView.OnItemClickListener {
    final LoadTransactionsTask loadTransactionsTask;

    TransactionItemClickListener(LoadTransactionsTask loadTransactionsTask) {
        this.loadTransactionsTask = loadTransactionsTask;
    }

    @Override
    public final void onItemClick(AdapterView av, View v, int position, long id) {
    	// The position indexes the same transactions list that TransactionAdapter draws rows from,
    	// so the opened transaction matches the tapped row.
    	Transaction transaction = loadTransactionsTask.transactionList.transactions.get(position);
        Intent intent;
        
        intent = new Intent(loadTransactionsTask.transactionList, TransactionView.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("tranc", transaction);
        intent.putExtras(bundle);

        loadTransactionsTask.transactionList.startActivity(intent);
    }
}
