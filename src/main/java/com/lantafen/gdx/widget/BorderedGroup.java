package com.lantafen.gdx.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;

/**
 * Container that draws a one-unit border around its area, over an optional fill, before its
 * actor.
 */
public class BorderedGroup extends Container<Actor> {

	// One white pixel, tinted by the batch color for the fill and the border lines.
	private static Texture whitePixel;

	private final Color borderColor;
	private final Color fillColor;
	private final Color batchColor = new Color();

	public BorderedGroup(Color borderColor, Color fillColor) {
		this.borderColor = new Color(borderColor);
		this.fillColor = fillColor == null ? null : new Color(fillColor);
	}

	private static Texture getWhitePixel() {
		if (whitePixel == null) {
			Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			pixmap.setColor(Color.WHITE);
			pixmap.fill();
			// Managed, so the texture is rebuilt from the pixmap when the GL context is lost.
			whitePixel = new Texture(new PixmapTextureData(pixmap, null, false, false, true));
		}
		return whitePixel;
	}

	@Override
	protected void drawBackground(Batch batch, float parentAlpha, float x, float y) {
		super.drawBackground(batch, parentAlpha, x, y);

		final Texture pixel = getWhitePixel();
		final float width = getWidth();
		final float height = getHeight();
		final float line = 1f;
		batchColor.set(batch.getColor());

		if (fillColor != null) {
			batch.setColor(fillColor.r, fillColor.g, fillColor.b, fillColor.a * parentAlpha);
			batch.draw(pixel, x, y, width, height);
		}

		batch.setColor(borderColor.r, borderColor.g, borderColor.b, borderColor.a * parentAlpha);
		batch.draw(pixel, x, y, width, line);
		batch.draw(pixel, x, y + height - line, width, line);
		batch.draw(pixel, x, y, line, height);
		batch.draw(pixel, x + width - line, y, line, height);

		batch.setColor(batchColor);
	}
}
