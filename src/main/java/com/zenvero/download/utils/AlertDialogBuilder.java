/*
 * Collects dialog settings through chained setters that each store a value and return the same
 * builder, and produces a BackCancelDialog through create. Each create call builds a fresh dialog
 * in the stored context and places the caller's view as its content, so one builder can produce
 * several dialogs.
 */
package com.zenvero.download.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

/**
 * 这个类的功能是构造BackCancelDialog
 */
public final class AlertDialogBuilder {

	/**
	 * Context the dialog is constructed with at create time; it must be one able to show a dialog,
	 * such as an Activity.
	 */
	private Context context;
	private DialogInterface.OnClickListener positiveListener;

	/**
	 * 确定按钮的文本
	 */
	private String positiveText;

	/**
	 * 取消按钮的回调监听器
	 */
	private DialogInterface.OnClickListener negativeListener;

	/**
	 * 取消按钮的文本
	 */
	private String negativeText;

	/**
	 * 对话框的消息
	 */
	private String message;

	/**
	 * 对话框的标题
	 */
	private String title;

	public AlertDialogBuilder(Context context2) {
		this.context = context2;
	}

	/**
	 * 用给定的内容视图创建对话框
	 * 
	 * @param view
	 *            对话框的内容视图
	 * @return BackCancelDialog
	 */
	public final BackCancelDialog create(View view) {
		/**
		 * alertDialog是BackCancelDialog实例
		 */
		BackCancelDialog alertDialog = new BackCancelDialog(this.context);
		// The view is first attached at full width and wrapped height; setContentView on the next
		// line then makes this same view the window's content.
		alertDialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		alertDialog.setContentView(view);
		return alertDialog;
	}

	/**
	 * setTitle设置标题
	 * 
	 * @param title
	 *            title为对话框的标题
	 * @return AlertDialogBuilder
	 */
	public final AlertDialogBuilder setTitle(String title) {
		// A later call overwrites the earlier title, and null is stored as given.
		this.title = title;
		return this;
	}

	/**
	 * setPositiveButton设置确定按钮的文本和回调监听器
	 * 
	 * @param text
	 *            确定按钮的文本
	 * @param listener
	 *            确定按钮的回调监听接口
	 * @return AlertDialogBuilder
	 */
	public final AlertDialogBuilder setPositiveButton(String text,
			DialogInterface.OnClickListener listener) {
		// Text and listener are stored together, so a later call replaces both; either may be
		// null.
		this.positiveText = text;
		this.positiveListener = listener;
		return this;
	}

	/**
	 * setMessage设置对话框的消息
	 * 
	 * @param message
	 *            message为对话框的消息
	 * @return AlertDialogBuilder
	 */
	public final AlertDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	/**
	 * setNegativeButton设置取消按钮的文本和回调监听器
	 * 
	 * @param text
	 *            取消按钮的文本
	 * @param listener
	 *            取消按钮的回调监听接口
	 * @return AlertDialogBuilder
	 */
	public final AlertDialogBuilder setNegativeButton(String text,
			DialogInterface.OnClickListener listener) {
		this.negativeText = text;
		this.negativeListener = listener;
		return this;
	}
}
