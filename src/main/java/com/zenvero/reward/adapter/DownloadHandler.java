package com.zenvero.reward.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

/**
 * 处理下载进度的类
 * */
final class DownloadHandler extends Handler{
	
	final AppListAdapter adapter;
	
	DownloadHandler(AppListAdapter adapter){
        this.adapter = adapter;
    }
	
	/**
	 * obj is the download URL, which is the button's tag. arg1 is 100 for done, -1 for failure and
	 * otherwise the percent. A row that is off screen gets no text, but statusMap and pendingCount
	 * are kept for it too, so it shows its state when bound again.
	 */
	@Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        //根据传递的URL找出对于Button
        Button button = (Button)adapter.listView.findViewWithTag(String.valueOf(msg.obj));
        //根据是否有Button显示对应的进度
            //下载完成
            if(msg.arg1 == 100){
                adapter.pendingCount--;
                if(button != null) button.setText("安装赚钱");
                adapter.statusMap.put(String.valueOf(msg.obj),"安装赚钱");
            }
            //下载失败
            else if(msg.arg1 == -1){
                adapter.pendingCount--;
                if(button != null) button.setText("失败");
                adapter.statusMap.put(String.valueOf(msg.obj),"失败");
            }
            //下载中
            else{
                if(button != null) button.setText(msg.arg1 + "%");
                adapter.statusMap.put(String.valueOf(msg.obj),msg.arg1 + "%");
            }
        
    }

}
