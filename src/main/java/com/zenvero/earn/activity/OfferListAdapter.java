/*
 * Backs the offer ListView with makeMoney.apkList, which OfferLoadTask replaces and sorts. Each
 * row shows a name, an HTML intro, an icon and an action button whose label depends on
 * getItemViewType. Icons load through ImageLoader, which posts to OfferIconHandler; that handler
 * finds rows through the listView and the position tags set here.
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

import com.zenvero.download.utils.ImageLoader;
import com.zenvero.zqr.R;
import com.zenvero.zqr.api.CategoryInfo;

public final class OfferListAdapter extends BaseAdapter {

	private ImageLoader imageLoader;
	private Handler iconHandler;
	Context context;
	/**
	 * Taken from getView's parent so OfferIconHandler can look up icon views by tag.
	 */
	ListView listView;
	final MakeMoney makeMoney;

	public OfferListAdapter(MakeMoney makemoney, Context ctx) {
		iconHandler = new OfferIconHandler(this);
		makeMoney=makemoney;
		context = ctx;
		imageLoader = new ImageLoader(iconHandler, context);
	}

	public final int getCount() {
		return makeMoney.apkList.size();
	}

	/**
	 * Returns null here and id 0 below; rows read apkList by position directly.
	 */
	public final Object getItem(int i) {
		return null;
	}

	public final long getItemId(int i) {
		return 0L;
	}

	/**
	 * Status 6 wins over sort 100. Examples: sort "100" with a status-6 record gives 1; sort "100"
	 * without one gives 0; sort "5" gives 2. Each call makes an apkDao query.
	 */
	public final int getItemViewType(int i) {
		String pkgName = ((CategoryInfo) makeMoney.apkList.get(i)).getCatePkgName();
		boolean needsMoreUse = makeMoney.apkDao.hasPkgWithStatus(pkgName, "6");
		int viewType;
		if (needsMoreUse)
			viewType = 1;
		else if (Integer.valueOf(((CategoryInfo) makeMoney.apkList.get(i)).getCateSort()).intValue() == 100)
			viewType = 0;
		else
			viewType = 2;
		return viewType;
	}

	/**
	 * A recycled view keeps its OfferViewHolder in the view tag, so only new views are inflated
	 * and looked up.
	 */
	public final View getView(int position, View view, ViewGroup parent) {
		Bitmap icon = null;
		listView = (ListView) parent;
		OfferViewHolder holder;
		if (view == null) {
			holder = new OfferViewHolder(makeMoney);
			view = LayoutInflater.from(context).inflate(R.layout.category_item, null);
			holder.cateName = (TextView) view.findViewById(R.id.cateName);
			holder.cateIntro = (TextView) view.findViewById(R.id.cateIntro);
			holder.icon = (ImageView) view.findViewById(R.id.cateIcon);
			holder.button = (Button) view.findViewById(R.id.btn);
			holder.clickMe = (ImageView) view.findViewById(R.id.click_me);
			view.setTag(holder);
		} else {
			holder = (OfferViewHolder) view.getTag();
		}
		// click_me is hidden on every bind, so a recycled row never keeps it visible.
		holder.clickMe.setVisibility(View.GONE);
		CategoryInfo offer = (CategoryInfo) makeMoney.apkList.get(position);
		holder.cateName.setText(offer.getCateName());
		holder.cateIntro.setText(Html.fromHtml(offer.getCateIntro()));
		// The bundled logo is decoded on every bind to serve as the placeholder while the icon
		// loads.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.logo);
		// A null result leaves the logo shown. A later iconHandler message for this position replaces
		// it.
		icon = imageLoader.loadBitmap(offer.getCateIcon(), position);
		// The tag is reset on each bind so a recycled icon view answers to its new position, and
		// late bitmaps meant for its old position find no view.
		holder.icon.setTag(Integer.valueOf(position));
		if (icon == null) {
			holder.icon.setImageBitmap(bitmap);
		} else {
			holder.icon.setImageBitmap(icon);
		}
		// Type 0 also clears the intro text. These labels must match the strings
		// OfferButtonClickListener compares; each getItemViewType call here repeats the DAO query.
		if (getItemViewType(position) == 0) {
			holder.cateIntro.setText("");
			holder.button.setText("打开");
		} else if (getItemViewType(position) == 1) {
			holder.button.setText("体验不够");
		} else {
			holder.button.setText("安装");
		}
		// A new listener on each bind captures the current offer and replaces the one left from
		// the view's earlier position.
		holder.button.setOnClickListener(new OfferButtonClickListener(this, offer));
		return view;
	}

	/**
	 * Must cover the three values getItemViewType returns (0, 1 and 2), because ListView expects
	 * every type to be below this count.
	 */
	public final int getViewTypeCount() {
		return 3;
	}

}
