package com.lantafen.gdx.drawable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;

/**
 * Table background that outlines its area in one color with a ShapeRenderer, so the text drawn
 * on top stays readable.
 */
public class ColoredBackground extends BaseDrawable {

	private final ShapeRenderer renderer;
	private final Color color;

	public ColoredBackground(ShapeRenderer renderer, Color color) {
		this.renderer = renderer;
		this.color = new Color(color);
	}

	@Override
	public void draw(Batch batch, float x, float y, float width, float height) {
		// The batch must be ended before the ShapeRenderer begins, since both cannot draw at once.
		batch.end();

		// Copying the batch matrices puts the shapes in the same coordinates as the actors.
		renderer.setProjectionMatrix(batch.getProjectionMatrix());
		renderer.setTransformMatrix(batch.getTransformMatrix());

		renderer.begin(ShapeType.Line);
		renderer.setColor(color.r, color.g, color.b, color.a * batch.getColor().a);
		renderer.rect(x, y, width, height);
		renderer.end();

		batch.begin();
	}
}
