/*
 * Background worker started by PackageItemClickListener to extract a downloaded package into the
 * activity's data directory. It hashes the file and compares the MD5 with the three stored
 * per-package hashes; a match means the package was already extracted, and the thread sends
 * message 2. Otherwise it extracts the package. On success it records the hash in the slot chosen
 * by extractPath, broadcasts decompressAction and sends message 1; if extraction returns false it
 * sends message 3. FreeActivityHandler reacts to these codes on the UI side.
 */
package com.zenvero.earn.activity;

import android.content.Intent;
import android.os.Message;

import com.zenvero.download.utils.ApkManager;
import com.zenvero.download.utils.ZipExtractor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.ZipException;

final class PackageExtractThread extends Thread {
	final PackageItemClickListener itemListener;

	private final File file;

	PackageExtractThread(PackageItemClickListener packageItemOnClickListener,
			File file) {
		this.itemListener = packageItemOnClickListener;
		this.file = file;
	}

	public final void run() {
		String md5 = ApkManager.fileMd5(file);
		// Comparing against all three stored hashes means a file identical to any previously
		// extracted package counts as done, whichever slot it was saved in.
		if ((!itemListener.activity.userInfo.getMd5Five().equals(md5))
				&& (!itemListener.activity.userInfo.getMd5Ten().equals(md5))
				&& (!itemListener.activity.userInfo.getMd5Two().equals(md5))) {
			try {

				// Only a true result stores the MD5, broadcasts decompressAction and sends message
				// 1. A false result sends message 3.
				if (ZipExtractor.extractZip(file.getAbsolutePath(),
						itemListener.activity.dataDirPath)) {
					if (itemListener.activity.extractPath.equals("5.zhuanqianer"))
						itemListener.activity.userInfo.setMd5Five(md5);
					else if (itemListener.activity.extractPath.equals("10.zhuanqianer"))
						itemListener.activity.userInfo.setMd5Ten(md5);
					else
						itemListener.activity.userInfo.setMd5Two(md5);
					Intent intent = new Intent();
					intent.setAction(ApkManager.decompressAction);
					itemListener.activity.sendBroadcast(intent);
					Message message = new Message();
					message.what = 1;
					itemListener.activity.handler.sendMessage(message);
				} else {
					itemListener.activity.handler.sendEmptyMessage(3);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (ZipException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// 这个包已经解压过
			Message message = new Message();
			message.what = 2;
			itemListener.activity.handler.sendMessage(message);
		}

	}
}
