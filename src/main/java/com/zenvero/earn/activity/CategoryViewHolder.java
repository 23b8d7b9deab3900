/*
 * Holds the views of one category row so that a recycled row can be rebound without new lookups;
 * CategoryAdapter fills it and stores it as the row's tag.
 */
package com.zenvero.earn.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final public class CategoryViewHolder{
	final GameListActivity activity;
	public CategoryViewHolder(GameListActivity gameListActivity) {
		activity=gameListActivity;
	}
	public TextView nameView ;
	public TextView introView ;
    public ImageView icon ;	    
    public Button button;
    public ImageView clickMe;
}
