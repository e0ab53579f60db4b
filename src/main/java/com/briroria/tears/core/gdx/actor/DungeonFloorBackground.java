/*
 * Fills the whole stage with a repeating dungeon floor texture, scaled so that 32 texels span one
 * SlotLayout.slotHeight; clear disposes the texture.
 */
package com.briroria.tears.core.gdx.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.briroria.tears.core.SlotLayout;

public class DungeonFloorBackground extends Actor {

	private Texture tileTexture;
	
	public DungeonFloorBackground(){
		tileTexture = new Texture("tile/dungeon_ground.png");
		tileTexture.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
	}
	
	@Override
	public void clear() {
		tileTexture.dispose();
		super.clear();
	}
	


	@Override
	public void draw(final Batch batch, final float parentAlpha) {
		final Stage stage = getStage();
		// For example, slotHeight 64 gives baseSize 2, so an 800-wide stage asks for 400 source
		// texels, each drawn 2 units wide, and Repeat wrapping tiles them.
		final float baseSize = SlotLayout.slotHeight / 32f;
		
		batch.draw(tileTexture, 0f, 0f,
				stage.getWidth(), stage.getHeight(), 
				0, 0,
				(int)(stage.getWidth() / baseSize), (int)(stage.getHeight() / baseSize),
				false, false);
	}
	
	
}
