/*
 * Opens an offer screen for a category and records launch state in static fields shared across the
 * app. openOffer always stores the category type in currentType, but only the zhuanqianer type
 * starts OfferView, passing the category and, when it has an invite title, a "shot" type marker.
 */
package com.zenvero.download.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvero.earn.activity.OfferView;
import com.zenvero.zqr.api.CategoryInfo;

public final class OfferLauncher
{
	private Context context;
	public static boolean isLaunched = false;
	public static boolean isActive = false;
	public static boolean offerOpened = false;
	public static String currentType="";
	public static String INVITE_TYPE = "invite";
	public static String SINA_TYPE = "sina";
	public static String TEXT_TYPE = "text";
	public static String APPSHOOT_TYPE ="appshoot";
	public static String INSTALL_TYPE="install";
	public static String FREEFLOW_TYPE="freeflow";
	public static String WEB_TYPE="web";
	public static String GROUP_TYPE="group";
	public static String ZHUANQIANER_TYPE="zhuanqianer";
	public static String SIGN_TYPE="sign";
	public static String URL_TYPE = "url";
	public static String WEBINSTALL_TYPE = "webinstall";
	public OfferLauncher(Context paramContext)
	{
		this.context = paramContext;
	}

	public final void openOffer(CategoryInfo paramCategoryInfo)
	{
		currentType=paramCategoryInfo.getCateType();
		// getCateType must be non-null here, or the equals call throws.
		if (paramCategoryInfo.getCateType().equals(OfferLauncher.ZHUANQIANER_TYPE))
		{
			Intent localIntent = new Intent(this.context, OfferView.class);
			Bundle localBundle = new Bundle();
			// CategoryInfo is passed as a Serializable extra under "category".
			localBundle.putSerializable("category", paramCategoryInfo);
			if(paramCategoryInfo.getInviteTitle()!=null){
				localBundle.putSerializable("type","shot");
			}
			localIntent.putExtras(localBundle);

		    // No new-task flag is added, so the context is expected to be an Activity; offerOpened
		    // is set only after startActivity returns.
		    this.context.startActivity(localIntent);
			OfferLauncher.offerOpened=true;
		}
	}
}
