package com.lantafen.tool;

import java.io.Closeable;
import java.io.IOException;

public class Closeables {
	/** Closes each Closeable given, skipping nulls and swallowing IOException. */
	public static void closeQuietly(Object... closeables) {
		if (closeables == null) {
			return;
		}
		for (Object o : closeables) {
			if (o instanceof Closeable) {
				try {
					((Closeable) o).close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
