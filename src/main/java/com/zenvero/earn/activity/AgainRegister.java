/*
 * Shows the exit_dialog layout as a screen that closes on almost any user action: either exit
 * button handler, or a touch that no child view consumes, finishes it, while a tap on the
 * exit_layout container goes to HintClickListener.
 */
package com.zenvero.earn.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvero.zqr.R;

public class AgainRegister extends Activity {
    private LinearLayout exitLayout;

    public void exitbutton0(View view) {
        finish();
    }

    public void exitbutton1(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_dialog);
        this.exitLayout = (LinearLayout) findViewById(R.id.exit_layout);
        this.exitLayout.setOnClickListener(new HintClickListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
}
