/*
 * A draggable overlay button. The constructor inflates the layout and records its size, and
 * snapToEdge stores the window's layout params and pins it to the left or right edge. onTouchEvent
 * moves the window while dragging, snaps it to the nearer edge on release, and treats a short
 * press as a tap that launches InitApp. snapToEdge must run before any touch, because
 * updatePosition writes into the params it stores.
 */
package com.zenvero.earn.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvero.zqr.R;

/**
 * 显示全局浮窗界面的自定义view。
 */
public final class FloatWindowView extends LinearLayout {

	/**
	 * 记录悬浮窗的宽度
	 */
	public static int viewWidth;

	/**
	 * 记录悬浮窗的高度
	 */
	public static int viewHeight;

	/**
	 * 记录系统状态栏的高度
	 */
	private static int statusBarHeight;

	/**
	 * 用于更新悬浮窗的位置
	 */
	private WindowManager windowManager;

	/**
	 * 悬浮窗的参数
	 */
	private WindowManager.LayoutParams layoutParams;

	/**
	 * 用于拦截击事件
	 */
	private boolean moveEnabled = true;

	/**
	 * 记录当前手指位置在屏幕上的横坐标值
	 */
	private float touchX;

	/**
	 * 记录当前手指位置在屏幕上的纵坐标值
	 */
	private float touchY;

	/**
	 * 记录手指按下时在屏幕上的横坐标的值
	 */

	private float downRawX;

	/**
	 * 记录手指按下时在屏幕上的纵坐标的值
	 */

	private float downRawY;

	/**
	 * 记录手指按下时在小悬浮窗的View上的横坐标的值
	 */
	private float offsetX;

	/**
	 * 记录手指按下时在小悬浮窗的View上的纵坐标的值
	 */
	private float offsetY;

	/**
	 * 小悬浮窗的构造方法，这里对悬浮窗的显示界面进行绘制。
	 * 
	 * @param context
	 */
	public FloatWindowView(Context context) {
		super(context);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater.from(context).inflate(R.layout.floatwindow, this);
		View view = findViewById(R.id.floatwindow);
		// These static fields are overwritten by each new instance. The values come from the
		// child's declared layout params, not from a measured size.
		viewWidth = view.getLayoutParams().width;
		viewHeight = view.getLayoutParams().height;
	}

	/**
	 * 根据当前手指位置更新悬浮窗位置
	 */
	private void updatePosition() {
		// Once a tap has launched the app, moveEnabled stays false for this view, so later drags
		// no longer move it and later taps no longer relaunch.
		if(moveEnabled){
			// The window's top-left is the finger position minus the finger's spot inside the
			// view. For example, touch (400, 330) with offset (20, 15) puts the window at (380,
			// 315).
			layoutParams.x = (int) (touchX - offsetX);
			layoutParams.y = (int) (touchY - offsetY);
			windowManager.updateViewLayout(this, layoutParams);
		}
	}

	/**
	 * 用于获取状态栏的高度。
	 * 
	 * @return 返回状态栏高度的像素值。
	 */
	private int getStatusBarHeight() {
		// Zero means the height is not known yet. The first successful lookup is cached in a
		// static field, and a failed lookup leaves 0 so the next call tries again.
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				int statusIntBarHeight = (Integer) c.getField("status_bar_height").get(o);
				statusBarHeight = getResources().getDimensionPixelSize(statusIntBarHeight);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}
	
	/**
	 * 初始化悬浮窗并调整悬浮窗位置
	 */
	public final void snapToEdge(WindowManager.LayoutParams layoutParam) {
		this.layoutParams =layoutParam;
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		ImageView floatButton = (ImageView) findViewById(R.id.floatwindow_icon);
		// Exactly half the width goes right here, while onTouchEvent sends exactly half to the
		// left.
		if (this.layoutParams.x < screenWidth / 2) {
			this.layoutParams.x = 0;
			floatButton.setImageResource(R.drawable.floating_left);
		} else {
			this.layoutParams.x = screenWidth;
			floatButton.setImageResource(R.drawable.floating_right);
		}
	}

	/**
	 * 当小悬浮窗的位置发生变化时，需要对屏幕进行重新布局
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		boolean launched = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 手指按下时记录必要数据，纵坐标的值都需要减去状态栏高度
			offsetX = event.getX();
			offsetY = event.getY();
			downRawX = event.getRawX();
			// Raw Y is shifted by the status bar height so it matches layoutParams.y. For example,
			// raw 400 with a 50 px bar gives 350.
			downRawY = event.getRawY() - getStatusBarHeight();
			touchX = event.getRawX();
			touchY = event.getRawY() - getStatusBarHeight();
			break;
		case MotionEvent.ACTION_MOVE:
			touchX = event.getRawX();
			touchY = event.getRawY() - getStatusBarHeight();
			 ((ImageView) findViewById(R.id.floatwindow_icon)).setImageResource(R.drawable.floating_move);
			updatePosition();
			break;
		// A release counts as a tap when the finger ended less than 5 px from where it went down
		// on both axes. For example, down at (100, 300) and up at (103, 298) is a tap.
		case MotionEvent.ACTION_UP:
			// 手指松开时，检查是否为点击事件
			if ((downRawX - touchX < 5.0f) && (downRawX - touchX > -5.0f) && (downRawY - touchY < 5.0f) && (downRawY - touchY > -5.0f) && moveEnabled) {
				// 点击时启动应用的 InitApp 界面
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setComponent(new ComponentName(getContext().getPackageName(),
						getContext().getPackageName() + ".activity.InitApp"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				getContext().startActivity(intent);
				launched = true;
			}
			Display display = windowManager.getDefaultDisplay();
			int screenWidth = display.getWidth();
			ImageView floatButton = (ImageView) findViewById(R.id.floatwindow_icon);
			// With width 720, a release at x 500 sets touchX to 720, so the window's x becomes 720
			// minus offsetX.
			if (touchX > screenWidth / 2) {
				touchX = screenWidth;
				floatButton.setImageResource(R.drawable.floating_right);
			} else {
				touchX = 0;
				floatButton.setImageResource(R.drawable.floating_left);
			}
			updatePosition(); // 贴靠到屏幕左侧或右侧边缘
			if(launched){
				moveEnabled = false;
			}
			break;
		}
		// Returning true for every event, ACTION_DOWN included, is what lets the view receive the
		// MOVE and UP events that follow.
		return true;
	}
}
