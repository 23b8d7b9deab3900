/*
 * Uploads ad images one file at a time as multipart POST requests and returns the server's first
 * response line. uploadImages walks the path array, skips null or empty entries, and passes each
 * file with its 1-based position to uploadImage. uploadImage streams the file body and reads the
 * reply. When no network is available the result is an empty string.
 */
package com.zenvero.zqr.api;

import android.content.Context;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import com.zenvero.zqr.net.NetworkUtils;

/**
 * 上传广告图片api
 */
public final class ImageUploader {

	private Context context;

	public ImageUploader(Context context) {
		this.context = context;
	}

	/**
	 * Returns "" when any step throws, because the exception is only printed; otherwise returns
	 * the first response line, which is null for an empty body.
	 */
	private static String uploadImage(String userId, String adId,
			String filePath, int index) {
		String result = "";
		try {
			URL url = new URL(ApiConfig.uploadUrl + "?user_id=" + userId
					+ "&adid=" + adId + "&imgindex=" + index);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			// Chunked streaming sends the body in 128 KB pieces, so the file length is not needed
			// in advance.
			con.setChunkedStreamingMode(128 * 1024);// 128K
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");

			// 设置边界
			String BOUNDARY = "******";
			con.setRequestProperty("Content-Type", "multipart/form-data;"
					+ "boundary=" + BOUNDARY);

			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			// 请求正文信息
			// 第一部分：
			StringBuffer sb = new StringBuffer();
			sb.append("--");
			sb.append(BOUNDARY);
			sb.append("\r\n");
			// The filename is the text after the last slash: "/sdcard/ad/p1.png" gives "p1.png",
			// and a path with no slash is used whole.
			sb.append("Content-Disposition: form-data;name=\"uploadedfile\";filename=\""
					+ filePath.substring(filePath.lastIndexOf("/") + 1)
					+ "\"\r\n");
			sb.append("\r\n");

			ds.writeBytes(sb.toString());
			// 写入文件
			FileInputStream fStream = new FileInputStream(filePath);
			/* 设置每次写入8192bytes */
			int bufferSize = 8192;
			byte[] buffer = new byte[bufferSize];

			int length = -1;
			/* 从文件读取数据至缓冲区 */
			while ((length = fStream.read(buffer)) != -1) {
				/* 将资料写入DataOutputStream中 */
				ds.write(buffer, 0, length);
			}
			fStream.close();

			ds.writeBytes("\r\n");
			ds.writeBytes("--" + BOUNDARY + "--" + "\r\n");

			ds.flush();
			InputStream is = con.getInputStream();
			InputStreamReader isr = new InputStreamReader(is, "utf-8");
			BufferedReader br = new BufferedReader(isr);
			result = br.readLine();

			// 关闭流
			ds.close();
			is.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public String uploadImages(String adId, String[] filePaths) {
		if (NetworkUtils.isNetworkAvailable(context)) {
			UserStore us = new UserStore(context);
			String result = "";
			// The index is i + 1 even when earlier entries are skipped, so {"", "/a/b.jpg"}
			// uploads b.jpg as imgindex 2; only the last upload's reply is returned.
			for (int i = 0; i < filePaths.length; i++) {
				if (filePaths[i] != null && !filePaths[i].equals(""))
					result = uploadImage(us.getUserId(), adId, filePaths[i],
							i + 1);
			}
			return result;
		} else
			return "";
	}
}
