/*
 * Binds the parent GameListActivity's items list to ListView rows, each showing a category's name,
 * HTML intro, icon and a details button. Icons come from an ImageLoader that reports to a
 * CategoryImageHandler. Until a bitmap is ready, the row shows the bundled logo, and the handler
 * later swaps the bitmap in. The list is read straight from the activity.
 */
package com.zenvero.earn.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvero.zqr.R;
import com.zenvero.zqr.api.CategoryInfo;
import com.zenvero.download.utils.ImageLoader;

final public class CategoryAdapter extends BaseAdapter {
	private Context context;
	final GameListActivity activity;
	private Handler handler = new CategoryImageHandler(this);
	private ImageLoader imageLoader;
    /**
     * Set from the parent on every getView call so that the image handler can search the visible
     * rows; it stays null until the first row is built.
     */
    ListView listView;
	public CategoryAdapter(GameListActivity gameListActivity, Context context) {
		super();
		this.activity = gameListActivity;
		this.context=context;
		imageLoader= new ImageLoader(handler,context);
	}

	@Override
	public int getCount() {
		
		return activity.items.size();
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
		CategoryViewHolder holder; 
		listView = (ListView) parent;
		// A new row inflates the layout and stores its views in a holder set as the tag; a
		// recycled row reads the holder back.
		if(convertView == null){
			holder=new CategoryViewHolder(activity);		
			convertView= LayoutInflater.from(context).inflate(R.layout.category_item, null);		
			holder.nameView = (TextView) convertView.findViewById(R.id.cateName);
			holder.introView = (TextView) convertView.findViewById(R.id.cateIntro);
		    holder.icon = (ImageView)convertView.findViewById(R.id.cateIcon);	    
		    holder.button = (Button)convertView.findViewById(R.id.btn);
		    holder.clickMe=(ImageView)convertView.findViewById(R.id.click_me);
		    convertView.setTag(holder);
		}
		else{
			holder=(CategoryViewHolder)convertView.getTag();			
		}
	    
		holder.clickMe.setVisibility(View.GONE);//隐藏 点我字样
		CategoryInfo item=(CategoryInfo) activity.items.get(position);	
		holder.nameView.setText(item.getCateName());
		holder.introView.setText(Html.fromHtml(item.getCateIntro()));
		
		Bitmap defaultImage = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.logo);
		Bitmap image = imageLoader.loadBitmap(item.getCateIcon(),
				position);		
		// Tagging the icon with its position lets CategoryImageHandler match a late bitmap to this
		// row, and a recycled row gets the new position.
		holder.icon.setTag(position);		
		holder.button.setText("详情");			
		
		holder.button.setOnClickListener( new DetailClickListener( this, item));
		
		if (image == null) {
			holder.icon.setImageBitmap(defaultImage);
		} else {
			holder.icon.setImageBitmap(image);
		}

		
		return convertView;
		
	}

}
