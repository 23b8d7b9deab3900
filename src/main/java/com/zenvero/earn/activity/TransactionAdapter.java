/*
 * Adapts TransactionList's shared transactions list to rows built from the transaction_item
 * layout. Each row shows the type, a line with the log info and amount, and the time. Its icon is
 * tagged with the transaction's icon key and passed, with a placeholder bitmap, to a
 * TransactionIconLoader that uses the list's handler.
 */
package com.zenvero.earn.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvero.zqr.R;
import com.zenvero.zqr.api.Transaction;

public final class TransactionAdapter extends BaseAdapter {
	final TransactionList transactionList;
	private Context context;
	
	private TransactionIconLoader imageLoader;

	public TransactionAdapter(TransactionList _activity, Context context) {
		this.transactionList = _activity;
		this.context = context;
		// Created once for each adapter, so every row shares one loader.
		this.imageLoader = new TransactionIconLoader(_activity, _activity.handler);
	}

	@Override
	public final int getCount() {
		return transactionList.transactions.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context)
			.inflate(R.layout.transaction_item, null);
		}
		
		
		TextView transactionName = (TextView) convertView.findViewById(R.id.Name);
		TextView transactionIntro = (TextView) convertView.findViewById(R.id.Intro);
		ImageView imageIcon = (ImageView) convertView.findViewById(R.id.trancIcon);
		TextView timeView = (TextView) convertView.findViewById(R.id.Time);

		Transaction tranc = transactionList.transactions.get(position);
		
		transactionName.setText(tranc.getTransactionType());
		System.out.println(tranc.toString());
		// For log info "签到" and amount 1.5 the text is "签到 - 金额：1.5元". Null or empty log info
		// gives just "金额：1.5元".
		if(tranc.getLogInfo()!=null&&!tranc.getLogInfo().equals(""))
		transactionIntro.setText(tranc.getLogInfo()+" - 金额："+tranc.getAmount()+"元");
		else
			transactionIntro.setText("金额："+tranc.getAmount()+"元");
		// Set before display(), because LoaderThread loads and applies an icon only while the
		// view's tag is still that same key.
		imageIcon.setTag(tranc.getTransactionIcon());
		timeView.setText(tranc.getCreateTime());
		Bitmap dummyBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_wall_app);
		
		imageLoader.display(imageIcon, dummyBitmap);

		return convertView;
	}
}
