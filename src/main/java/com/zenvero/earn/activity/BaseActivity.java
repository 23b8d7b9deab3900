/*
 * Base screen for the app's activities: it removes the title bar, locks portrait orientation and
 * keeps a LayoutInflater for building dialog 1, an exit prompt. Pressing back on one of five
 * listed screens shows that dialog instead of leaving. exitApp ends the whole process after
 * clearing OfferLauncher.currentType.
 */
package com.zenvero.earn.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenvero.zqr.R;
import com.zenvero.download.utils.AlertDialogBuilder;
import com.zenvero.download.utils.BackCancelDialog;
import com.zenvero.download.utils.OfferLauncher;

public class BaseActivity extends Activity {
    private LayoutInflater layoutInflater;

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call super.onCreate before setContentView, as this call requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Has the public void (View) shape that android:onClick handlers need; it finishes and then
     * ends the process through exitApp.
     */
    public void exitbutton3(View view) {
        finish();
        exitApp();
    }

    public void exitbutton4(View view) {
        // removeDialog drops the cached dialog, so the next showDialog(1) builds a new one through
        // onCreateDialog.
        removeDialog(1);
    }

    @Override // android.app.Activity
    public Dialog onCreateDialog(int id) {
        BackCancelDialog alertDialogForBack = null;
        // Only id 1 is handled; any other id returns null.
        switch (id) {
            case 1:
                View dialogView = this.layoutInflater.inflate(R.layout.exit_dialog_app, null);
                ((TextView) dialogView.findViewById(R.id.exitcontent)).setText(getResources().getString(R.string.exit_message));
                dialogView.getBackground().setAlpha(1450);
                AlertDialogBuilder alter = new AlertDialogBuilder(this);
                alter.setMessage("温馨提示").setTitle("").setNegativeButton("登录", new ExitDialogListener(this)).setPositiveButton("否", new DismissDialogListener(this));
                alertDialogForBack = alter.create(dialogView);
                break;
        }
        return alertDialogForBack;
    }

    public final void exitApp() {
        OfferLauncher.currentType = "";
        finish();
        // Killing its own pid ends every activity and service in the process at once, so no code
        // after this line runs.
        Process.killProcess(Process.myPid());
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 reacts to the first press only, ignoring
        // auto-repeat while the key is held.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            String currentActivity = getLocalClassName();
            // getLocalClassName gives the class name with the application package prefix removed,
            // the form these strings are compared in; a match shows dialog 1 and consumes the key,
            // anything else gets the default back behaviour.
            if (currentActivity.equals("activity.Home") || currentActivity.equals("activity.ExchangeList") || currentActivity.equals("activity.UserInfoActivity") || currentActivity.equals("activity.More") || currentActivity.equals("com.zenvero.zqr.viewpager.ViewPagerActivity")) {
                showDialog(1);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
