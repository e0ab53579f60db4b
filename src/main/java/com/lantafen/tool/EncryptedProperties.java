/*
 * Keeps name=value settings in a map loaded once by the constructor. The file bytes go through
 * AesCipher.decrypt with the key, or are read as plain text when the key is null. getInt,
 * getString and getRaw read the map, setValue changes it, and save writes it back in the same
 * form.
 */
package com.lantafen.tool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import com.lantafen.crypto.AesCipher;

public class EncryptedProperties {

	private HashMap<String, String> properties;
	private String filePath;
	private byte[] key;

	public EncryptedProperties(final String filePath, final boolean createOnEmpty, final byte[] key)
			throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		this.key = key;

		// Only this branch records filePath and creates the file if absent; without it the file is
		// only read and save returns at once.
		if (createOnEmpty) {
			this.filePath = filePath;
			MimeTypes.touch(filePath);
		}

		this.properties = new HashMap<String, String>();

		// 길이가 0인 파일도 허용한다.
		byte[] content = IoUtils.readFileBytes(new File(filePath));

		// 내용이 있는 경우에만 파싱을 시도한다.
		List<String> lines = null;

		if (content != null && content.length > 0) {

			// 파일에서 읽은 설정을 파싱할 스트림을 만든다.
			ByteArrayOutputStream decryptedStream = new ByteArrayOutputStream();

			// 암호를 해제한다. A file saved with a null key holds plain text and is read as it is.
			if (key != null) {
				AesCipher.decrypt(new ByteArrayInputStream(content), content.length,
						decryptedStream, key, 1024);
			} else {
				decryptedStream.write(content);
			}

			lines = IoUtils.readLines(new InputStreamReader(new ByteArrayInputStream(decryptedStream.toByteArray())));
		}

		if (ValueChecks.isNotEmpty(lines)) {
			for (int i = 0; i < lines.size(); ++i) {
				String line = lines.get(i).trim();

				// Skips comments and lines with no name before the first '=': lines such as '=x'
				// or 'abc' are dropped.
				if (line.startsWith("#") || line.indexOf("=") < 1) {
					continue;
				}

				// Splits at the first '=', so 'url=a=b' gives name 'url' and value 'a=b'; a
				// repeated name keeps its last line.
				String name = line.substring(0, line.indexOf("="));
				String value = line.substring(line.indexOf("=") + 1);

				properties.put(name.trim(), value.trim());
			}
		}
	}

	private String serialize() {
		StringBuffer sb = new StringBuffer();

		// Uses HashMap order, so the order of saved lines is unspecified; entries set to null
		// through setValue are left out and so vanish after the next load.
		for (String name : properties.keySet()) {
			String value = properties.get(name);

			if (value != null) {
				sb.append(name + "=" + value + "\n");
			}
		}

		return sb.toString();
	}

	/**
	 * Returns defaultValue both for a missing key and for text that is not an int, e.g. '12.5'.
	 */
	public int getInt(final String key, int defaultValue) {
		String value = properties.get(key);
		if (value == null) {
			return defaultValue;
		} else {
			try {
				return Integer.parseInt(value);
			} catch (Exception e) {
				return defaultValue;
			}
		}
	}

	public String getString(final String key, String defaultValue) {
		String value = properties.get(key);
		return value != null ? value : defaultValue;
	}

	public void save(final String charset)
			throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		if (this.filePath == null) {
			return;
		}

		if (ValueChecks.isNull(properties)) {
			return;
		}

		// Creates the parent directory chain before writing; a bare file name has no parent and
		// skips this.
		File file = new File(this.filePath).getParentFile();

		if (file != null && (!file.exists() || !file.isDirectory())) {
			file.mkdirs();
		}

		if (key != null) {
			byte[] srcBytes = serialize().getBytes(charset);
			// encrypt and write to file
			AesCipher.encrypt(new ByteArrayInputStream(srcBytes), srcBytes.length, new FileOutputStream(this.filePath),
					key, 1024);

		} else {
			IoUtils.writeTextToPath(this.filePath, serialize(), charset);
		}
	}

	public void setValue(final String key, final Object value) {
		properties.put(key, value == null ? null : value.toString());
	}

	public String getRaw(String key) {
		return properties.get(key);
	}
}
