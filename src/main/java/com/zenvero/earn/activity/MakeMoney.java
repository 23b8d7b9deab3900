/*
 * Lists the .apk files found in the directory given by the "path" extra and shows them as offers.
 * If there is no path, or the directory holds no apk files, the activity shows a toast and
 * finishes. Otherwise OfferListAdapter and OfferLoadTask populate the list, with apkList as a
 * fresh, empty list. A receiver for ApkManager.checkAction is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.zenvero.earn.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zenvero.zqr.R;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.zqr.api.FileTarget;
import com.zenvero.zqr.api.LogManager;
import com.zenvero.zqr.backend.InstallReceiver;
import com.zenvero.download.utils.ApkManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MakeMoney extends BaseActivity {
	
	
	List apkList;
	OfferListAdapter cateAdapter;
	LogManager apkDao;
	private List apkFiles;
	ListView cateList;
	String apkDirPath;
	InstallReceiver installReceiver;
	public View toolbarProgressBar;
	public Button refreshButton;
	public View progressLayout;
	public View listProgressBar;
	ApkManager appSettings;
	/**
	 * Built with this activity, so the comparator can reach its state when offers are sorted.
	 */
	public final Comparator fileComparator = new	OfferComparator(this); 
	String apkNames;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.category);
		
		apkDao=new LogManager(this);
		appSettings =  ApkManager.getInstance(this);
		
		listProgressBar = findViewById(R.id.list_progressBar);
		progressLayout = findViewById(R.id.progressbar_layout);
		
		refreshButton = (Button)this.findViewById(R.id.button_refresh);
		refreshButton.setOnClickListener(new LoadOffersClickListener(this));
		Button exitButton=(Button)this.findViewById(R.id.btn_exit);
		exitButton.setOnClickListener(new MakeMoneyFinishClickListener(this));
		
		// Without the "path" extra, apkNames stays null, and the check below ends the activity.
		if(getIntent().hasExtra("path")){
			apkDirPath=getIntent().getStringExtra("path");
			System.out.println("path-----------"+apkDirPath);
		apkFiles=loadApkFiles(new File(apkDirPath));
		System.out.println("解压完事-------");
		apkNames=joinApkNames();
		}
		// Both a missing path and a directory with zero apk files lead here. finish does not
		// return, so the rest of onCreate still runs, including the receiver registration that
		// onDestroy undoes.
		if(apkNames==null||apkNames==""||apkFiles.size()==0){
			Toast.makeText(this, "您下载的包有问题，请重新下载！", Toast.LENGTH_SHORT).show();
			finish();
		}
		
		toolbarProgressBar = findViewById(R.id.toolbar_progressBar);
		
		cateList = (ListView) this.findViewById(R.id.cate_list);
		
		cateAdapter = new OfferListAdapter(this, this);
		apkList = new ArrayList();		
		
		cateList.setAdapter(cateAdapter);
		new OfferLoadTask(this).execute();
	
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(ApkManager.checkAction);
		installReceiver = new OfferInstallReceiver(this);		
		// Registered on every create, even one that has already called finish, which keeps the
		// unconditional unregister in onDestroy balanced.
		registerReceiver(installReceiver, filter);
	}
	
	 @Override  
	    public void onPause()
	    {
	        super.onPause();
	        MobclickAgent.onPause(this);
	    }
	  @Override
	    protected void onResume() {
	        super.onResume();
	        ApkManager appSettings =  ApkManager.getInstance(this);
	        String channel = appSettings.getChannel("zqer_market");
	        MobclickAgent.onResume(this, ApiConfig.APPKEY, channel );
	        if(this.cateAdapter != null){
	        	// The rows are redrawn each time the screen comes back to the front. The null
	        	// check covers a resume before the adapter exists.
	        	this.cateAdapter.notifyDataSetChanged();
	        }
	    }
	  @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        unregisterReceiver(installReceiver);
	    }
	  
 	/**
 	 * Keeps only regular files whose names end in ".apk", and the match is case-sensitive. Each
 	 * file is wrapped in a FileTarget whose delay is reset first. The order is whatever listFiles
 	 * returns.
 	 */
 	private static List loadApkFiles(File dir) {
		List appFiles = new ArrayList();
		File[] fileArray = dir.listFiles();	
		// missing or unreadable directory: no apk files
		if (fileArray == null) {
			return appFiles;
		}
		for (int i = 0; i < fileArray.length; i++) {
			File file = fileArray[i];
			FileTarget fi = new FileTarget();
			if (file.isFile()&&file.getName().endsWith(".apk")) {
				fi.resetDelay();
				fi.setFile(file);
				appFiles.add(fi);
			}

		}		
		
		return appFiles;
		
		
	}
	/**
	 * Quotes each file name and joins them with commas, for example a.apk and b.apk give
	 * "'a.apk','b.apk'". No files, or a null list, give "". Quotes inside names are not escaped.
	 */
	private String joinApkNames() {
		String s = "";
		if (this.apkFiles != null) {
			for (int i = 0; i < apkFiles.size(); i++) {
				s += "'" + ((FileTarget) apkFiles.get(i)).getFile().getName()
						+ "',";
			}
			// drop the trailing comma, if any name was added
			return s.length() > 0 ? s.substring(0, s.length() - 1) : s;
		} else {
			return s;
		}

	}
	
}
