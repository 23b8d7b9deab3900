/*
 * Unpacks a zip archive, reading entry names as GBK, into a target directory while dropping each
 * entry's first path segment, so an archive wrapped in one top folder lands directly in the
 * target. Every output path is checked by isInside before anything is written. Any exception, a
 * rejected entry included, is caught and reported as false, and files already written stay in
 * place.
 */
package com.zenvero.download.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public final class ZipExtractor {
	/**
	 * 解压缩zip包，去掉每个条目路径的第一级目录
	 * 
	 * @param zipFilePath
	 *            zip文件的路径
	 * @param extractDirPath
	 *            解压后的文件存放路径
	 * @return 转换成功返回true
	 */
	public static boolean extractZip(String zipFilePath,
			String extractDirPath) throws IOException {
		boolean extracted = false;
		try {
			ZipFile zip = new ZipFile(zipFilePath, "GBK");
			Enumeration entries = zip.getEntries();
			File baseDir = new File(extractDirPath + "/");
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				// Everything up to and including the first '/' is removed, so "app/res/a.png"
				// becomes "res/a.png"; a name with no '/' is kept whole because indexOf gives -1.
				String zipEntryName = entry.getName().substring(
						entry.getName().indexOf("/") + 1);
				String outPutFileName = extractDirPath + "/" + zipEntryName;
				// An entry that resolves outside the target, such as "app/../../x", is rejected
				// here.
				if (!isInside(baseDir, new File(outPutFileName))) {
					throw new IOException("Zip entry outside of target directory: "
							+ entry.getName());
				}
				// 若该entry是个目录
				if (entry.isDirectory()) {
					File outFile = new File(outPutFileName);
					if (!outFile.exists()) {
						outFile.mkdirs();
					}
				} else {
					// Parent directories are created first, since an archive need not list a
					// directory entry before its files.
					String dirName = outPutFileName.substring(0,
							outPutFileName.lastIndexOf("/"));
					File dir = new File(dirName);

					if (!dir.exists()) {
						dir.mkdirs();
					}
					File outFile = new File(extractDirPath + "/"
							+ zipEntryName);
					if (!outFile.exists()) {
						outFile.createNewFile();
					}
					BufferedOutputStream bo = new BufferedOutputStream(
							new FileOutputStream(outFile));
					BufferedInputStream bi = new BufferedInputStream(
							zip.getInputStream(entry));
					// A 1 MB buffer is allocated for each file entry.
					byte[] buf = new byte[1024 * 1024];
					int len = bi.read(buf);
					while (len != -1) {
						bo.write(buf, 0, len);
						len = bi.read(buf);
					}
					bo.close();
					bi.close();
				}
			}

			// Reached only after every entry is written, so true means a complete extraction.
			extracted = true;
			zip.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return extracted;
	}

	private static boolean isInside(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		if (filePath.equals(basePath)) {
			return true;
		}
		// The trailing separator stops a sibling such as /data/outside from matching base
		// /data/out. The equality check above accepts the top folder's own entry, which strips to
		// an empty name and resolves to the base itself.
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return filePath.startsWith(basePath);
	}
}
