/*
 * Static network helpers: loadBitmap decodes an image from a URL, or from a file under
 * ApkManager.appDir when ApkManager.downloadFile returns a non-empty name. fetchContent reads a
 * URL's body as one string, unzipping it when the response is gzip-encoded, and isNetworkAvailable
 * checks the active connection. The two readers print and swallow I/O errors, returning null or
 * the text read so far instead of throwing.
 */
package com.zenvero.zqr.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.zenvero.download.utils.ApkManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class NetworkUtils {
    public static Bitmap loadBitmap(Context context, String url) {
        Bitmap bitmap = null;
        // The returned instance is not kept; only the call is made before the static downloadFile
        // and appDir are used. A null result from downloadFile skips loading and returns null.
        ApkManager.getInstance(context);
        String downloadFile = ApkManager.downloadFile(url);
        if (downloadFile != null) {
            if (downloadFile.length() > 0) {
                // A non-empty name replaces the URL with a file URI for appDir/name, so the same
                // URL-opening code below reads the local file; an empty name keeps the original
                // URL.
                url = Uri.fromFile(new File(String.valueOf(ApkManager.appDir) + "/" + downloadFile)).toString();
            }
            try {
                InputStream in = new URL(url).openConnection().getInputStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public static String fetchContent(String url) {
        String headerName = "Accept-Encoding";
        String encoding = "gzip";
        boolean gzipped = false;
        StringBuffer stringBuffer = new StringBuffer();
        try {
            URLConnection openConnection = new URL(url).openConnection();
            if (openConnection != null) {
                // The header must be set before getHeaderFields, which connects; setting it after
                // the connection is made throws IllegalStateException.
                openConnection.setRequestProperty(headerName, encoding);
                Map<String, List<String>> headerFields = openConnection.getHeaderFields();
                if (headerFields != null) {
                    for (String key : headerFields.keySet()) {
                        List<String> list = headerFields.get(key);
                        // Header keys are matched case-insensitively, and the null key
                        // HttpURLConnection uses for the status line is skipped; gzip is set when
                        // any content-encoding value list contains exactly "gzip".
                        if (!(list == null || key == null || !key.toLowerCase().equals("content-encoding"))) {
                            gzipped = list.contains("gzip") ? true : gzipped;
                        }
                    }
                    BufferedReader bufferedReader;
                    if (gzipped) {
                        bufferedReader = new BufferedReader(new InputStreamReader(new GZIPInputStream(openConnection.getInputStream())));
                    } else {
                        bufferedReader = new BufferedReader(new InputStreamReader(openConnection.getInputStream()));
                    }
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line != null) {
                            // readLine drops line terminators, so a body of "a\nb" comes back as
                            // "ab".
                            stringBuffer.append(line);
                        } else {
                            bufferedReader.close();
                            return stringBuffer.toString();
                        }
                    }
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached after an exception or a null header map; it returns the text appended so far,
        // which is empty if reading never began.
        return stringBuffer.toString();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // False when there is no active network.
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
    }
}
