/*
 * Reads configuration text from the app's own package. getMetaConfig scans the installed APK as a
 * zip for an entry under META-INF whose name starts with the key, then Base64-decodes it as UTF-8.
 * getConfigContent reads an asset file as plain text. Both log any failure and return null instead
 * of throwing.
 */
package com.brireren.sdk.config;

import android.util.Base64;

import com.brireren.sdk.utils.AppUtils;
import com.brireren.sdk.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MetaConfig {

	public static String getMetaConfig(String key) {
		ZipFile zipFile = null;
		// A prefix match, so key "cfg" matches both "META-INF/cfg" and "META-INF/cfg.txt", and the
		// first match in zip order is used.
		String entryPrefix = "META-INF/" + key;
		InputStream inputStream = null;

		try {
			// sourceDir is the path of the installed APK file, which is itself a zip archive.
			String sourceDir = AppUtils.getContext().getApplicationInfo().sourceDir;
			zipFile = new ZipFile(sourceDir);
			@SuppressWarnings("unchecked")
			Enumeration<ZipEntry> entries = (Enumeration<ZipEntry>) zipFile
					.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String name = entry.getName();
				if(name.startsWith(entryPrefix)){
					inputStream = zipFile.getInputStream(entry);
					break;
				}
			}
			// When no entry matches, the method falls through and returns null, the same result as
			// after any exception.
			if (inputStream != null) {
				byte[] buffer = new byte[1024];
				StringBuilder builder = new StringBuilder();
				int size;
				while ((size = inputStream.read(buffer)) != -1) {
					builder.append(new String(buffer, 0, size));
				}
				inputStream.close();
				byte[] decoded = Base64.decode(
						builder.toString().getBytes(), Base64.DEFAULT);
				return new String(decoded, "UTF8");
			}
		} catch (Exception e) {
			LogUtils.e("MetaConfig date error: " + e.getMessage());
		} finally {

			try {
				if (zipFile != null) {
					zipFile.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
				LogUtils.e("MetaConfig date IOError: " + e.getMessage());
			}
		}

		return null;
	}
	public static String getConfigContent(String fileName){
		String content = null;
		InputStream is = null;
        try {
			is = AppUtils.getContext().getAssets().open(fileName);
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			int size;
			while ((size = is.read(buffer)) != -1) {
				outputStream.write(buffer, 0, size);
			}
            is.close();
            // Converts the bytes with the platform default charset.
            content = outputStream.toString();
		}catch (Throwable throwable ){
			LogUtils.e(throwable.getMessage());
			LogUtils.e(fileName+" file dismiss or not exit！");
		}finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return content;
	}
}
