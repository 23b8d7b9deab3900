/*
 * Splash and login-check screen. It runs full screen over an animated background and starts
 * LoginCheckTask at creation. onCreateDialog builds seven numbered dialogs from layouts: 1
 * re-enter password, 2 forgotten password, 3 and 7 two more notice layouts that share one dismiss
 * listener, 4 a user error, 5 a wrong password, and 6 a network error. Their text comes from the
 * stored message or user id in UserStore. The exitbutton methods are the dialog buttons: they save
 * a new password and rerun the check, open password retrieval, quit, or move from dialog 5 to
 * dialog 1. onStart shows dialog 6 whenever no network is available.
 */
package com.zenvero.earn.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenvero.zqr.R;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.zqr.api.UserStore;
import com.zenvero.zqr.net.NetworkUtils;
import com.zenvero.download.utils.AlertDialogBuilder;
import com.zenvero.download.utils.ApkManager;
import com.zenvero.download.utils.DeviceInfo;

public class InitApp extends BaseActivity {
	
	UserStore userStore;
	
	int defaultDialogId = 1;
	String errorMessage = null;

	/**
	 * Holds the dialog built most recently. onCreateDialog returns it, so an id outside 1–7 gets
	 * whatever was built last, or null if nothing has been built yet.
	 */
	Dialog currentDialog = null;
	private View dialogView; 
    private LayoutInflater inflater;
    public LoginResultHandler loginHandler;
    TelephonyManager telephonyManager;
    private AnimationDrawable frameAnimation;
    
    private DeviceInfo appConfig;
    
