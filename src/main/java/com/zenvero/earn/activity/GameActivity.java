/*
 * Shows the detail screen for one CategoryInfo passed in the "cate" extra: onCreate fills the
 * titles, icon, intro, game info and gallery from it. The text on the two action buttons is the
 * state shared by the lifecycle and the click handler: onResume picks one of the labels 打开, 体验不够,
 * 安装 or 下载 from install status and the local log, and onClick branches on that label to open,
 * install, download or re-launch. Downloads report back through downloadHandler. For the APPSHOOT
 * and WEB types an AuditTask also starts.
 */
package com.zenvero.earn.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvero.zqr.R;
import com.zenvero.zqr.backend.GalleryAdapter;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.zqr.api.CategoryInfo;
import com.zenvero.zqr.api.LogManager;
import com.zenvero.download.utils.ApkManager;
import com.zenvero.download.utils.ImageLoader;
import com.zenvero.download.utils.OfferLauncher;
import com.zenvero.download.utils.DownloadManager;

import java.util.LinkedHashMap;

public class GameActivity extends BaseActivity implements View.OnClickListener{
	Gallery gallery;
	CategoryInfo category;
	ImageView titleIcon;
	private TextView titleView;
	private TextView topTitleView;
	private TextView titleInfoView;
	private TextView gameInfoView;
    Button actionButton;
	Button downButton;
    View progressLayout;
    public View toolbarProgress;
    View contentLayout;
    public Button refreshButton;
    private Button backButton;
    Button signButton;
	private ImageLoader imageLoader;
	/**
	 * Built while the activity is constructed, so it exists before onCreate hands it to the
	 * ImageLoader.
	 */
	private Handler handler = new GameImageHandler(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
		// Precondition: the launching Intent must carry a CategoryInfo under "cate"; nothing
		// checks for null, and almost every later line dereferences it.
		category = (CategoryInfo) getIntent().getSerializableExtra(
				"cate");
		
		backButton = (Button) findViewById(R.id.btn_title_back);
		 backButton.setOnClickListener(this);
		 signButton = (Button) findViewById(R.id.btn_sign);
		 signButton.setOnClickListener(this);
		titleIcon = (ImageView) findViewById(R.id.titleicon);
		gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setAdapter(new GalleryAdapter(this, category));
		gallery.setOnItemClickListener(new GameItemClickListener(this));
		progressLayout = findViewById(R.id.progressbar_layout);
		refreshButton = (Button) findViewById(R.id.button_refresh);
		toolbarProgress = findViewById(R.id.toolbar_progressBar);
		refreshButton.setOnClickListener(new AuditRefreshListener(this));
		contentLayout = findViewById(R.id.LinearLayout_1);
		imageLoader = new ImageLoader(
				handler, this);
		// A null bitmap leaves the icon the layout already declares.
		Bitmap bitmap = imageLoader.loadBitmap(category.getCateIcon(), 0);
		if (bitmap != null) {
			titleIcon.setImageBitmap(bitmap);
		}
		titleView = (TextView) findViewById(R.id.title);
		topTitleView = (TextView) findViewById(R.id.textview_top_title);
		titleInfoView = (TextView) findViewById(R.id.titleinfo);
		titleView.setText(category.getCateName());
		topTitleView.setText(category.getCateName());
		// The intro and the game info are HTML strings and are rendered with Html.fromHtml rather
		// than shown as raw text.
		titleInfoView.setText(Html.fromHtml(category.getCateIntro()));
		Uri uri = Uri.parse(category.getCateDownUrl());
		String versionSize = uri.getQueryParameter("pgsize");
		String version = uri.getQueryParameter("pgversion");
		gameInfoView = (TextView) findViewById(R.id.gameinfo);
		gameInfoView.setText(Html.fromHtml(category.getGameInfo()));
        actionButton = (Button) findViewById(R.id.btn);
        actionButton.setOnClickListener(this);
        downButton = (Button) findViewById(R.id.btn_down);
        downButton.setOnClickListener(this);
        // Only these two types start AuditTask; for every other type the sign and refresh buttons
        // are hidden, so their click paths can only be reached for APPSHOOT and WEB.
        if(category.getCateType().equals(OfferLauncher.APPSHOOT_TYPE) || category.getCateType().equals(OfferLauncher.WEB_TYPE)){
        	new AuditTask(this).execute();
        }else{
        	signButton.setVisibility(View.GONE);
        	refreshButton.setVisibility(View.GONE);
        }
	}

