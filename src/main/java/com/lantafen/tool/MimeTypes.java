/*
 * Holds a public, mutable map from extensions without the dot to MIME type strings, filled once in
 * the static block. It also holds touch, which makes sure a file exists and sets its modified time
 * to now. Office extensions map to exact types, while jpg, gif and png share the wildcard image
 * type.
 */
package com.lantafen.tool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class MimeTypes {

	public static Map<String, String> mimeTypes = new HashMap<String, String>();

	static {
		mimeTypes.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		mimeTypes.put("xltx", "application/vnd.openxmlformats-officedocument.spreadsheetml.template");
		mimeTypes.put("potx", "application/vnd.openxmlformats-officedocument.presentationml.template");
		mimeTypes.put("ppsx", "application/vnd.openxmlformats-officedocument.presentationml.slideshow");
		mimeTypes.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
		mimeTypes.put("sldx", "application/vnd.openxmlformats-officedocument.presentationml.slide");
		mimeTypes.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		mimeTypes.put("dotx", "application/vnd.openxmlformats-officedocument.wordprocessingml.template");
		mimeTypes.put("xlam", "application/vnd.ms-excel.addin.macroEnabled.12");
		mimeTypes.put("xlsb", "application/vnd.ms-excel.sheet.binary.macroEnabled.12");
		mimeTypes.put("jpg", "image/*");
		mimeTypes.put("gif", "image/*");
		mimeTypes.put("png", "image/*");
		mimeTypes.put("pdf", "application/pdf");
		mimeTypes.put("zip", "application/zip");
		mimeTypes.put("7z", "application/x-7z-compressed");
		mimeTypes.put("rar", "application/x-rar-compressed");
	}

	public static void touch(final String filePath) throws FileNotFoundException {
		File target = new File(filePath);

		// 파일이 없거나 디렉토리인 경우
		if (!target.exists() || target.isDirectory()) {
			FileOutputStream out = null;

			try {
				if (!target.exists() || target.isDirectory()) {
					// 상위 디렉토리가 없으면 만든다.
					File parentDir = target.getParentFile();

					if (parentDir != null && !parentDir.exists()) {
						parentDir.mkdirs();
					}
				}
				// Opening and closing a stream leaves an empty file. If the path is an existing
				// directory, the constructor throws FileNotFoundException, which reaches the
				// caller after the finally block runs.
				out = new FileOutputStream(target);
			} finally {
				Closeables.closeQuietly(out);
			}
		}

		// Also runs for files that already exist, so touching one only updates its timestamp and
		// never truncates it.
		target.setLastModified(System.currentTimeMillis());
	}
}