	@Override 
	public  void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.initapp);
		userStore= new UserStore(this);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		appConfig = DeviceInfo.getInstance(this);
		// The handler is created before the first LoginCheckTask starts, so it exists before any
		// result can arrive.
		loginHandler = new LoginResultHandler(this);       
		new LoginCheckTask(this).execute();
        
        LinearLayout bgout = (LinearLayout)findViewById(R.id.initbg_frame2);
        // The background of initbg_frame2 must be an AnimationDrawable, or this cast throws. The
        // animation is started later, in onWindowFocusChanged, because it only runs once the
        // window is attached.
        frameAnimation = (AnimationDrawable) bgout.getBackground();
	}
	
	/**
	 * The entry is read from dialog 1's own views, where the pressed button sits, since every
	 * onCreateDialog call replaces dialogView. The trimmed entry is saved as the password before
	 * the check reruns.
	 */
	public void exitbutton0(View view) {
		String password=((EditText)view.getRootView().findViewById(R.id.etLoginId)).getText().toString().trim();
		userStore.setPassword(password);
		dismissDialog(1);
		new LoginCheckTask(this).execute();
    }  
	
	public void exitbutton1(View view) {
		// Retrieval opens on top of this screen, and the splash stays in the back stack.
		Intent intent = new Intent(this,RetrievePassWord.class);
		startActivity(intent);
    }  
	
	@Override
	public  void exitbutton3(View view) {
		// finish does not stop this method, so the status is still cleared after it.
		finish();
		userStore.setStatus("");
    }  
	
	@Override
	public void exitbutton4(View view) {
		// Leads from the wrong-password dialog back to the entry dialog. showDialog reuses dialog
		// 1 if it was built before, so its text is not rebuilt.
		this.dismissDialog(5);
		this.showDialog(1);
    } 
	
	@Override
    public Dialog onCreateDialog(int id) {
        AlertDialogBuilder builder;

        switch (id) {
        //密码错误
        case 1: {
        	dialogView = inflater.inflate(R.layout.exit_dialog, null);
			TextView content = (TextView) dialogView.findViewById(R.id.content);
			// A non-empty stored message takes precedence. Otherwise the passerror format is
			// filled with the user id, for example a user id of "u1" goes into the format's
			// placeholder.
			if(!userStore.getMessage().equals("")) {
				content.setText(userStore.getMessage());
			}else{
				content.setText(String.format(getResources().getString(R.string.passerror),userStore.getUserId()));
			}
			// The user id is cleared only after the content text has used it.
			userStore.setUserId("");
            builder = new AlertDialogBuilder(this);
            // The builder gets empty title and message because the inflated layout holds all the
            // visible text.
            builder.setMessage("").setTitle("").setNegativeButton("登录",new DismissDialog1Listener(this))
            .setPositiveButton("否", new CloseDialogListener(this));
            currentDialog = builder.create(dialogView);
        	break;
            }//用户忘记密码
        case 2: {
        	dialogView = inflater.inflate(R.layout.forgetpassword, null);
            builder = new AlertDialogBuilder(this);
            builder.setMessage("").setTitle("")
            .setNegativeButton("", new DismissDialog2Listener(this))
            .setPositiveButton("否", new CloseDialogListener(this));
            currentDialog = builder.create(dialogView);
			break;
            }
        case 3: {
        	dialogView = inflater.inflate(R.layout.lacksd_dialog, null);
            builder = new AlertDialogBuilder(this);
            builder.setMessage("").setTitle("")
            		.setNegativeButton("", new DismissDialog3Listener(this))
            		.setPositiveButton("否", new CloseDialogListener(this));
            currentDialog = builder.create(dialogView);
			break;
            }
        case 4: {
        	dialogView = inflater.inflate(R.layout.prohibit_dialog, null);
			TextView content = (TextView) dialogView.findViewById(R.id.content);
			content.setText(String.format(getResources().getString(R.string.usererror),userStore.getUserId()));
            builder = new AlertDialogBuilder(this);
            builder.setMessage("")
            .setTitle(String.format(getResources().getString(R.string.usererror),userStore.getUserId()))
            .setNegativeButton("", new DismissDialog4Listener(this))
            .setPositiveButton("否", new CloseDialogListener(this));
            currentDialog = builder.create(dialogView);
			// Cleared after the content text and the title are built from it.
			userStore.setUserId("");
			break;
            }
        case 5: {
        	dialogView = inflater.inflate(R.layout.erropassword, null);
            builder = new AlertDialogBuilder(this);
            builder.setMessage("").setTitle("")
            .setNegativeButton("", new DismissDialog5Listener(this))
            .setPositiveButton("否", new CloseDialogListener(this));
            currentDialog = builder.create(dialogView);
			break;
            }
        //网络问题
        case 6: {
        	dialogView = inflater.inflate(R.layout.enet_dialog, null);
			TextView netTextView = (TextView) dialogView.findViewById(R.id.netWorkErro);
			// The stored message replaces the layout's default network text only when it is
			// non-empty.
			if(!userStore.getMessage().equals("")) {
				netTextView.setText(userStore.getMessage());
			}
            builder = new AlertDialogBuilder(this);
            builder.setMessage("").setTitle("")
            .setNegativeButton("", new RemoveDialog6Listener(this))
            .setPositiveButton("否", new CloseDialogListener(this));
            currentDialog = builder.create(dialogView);
			break;
            }
        case 7: {
        	dialogView = inflater.inflate(R.layout.simulator_dialog, null);
			TextView simulatorContent = (TextView) dialogView.findViewById(R.id.simulator);
			simulatorContent.setText(userStore.getMessage());
            builder = new AlertDialogBuilder(this);
            // Dialog 7 reuses dialog 3's dismiss listener, so both dialogs behave the same when
            // closed.
            builder.setMessage("").setTitle("")
            .setNegativeButton("", new DismissDialog3Listener(this))
            .setPositiveButton("否", new CloseDialogListener(this));
            currentDialog = builder.create(dialogView);
			break;
            }
        }

        return currentDialog;
    }
	 @Override  
	    public void onResume() {
	        super.onResume();
	        ApkManager appSettings = ApkManager.getInstance(this);
	        String channel = appSettings.getChannel("zqer_market");
	        MobclickAgent.onResume(this, ApiConfig.APPKEY, channel );
	    }
	  @Override  
	    public void onPause()
	    {
	        super.onPause();
	        MobclickAgent.onPause(this);
	    }
	  
	  @Override
	    public void onWindowFocusChanged(boolean hasFocus) {
	        super.onWindowFocusChanged(hasFocus);
	        // Called on every focus change, both gaining and losing focus. The null check covers a
	        // missing animation.
	        if (frameAnimation != null) {
	            frameAnimation.start();
	        }
	    }
	  @Override  
	    protected void onStart() {  
	        super.onStart();  
	        //检查网络是否可用
	        if (!NetworkUtils.isNetworkAvailable(this)) {  
	        	showDialog(6);  
	        }  
	    } 
	  
}
