/*
 * Loads a TransactionList's transactions and balance in the background, then shows the list.
 * onPreExecute shows the three progress indicators and hides the list and the refresh button.
 * doInBackground fills the list's shared transactions field, then fetches the balance through
 * UserStore. onPostExecute sets an adapter and a click listener only when there is at least one
 * transaction, then reverses every visibility change.
 */
package com.zenvero.earn.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.zenvero.zqr.api.Transaction;
import com.zenvero.zqr.api.TransactionLoader;
import com.zenvero.zqr.api.UserStore;

import java.util.List;

final class LoadTransactionsTask extends AsyncTask {
    final TransactionList transactionList;
    
    private Context context;
    
    public LoadTransactionsTask(TransactionList _transactionList, Context context) {
        this.transactionList = _transactionList;
        this.context = context;
    }

    @Override
    protected final Object doInBackground(Object... v) {
    	TransactionLoader loader = new TransactionLoader(transactionList);
        // Assigned on the background thread into the field that TransactionAdapter and
        // TransactionItemClickListener later read on the UI thread.
        transactionList.transactions = loader.fetchTransactions();
        
        UserStore store = new UserStore(transactionList);
		store.fetchBalance();
        
        return transactionList.transactions;
    }

    @Override
    protected final void onPostExecute(Object result) {
    	
    	List<Transaction> transactions =  (List<Transaction>) result;
    	
    	// With zero transactions no adapter is set here, so the list view is shown with whatever
    	// adapter it already had.
    	if (transactions.size() > 0) {
            
            transactionList.transactionListView.setAdapter(new TransactionAdapter(transactionList, context));
            // The listener reaches the transactions through this task, so this task stays
            // referenced while the listener is in use.
            transactionList.transactionListView.setOnItemClickListener(new TransactionItemClickListener(this));
        }
        transactionList.listProgressBar.setVisibility(View.GONE);
        transactionList.progressLayout.setVisibility(View.GONE);
        transactionList.toolbarProgressBar.setVisibility(View.GONE);
        transactionList.transactionListView.setVisibility(View.VISIBLE);
        transactionList.refreshButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void onPreExecute() {
    	transactionList.listProgressBar.setVisibility(View.VISIBLE);
    	transactionList.progressLayout.setVisibility(View.VISIBLE);
    	transactionList.toolbarProgressBar.setVisibility(View.VISIBLE);
    	transactionList.transactionListView.setVisibility(View.GONE);
        transactionList.refreshButton.setVisibility(View.GONE);
    }
    
}
