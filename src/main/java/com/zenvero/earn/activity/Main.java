/*
 * Main tab screen of the app. Before building the tabs, onCreate turns the stored user id into
 * push tags, shows the guide until first launch is marked, and creates a home-screen shortcut
 * once. It then adds five tabs: earn offers, transactions, exchange, messages (Home) and more. It
 * selects the messages tab when started with a "msg" extra, then starts UpdateCheckTask. Dialog 1
 * is the upgrade prompt; it reads upgradeContent, exitContent, updateUrl and exitMode, which must
 * be filled in before it is shown. exitbutton3 and exitbutton4 are that dialog's buttons.
 */
package com.zenvero.earn.activity;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenvero.zqr.R;
import com.zenvero.zqr.api.UserStore;
import com.zenvero.zqr.backend.ApkDownloadTask;
import com.zenvero.download.utils.AlertDialogBuilder;
import com.zenvero.download.utils.ApkManager;
import com.zenvero.download.utils.PrefsHelper;
import com.zenvero.zqr.viewpager.GuideActivity;
import com.zenvero.zqr.viewpager.ViewPagerActivity;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Main extends TabActivity {
	
    private TabHost tabHost;
    private View dialogView; 
    private LayoutInflater inflater;
    public int selectedTab=1;    
    private Dialog exitDialog = null; 
    PrefsHelper iconPrefs;
    public MainUpdateHandler updateHandler;
	public ImageView pointIndicator;
	public ImageView moreIndicator;
	private UserStore userPreferences;
	/**
	 * The upgrade fields below are null until set. Dialog 1 and its two buttons read them and do
	 * not check for null.
	 */
	String upgradeContent = null;
	String exitContent = null;
	String updateUrl = null;
	String exitMode = null;
	
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        //控制标题栏显示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //控制应用为竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.tabhost);
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        userPreferences=new UserStore(this);

        
        String userId = userPreferences.getUserId();
        // Each comma-separated part of the user id becomes a push tag. The LinkedHashSet drops
        // repeats and keeps the order, so "a,b,a" gives {a, b}.
        String[] tags = userId.split(",");
        Set<String> tagSet = new LinkedHashSet<String>();
        for (String tag : tags) {
        	// Allows CJK ideographs, digits, ASCII letters, underscore and hyphen, in any length,
        	// including zero. An empty user id therefore gives one empty tag that passes.
        	String regex="^[\u4e00-\u9fa50-9a-zA-Z_-]{0,}$";
    		Pattern pattern = Pattern.compile(regex);
        	Matcher matcher=pattern.matcher(tag);
			if (matcher.matches()){
				tagSet.add(tag);
			}else{
				// One tag that fails the pattern returns from onCreate. Push tags, the guide, the
				// shortcut, all the tabs and the update check are then skipped.
				return;
			}
        }
        cn.jpush.android.api.JPushInterface.setTags(getApplicationContext(), tagSet);
        userPreferences.setMessage("");
        // The guide pages show until the offer list has loaded once (UiUpdateHandler sets the flag).
        if (!userPreferences.getFirstLaunch().equals("1")) {
        	startActivity(new Intent(this, GuideActivity.class));
        }
        
        updateHandler = new MainUpdateHandler(this);
        iconPrefs =new PrefsHelper(this, "icon");
        //创建快捷方式
        ApkManager apkManager = ApkManager.getInstance(this);
     
        // The shortcut is created only while the "icon" preference is missing or not "1". Writing
        // "1" afterwards limits it to once per install of the preferences.
        if (iconPrefs.getString("icon") == null || !iconPrefs.getString("icon").equals("1")) {
        	apkManager.createShortcut(this.getPackageName());
        	iconPrefs.putString("icon", "1");
        }
    

        tabHost = getTabHost();
       
        //选项卡（我要赚钱）
        View menuItem = View.inflate(this, R.layout.tabpoint, null);
        ((ImageView) menuItem.findViewById(R.id.img_indicator)).setImageResource(R.drawable.n_home_iv);
        ((TextView) menuItem.findViewById(R.id.txt_indicator)).setText(getString(R.string.tab_makemoney)); 
        // The dot on the earn tab starts hidden. pointIndicator is public so other code can show
        // it.
        pointIndicator	= (ImageView) menuItem.findViewById(R.id.img_point);  
        pointIndicator.setImageResource(R.drawable.point);
        pointIndicator.setVisibility(View.GONE);
        TabHost.TabSpec spec = tabHost.newTabSpec(getString(R.string.tab_home))
    			  .setIndicator(menuItem).setContent(new Intent(this, ViewPagerActivity.class));
    	tabHost.addTab(spec);
    	
    	        //选项卡（交易流水）
        menuItem = View.inflate(this, R.layout.tab, null);
        ((ImageView) menuItem.findViewById(R.id.img_indicator)).setImageResource(R.drawable.n_search_iv);
        ((TextView) menuItem.findViewById(R.id.txt_indicator)).setText(getString(R.string.tab_transaction)); 
    	spec = tabHost.newTabSpec(getString(R.string.tab_transaction))
  			  .setIndicator(menuItem).setContent(new Intent(this, UserInfoActivity.class));
    	tabHost.addTab(spec);
    	
    	  //选项卡（兑换中心）
        menuItem = View.inflate(this, R.layout.tab, null);
        ((ImageView) menuItem.findViewById(R.id.img_indicator)).setImageResource(R.drawable.n_top_iv);
        ((TextView) menuItem.findViewById(R.id.txt_indicator)).setText(getString(R.string.tab_exchange)); 
        spec = tabHost.newTabSpec(getString(R.string.tab_exchange))
        .setIndicator(menuItem).setContent(new Intent(this, ExchangeList.class));
        tabHost.addTab(spec);
        
 
        //选项卡（消息）
    	menuItem = View.inflate(this, R.layout.tab, null);
        ((ImageView) menuItem.findViewById(R.id.img_indicator)).setImageResource(R.drawable.n_category_iv);
        ((TextView) menuItem.findViewById(R.id.txt_indicator)).setText(getString(R.string.tab_msg)); 
    	spec = tabHost.newTabSpec(getString(R.string.tab_makemoney))
  			  .setIndicator(menuItem).setContent(new Intent(this, Home.class));
    	tabHost.addTab(spec);
        
 
    	//选项卡（更多）
    	menuItem = View.inflate(this, R.layout.tab, null);
    	moreIndicator	= (ImageView) menuItem.findViewById(R.id.img_point);  
	    // The more tab shows the dot image only when no password is stored.
	    if(userPreferences.getPassword().equals("")){
	    	moreIndicator.setImageResource(R.drawable.point);
	    }

    	((ImageView) menuItem.findViewById(R.id.img_indicator)).setImageResource(R.drawable.n_manage_iv);
        ((TextView) menuItem.findViewById(R.id.txt_indicator)).setText(getString(R.string.tab_more)); 
    	spec = tabHost.newTabSpec(getString(R.string.tab_more))
  			  .setIndicator(menuItem).setContent(new Intent(this, More.class));
    	tabHost.addTab(spec);
    	 
        if (getIntent().hasExtra("msg")){
        	// Index 3 is the fourth tab added above, the message list hosted by Home.
        	tabHost.setCurrentTab(3);
        }
        
       new UpdateCheckTask(this, this).execute();
    }

	@Override
    public Dialog onCreateDialog(int id) {
        AlertDialogBuilder builder;
        switch (id) {
       
    	 case 1:
        	dialogView = inflater.inflate(R.layout.exit_dialog_experience, null);
        	TextView exitTextView = (TextView) dialogView
					.findViewById(R.id.exitcontent);
			TextView contentView = (TextView) dialogView
					.findViewById(R.id.content);
			Button confirmButton = (Button) dialogView
					.findViewById(R.id.confirm);
			// upgradeContent is treated as HTML, while exitContent is shown as plain text.
			contentView.setText(Html.fromHtml(upgradeContent));
			exitTextView.setText(exitContent);
			confirmButton.setText(getResources().getString(
					R.string.btn_upgrade_now));
			dialogView.getBackground().setAlpha(2500);
        	builder = new AlertDialogBuilder(this);
            builder.setMessage(getResources().getString(R.string.txt_prompt)).setTitle("").setNegativeButton("", new MainDismissDialog1Listener(this))
            .setPositiveButton("", new MainCloseDialogListener(this));
            exitDialog = builder.create(dialogView);
            break;
        }
        return exitDialog;
    }

	//添加按钮监听调用的方法
	public  void exitbutton3(View view) {
		// updateUrl must be set first. removeDialog discards the cached dialog, so the next show
		// rebuilds it with current text.
		new ApkDownloadTask(this).execute(updateUrl);
		removeDialog(1);
    }  
	 //添加按钮监听调用的方法
	
	public  void exitbutton4(View view) {
		// exitMode must be non-null. "1" only closes the prompt. Any other value finishes the
		// activity and kills the app's own process.
		if(exitMode.equals("1")){
			removeDialog(1);
		}else{
		finish();
        android.os.Process.killProcess(android.os.Process.myPid());
		}
		
    } 

   
        
}
