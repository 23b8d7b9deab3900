/*
 * Supplies a dialog themed with R.style.Dialog that the Back key cannot dismiss, because the first
 * Back press is consumed before Dialog's own handling sees it.
 */
package com.zenvero.download.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import com.zenvero.zqr.R;

/**
 * 屏蔽返回键的对话框，按下返回键时不会被关闭
 * 
 * 
 * 
 */
public final class BackCancelDialog extends Dialog {

	/**
	 * 创建一个BackCancelDialog，并设置其风格
	 * 
	 * @param context
	 *            dialog所在的activity
	 */
	public BackCancelDialog(Context context) {
		super(context, R.style.Dialog);
		
	}

	/**
	 * 按键时调用，首次按下返回键的事件会被拦截
	 * 
	 * @param keyCode
	 *            被按下的键
	 * @param event
	 *            按下键所发送的event
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键（非重复）直接消费掉，对话框保持显示；其他按键交给父类处理
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			} else {
				// Repeated Back events and every other key keep Dialog's default behaviour.
				return super.onKeyDown(keyCode, event);
			}
	}
}
