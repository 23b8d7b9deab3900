/*
 * Watches touches without consuming them. The down event records the Y position and whether the
 * list is at its top or its end; the up event compares the distance travelled with a 60 dp
 * threshold. onRefreshComplete re-enables the pull-down path that calls LoadCallback, while
 * onLoadComplete and finishLoading re-enable the pull-up path that calls RefreshCallback.
 */
package com.zenvero.zqr.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Container of a list (its first child). A drag that starts with the list at its top and pulls
 * down calls LoadCallback.onLoad (下拉刷新); one that starts at the list's end and pulls up calls
 * RefreshCallback.onRefresh (上拉刷新). Each stays off until its completion call.
 */
public class PullToRefreshView extends LinearLayout {
	private LoadCallback loadCallback;
	private RefreshCallback refreshCallback;
	// 头部（下拉）和底部（上拉）是否正在加载
	private boolean headerLoading = false;
	private boolean footerLoading = false;
	private float downY;
	private boolean downAtTop;
	private boolean downAtBottom;

	public PullToRefreshView(Context context) {
		super(context);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLoadCallback(LoadCallback callback) {
		loadCallback = callback;
	}

	public void setRefreshCallback(RefreshCallback callback) {
		refreshCallback = callback;
	}

	public void onRefreshComplete() {
		headerLoading = false;
	}

	public void onLoadComplete() {
		footerLoading = false;
	}

	public void finishLoading() {
		onLoadComplete();
	}

	/**
	 * Only watches the gesture; every event still reaches the list.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			// The edge state is taken at the press and checked again at the release, so a pull
			// counts only if the list is at the same edge at both ends of the gesture.
			downAtTop = isListAtTop();
			downAtBottom = isListAtBottom();
			break;
		case MotionEvent.ACTION_UP:
			float distance = event.getY() - downY;
			// 拉动超过60dp才触发
			float threshold = 60 * getResources().getDisplayMetrics().density;
			// The else-if lets at most one callback fire per release. An empty list counts as both
			// top and end, so the sign of the distance decides.
			if (distance > threshold && downAtTop && isListAtTop() && !headerLoading
					&& loadCallback != null) {
				headerLoading = true;
				loadCallback.onLoad();
			} else if (-distance > threshold && downAtBottom && isListAtBottom()
					&& !footerLoading && refreshCallback != null) {
				footerLoading = true;
				refreshCallback.onRefresh();
			}
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	private boolean isListAtTop() {
		View child = getChildAt(0);
		if (!(child instanceof AbsListView)) {
			return false;
		}
		AbsListView list = (AbsListView) child;
		// The list is at its top when it has no children, or when position 0 is visible with its
		// top edge not above the top padding.
		return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0
				&& list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	private boolean isListAtBottom() {
		View child = getChildAt(0);
		if (!(child instanceof AbsListView)) {
			return false;
		}
		AbsListView list = (AbsListView) child;
		int count = list.getChildCount();
		// The list is at its end when it has no children, or when the last item is visible with
		// its bottom inside the bottom padding.
		return count == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
				&& list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
	}
}
