/*
 * Splits a large width×height surface into square tiles four slotHeights wide. Each tile is
 * rendered lazily on its own background thread into an RGB_565 bitmap through a TileDrawer.
 * drawVisible asks getVisibleTiles for the tiles in view. That call starts rendering for tiles
 * without a bitmap and skips them for this frame, re-renders tiles flagged by markStale into their
 * existing bitmap, and recycles idle bitmaps of tiles out of view. The volatile loading flag is
 * shared between the calling thread and the render threads.
 */
package com.briroria.tears.engine.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.lantafen.android.util.RectFConverter;
import com.lantafen.geometry.FloatRect;

import java.util.ArrayList;
import java.util.List;

import static com.briroria.tears.core.SlotLayout.slotHeight;

/**
 * For large surface caching.
 */
public class TileCache {

	public interface TileDrawer {

		/**
		 * Receives a canvas already translated and scaled so it can draw in surface coordinates;
		 * focus is the surface region the tile covers.
		 */
		public void draw(Canvas canvas, FloatRect focus);

	}

	private static final float TILE_SIZE = slotHeight * 4f;

	private Tile fullTile;
	private List<Tile> tiles;

	private TileDrawer drawer;
	private float width;
	private float height;

	public TileCache(TileDrawer drawer, float width, float height) {
		this.drawer = drawer;
		this.width = width;
		this.height = height;

		tiles = new ArrayList<Tile>();

		// The int counters step by the float TILE_SIZE truncated, and edge tiles are clipped; with
		// TILE_SIZE 400 and width 1000 the columns are 0-400, 400-800 and 800-1000.
		for (int j=0; j<height; j+=TILE_SIZE) {
			for (int i=0; i<width; i+=TILE_SIZE) {
				Tile tile = new Tile();
				// At scale 1, getBounds equals area.
				tile.scale = 1f;
				tile.area = new FloatRect(i, j, (int) Math.min(i + TILE_SIZE, width), (int) Math.min(j + TILE_SIZE, height));
				tiles.add(tile);
			}
		}
	}

	private Bitmap renderTile(float scale, float x, float y, int w, int h) {
		// RGB_565 has no alpha, so tiles hold opaque pixels.
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		renderInto(bmp, scale, x, y, w, h);
		return bmp;
	}

	private void renderInto(Bitmap bmp, float scale, float x, float y, int w, int h) {
		Canvas canvas = new Canvas(bmp);
		canvas.save();
			// Shifts (x,y) to the bitmap origin; a tile at (400,0) of size 400×400 gets
			// translate(-400,0) and focus (400,0,800,400). The bitmap is not cleared, so old
			// pixels remain wherever the drawer does not paint.
			canvas.translate(-x * scale, -y * scale);
			if (scale != 1) canvas.scale(scale, scale);
			drawer.draw(canvas, new FloatRect(x / scale, y / scale, (x + w) / scale, (y + h) / scale));
		canvas.restore();
	}

	public List<Tile> getVisibleTiles(float x, float y, float w, float h, float scale) {
		final FloatRect viewRect = new FloatRect(x, y, x + w, y + h);
		List<Tile> list = new ArrayList<Tile>();

		for (final Tile tile : tiles) {
			if (FloatRect.intersects(viewRect, tile.getBounds())) {
				if (tile.bitmap == null) {
					// The loading flag stops a second thread from starting on the same tile.
					if (!tile.loading) {
						tile.loading = true;
						new Thread() {
							@Override
							public void run() {
								FloatRect dr = tile.area;
								tile.bitmap = renderTile(tile.scale, dr.left, dr.top, (int) dr.width(), (int) dr.height());
								tile.loading = false;
							}
						}.start();
					}
				} else {
					// A stale tile is still returned and drawn with its old pixels while the
					// re-render writes into the same bitmap.
					if (!tile.loading && tile.stale){
						tile.loading = true;
						new Thread() {
							@Override
							public void run() {
								FloatRect dr = tile.area;
								renderInto(tile.bitmap, tile.scale, dr.left, dr.top, (int) dr.width(), (int) dr.height());
								tile.stale = false;
								tile.loading = false;
							}
						}.start();
					}
					list.add(tile);
				}
			} else {
				// Out-of-view tiles free their bitmap unless a thread is rendering it; those are
				// checked again on the next call.
				if (tile.bitmap != null && !tile.loading) {
					Bitmap bmp = tile.bitmap;
					tile.bitmap = null;
					bmp.recycle();
				}
			}
		}

		return list;
	}

	/**
	 * Tiles still rendering keep their bitmaps.
	 */
	public void release() {
		if (fullTile != null) {
			Bitmap bmp = fullTile.bitmap;
			fullTile = null;
			bmp.recycle();
		}

		for (Tile tile : tiles) {
			if (tile.bitmap != null && !tile.loading) {
				Bitmap bmp = tile.bitmap;
				tile.bitmap = null;
				bmp.recycle();
			}
		}
	}

	/**
	 * Only flags intersecting tiles; the re-render happens on a later getVisibleTiles call while
	 * the tile is in view.
	 */
	public void markStale(float x, float y, float w, float h) {
		FloatRect rect = new FloatRect(x, y, x + w, y + h);
		for (Tile tile : tiles) {
			if (FloatRect.intersects(rect, tile.getBounds())) {
				tile.stale = true;
			}
		}
	}

	public void drawVisible(Canvas canvas, float x, float y, float w, float h, float scale) {
		for (Tile tile : getVisibleTiles(x, y, w, h, scale)) {
			Rect src = new Rect(0, 0, tile.bitmap.getWidth(), tile.bitmap.getHeight());
			// Every returned tile has a bitmap, stretched over the tile's bounds.
			canvas.drawBitmap(tile.bitmap, src, RectFConverter.toRectF(tile.getBounds()), null);
		}
	}

	public static class Tile {
		public float scale;
		/**
		 * Region in surface pixels; getBounds divides it by scale.
		 */
		public FloatRect area;
		public Bitmap bitmap;
		private volatile boolean loading;
		private boolean stale;

		public FloatRect getBounds() {
			float left = area.left / scale;
			float top = area.top / scale;
			float right = area.right / scale;
			float bottom = area.bottom / scale;
			return new FloatRect(left, top, right, bottom);
		}
	}

}
