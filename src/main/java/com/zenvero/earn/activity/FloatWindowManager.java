/*
 * Keeps at most one floating FloatWindowView on screen, using static state shared by every caller.
 * show creates the view and adds it through the window manager only while no view is held, and it
 * reuses the layout parameters built on the first call. hide removes the view and clears the
 * reference, so isShowing then reports false and a later show builds a fresh view. Both methods go
 * through getWindowManager, which caches the first WindowManager it obtains. FloatWindowTask
 * drives show and hide from a timer by posting to a handler.
 */
package com.zenvero.earn.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public final class FloatWindowManager {
	/**
	 * 小悬浮窗View的实例
	 */
	private static FloatWindowView floatView;
	/**
	 * 小悬浮窗View的参数
	 */
	private static LayoutParams layoutParams;
	/**
	 * 用于控制在屏幕上添加或移除小悬浮窗
	 */
	private static WindowManager windowManager;

	/**
	 * 创建一个小悬浮窗。初始位置为屏幕的右部中间位置。
	 * 
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void show(Context context) {
		WindowManager wm = getWindowManager(context);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		if (floatView == null) {
			floatView = new FloatWindowView(context);
			if (layoutParams == null) {
				layoutParams = new LayoutParams();
				layoutParams.type = LayoutParams.TYPE_PHONE;//系统级，token为null,需要申请权限
				layoutParams.format = PixelFormat.RGBA_8888;//设置背景透明
				layoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL //注意touch事件传播
						| LayoutParams.FLAG_NOT_FOCUSABLE;//注意键盘输入
				layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
				layoutParams.width = FloatWindowView.viewWidth;
				layoutParams.height = FloatWindowView.viewHeight;
				// Starting x at the full screen width puts the window at the right edge before
				// snapToEdge runs. Setting y to half the height puts its top at mid-screen, e.g.
				// 960 on a 1920-pixel-high display.
				layoutParams.x = screenWidth;
				layoutParams.y = screenHeight / 2;
			}
			floatView.snapToEdge(layoutParams);
			wm.addView(floatView, layoutParams);
		}
	}

	/**
	 * 小悬浮窗是否显示在屏幕上。
	 */
	public static boolean isShowing() {
		return floatView != null;
	}

	/**
	 * 将小悬浮窗从屏幕上移除。
	 * 
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void hide(Context context) {
		if (floatView != null) {
			WindowManager wm = getWindowManager(context);
			wm.removeView(floatView);
			floatView = null;
		}
	}

	/**
	 * 获取WindowManager，首次调用时创建。
	 */
	private static WindowManager getWindowManager(Context context) {
		if (windowManager == null) {
			windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}
}
