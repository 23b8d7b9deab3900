/*
 * Routes a tap in the app list to a screen. Position 0 opens FreeActivity and is not backed by
 * appList. Any other position i maps to appList entry i - 1, and that entry's cate type picks the
 * target activity, with the first matching type winning. Most targets receive the entry itself
 * under "cate". Types that match nothing fall through to GameActivity.
 */
package com.zenvero.zqr.viewpager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenvero.earn.activity.FreeActivity;
import com.zenvero.earn.activity.GameActivity;
import com.zenvero.earn.activity.GameListActivity;
import com.zenvero.earn.activity.MessageView;
import com.zenvero.earn.activity.RankList;
import com.zenvero.earn.activity.RecommendActivity;
import com.zenvero.earn.activity.SignedActivity;
import com.zenvero.earn.activity.SinaActivity;
import com.zenvero.earn.activity.WebActivity;
import com.zenvero.zqr.api.CategoryInfo;
import com.zenvero.zqr.api.Message2;
import com.zenvero.download.utils.OfferLauncher;

final class CategoryItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final ViewPagerActivity activity;

    CategoryItemClickListener(ViewPagerActivity viewpageractivity)
    {
        super();
        activity = viewpageractivity;
    }

    /**
     * For example, tapping position 3 opens the screen for appList.get(2). getCateType() must be
     * non-null, since equals is called on it.
     */
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        if(i == 0)
        {
            Intent intent3 = new Intent(activity, FreeActivity.class);
            activity.startActivity(intent3);
            return;
        }
        // appList must hold at least i entries. This is the list that ListSortThread installs and
        // BroadcastActionReceiver trims.
        CategoryInfo categoryinfo = (CategoryInfo)activity.appList.get(i - 1);
        if(categoryinfo.getCateType().equals(OfferLauncher.INVITE_TYPE))
        {
            Intent intent = new Intent();
            intent.setClass(activity, RecommendActivity.class);
            // This compiles only because CategoryInfo is Serializable or Parcelable, which is what
            // putExtra needs for an object.
            intent.putExtra("cate", categoryinfo);
            activity.startActivity(intent);
            return;
        }
        if(categoryinfo.getCateType().equals(OfferLauncher.SIGN_TYPE))
        {
            Intent intent1 = new Intent();
            intent1.setClass(activity, SignedActivity.class);
            // No "cate" extra is passed here, so SignedActivity gets nothing from the tapped
            // entry.
            activity.startActivity(intent1);
            return;
        }
        if(categoryinfo.getCateType().equals(OfferLauncher.SINA_TYPE))
        {
            Intent intent5 = new Intent();
            intent5.setClass(activity, SinaActivity.class);
            intent5.putExtra("cate", categoryinfo);
            activity.startActivity(intent5);
            return;
        }
        if(categoryinfo.getCateType().equals(OfferLauncher.GROUP_TYPE))
        {
            Intent intent6 = new Intent();
            intent6.setClass(activity, GameListActivity.class);
            intent6.putExtra("cate", categoryinfo);
            activity.startActivity(intent6);
            return;
        }
        if(categoryinfo.getCateType().equals(OfferLauncher.TEXT_TYPE))
        {
            // Text entries open MessageView with a Message2 under "msg" rather than the
            // CategoryInfo. The entry's name becomes the title and its invite content becomes the
            // body.
            Message2 message2 = new Message2();
            message2.setTitle(categoryinfo.getCateName());
            message2.setContent(categoryinfo.getInviteContent());
            Intent intent7 = new Intent(activity, MessageView.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("msg", message2);
            intent7.putExtras(bundle);
            activity.startActivity(intent7);
            return;
        }
        if(categoryinfo.getCateType().equals(OfferLauncher.FREEFLOW_TYPE))
        {
            // Same target and extra as the fallback at the end, reached here by an explicit type
            // match.
            Intent intent8 = new Intent();
            intent8.setClass(activity, GameActivity.class);
            intent8.putExtra("cate", categoryinfo);
            activity.startActivity(intent8);
            return;
        }
        if(categoryinfo.getCateType().equals(OfferLauncher.WEB_TYPE))
        {
            Intent intent2 = new Intent();
            intent2.setClass(activity, WebActivity.class);
            intent2.putExtra("cate", categoryinfo);
            activity.startActivity(intent2);
            return;
        }
        if(categoryinfo.getCateType().equals(OfferLauncher.URL_TYPE))
        {
            Intent intent9 = new Intent();
            intent9.setClass(activity, RankList.class);
            intent9.putExtra("cate", categoryinfo);
            // RankList is the only target started with FLAG_ACTIVITY_NEW_TASK.
            intent9.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent9);
            return;
        } else
        {
            // Any type not matched above ends up here, with the entry passed as "cate".
            Intent intent4 = new Intent(activity, GameActivity.class);
            intent4.putExtra("cate", categoryinfo);
            activity.startActivity(intent4);
            return;
        }
    }
}
