package com.zenvero.earn.activity;

import android.content.Intent;
import android.os.Message;

import com.zenvero.zqr.api.Item;
import com.zenvero.download.utils.ApkManager;
import com.zenvero.download.utils.ZipExtractor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.ZipException;

/**
 * Checks and unpacks a package off the UI thread. It sends what=1 after a successful extract,
 * what=2 when the file's MD5 is already stored and what=3 when the extract fails.
 */
final  class InstallThread extends Thread {
final FreeClickListener listener;

private final Item item;
private final File file;
InstallThread(FreeClickListener freeClickListener, Item item, File file) {
	this.listener = freeClickListener;
	this.item = item;
	this.file = file;
}
@Override
public void run() {
	String name = item.getName();

	String md5 = ApkManager.fileMd5(file);

	// A file whose MD5 matches any of the three stored values is not extracted again.
	if (!listener.adapter.activity.userInfo.getMd5Five().equals(md5)&&!listener.adapter.activity.userInfo.getMd5Ten().equals(md5)&&!listener.adapter.activity.userInfo.getMd5Two().equals(md5)) {
		// The MD5 is stored only after a successful extract, so a failed one can be tried again.
		try {
			boolean decompress = ZipExtractor.extractZip(file.getAbsolutePath(), listener.adapter.activity.dataDirPath);
			if (decompress) {
				// The item name picks the slot for the new MD5. Any name other than the two listed
				// goes to the Two slot.
				if (name.equals("5.zhuanqianer")) {// 5 
					 listener.adapter.activity.userInfo.setMd5Five(md5);

				} else if (name.equals("10.zhuanqianer")) {// 10
					listener.adapter.activity.userInfo.setMd5Ten(md5);
				} else {
					listener.adapter.activity.userInfo.setMd5Two(md5);// 2
				}
				Intent intent = new Intent();
				intent.setAction(ApkManager.decompressAction);
				listener.adapter.activity.sendBroadcast(intent);
				
				Message message = new Message();
				message.what = 1;
				listener.adapter.activity.handler.sendMessage(message);// 发送消息到主线程
			} else {
				listener.adapter.activity.handler.sendEmptyMessage(3);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ZipException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	else {
		Message message = new Message();
		message.what = 2;
		listener.adapter.activity.handler.sendMessage(message);// 发送消息到主线程
	}
	
}
}
