/*
 * Reports sign-in results using only static state. arg1 200 shows a success toast even when the
 * row is off screen. If the button tagged with the URL in msg.obj is visible, 200 relabels it "打开"
 * and moves the package from trialGames to openedGames, while 300 labels it "签到失败". Both codes
 * clear downloadingGames, but only for a visible row.
 */
package com.zenvero.reward.adapter;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.Toast;

final class SignResultHandler extends Handler
{
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.arg1 == 200)
            Toast.makeText(SignInAdapter.context, "恭喜签到成功，稍后通知你到账情况", Toast.LENGTH_LONG).show();
        String url = String.valueOf(msg.obj);
        //根据传递的URL找出对于Button
        Button button = (Button)SignInAdapter.listView.findViewWithTag(url);
        if(button != null){
            //签到失败
            if(msg.arg1 == 300){
                button.setText("签到失败");
                SignInAdapter.downloadingGames.clear();
            }
            else if(msg.arg1 == 200){
                String pkgName=Uri.parse(url).getQueryParameter("pgname");
                SignInAdapter.downloadingGames.clear();
                button.setText("打开");
                SignInAdapter.trialGames.remove(pkgName);
                SignInAdapter.openedGames.add(pkgName);
            }
        }

    }

}
