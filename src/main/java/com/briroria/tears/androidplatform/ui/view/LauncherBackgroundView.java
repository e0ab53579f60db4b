/*
 * Fills the whole view with a repeating pattern made from the first thumbnail of the shared tile
 * factory. The paint is built once in the constructor, so each draw only paints one rectangle.
 */
package com.briroria.tears.androidplatform.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.briroria.tears.TileBitmapFactory;

public class LauncherBackgroundView extends View {
	private Paint paint;

	public LauncherBackgroundView(Context context) {
		super(context);
		initPaint(context);
	}

	public LauncherBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint(context);
	}

	private void initPaint(Context context) {
		TileBitmapFactory factory = TileBitmapFactory.getInstance();
		// The factory is a shared instance, and its asset manager is set to this context's before
		// the thumbnail is loaded.
		factory.setAssetManager(context.getAssets());
		Bitmap back = factory.loadThumbnail(0);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// REPEAT on both axes tiles the bitmap, so any view size is covered without scaling it.
		paint.setShader(new BitmapShader(back, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
	}
}
