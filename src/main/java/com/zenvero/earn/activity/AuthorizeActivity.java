/*
 * Screen for a Weibo sign button that also acts as its own WeiboAuthListener. onCreate binds the
 * sign button to AuthorizeClickListener and the back button to AuthorizeFinishClickListener.
 * postStatusWithPicture sends a POST to the statuses/upload.json path under WeiboAuth.apiBaseUrl
 * through AsyncHttpRequest, passing this activity as the listener. The result comes back through
 * onAuthFinished or onAuthError, which post their toasts with runOnUiThread so views are touched
 * on the main thread whichever thread calls them.
 */
package com.zenvero.earn.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvero.zqr.R;
import com.zenvero.zqr.weibo.AsyncHttpRequest;
import com.zenvero.zqr.weibo.WeiboAuth;
import com.zenvero.zqr.weibo.WeiboAuthListener;
import com.zenvero.zqr.weibo.WeiboException;
import com.zenvero.zqr.weibo.WeiboParameters;

import java.io.File;

public class AuthorizeActivity extends Activity implements WeiboAuthListener {
    Button signButton;
    private TextView sendTextView;
    WeiboAuth weiboClient;

    @Override // com.zenvero.zqr.weibo.WeiboAuthListener
    public final void onAuthFinished() {
        // runOnUiThread runs the toast at once when already on the main thread, or posts it
        // otherwise; finish follows in either case.
        runOnUiThread(new SendSuccessToastRunnable(this));
        finish();
    }

    @Override // com.zenvero.zqr.weibo.WeiboAuthListener
    public final void onAuthError(WeiboException e) {
        runOnUiThread(new SendFailedToast(this, e));
    }

    public final void postStatusWithPicture(String picPath, String content) {
        // A missing file only shows a short toast. The request is
        // still sent, with pic set to null.
        if (picPath == null || !new File(picPath).exists()) {
            Toast.makeText(this, "图片" + picPath + "不存在！", Toast.LENGTH_SHORT).show();
            picPath = null;
        }
        try {
            // keeps the catch of the checked exception below reachable
            if (false) {
                throw (WeiboException) null;
            }
            // The request carries the app key as source, the picture path (possibly null after the
            // check above) as pic and the text as status.
            WeiboParameters params = new WeiboParameters();
            params.put("source", WeiboAuth.getAppKey());
            params.put("pic", picPath);
            params.put("status", content);
            if (!TextUtils.isEmpty("")) {
                params.put("lon", "");
            }
            if (!TextUtils.isEmpty("")) {
                params.put("lat", "");
            }
            new AsyncHttpRequest(this.weiboClient).execute(this, String.valueOf(WeiboAuth.apiBaseUrl) + "statuses/upload.json", params, "POST", this);
        } catch (WeiboException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sina);
        this.signButton = (Button) findViewById(R.id.btn_sign);
        this.sendTextView = (TextView) findViewById(R.id.sendTxt);
        this.signButton.setOnClickListener(new AuthorizeClickListener(this));
        ((Button) findViewById(R.id.btn_title_back)).setOnClickListener(new AuthorizeFinishClickListener(this));
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
    }
}
