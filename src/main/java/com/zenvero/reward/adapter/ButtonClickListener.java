/*
 * Handles a tap on an AppListAdapter row button by reading the button's current label and acting
 * on the captured CategoryInfo. Depending on the label it installs a downloaded APK, launches the
 * app, launches it with a reward notice and a process check, opens a detail screen chosen by offer
 * type, or starts a download. The label is the only state consulted. Texts such as "等待", a
 * percentage or "失败" match no branch, so tapping then does nothing. File name, package name and
 * timing come from query parameters of the offer's download URL.
 */
package com.zenvero.reward.adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zenvero.earn.activity.GameActivity;
import com.zenvero.earn.activity.GameListActivity;
import com.zenvero.earn.activity.MessageView;
import com.zenvero.earn.activity.More;
import com.zenvero.earn.activity.RankList;
import com.zenvero.earn.activity.RecommendActivity;
import com.zenvero.earn.activity.SignedActivity;
import com.zenvero.earn.activity.SinaActivity;
import com.zenvero.earn.activity.WebActivity;
import com.zenvero.zqr.api.CategoryInfo;
import com.zenvero.zqr.api.Message2;
import com.zenvero.download.utils.ApkManager;
import com.zenvero.download.utils.DownloadManager;
import com.zenvero.download.utils.OfferLauncher;

/**
 * 列表item点击监听类
 * */
final class ButtonClickListener implements View.OnClickListener{
	
