/*
 * Lists the Item objects in FreeActivity's types list, each with a title, an icon and a button
 * that opens a locally stored package. Icons load through ImageLoader and FreeHandler and show the
 * bundled logo until a bitmap arrives. Each button's FreeClickListener gets the package file,
 * built from the activity's external directory and the item's name, and unpacks it if it is
 * present.
 */
package com.zenvero.earn.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvero.zqr.R;
import com.zenvero.zqr.api.Item;
import com.zenvero.download.utils.ImageLoader;

import java.io.File;

final public class FreeAdapter extends BaseAdapter {
	private Context context;
	final FreeActivity activity;
	private Handler handler = new FreeHandler(this);
	private ImageLoader imageLoader;
    ListView listView;
	public FreeAdapter(FreeActivity freeActivity, Context context) {
		super();
		this.activity = freeActivity;
		this.context=context;
		imageLoader= new ImageLoader(handler,context);
	}

	@Override
	public int getCount() {
		
		return activity.types.size();
	}

	@Override
	public Object getItem(int position) {
		  
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		Item item=(Item) activity.types.get(position);
	
		// Kept for FreeHandler, which looks up icons by their tag in this list.
		listView = (ListView) parent;
		View v=convertView;
		// Only an empty convertView inflates a new row; a reused row looks its views up again on
		// every bind.
		if(convertView == null){
			v= LayoutInflater.from(context).inflate(R.layout.free_item, null);
		}
		
		ImageView icon = (ImageView)v.findViewById(R.id.cateIcon);
		TextView nameView = (TextView) v.findViewById(R.id.title);
		Button downloadBtn=(Button) v.findViewById(R.id.btn);
		downloadBtn.setTag(item.getDescription());
		nameView.setText(item.getIcon());		
		icon.setTag(position);
		
		// For example, the name 5.zhuanqianer resolves to that file directly under externalDir.
		File file=new File(activity.externalDir.getAbsoluteFile()+"/"+item.getName());
			
		downloadBtn.setText("打开赚钱包");
		
		downloadBtn.setOnClickListener(new FreeClickListener(this, file,item));

		
				Bitmap defaultImage = BitmapFactory.decodeResource(
			context.getResources(), R.drawable.logo);
		Bitmap image = imageLoader.loadBitmap(item.getExtra(),
				position);
		if (image == null) {
			icon.setImageBitmap(defaultImage);
		} else {
			icon.setImageBitmap(image);
		}

		
		return v;
		
	}

}
