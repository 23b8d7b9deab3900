/*
 * Holds the five row views found in category_item, so getView can rebind a recycled row without
 * calling findViewById again.
 */
package com.zenvero.earn.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class OfferViewHolder {

	public Button button;
	public TextView cateIntro;
	public TextView cateName;
	public ImageView clickMe;
	public ImageView icon;
	final MakeMoney makeMoney;

	public OfferViewHolder(MakeMoney makemoney) {
		makeMoney=makemoney;
	}

}
