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

	/**
	 * Returns the first APK entry whose name starts with "META-INF/" plus the argument,
	 * Base64-decoded as UTF-8. Because this is a prefix match, "a" also matches "META-INF/abc".
	 * Returns null if nothing matches or reading fails.
	 */
	public static String getMetaConfig(String paramString) {
		ZipFile localZipFile = null;
		String s = "META-INF/" + paramString;
		InputStream localInputStream = null;
		String encodeString = null;

		try {
			String sourceDir = AppUtils.getContext().getApplicationInfo().sourceDir;
			localZipFile = new ZipFile(sourceDir);
			@SuppressWarnings("unchecked")
			Enumeration<ZipEntry> localEnumeration = (Enumeration<ZipEntry>) localZipFile
					.entries();
			while (localEnumeration.hasMoreElements()) {
				ZipEntry localZipEntry = localEnumeration.nextElement();
				String name = localZipEntry.getName();
				if(name.startsWith(s)){
					localInputStream = localZipFile.getInputStream(localZipEntry);
					// Only the first match in zip order is read.
					break;
				}
			}
			if (localInputStream != null) {
				byte[] arrayOfByte = new byte[1024];
				StringBuilder localStringBuilder = new StringBuilder();
				int size;
				while ((size = localInputStream.read(arrayOfByte)) != -1) {
					localStringBuilder.append(new String(arrayOfByte, 0, size));
				}
				localInputStream.close();
				byte[] params = Base64.decode(
						localStringBuilder.toString().getBytes(), Base64.DEFAULT);
				// Returns from inside try. The finally block still closes the zip.
				return new String(params, "UTF8");
			}
		} catch (Exception e) {
			LogUtils.e("MetaConfig date error: " + e.getMessage());
		} finally {

			try {
				if (localZipFile != null) {
					localZipFile.close();
				}
				if (localInputStream != null) {
					localInputStream.close();
				}
			} catch (Exception e) {
				LogUtils.e("MetaConfig date IOError: " + e.getMessage());
			}
		}

		return encodeString;
	}
	/**
	 * Reads an assets file as text. Returns null, after logging, when the file is missing or
	 * unreadable.
	 */
	public static String getConfigContent(String fileName){
		String s = null;
		InputStream is = null;
        try {
			is = AppUtils.getContext().getAssets().open(fileName);
			byte[] arrayOfByte = new byte[1024];
			ByteArrayOutputStream localOutputStream = new ByteArrayOutputStream();
			int size;
			while ((size = is.read(arrayOfByte)) != -1) {
				localOutputStream.write(arrayOfByte, 0, size);
			}
            is.close();
            s = localOutputStream.toString();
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
		return s;
	}
}
