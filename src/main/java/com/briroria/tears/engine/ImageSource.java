/*
 * Declares how bitmaps and raw streams are loaded: by numeric id, by resource name, as a thumbnail
 * or as an input stream.
 */
package com.briroria.tears.engine;

import android.graphics.Bitmap;

import java.io.InputStream;

public abstract class ImageSource {
	
	public abstract Bitmap loadImage(int id);
	
	public abstract Bitmap loadBitmapByName(String resourceName);

	public abstract Bitmap loadThumbnail(int imageType);

	public abstract InputStream openStream(String resourceName);

}