	@Override
	public void onClick(View v) {
		ApkManager utils = ApkManager.getInstance(this);
		switch (v.getId()) {
		// Looks up the URL logged for this package, with pkgname as the only criterion; a null or
		// empty result means there is no record, and a toast asks the user to install first.
		case R.id.btn_sign:
			LogManager localStore = new LogManager(this);
	        LinkedHashMap whereArgs = new LinkedHashMap();
	        whereArgs.put("pkgname", category.getCatePkgName());
			String url = localStore.queryUrl(whereArgs);
			if (url == null || url.equals("")){
				Toast.makeText(this, "您还没有安装此游戏，请先安装!", Toast.LENGTH_SHORT).show();
				
            }else{
            	Uri uri = Uri.parse(url);
            	// Both values come from the logged URL's query string, so a logged URL ending in
            	// "?adid=7&apptype=..." gives adid "7"; a missing parameter gives null.
            	String adid = uri.getQueryParameter("adid");
            	String apptype = uri.getQueryParameter("apptype");
            	// The null check comes before equals; only the APPSHOOT apptype starts
            	// AdStatusThread and opens UploadActivity with the same category, and any other
            	// apptype gets the "already completed" toast.
            	if(apptype != null && apptype.equals(OfferLauncher.APPSHOOT_TYPE)){
            		new AdStatusThread(this, adid).start();
            		Intent intent = new Intent(this, UploadActivity.class);
            		intent.putExtra("cate", category);
            		startActivity(intent);
            	}else{
            		Toast.makeText(this, "您已完成此任务!", Toast.LENGTH_SHORT).show();
            	}
            }
			break;
		case R.id.btn_title_back:
			finish();
			break;
		// The branch is chosen by the label onResume last set on actionButton, not by the category
		// alone.
		case R.id.btn:
			if (actionButton.getText().equals("打开")) {
				// WEB categories open the download URL with ACTION_VIEW; other types pass the
				// package name to launchApp and return at once.
				if (category.getCateType().equals(OfferLauncher.WEB_TYPE)) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(category.getCateDownUrl()));
					startActivity(intent);
				} else {
					utils.launchApp(category.getCatePkgName());
					return;
				}
			} else if (actionButton.getText().equals("安装")) {
				String url1 = category.getCateDownUrl();
				// Install does nothing when the download URL is null or empty.
				if (url1 != null && !url1.equals("")) {
					Uri uri = Uri.parse(url1);
					LogManager localStore1 = new LogManager(this);
					LinkedHashMap whereArgs1 = new LinkedHashMap();
					whereArgs1.put("pkgname", category.getCatePkgName());
					String loggedUrl = localStore1.queryUrl(whereArgs1);
					// saveLogStage2 is skipped once any URL is already logged for this package, so
					// repeated install taps don't call it again.
					if (loggedUrl == null || loggedUrl.equals("")) {
						localStore1.saveLogStage2(url1);
					}
					// The file name is the pgmd5 query parameter plus ".apk", e.g. pgmd5=abc gives
					// "abc.apk"; if the parameter is absent, string concatenation gives
					// "null.apk".
					utils.installFromSdcard(uri.getQueryParameter("pgmd5") + ".apk");
				}
			} else if (actionButton.getText().equals("下载") || actionButton.getText().equals("失败")) {
				// Each tap builds a fresh DownloadManager tied to downloadHandler; the empty
				// strings, "1" and 0L are passed on as they are.
				DownloadManager downloadManager = new DownloadManager();
				downloadManager.init(this, downloadHandler);
				downloadManager.onDownloadStart(category.getCateDownUrl(),"","","1",0L);
			} else if (((Button) v).getText().equals("体验不够")) {
				utils.launchApp(category.getCatePkgName());
				utils.startProcessCheck(category.getCateDownUrl(), this);
			}
			break;
		case R.id.btn_down:
			// Both buttons always carry the same label, so the state is read from actionButton
			if (actionButton.getText().equals("打开")) {
				if (category.getCateType().equals(OfferLauncher.WEB_TYPE)) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(category.getCateDownUrl()));
					startActivity(intent);
				} else {
					utils.launchApp(category.getCatePkgName());
					return;
				}
			} else if (actionButton.getText().equals("安装")) {
				String url1 = category.getCateDownUrl();
				if (url1 != null && !url1.equals("")) {
					Uri uri = Uri.parse(url1);
					LogManager localStore1 = new LogManager(this);
					LinkedHashMap whereArgs1 = new LinkedHashMap();
					whereArgs1.put("pkgname", category.getCatePkgName());
					String loggedUrl = localStore1.queryUrl(whereArgs1);
					if (loggedUrl == null || loggedUrl.equals("")) {
						localStore1.saveLogStage2(url1);
					}
					utils.installFromSdcard(uri.getQueryParameter("pgmd5") + ".apk");
				}
			} else if (actionButton.getText().equals("下载") || actionButton.getText().equals("失败")) {
				DownloadManager downloadManager = new DownloadManager();
				downloadManager.init(this, downloadHandler);
				downloadManager.onDownloadStart(category.getCateDownUrl(),"","","1",0L);
			} else if (((Button) v).getText().equals("体验不够")) {
				utils.launchApp(category.getCatePkgName());
				utils.startProcessCheck(category.getCateDownUrl(), this);
			}
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the analytics onResume call in onResume below.
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// WEB types always show 打开; otherwise: installed with status "6" logged gives 体验不够,
		// installed without it gives 打开, not installed but with the APK downloaded gives 安装, and
		// neither gives 下载.
		if (category != null && actionButton != null) {
			if (category.getCateType().equals(OfferLauncher.WEB_TYPE)) {
				actionButton.setText("打开");
				downButton.setText("打开");
			} else {
				ApkManager utils = ApkManager.getInstance(this);
				LogManager localStore = new LogManager(this);
				if (utils.isPackageInstalled(category.getCatePkgName())) {
					if (localStore.hasPkgWithStatus(category.getCatePkgName(), "6")) {
						actionButton.setText("体验不够");
						downButton.setText("体验不够");
					} else {
						actionButton.setText("打开");
						downButton.setText("打开");
					}
				} else {
					if (ApkManager.isApkDownloaded(category.getCateDownUrl())) {
						actionButton.setText("安装");
						downButton.setText("安装");
					} else {
						actionButton.setText("下载");
						downButton.setText("下载");
					}
				}
			}
		}
		// The channel read under the "zqer_market" key goes to the analytics agent together with
		// ApiConfig.appKey.
		ApkManager apkUtilts = ApkManager.getInstance(this);
		String channel = apkUtilts.getChannel("zqer_market");
		com.umeng.analytics.MobclickAgent.onResume(this, ApiConfig.appKey, channel);
	}

	/**
	 * Like the other field initializers, this runs during construction, so it is ready before any
	 * click reaches DownloadManager.init.
	 */
	public Handler downloadHandler = new GameProgressHandler(this);
}
