/*
 * Draws the splash.png texture at the actor's position and native pixel size; clear disposes it.
 */
package com.briroria.tears.core.gdx.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Splash extends Actor {

	private Texture texture;
	
	public Splash(){
		texture = new Texture("splash.png");
		// Keeps the current position and sizes the actor to the texture, so layout and hit bounds
		// match what draw paints.
		setBounds(getX(), getY(), texture.getWidth(), texture.getHeight());
	}
	
	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.Actor#clear()
	 */
	@Override
	public void clear() {
		texture.dispose();
		super.clear();
	}
	
	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.Actor#draw(com.badlogic.gdx.graphics.g2d.Batch, float)
	 */
	@Override
	public void draw(final Batch batch, final float parentAlpha) {
		batch.draw(texture, getX(), getY());
	}
	
}
