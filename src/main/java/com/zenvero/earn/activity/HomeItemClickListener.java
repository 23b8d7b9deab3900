/*
 * Routes a tap on a Home list row by the message's type. Invite messages open RecommendActivity
 * with the invite fields copied into a CategoryInfo extra, rank messages open RankList, and every
 * other type goes to Home.openMessage.
 */
package com.zenvero.earn.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvero.zqr.api.CategoryInfo;
import com.zenvero.zqr.api.Message2;
import com.zenvero.download.utils.OfferLauncher;

@SuppressWarnings({"rawtypes", "unchecked"})
final class HomeItemClickListener implements AdapterView.OnItemClickListener {
	HomeItemClickListener(Home home) {
		this.home = home;
	}
	
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The position indexes Home.messageList directly, so that list must be in the adapter's
		// order.
		Message2 message = ((Message2) this.home.messageList.get(position));
		// equals is called on getType(), so a message with a null type throws here.
		if (message.getType().equals(OfferLauncher.INVITE_TYPE)) {
			Intent intent = new Intent();
			intent.setClass(this.home, RecommendActivity.class);
			CategoryInfo category = new CategoryInfo();
			category.setInviteApkUrl(message.getInviteApkurl());
			category.setInviteContent(message.getInviteContent());
			category.setInviteSms(message.getInviteSms());
			category.setInviteSubtitle(message.getInviteSubtitle());
			category.setInviteTitle(message.getInviteTitle());
			category.setInviteWebUrl(message.getInviteWeburl());
			// RecommendActivity must read this extra under the key "cate".
			intent.putExtra("cate", category);
			this.home.startActivity(intent);
		} else if (message.getType().equals("rank")) {
			Intent intent = new Intent(this.home, RankList.class);
			this.home.startActivity(intent);
		} else {
			this.home.openMessage(message);
		}
	}
	
	final Home home;
}
