/*
 * Paints a vertical gradient over the actor's bounds, from bottomColor at the bottom edge to
 * topColor at the top, plus a strip of stripHeight starting at y = getHeight() in stripColor. It
 * draws with a ShapeRenderer passed in, which clear does not dispose.
 */
package com.briroria.tears.core.gdx.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class UiBackground extends Actor {
	
	private ShapeRenderer renderer;
	private Color stripColor;
	private Color topColor;
	private Color bottomColor;
	private int stripHeight;
	
	public UiBackground(ShapeRenderer renderer){
		this.renderer = renderer;
		stripColor = new Color(0f, 0f, 0.2f, 0.3f);
		topColor = new Color(0f, 0f, 0.4f, 1f);
		bottomColor = new Color(0f, 0f, 0.2f, 1f);
		stripHeight = 20;
	}
	
	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.Actor#clear()
	 */
	@Override
	public void clear() {
		super.clear();
	}
	/*
	 * (non-Javadoc)
	 * @see
	 * com.badlogic.gdx.scenes.scene2d.Actor#draw(com.badlogic.gdx.graphics.g2d
	 * .Batch, float)
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The batch ends before the ShapeRenderer begins and restarts afterwards, because the two
		// cannot draw at the same time; the batch's matrices are copied so the shapes land in the
		// same coordinates.
		batch.end();
		
		renderer.setProjectionMatrix(batch.getProjectionMatrix());
		renderer.setTransformMatrix(batch.getTransformMatrix());
		
		renderer.begin(ShapeType.Filled);
		// Corner colors run bottom-left, bottom-right, top-right, top-left, which gives the
		// vertical gradient.
		renderer.rect(getX(), getY(), getWidth(), getHeight(), bottomColor, bottomColor, topColor, topColor);
		renderer.rect(getX(), getHeight(), getWidth(), stripHeight, stripColor, stripColor, stripColor, stripColor);
		renderer.end();
		
		batch.begin();
	}
}
