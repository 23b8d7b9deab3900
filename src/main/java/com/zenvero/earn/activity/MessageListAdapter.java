/*
 * Binds the rows of Home's message list. Each row shows a message's HTML-formatted title and
 * subtitle, its formatted time, and an icon loaded by MessageIconLoader. Rows are inflated from
 * message_item or reused when the list passes a convertView. HomeLoadTask replaces the whole list
 * through setData and then calls notifyDataSetChanged.
 */
package com.zenvero.earn.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvero.zqr.R;
import com.zenvero.zqr.api.Message2;
import com.zenvero.download.utils.ApkManager;

import java.util.ArrayList;
import java.util.List;

public final class MessageListAdapter extends BaseAdapter {
	private Context context;
	
	private MessageIconLoader imageLoader;
	
	@SuppressWarnings("rawtypes")
	private List items;
	
	final Home home;
	
	@SuppressWarnings("rawtypes")
	public MessageListAdapter(Home home, Context context) {
		super();
		this.home = home;
		this.context = context;
		this.imageLoader = new MessageIconLoader(home, home.handler);
		this.items = new ArrayList();
	}
	
	@SuppressWarnings("rawtypes")
	public final void setData(List items) {
		this.items = items;
	}
	
	public final int getCount() {
		return this.items.size();
	}
	
	public final Object getItem(int position) {
		// getItem and getItemId return fixed values, so callers such as HomeItemClickListener read
		// Home.messageList by position instead.
		return null;
	}
	
	public final long getItemId(int position) {
		return 0;
	}
	
	public final View getView(int position, View convertView, ViewGroup parent) {
		View itemView;
		// A recycled row keeps its views, and every field below is overwritten so nothing from its
		// previous message remains.
		if (convertView == null) {
			itemView = LayoutInflater.from(this.context).inflate(R.layout.message_item, null);
		} else {
			itemView = convertView;
		}
		TextView titleView = ((TextView) itemView.findViewById(R.id.msgTitle));
		TextView subTitleView = ((TextView) itemView.findViewById(R.id.msgSubTitle));
		ImageView iconView = ((ImageView) itemView.findViewById(R.id.msgIcon));
		TextView timeView = ((TextView) itemView.findViewById(R.id.msgTime));
		Message2 message = ((Message2) this.items.get(position));
		titleView.setText(Html.fromHtml(message.getTitle()));
		subTitleView.setText(Html.fromHtml(message.getSubTitle()));
		// The tag must be set before display(). MessageIconLoader uses it as the cache key, and the
		// loader thread compares it by identity to find rebound rows.
		iconView.setTag(message.getIcon());
		timeView.setText(ApkManager.formatTime(message.getTime()));
		// The placeholder bitmap is decoded from resources on each getView call and passed to
		// display() together with the tagged icon view.
		Bitmap placeholder = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_wall_app);
		this.imageLoader.display(iconView, placeholder);
		return itemView;
	}
}
