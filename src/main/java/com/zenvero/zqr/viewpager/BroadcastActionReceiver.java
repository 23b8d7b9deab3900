/*
 * Switches on the intent action and first stores that action in activity.lastAction. For the check
 * action it reads pgname, appname and apptype from the url extra's query string. Unless the
 * package is already logged with status 1 or 2, it marks the url completed, uploads pending logs
 * and may show a toast. It then drops the first matching entry from appList. The sign action shows
 * a toast and drops the match from categoryList. The decompress action only redraws appAdapter,
 * and any other action changes nothing beyond lastAction.
 */
package com.zenvero.zqr.viewpager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.zenvero.zqr.api.CategoryInfo;
import com.zenvero.zqr.api.LogManager;
import com.zenvero.zqr.backend.InstallReceiver;
import com.zenvero.download.utils.ApkManager;
import com.zenvero.download.utils.OfferLauncher;

/**
 * Receives the ApkManager broadcasts and updates the lists and adapters of the activity it was
 * built with.
 */
final class BroadcastActionReceiver extends InstallReceiver
{
    final ViewPagerActivity activity;

    BroadcastActionReceiver(ViewPagerActivity viewpageractivity)
    {
        super();
        activity = viewpageractivity;
    }

    public final void onReceive(Context context, Intent intent)
    {
        activity.lastAction = intent.getAction();
        LogManager logmanager = new LogManager(activity);
        if(activity.lastAction.equals(ApkManager.checkAction))
        {
            String url = intent.getStringExtra("url");
            Uri uri = Uri.parse(url);
            // getQueryParameter returns null for a missing parameter. A null pkgName then matches
            // no list entry in the removal loops.
            String pkgName = uri.getQueryParameter("pgname");
            String appName = uri.getQueryParameter("appname");
            String appType = uri.getQueryParameter("apptype");
            System.out.println("\u63A5\u6536\u5E7F\u64AD--");
            // Status 1 or 2 counts as already handled: completion, upload and toast are all
            // skipped, but the entry is still removed from appList below.
            if(!logmanager.hasPkgWithStatus(pkgName, "1") && !logmanager.hasPkgWithStatus(pkgName, "2"))
            {
                logmanager = new LogManager(activity);
                logmanager.markCompleted(url);
                logmanager.uploadPendingLogs();
                // A missing apptype is treated like the two install types, so the toast shows for
                // it too.
                if(appType == null || appType.equals(OfferLauncher.INSTALL_TYPE) || appType.equals(OfferLauncher.WEBINSTALL_TYPE))
                {
                    // A missing appname is appended by StringBuilder as the text "null".
                    Toast.makeText(activity, (new StringBuilder("\u606D\u559C\uFF01[")).append(appName).append("]\u5B89\u88C5\u6210\u529F\uFF0C\u7A0D\u540E\u6211\u4EEC\u5C06\u901A\u77E5\u60A8\u7684\u5230\u8D26\u60C5\u51B5").toString(), Toast.LENGTH_LONG).show();
                }
            }
            if(activity.appList != null)
            {
                int i = 0;
                // Removes only the first entry whose package name equals pkgName and then breaks,
                // so a duplicate stays. Because of the break, the index shift caused by remove is
                // never walked. Entries with a null package name are skipped.
                do
                {
                    if(i >= activity.appList.size())
                    {
                        break;
                    }
                    CategoryInfo categoryinfo = (CategoryInfo)activity.appList.get(i);
                    if(categoryinfo.getCatePkgName() != null && categoryinfo.getCatePkgName().equals(pkgName))
                    {
                        activity.appList.remove(i);
                        break;
                    }
                    i++;
                } while(true);
            }
            // Runs even when appList is null, so appAdapter must already exist whenever this
            // action can arrive.
            activity.appAdapter.notifyDataSetChanged();
        } else
        if(activity.lastAction.equals(ApkManager.signAction))
        {
            // Uses the same url format as the check action, but apptype is not read and no
            // LogManager call is made.
            Uri uri = Uri.parse(intent.getStringExtra("url"));
            String pkgName = uri.getQueryParameter("pgname");
            String appName = uri.getQueryParameter("appname");
            Toast.makeText(activity, (new StringBuilder("\u606D\u559C\uFF01[")).append(appName).append("]\u7B7E\u5230\u6210\u529F\uFF0C\u7A0D\u540E\u6211\u4EEC\u5C06\u901A\u77E5\u60A8\u7684\u5230\u8D26\u60C5\u51B5").toString(), Toast.LENGTH_LONG).show();
            if(activity.categoryList != null)
            {
                int j = 0;
                do
                {
                    if(j >= activity.categoryList.size())
                    {
                        break;
                    }
                    CategoryInfo categoryinfo1 = (CategoryInfo)activity.categoryList.get(j);
                    if(categoryinfo1.getCatePkgName() != null && categoryinfo1.getCatePkgName().equals(pkgName))
                    {
                        // Same first-match removal as above, applied to the category list.
                        activity.categoryList.remove(j);
                        break;
                    }
                    j++;
                } while(true);
            }
            // Like the app branch, this runs when categoryList is null, so categoryAdapter must
            // exist.
            activity.categoryAdapter.notifyDataSetChanged();
        } else
        if(activity.lastAction.equals(ApkManager.decompressAction))
        {
            // Only redraws the app list; neither list is changed.
            activity.appAdapter.notifyDataSetChanged();
            return;
        }
    }
}
