/*
 * Static helpers that move whole texts and byte arrays between streams, files and strings. Most
 * reads and writes go through copy, which fills a 1 MiB buffer until end of stream and then
 * flushes. The other methods wrap sources and sinks around copy and close them in finally blocks,
 * including streams and readers passed in by the caller.
 */
package com.lantafen.tool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class IoUtils
{
	public static String readString(InputStream in, String charsetName) throws IOException
	{
		// A null charset means the platform default encoding, both here and in writeText.
		if (charsetName == null)
			return new String(readBytes(in));
		else
			return new String(readBytes(in), charsetName);
	}

	/**
	 * The given reader is closed afterwards, because closing the BufferedReader closes it too;
	 * line terminators are dropped, and an empty source gives an empty list.
	 */
	public static List<String> readLines(Reader reader) throws IOException
	{
		List<String> lines = new ArrayList<>();

		BufferedReader bufferedReader = null;
		try
		{
			bufferedReader = new BufferedReader(reader);

			String line;
			while ((line = bufferedReader.readLine()) != null)
			{
				lines.add(line);
			}
		}
		finally
		{
			if (bufferedReader != null)
				bufferedReader.close();
		}

		return lines;
	}

	public static void writeText(File file, String text, String charsetName) throws IOException
	{
		byte[] bytes;
		if (charsetName == null)
			bytes = text.getBytes();
		else
			bytes = text.getBytes(charsetName);
		writeBytes(file, bytes);
	}

	/**
	 * FileOutputStream creates the file or overwrites its current contents.
	 */
	public static void writeBytes(File file, byte[] bytes) throws IOException
	{
		BufferedOutputStream out = null;
		ByteArrayInputStream in = null;
		try
		{
			in = new ByteArrayInputStream(bytes);
			out = new BufferedOutputStream(new FileOutputStream(file));
			copy(in, out);
		}
		finally
		{
			if (out != null)
				out.close();
			if (in != null)
				in.close();
		}
	}


	public static void copy(InputStream from, OutputStream to) throws IOException
	{
		// 1024 * 1024 = 1,048,576 bytes per read; a read may return fewer, so only readCount bytes
		// are written on each pass.
		byte[] buffer = new byte[1024 * 1024];
		int readCount;
		while ((readCount = from.read(buffer)) != -1)
			to.write(buffer, 0, readCount);
		to.flush();
	}

	/**
	 * Closing the buffered wrapper also closes the caller's out, so that stream cannot be written
	 * to after this call.
	 */
	public static void writeTextTo(String text, String charsetName, OutputStream out) throws IOException
	{
		BufferedOutputStream bufferedOutputStream = null;
		ByteArrayInputStream byteArrayInputStream = null;
		try
		{
			byteArrayInputStream = new ByteArrayInputStream(text.getBytes(charsetName));
			bufferedOutputStream = new BufferedOutputStream(out);
			copy(byteArrayInputStream, bufferedOutputStream);
		}
		finally
		{
			if (bufferedOutputStream != null)
				bufferedOutputStream.close();
			if (byteArrayInputStream != null)
				byteArrayInputStream.close();
		}
	}



	public static void writeTextToPath(String path, String text, String charsetName) throws IOException
	{
		writeText(new File(path), text, charsetName);
	}


	public static byte[] readFileBytes(File file) throws IOException
	{
		BufferedInputStream in = null;
		ByteArrayOutputStream out = null;
		try
		{
			out = new ByteArrayOutputStream();
			in = new BufferedInputStream(new FileInputStream(file));
			copy(in, out);
			return out.toByteArray();
		}
		finally
		{
			if (out != null)
				out.close();
			if (in != null)
				in.close();
		}
	}

	/**
	 * Reads in to its end and closes it through the buffered wrapper.
	 */
	public static byte[] readBytes(InputStream in) throws IOException
	{
		BufferedInputStream bufferedInputStream = null;
		ByteArrayOutputStream out = null;
		try
		{
			out = new ByteArrayOutputStream();
			bufferedInputStream = new BufferedInputStream(in);
			copy(in, out);
			return out.toByteArray();
		}
		finally
		{
			if (out != null)
				out.close();
			if (bufferedInputStream != null)
				bufferedInputStream.close();
		}
	}
}