		/**
		 * Gives access to context, installHelper, logManager, handler, statusMap and pendingCount.
		 */
		final AppListAdapter adapter;
		private final CategoryInfo cateInfo;
		/**
		 * The row's views captured at bind time; the download branch writes its button.
		 */
		private final ViewHolder holder;
		ButtonClickListener(AppListAdapter adapter, CategoryInfo cateInfo, ViewHolder holder){
	        this.adapter = adapter;
	        this.cateInfo = cateInfo;
	        this.holder = holder;
	    }
		public final void onClick(View v) {
	        String url = cateInfo.getCateDownUrl();
	        String fileSaveName=""; 
	        String pkgName="";
	        String signtime="";
	        String activity_install_msg = null;
	        // A null or empty URL leaves fileSaveName, pkgName and signtime empty and
	        // activity_install_msg null. Example: a query of pgmd5=abc&pgname=com.x gives
	        // fileSaveName "abc.apk" and pkgName "com.x"; if pgmd5 is absent the name becomes
	        // "null.apk".
	        if(url !=null && !url.equals("")){
	                Uri uri=Uri.parse(url);
	                fileSaveName=uri.getQueryParameter("pgmd5")+".apk";
	                pkgName=uri.getQueryParameter("pgname");
	                signtime=uri.getQueryParameter("signtimes");
	                activity_install_msg=uri.getQueryParameter("activity_install_msg");
	        }
	        //点击安装赚钱
	        if(((Button)v).getText().equals("安装赚钱")){

	            // The stage-two log is written with the full URL before the install is started.
	            adapter.logManager.saveLogStage2(url);
	            //只安装
	            adapter.installHelper.installFromSdcard(fileSaveName);
	        }
	        //点下打开
	        else if(((Button)v).getText().equals("打开")){
	        	// Launches by the pgname value from the URL, not by cateInfo.getCatePkgName.
	        	adapter.installHelper.launchApp(pkgName);
	        }
	        else if(((Button)v).getText().equals("体验赚钱")){
	        	// Without activity_install_msg the text is built from the offer name and
	        	// signtimes. For example, name Foo and signtimes 30 give "[Foo]体验30秒后获得奖励"; if
	        	// signtimes is absent the text contains "null".
	        	if(activity_install_msg == null || activity_install_msg.equals("")){
	        		AppListAdapter.showExperienceToast(adapter.context,"["+cateInfo.getCateName()+"]体验"+signtime+"秒后获得奖励");
	        	}
	        	else
	        	AppListAdapter.showExperienceToast(adapter.context,activity_install_msg);
	        	adapter.installHelper.launchApp(pkgName);
	        	adapter.installHelper.startProcessCheck(url, adapter.context);
	        }
	        //点下详情
	        else if(((Button)v).getText().equals("详情")){

	        	 // These first three type checks are separate ifs, not part of the else-if chain
	        	 // below. Invite, free-flow and web offers start their own activity here, then
	        	 // match none of the chain's types and also reach the final else.
	        	 if(cateInfo.getCateType().equals(OfferLauncher.INVITE_TYPE)){
	     	        Intent intent = new Intent();
	     	        intent.setClass(adapter.context,RecommendActivity.class);
	     	        // The offer itself travels as the "cate" extra, which the putExtra overloads
	     	        // allow only for a Parcelable or Serializable type.
	     	        intent.putExtra("cate",cateInfo);  
	     	        adapter.context.startActivity(intent);
	     	    }
	     	    if(cateInfo.getCateType().equals(OfferLauncher.FREEFLOW_TYPE)){
	                Intent intent = new Intent();
	                intent.setClass(adapter.context,GameActivity.class);
	                intent.putExtra("cate",cateInfo);  
	                adapter.context.startActivity(intent);
	            }
	     	    if(cateInfo.getCateType().equals(OfferLauncher.WEB_TYPE)){
	                Intent intent = new Intent();
	                intent.setClass(adapter.context,WebActivity.class);
	                intent.putExtra("cate",cateInfo);  
	                adapter.context.startActivity(intent);
	            }
	     	    if(cateInfo.getCateType().equals(OfferLauncher.URL_TYPE)){
	                Intent intent = new Intent();
	                intent.setClass(adapter.context,RankList.class);
	                intent.putExtra("cate",cateInfo);  
	                // Only this branch sets FLAG_ACTIVITY_NEW_TASK, which lets the start work even
	                // when adapter.context is not an Activity.
	                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                adapter.context.startActivity(intent);
	            }
	     	    else if(cateInfo.getCateType().equals(OfferLauncher.SIGN_TYPE)){
	     	        // The sign screen gets no extra, unlike the other branches.
	     	        Intent intent = new Intent();
	     	        intent.setClass(adapter.context,SignedActivity.class);
	     	        adapter.context.startActivity(intent);
	     	    }
	     	   else if(cateInfo.getCateType().equals(OfferLauncher.GROUP_TYPE)){
	    	        Intent intent = new Intent();
	    	        intent.setClass(adapter.context,GameListActivity.class);
	    	        intent.putExtra("cate",cateInfo);  
	    	        adapter.context.startActivity(intent);
	            }
	     	   else if(cateInfo.getCateType().equals(OfferLauncher.SINA_TYPE)){
	               Intent intent = new Intent();
	               intent.setClass(adapter.context,SinaActivity.class);
	               intent.putExtra("cate",cateInfo);  
	               adapter.context.startActivity(intent);
	           }
	     	    else if(cateInfo.getCateType().equals(OfferLauncher.TEXT_TYPE)){
	            	// Text offers send a Message2 built from the name and invite content, as the
	            	// Serializable "msg" in a Bundle rather than the "cate" extra.
	            	Message2 msg=new Message2();
	            	msg.setTitle(cateInfo.getCateName());
	            	msg.setContent(cateInfo.getInviteContent());
	            	
	    			Intent intent=new Intent(adapter.context,MessageView.class);
	    		    Bundle bundle=new Bundle();
	    		    bundle.putSerializable("msg", msg);
	    		    intent.putExtras(bundle);
	    			
	    	        adapter.context.startActivity(intent);
	            }
	     	   else {
	     		   Intent intent = new Intent();
	     		   intent.setClass(adapter.context, More.class);
	    	       // Any other type, invite, free-flow and web among them, is handed to OfferLauncher.openOffer,
	    	       // which keeps it as currentType: InstallReceiver logs an install meanwhile as a partner install.
	    	       OfferLauncher appLauncher = new OfferLauncher(adapter.context);
	    	       appLauncher.openOffer(cateInfo);
	     	  }
	        }
	        //点下载
	        else if(((Button)v).getText().equals("下载")){
	            //如果已经下载过，选择是否覆盖
	            if(ApkManager.isPackageFileExists(cateInfo.getCatePkgPath())){
	                AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
	                builder.setTitle("提示").setMessage("您已经下载过此软件，是否继续下载？")
            		.setPositiveButton("确定", new ConfirmClickListener(this, holder, cateInfo,url))
	                .setNegativeButton("取消", new CancelClickListener(this))
	                .create();
	                builder.show();
	            }
	            //开始下载
	            else{
	                    // A new DownloadManager per tap is bound to the adapter's handler so that
	                    // progress reaches DownloadHandler. statusMap is written with the button
	                    // so getView can restore "等待" when the row is rebound.
	                    DownloadManager downloader = new DownloadManager();
	                    downloader.init(adapter.context, adapter.handler);
	                    holder.button.setText("等待");
	                    adapter.statusMap.put(cateInfo.getCateDownUrl(),"等待");
	                    System.out.println("url--------" + cateInfo.getCateDownUrl());
	                     //下载量加1
	                    adapter.pendingCount++;
	                   // pendingCount is raised before the start. DownloadHandler lowers it on 100
	                   // or -1.
	                   downloader.onDownloadStart(url, "", "","1", 0);
	                
	            }
	        }

	}
}
