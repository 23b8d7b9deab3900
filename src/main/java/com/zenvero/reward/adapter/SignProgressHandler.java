/*
 * Applies download progress to SignInAdapter rows. msg.obj is the offer URL, used both as the
 * button tag and as the source of the pgname parameter. arg1 is 100 when done, -1 on failure, and
 * otherwise a percentage. When the row's button is off screen nothing happens, including the list
 * updates. On completion an installed package joins trialGames and the list is rebound; completion
 * or failure clears all of downloadingGames.
 */
package com.zenvero.reward.adapter;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

final class SignProgressHandler extends Handler
{
    final SignInAdapter adapter;

    SignProgressHandler(SignInAdapter adapter) {


        this.adapter = adapter;
    }
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        String url = String.valueOf(msg.obj);
        //根据传递的URL找出对于Button
        Button button = (Button)adapter.listView.findViewWithTag(url);
        Uri uri=Uri.parse(url);
        //根据是否有Button显示对应的进度
        if(button != null){
            //下载完成
            if(msg.arg1 == 100){
                adapter.downloadingGames.clear();
                String pkgName=uri.getQueryParameter("pgname");
                boolean installed= adapter.installHelper.isPackageInstalled(pkgName);
                if(installed){
                    button.setText("体验不够");
                    adapter.trialGames.add(pkgName);
                }
                adapter.notifyDataSetChanged();
            }
            //下载失败
            else if(msg.arg1 == -1){
                adapter.downloadingGames.clear();
                button.setText("失败");
            }
            //下载中
            else{
                button.setText(msg.arg1 + "%");
            }
        }

    }

}
