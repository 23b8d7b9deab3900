/*
 * Installs itself as the process-wide default handler for uncaught exceptions. init must run
 * first, because saveCrashLog reads the stored context to get the version code. On a crash it
 * starts the toast thread and writes a plain-text report to external storage. The report holds the
 * time, version code, device model, SDK level and stack trace. It then waits three seconds so the
 * toast stays visible, and kills its own process.
 */
package com.zenvero.download.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;

/**
 * 全局异常处理：提示用户，把异常信息写入SD卡的CrashInfos/CrashLog-.log（意见反馈时发送），然后退出程序
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance;
	Context context;

	private CrashHandler() {
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public final void init(Context ctx) {
		context = ctx;
		// Replaces any earlier default handler, which is neither kept nor called.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * Shows the toast on its own looper thread, writes the log, leaves the toast 3 s and kills the
	 * process.
	 */
	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		new CrashToastThread(this).start();
		saveCrashLog(ex);
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * The file is overwritten by each crash; Feedback deletes the folder once the log is sent.
	 */
	private void saveCrashLog(Throwable ex) {
		// Without mounted external storage nothing is written, and the process still dies after
		// the wait.
		if (!Environment.getExternalStorageState().equals("mounted")) {
			return;
		}
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		printWriter.println("time=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis()));
		printWriter.println("versionCode=" + ApkManager.getInstance(context).getVersionCode());
		printWriter.println("model=" + Build.MODEL);
		printWriter.println("sdk=" + Build.VERSION.SDK_INT);
		ex.printStackTrace(printWriter);
		printWriter.close();
		try {
			File dir = new File(Environment.getExternalStorageDirectory() + "/CrashInfos");
			dir.mkdirs();
			FileOutputStream outputStream = new FileOutputStream(new File(dir, "CrashLog-" + ".log"));
			// Any I/O failure is printed and swallowed, so the kill in uncaughtException still
			// happens.
			outputStream.write(writer.toString().getBytes("utf-8"));
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
