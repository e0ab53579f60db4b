/*
 * Supplies the engine's images as a lazily created singleton ImageSource. Wall and ground tiles
 * are drawn procedurally: a random base colour, speckled square cells in colours shifted by up to
 * 20 per channel, and a black outline. Named tiles are decoded from PNG assets, and XML streams
 * are opened from the assets. Every bitmap is cached by key under the instance lock, so the random
 * look chosen on the first call for a pattern is reused afterwards. setAssetManager must be called
 * before openStream or loadBitmapByName.
 */
package com.briroria.tears;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lantafen.android.util.Logger;
import com.lantafen.tool.Closeables;
import com.lantafen.tool.RandomUtils;
import com.briroria.tears.core.SlotLayout;
import com.briroria.tears.engine.ImageSource;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class TileBitmapFactory extends ImageSource {

	private static TileBitmapFactory instance;
	/**
	 * Procedural tiles are keyed with a wall or ground prefix plus the pattern, and asset bitmaps
	 * by their bare name; entries are never evicted.
	 */
	private Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	private AssetManager assetManager;

	private TileBitmapFactory() {
		// prevent instancing
	}

	public static TileBitmapFactory getInstance() {
		if (instance == null) {
			synchronized (TileBitmapFactory.class) {
				if (instance == null) {
					instance = new TileBitmapFactory();
				}
			}
		}
		return instance;
	}

	/**
	 * Walls use light base channels from 155 to 255, with two speckle layers, each shifted from
	 * the previous colour.
	 */
	@Override
	public synchronized Bitmap loadImage(int pattern) {
		Bitmap result;
		String key = "dungeon_wall_p" + pattern;
		result = bitmapCache.get(key);
		if (result == null) {
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			int tileSize = (int) SlotLayout.slotHeight;
			// The cell edge is about a sixth of the tile. For example, a 64-pixel tile gives 64/6
			// = 10, plus 1 because 64 % 10 is 4, so 11; cells start at 0, 11, …, 55, and the last
			// one is clipped by the bitmap edge.
			int cellSize = (tileSize / 6) + ((tileSize % 10 != 0) ? 1 : 0);
			result = Bitmap.createBitmap(tileSize, tileSize,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			int baseRed = RandomUtils.randomRange(155, 255);
			int baseGreen = RandomUtils.randomRange(155, 255);
			int baseBlue = RandomUtils.randomRange(155, 255);
			canvas.drawColor(Color.argb(255, baseRed, baseGreen, baseBlue));
			// Each channel is clamped to 0–255. For example, a base of 250 shifted by +20 stays at
			// 255.
			int bgRed = Math.min(
					Math.max(baseRed + RandomUtils.randomRange(-20, 20), 0),
					255);
			int bgGreen = Math
					.min(Math.max(
							baseGreen + RandomUtils.randomRange(-20, 20), 0),
							255);
			int bgBlue = Math.min(
					Math.max(baseBlue + RandomUtils.randomRange(-20, 20), 0),
					255);
			paint.setColor(Color.argb(255, bgRed, bgGreen, bgBlue));
			for (int row = 0; row < tileSize; row += cellSize) {
				for (int col = 0; col < tileSize; col += cellSize) {
					// A cell is filled only when the draw comes out 0, so most cells keep the base
					// colour.
					int brick = RandomUtils.randomRange(0, 5);
					if (brick == 0) {
						canvas.drawRect(col, row, col + cellSize, row
								+ cellSize, paint);
					}
				}
			}
			// The second layer shifts again from the first layer's colour, not from the base, so
			// the two speckle colours differ.
			paint.setColor(Color.argb(255,
					Math.min(Math.max(bgRed + RandomUtils.randomRange(-20, 20),
							0), 255), Math.min(
							Math.max(bgGreen + RandomUtils.randomRange(-20, 20), 0),
							255), Math.min(Math.max(bgBlue
							+ RandomUtils.randomRange(-20, 20), 0), 255)));
			for (int row = 0; row < tileSize; row += cellSize) {
				for (int col = 0; col < tileSize; col += cellSize) {
					int brick = RandomUtils.randomRange(0, 5);
					if (brick == 0) {
						canvas.drawRect(col, row, col + cellSize, row
								+ cellSize, paint);
					}
				}
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.BLACK);
			canvas.drawRect(0, 0, tileSize, tileSize, paint);
			bitmapCache.put(key, result);
		}
		return result;
	}

	/**
	 * ".xml" is appended to the name. Any failure to open is logged and returns null, so callers
	 * must handle a null stream.
	 */
	@Override
	public InputStream openStream(String realName) {
		try {
			return assetManager.open(realName + ".xml");
		} catch (Exception e) {
			Logger.log(e);
		}
		return null;
	}

	public void setAssetManager(AssetManager assetManager) {
		this.assetManager = assetManager;
	}

	/**
	 * Ground tiles use dark base channels from 0 to 100 and a single speckle layer.
	 */
	@Override
	public synchronized Bitmap loadThumbnail(int pattern) {
		Bitmap result;
		String key = "dungeon_ground_p" + pattern;
		result = bitmapCache.get(key);
		if (result == null) {
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			int tileSize = (int) SlotLayout.slotHeight;
			// Ground cells are about half the size of wall cells. For example, a 64-pixel tile
			// gives 64/12 = 5, plus 1, so 6.
			int cellSize = (tileSize / 12)
					+ ((tileSize % 10 != 0) ? 1 : 0);
			result = Bitmap.createBitmap(tileSize, tileSize,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			int baseRed = RandomUtils.randomRange(0, 100);
			int baseGreen = RandomUtils.randomRange(0, 100);
			int baseBlue = RandomUtils.randomRange(0, 100);
			canvas.drawColor(Color.argb(255, baseRed, baseGreen, baseBlue));
			paint.setColor(Color.argb(
					255, 
					Math.min(Math.max(baseRed + RandomUtils.randomRange(-20, 20),
							0), 255), 
					Math.min(Math.max(baseGreen + RandomUtils.randomRange(-20, 20), 0), 255), 
					Math.min(Math.max(baseBlue + RandomUtils.randomRange(-20, 20), 0),
							255)));
			for (int row = 0; row < tileSize; row += cellSize) {
				for (int col = 0; col < tileSize; col += cellSize) {
					int brick = RandomUtils.randomRange(0, 5);
					if (brick == 0) {
						canvas.drawRect(col, row, col + cellSize, row
								+ cellSize, paint);
					}
				}
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.BLACK);
			canvas.drawRect(0, 0, tileSize, tileSize, paint);
			bitmapCache.put(key, result);
		}
		return result;
	}

	/**
	 * Cached bitmaps are returned directly. Otherwise the PNG is read from the tile folder and the
	 * stream is closed even if decoding throws.
	 */
	@Override
	public synchronized Bitmap loadBitmapByName(String name) {
		Bitmap result = bitmapCache.get(name);
		try {
			if (result == null) {
				InputStream is = assetManager.open("tile/" + name + ".png");
				try {
					result = BitmapFactory.decodeStream(is);
				} finally {
					Closeables.closeQuietly(is);
				}
				// A failed decode is not cached, so the next call tries the asset again.
				if (result != null) {
					bitmapCache.put(name, result);
				}
			}
		} catch (Exception e) {
			// Open or decode errors are logged and null is returned instead of propagating.
			Logger.log(e);
		}
		return result;
	}

}
