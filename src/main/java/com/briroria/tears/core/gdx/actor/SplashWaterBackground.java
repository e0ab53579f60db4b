/*
 * Covers the whole stage with the repeating sea tile texture, drawn from the stage origin rather
 * than within the actor's bounds; clear disposes the texture.
 */
package com.briroria.tears.core.gdx.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.briroria.tears.core.SlotLayout;

public class SplashWaterBackground extends Actor {

	private Texture waterTexture;
	
	public SplashWaterBackground(){
		waterTexture = new Texture("tile/world/tsx_sea.png");
		waterTexture.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
	}
	
	@Override
	public void clear() {
		waterTexture.dispose();
		super.clear();
	}
	


	@Override
	public void draw(final Batch batch, final float parentAlpha) {
	    final Stage stage = getStage();
	    // Each source texel is drawn baseSize units wide, so 32 texels span one slotHeight; Repeat
	    // wrapping lets the source region run past the texture's own size.
	    final float baseSize = SlotLayout.slotHeight / 32f;
		
		batch.draw(waterTexture, 0f, 0f,
				stage.getWidth(), stage.getHeight(), 
				0, 0,
				(int)(stage.getWidth() / baseSize), (int)(stage.getHeight() / baseSize),
				false, false);
	}
	
	
}
