/*
 * Holds one category_item row's child views so AppListAdapter reaches them through the row's tag
 * instead of calling findViewById again. getView fills every field when it inflates the row.
 */
package com.zenvero.reward.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 包含项目子部件的类
 * */
public final class ViewHolder{
	
	
	final AppListAdapter adapter;
	
	public ViewHolder(AppListAdapter adapter){
        this.adapter = adapter;
    }
	
	public ImageView icon;
    public TextView name;
    public TextView intro;
    public Button button;
    public ImageView clickIcon;
    public ImageView pointIcon;

}
