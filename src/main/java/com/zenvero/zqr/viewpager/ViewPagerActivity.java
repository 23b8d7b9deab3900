/*
 * Two-page screen: the first page lists earnable apps under an auto-scrolling image gallery, and
 * the second lists apps to sign in to, with a cursor under two tabs. onCreate sizes the cursor,
 * builds both pages and starts their loaders through initViews, registers two broadcast receivers,
 * and starts a periodic timer task and a thread. Dialog 1 is both the exit prompt and an
 * install-reward offer. showRewardDialog fills pendingUrls and pendingNames. exitbutton3 then
 * downloads, installs and queues the remaining offers, and DownloadHandler writes progress into
 * the same dialog widgets.
 */
package com.zenvero.zqr.viewpager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvero.zqr.R;
import com.zenvero.earn.activity.BaseActivity;
import com.zenvero.earn.activity.GalleryAdapter;
import com.zenvero.earn.activity.GuideGallery;
import com.zenvero.earn.activity.Main;
import com.zenvero.reward.adapter.AppListAdapter;
import com.zenvero.reward.adapter.SignInAdapter;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.zqr.api.CategoryInfo;
import com.zenvero.zqr.api.LogManager;
import com.zenvero.zqr.api.UserStore;
import com.zenvero.zqr.backend.InstallReceiver;
import com.zenvero.download.utils.AlertDialogBuilder;
import com.zenvero.download.utils.ApkManager;
import com.zenvero.download.utils.DownloadManager;
import com.zenvero.download.utils.MarqueeTextView;
import com.zenvero.download.utils.OfferLauncher;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class ViewPagerActivity extends BaseActivity {

	/** Moving picture **/
	ViewPager viewPager;
	/** Moving picture width **/
	int cursorWidth;

	public static final Comparator cateSortComparator = new CateSortComparator();
	/**
	 * Orders the copy of appList that showRewardDialog scans, so the per-user download cap keeps
	 * the first qualifying apps in this order.
	 */
	public static final Comparator rewardComparator = new DownSortComparator();
	private LayoutInflater layoutInflater;

	/**
	 * Left offset that centres the tab cursor inside half the screen width; computed in onCreate.
	 */
	int cursorOffset = 0;
	int lastPage = 0;

	List appList;
	List categoryList;
	ListView appListView;
	public GuideGallery gallery;
	ListView categoryListView;
	/**
	 * Filled by exitbutton3 from pendingUrls split on the pipe character, but only when two or
	 * more URLs were queued. Entry 0 is downloaded first and the rest after install.
	 */
	String[] installUrls;
	/**
	 * Split from pendingNames on commas at the same time as installUrls; DownloadHandler shows
	 * entry 0 as the finished app's name.
	 */
	String[] packageNames;
	/**
	 * HTML offer text built by showRewardDialog; onCreateDialog shows it once rewardCount reaches
	 * 2.
	 */
	public String rewardMessage = null;
	public String packageName = null;
	/**
	 * Scratch list of offer names, each followed by a comma; showRewardDialog trims the last comma
	 * into pendingNames.
	 */
	String nameBuffer = "";
	private View galleryHeader;
	/**
	 * Bitmap cache keyed by name; initViews seeds it with the banner bitmap under the key
	 * background_non_load.
	 */
	public HashMap imageCache = new HashMap();
	int tick = 0;
	/**
	 * Index of the highlighted gallery dot, moved by selectPoint.
	 */
	int currentPoint = 0;
	private Thread pollThread = null;
	public boolean running = true;
	boolean paused = false;
	public AutoScrollTask pollTask = null;
	/**
	 * Starts at 1, so initViews starts the second list loader only on its first run, after which
	 * the value is 2.
	 */
	private int launchCount = 1;
	/**
	 * Runs pollTask every 5 seconds from onCreate; onDestroy cancels it.
	 */
	Timer timer = new Timer();
	String lastAction = null;
	/**
	 * Assigned only at the end of onCreate, so updateAppStatus must not be called before onCreate
	 * finishes.
	 */
	Handler uiHandler = null;
	ImageView cursorView;
	public TextView downloadText;
	public TextView signText;
	public TextView amountText;
	public LinearLayout signLayout;
	public TextView emptyText;
	MarqueeTextView marqueeText;
	AppListAdapter appAdapter;
	SignInAdapter categoryAdapter;
	InstallReceiver packageAddedReceiver;
	InstallReceiver downloadReceiver;
	UserStore settings;
	AlertDialog exitDialog;

	public View firstProgressBar;
	public View secondProgressBar;
	public View firstProgressLayout;
	public View secondProgressLayout;
	public View toolbarProgressBar;
	public Button refreshButton;
	/**
	 * Holds the dialog built by onCreateDialog; it is returned again for any other id.
	 */
	private Dialog dialog = null;
	private View dialogView;
	private LayoutInflater dialogInflater;
	TextView dialogMessage;
	Button cancelButton;
	Button confirmButton;
	ProgressBar dialogProgress;
	public TextView signNumText;
	static List sharedItems;

	/**
	 * Starts at 1, and showRewardDialog increments it each time it builds an offer. onCreateDialog
	 * shows the offer text from 2 on.
	 */
	int rewardCount = 1;
	/**
	 * Offer URLs joined with a trailing pipe, e.g. a|b|; exitbutton3 strips the last character
	 * before use.
	 */
	String pendingUrls = "";
	/**
	 * Set from the first qualifying offer's signtimes parameter and not overwritten while it is
	 * non-empty; shown as seconds in the dialog text.
	 */
	String signTimes = "";
	String pendingNames = "";
	/**
	 * Receives progress for the first offer download started in exitbutton3, and also schedules
	 * the delayed follow-up downloads.
	 */
	Handler downloadHandler = new DownloadHandler(this);

	final Handler selectionHandler = new SelectionHandler(this);

	public static void setSharedItems(List items) {
		sharedItems = items;
	}

	// Initialize moving picture
	private void initViews() {
		// The two page views are added in order, so the pager shows the app list first and the
		// sign-in list second.
		ArrayList views = new ArrayList();
		LayoutInflater inflater = LayoutInflater.from(this);
		View viewA = inflater.inflate((R.layout.viewpage1), null);
		View viewB = inflater.inflate((R.layout.viewpage2), null);
		views.add(viewA);
		views.add(viewB);
		firstProgressBar = viewA.findViewById(R.id.list_progressBar);
		firstProgressLayout = viewA.findViewById(R.id.progressbar_layout);
		secondProgressBar = viewB.findViewById(R.id.list_progressBar);
		secondProgressLayout = viewB.findViewById(R.id.progressbar_layout);

		this.marqueeText = (MarqueeTextView) viewA.findViewById(R.id.marquee);
		marqueeText.setBackgroundColor(Color.argb(200, 135, 135, 152));
		refreshButton = (Button) this.findViewById(R.id.button_refresh);
		refreshButton.setOnClickListener(new RefreshClickListener(this));
		this.toolbarProgressBar = this.findViewById(R.id.toolbar_progressBar);

		appListView = (ListView) (viewA).findViewById(R.id.cate_list);
		categoryListView = (ListView) (viewB).findViewById(R.id.cate_list);
		this.emptyText = (TextView) (viewB).findViewById(R.id.listempty);
		emptyText.setText("暂无可签到应用！");

		// Relies on layoutInflater being assigned in onCreate before this call; the gallery header
		// becomes the app list's first row.
		this.galleryHeader = layoutInflater.inflate(R.layout.url_connection_image, null);
		appListView.addHeaderView(this.galleryHeader);
		this.gallery = (GuideGallery) this.galleryHeader
				.findViewById(R.id.image_wall_gallery);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.banner_guodu);
		this.imageCache.put("background_non_load", bitmap);
		gallery.setPagerActivity(this);
		GalleryAdapter galleryAdapter = new GalleryAdapter(this);
		this.gallery.setAdapter(galleryAdapter);
		LinearLayout layout = (LinearLayout) this.galleryHeader
				.findViewById(R.id.gallery_point_linear);
		// Three dots are added with the first one marked current, which matches currentPoint 0;
		// selectPoint later moves the mark.
		for (int i = 0; i < 3; i++) {
			ImageView point = new ImageView(this);
			if (i == 0) {
				point.setBackgroundResource(R.drawable.feature_point_cur);
			} else {
				point.setBackgroundResource(R.drawable.feature_point);
			}
			layout.addView(point);
		}
		this.gallery.setOnItemClickListener(new TabItemClickListener(this));
		// An invisible header occupies position 0 of the sign-in list, so its data rows start at
		// position 1. This is why SignItemClickListener subtracts one.
		ImageView header = new ImageView(this);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		header.setScaleType(ImageView.ScaleType.FIT_XY);
		header.setVisibility(View.GONE);
		this.categoryListView.addHeaderView(header);

		this.appList = new ArrayList();
		appAdapter = new AppListAdapter(this, appList);
		this.categoryList = new ArrayList();
		categoryAdapter = new SignInAdapter(this, categoryList);

		appListView.setAdapter(appAdapter);
		appListView.setOnItemClickListener(new CategoryItemClickListener(this));
		categoryListView.setOnItemClickListener(new SignItemClickListener(this));

		categoryListView.setAdapter(categoryAdapter);
		// The sign-in adapter also serves as the list's scroll listener.
		categoryListView.setOnScrollListener(categoryAdapter);
		// Loader 0 runs on every call, and loader 1 only while launchCount is 1. A text loader
		// with argument 3 also runs.
		LoadListTask dataLoader0 = new LoadListTask(this);
		dataLoader0.execute(new Integer[] {0});
		if (launchCount == 1) {
			LoadListTask dataLoader1 = new LoadListTask(this);
			dataLoader1.execute(new Integer[] {1});
			launchCount++;
		}
		LoadTextTask textLoader = new LoadTextTask(this);
		textLoader.execute(new Integer[] {3});

		PagerAdapter mPagerAdapter = new ViewPagerAdapter(this, views);

		viewPager.setAdapter(mPagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	// Builds the install-reward offer from the listed apps and shows the exit dialog.
	static void showRewardDialog(ViewPagerActivity activity) {
		// All three buffers are cleared first, so an offer from an earlier call cannot carry into
		// this one.
		activity.pendingUrls = "";
		activity.pendingNames = "";
		activity.nameBuffer = "";
		// Builds an offer only when several conditions hold. The dialog must not be showing, and
		// the parent Main activity's selected tab must not be 0. appList must be non-empty, and
		// the first-download flag must still be "1". exitbutton3 sets the flag to "0" once a
		// download starts.
		if ((activity.exitDialog == null || !activity.exitDialog.isShowing())
				&& ((Main) activity.getParent()).selectedTab != 0
				&& activity.appList != null && activity.appList.size() != 0
				&& activity.settings.getFirstDown().equals("1")) {
			// Sorts a copy, so appList keeps its own order.
			List list = new ArrayList();
			list.addAll(activity.appList);
			Collections.sort(list, rewardComparator);
			double total = 0.0;
			int count = 0;
			for (int i = 0; i < list.size(); i++) {
				CategoryInfo info = (CategoryInfo) list.get(i);
				// Only "zhuanqianer" apps with a positive amount count, up to getDownCount of
				// them.
				if (info.getCateType().equals("zhuanqianer")
						&& Integer.valueOf(info.getCateAmount()).intValue() > 0
						&& count < activity.settings.getDownCount()) {
					Uri uri = Uri.parse(info.getCateDownUrl());
					if (activity.signTimes.equals("")) {
						activity.signTimes = uri.getQueryParameter("signtimes");
					}
					// Each offer adds its money and signamount query values, so 1.2 and 0.3 add
					// 1.5. A missing parameter makes Double.valueOf throw.
					total += Double.valueOf(uri.getQueryParameter("money"))
							+ Double.valueOf(uri.getQueryParameter("signamount"));
					activity.nameBuffer = activity.nameBuffer + info.getCateName() + ",";
					// URLs are joined with a pipe and names with a comma, each leaving a trailing
					// separator: offers a and b give a|b| and a,b,.
					activity.pendingUrls = activity.pendingUrls + info.getCateDownUrl() + "|";
					count++;
				}
			}
			if (!activity.nameBuffer.equals("") && !activity.nameBuffer.equals(null)) {
				// Drops the trailing comma, so a,b, becomes a,b.
				activity.pendingNames = activity.nameBuffer.substring(0, activity.nameBuffer.length() - 1);
			}
			if (activity.pendingUrls != "") {
				// New-user flag "1" adds 0.5, e.g. 3.0 becomes 3.5.
				double amount = activity.settings.getNewUser().equals("1") ? total + 0.5 : total;
				// Rounds half-up to four decimals, so a sum such as 0.1 + 0.2 prints as 0.3 rather
				// than 0.30000000000000004.
				double rounded = new BigDecimal(amount).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
				activity.rewardMessage = "安装“" + activity.pendingNames + "”后体验" + activity.signTimes
						+ "秒即可<font color='red'>轻松获得" + rounded
						+ "元奖励</font>~~~";
				// From 3 on, the existing dialog widgets are rewritten here, because a managed
				// dialog's onCreateDialog runs only when the dialog is first built.
				activity.rewardCount++;
				if (activity.rewardCount >= 3) {
					activity.dialogMessage.setText(Html.fromHtml(activity.rewardMessage));
					activity.cancelButton.setText(activity.getResources().getString(
							R.string.btn_do_not_reward));
					activity.confirmButton.setText(activity.getResources().getString(
							R.string.btn_experience_now));
				}
				// Shows managed dialog 1, which onCreateDialog builds on first use.
				activity.showDialog(1);
			}
		}
	}

	/**
	 * Moves the highlight from dot currentPoint to dot cursor. If either index has no child,
	 * nothing changes and currentPoint keeps its value.
	 */
	public final void selectPoint(int cursor) {
		LinearLayout layout = (LinearLayout) this
				.findViewById(R.id.gallery_point_linear);
		ImageView current = (ImageView) layout.getChildAt(this.currentPoint);
		ImageView selected = (ImageView) layout.getChildAt(cursor);
		if (current != null && selected != null) {
			current.setBackgroundResource(R.drawable.feature_point);
			selected.setBackgroundResource(R.drawable.feature_point_cur);
			this.currentPoint = cursor;
		}
	}

	/**
	 * Updates offer-type entries in place by sort key. An installed app whose log has status "6"
	 * gets "0", and an app whose APK is downloaded but not installed gets "1". Message 600 is
	 * posted before the scan, and 400 only if at least one entry changed.
	 */
	public final void updateAppStatus(List list) {
		Message msg = this.uiHandler.obtainMessage(600);
		this.uiHandler.sendMessage(msg);
		int count = 0;
		for (int i = 0; i < list.size(); i++) {
			CategoryInfo info = (CategoryInfo) list.get(i);
			if (!info.getCateType().equals(OfferLauncher.ZHUANQIANER_TYPE)) {
				continue;
			}
			ApkManager client = ApkManager.getInstance(this);
			LogManager logManager = new LogManager(this);
			if (client.isPackageInstalled(info.getCatePkgName())) {
				if (logManager.hasPkgWithStatus(info.getCatePkgName(), "6")) {
					info.setCateSort("0");
					count += 1;
				}
			} else if (ApkManager.isApkDownloaded(info.getCateDownUrl())) {
				info.setCateSort("1");
				count += 1;
			}
		}

		if (count > 0) {
			Message msg2 = this.uiHandler.obtainMessage(400);
			this.uiHandler.sendMessage(msg2);
		}
	}

	/**
	 * Confirm button of dialog 1, chosen by its current label. The experience label starts the
	 * first offer download, the install label installs it and queues the rest, and any other label
	 * exits.
	 */
	@Override
	public void exitbutton3(View btn) {
		if (this.confirmButton.getText().equals(
				this.getResources().getString(R.string.btn_experience_now))) {
			this.dialogProgress.setVisibility(View.VISIBLE);
			this.cancelButton.setVisibility(View.GONE);
			this.confirmButton.setVisibility(View.GONE);
			// Strips the trailing pipe, so a|b| becomes a|b and a single offer a| becomes the
			// plain URL a.
			pendingUrls = pendingUrls.substring(0, this.pendingUrls.length()-1);
			String currentUrl = pendingUrls;
			// Only two or more URLs are split: a|b gives installUrls [a, b], and the first
			// download uses a.
			if (this.pendingUrls.contains("|")) {
				installUrls = pendingUrls.split("\\|");
				packageNames = this.pendingNames.split("\\,");
			}
			if (installUrls != null && installUrls.length > 0) {
				currentUrl = installUrls[0];
			}
			LogManager logManager = new LogManager(this);
			logManager.saveLog(currentUrl);
			DownloadManager downloadManager = new DownloadManager();
			downloadManager.setContext(this);
			downloadManager.startDownload(currentUrl, this.downloadHandler);
			// Clearing the first-download flag stops showRewardDialog from building further
			// offers.
			settings.setFirstDown("0");
		} else if (this.confirmButton.getText().equals(
				this.getResources().getString(R.string.txt_install))) {
			ApkManager client = ApkManager.getInstance(this);
			Uri pendingUri = Uri.parse(pendingUrls);
			client.installFromSdcard(pendingUri.getQueryParameter("pgmd5")
					+ ".apk");
			if (installUrls != null && installUrls.length > 0) {
				// Starts at index 1 because index 0 was installed above; downloads begin 500 ms
				// apart, posted so the main thread does not wait for them.
				for (int i = 1; i < installUrls.length; i++) {
					// Copied into final locals so each Runnable captures its own URL and manager;
					// three URLs give downloads 500 ms and 1000 ms after this call.
					final String url = this.installUrls[i];
					final DownloadManager downloadManager = new DownloadManager();
					// These downloads get the app list adapter's handler rather than
					// downloadHandler, so the dialog's progress bar does not track them.
					downloadManager.init(this, this.appAdapter.handler);
					this.downloadHandler.postDelayed(new Runnable() {
						public void run() {
							downloadManager.onDownloadStart(url, "", "", "1", 0L);
						}
					}, 500L * i);
				}
			}
			// After install, the dialog is dismissed and its buttons and message are reset to the
			// plain exit prompt for its next showing.
			this.dismissDialog(1);
			this.dialogView = null;
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setText(this.getResources().getString(
					R.string.btn_cancel));
			confirmButton.setText(this.getResources().getString(
					R.string.btn_confirm));
			dialogMessage.setText(Html.fromHtml(this.getResources().getString(
					R.string.exit_message)));
		} else {
			// Any other label, such as the plain confirm text, finishes this activity and exits
			// the app.
			this.finish();
			this.exitApp();
		}
	}

	/**
	 * Cancel button: dismisses dialog 1 and resets its labels and message to the exit prompt, as
	 * exitbutton3 does after install.
	 */
	@Override
	public void exitbutton4(View btn) {
		this.dismissDialog(1);
		this.dialogView = null;
		cancelButton.setText(this.getResources().getString(R.string.btn_cancel));
		confirmButton.setText(this.getResources().getString(
				R.string.btn_confirm));
		dialogMessage.setText(Html.fromHtml(this.getResources().getString(
				R.string.exit_message)));
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		// Starts a service by action name, limited to this app's own package through setPackage.
		this.startService(new Intent("cn.jpush.android.intent.FLOAT_WINDOW").setPackage(getPackageName()));
		this.layoutInflater = LayoutInflater.from(this);
		setContentView(R.layout.viewpager);
		this.viewPager = (ViewPager) this.findViewById(R.id.viewpager);
		this.settings = new UserStore(this);
		this.cursorView = (ImageView) findViewById(R.id.cursor);
		Bitmap cursorBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.a);
		// The cursor width comes from the decoded bitmap and is combined with the screen width
		// below.
		this.cursorWidth = cursorBitmap.getWidth();

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Centres the cursor in half the screen: a 720-pixel screen and a 120-pixel cursor give
		// (360 - 120) / 2 = 120.
		this.cursorOffset = ((dm.widthPixels / 2) - this.cursorWidth) / 2;

		Matrix matrix = new Matrix();
		matrix.postTranslate(this.cursorOffset, 0);
		this.cursorView.setImageMatrix(matrix);
		this.downloadText = (TextView) this.findViewById(R.id.tvdown);
		this.signText = (TextView) this.findViewById(R.id.tvsign);
		this.signLayout = (LinearLayout) this.findViewById(R.id.sign);
		this.signNumText = (TextView) this.findViewById(R.id.tvsign_num);
		this.amountText = (TextView) this.findViewById(R.id.useramount);
		this.downloadText.setOnClickListener(new TabClickListener(this, 0));
		this.signLayout.setOnClickListener(new TabClickListener(this, 1));

		// initViews needs viewPager and layoutInflater, which are assigned above.
		this.initViews();

		IntentFilter packageFilter = new IntentFilter(
				Intent.ACTION_PACKAGE_ADDED);
		// Package broadcasts carry a package: data URI, so without this scheme the filter would
		// match none of them.
		packageFilter.addDataScheme("package");
		this.packageAddedReceiver = new PackageAddedReceiver(this);
		this.registerReceiver(packageAddedReceiver, packageFilter);
		IntentFilter checkFilter = new IntentFilter();
		checkFilter.addAction(ApkManager.checkAction);
		checkFilter.addAction(ApkManager.signAction);
		checkFilter.addAction(ApkManager.decompressAction);
		// One receiver handles the check, sign and decompress actions; onDestroy unregisters both
		// receivers.
		this.downloadReceiver = new BroadcastActionReceiver(this);
		this.registerReceiver(downloadReceiver, checkFilter);

		this.pollTask = new AutoScrollTask(this);

		// The first run comes after 5 seconds, then it repeats every 5 seconds.
		this.timer.scheduleAtFixedRate(this.pollTask, 5000, 5000);
		this.pollThread = new RefreshTickThread(this);
		this.pollThread.start();
		// initialize exit dialog.
		this.dialogInflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		this.uiHandler = new UiUpdateHandler(this);
	}

	/**
	 * Builds dialog 1 from the experience layout and stores its widgets in fields that
	 * showRewardDialog, exitbutton3 and DownloadHandler later change. Any other id returns the
	 * dialog built last, which may be null.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			this.dialogView = dialogInflater.inflate(
					R.layout.exit_dialog_experience, null);
			this.dialogMessage = (TextView) dialogView
					.findViewById(R.id.exitcontent);
			this.cancelButton = (Button) dialogView.findViewById(R.id.cancel);
			this.confirmButton = (Button) dialogView.findViewById(R.id.confirm);
			// From rewardCount 2, meaning after showRewardDialog has built an offer, the dialog
			// opens on the offer; otherwise it opens on the exit prompt.
			if (this.rewardCount >= 2) {
				dialogMessage.setText(Html.fromHtml(this.rewardMessage));
				cancelButton.setText(this.getResources().getString(
						R.string.btn_do_not_reward));
				confirmButton.setText(this.getResources().getString(
						R.string.btn_experience_now));
			} else {
				dialogMessage.setText(this.getResources().getString(
						R.string.exit_message));
			}
			this.dialogProgress = (ProgressBar) dialogView
					.findViewById(R.id.progressBar);
			dialogView.getBackground().setAlpha(2500);
			AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
			dialogBuilder
					.setMessage(getResources().getString(R.string.txt_prompt))
					.setTitle("")
					.setNegativeButton("", new DismissActivityDialogListener(this))
					.setPositiveButton("", new DismissDialogListener(this));
			this.dialog = dialogBuilder.create(dialogView);
			return dialog;
		}
		return dialog;
	}

	/**
	 * Undoes onCreate's receiver registrations and cancels the timer, which stops pollTask; paused
	 * is set last.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(packageAddedReceiver);
		this.unregisterReceiver(downloadReceiver);
		this.timer.cancel();
		this.paused = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Clears the shared current offer type each time this screen resumes.
		OfferLauncher.currentType = "";
		// Both lists are redrawn on each resume, picking up changes made while the screen was
		// hidden.
		if (this.appAdapter != null) {
			this.appAdapter.notifyDataSetChanged();
		}
		if (this.categoryAdapter != null) {
			this.categoryAdapter.notifyDataSetChanged();
		}
		ApkManager client = ApkManager.getInstance(this);
		System.out.println("临时输出参数："+client.getChannel("zqer_market")+","+ApiConfig.appKey);
		com.umeng.analytics.MobclickAgent.onResume(this, ApiConfig.appKey, client.getChannel("zqer_market"));
	}
}
