package com.lantafen.gdx.skin;

import com.lantafen.function.Supplier;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectSet;

/**
 * A Skin whose fonts and drawables are scaled by scaleProvider once the skin file is loaded.
 * It is loaded through the AssetManager after registerLoader, like SkinLoader does for Skin.
 */
public class ScaledSkin extends Skin {

	/** Read when a skin finishes loading; 1 leaves the skin as drawn. */
	public static Supplier<Float> scaleProvider;

	private float scale = 1f;
	// Each font, patch and drawable is scaled once, even when stored under several names.
	private final ObjectSet<Object> scaled = new ObjectSet<>();

	public ScaledSkin(TextureAtlas atlas) {
		super(atlas);
	}

	public static void registerLoader(AssetManager assetManager) {
		assetManager.setLoader(ScaledSkin.class, new Loader(assetManager.getFileHandleResolver()));
	}

	/**
	 * Scales every font and drawable loaded so far, and those created later by getDrawable.
	 */
	public void scale(float scale) {
		this.scale = scale;
		if (getAll(BitmapFont.class) != null) {
			for (BitmapFont font : getAll(BitmapFont.class).values()) {
				if (scaled.add(font)) {
					font.getData().setScale(font.getData().scaleX * scale, font.getData().scaleY * scale);
				}
			}
		}
		if (getAll(Drawable.class) != null) {
			for (Drawable drawable : getAll(Drawable.class).values()) {
				scaleDrawable(drawable);
			}
		}
	}

	@Override
	public Drawable getDrawable(String name) {
		// Drawables made from atlas regions on first use are scaled like the loaded ones.
		Drawable drawable = super.getDrawable(name);
		if (scale != 1f) {
			scaleDrawable(drawable);
		}
		return drawable;
	}

	private void scaleDrawable(Drawable drawable) {
		if (!scaled.add(drawable)) {
			return;
		}
		if (drawable instanceof NinePatchDrawable) {
			NinePatchDrawable patchDrawable = (NinePatchDrawable) drawable;
			NinePatch patch = patchDrawable.getPatch();
			if (scaled.add(patch)) {
				patch.scale(scale, scale);
			}
			// setPatch takes the min size and padding over from the scaled patch.
			patchDrawable.setPatch(patch);
		} else if (drawable instanceof BaseDrawable) {
			BaseDrawable base = (BaseDrawable) drawable;
			base.setMinSize(base.getMinWidth() * scale, base.getMinHeight() * scale);
			base.setPadding(base.getTopHeight() * scale, base.getLeftWidth() * scale,
					base.getBottomHeight() * scale, base.getRightWidth() * scale);
		}
	}

	/**
	 * Loads a ScaledSkin from a skin json file; the .atlas of the same name beside it is loaded
	 * first as a dependency.
	 */
	public static class Loader extends AsynchronousAssetLoader<ScaledSkin, AssetLoaderParameters<ScaledSkin>> {

		public Loader(FileHandleResolver resolver) {
			super(resolver);
		}

		@Override
		public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file,
				AssetLoaderParameters<ScaledSkin> parameter) {
			Array<AssetDescriptor> deps = new Array<>();
			deps.add(new AssetDescriptor<>(file.pathWithoutExtension() + ".atlas", TextureAtlas.class));
			return deps;
		}

		@Override
		public void loadAsync(AssetManager manager, String fileName, FileHandle file,
				AssetLoaderParameters<ScaledSkin> parameter) {
		}

		@Override
		public ScaledSkin loadSync(AssetManager manager, String fileName, FileHandle file,
				AssetLoaderParameters<ScaledSkin> parameter) {
			TextureAtlas atlas = manager.get(file.pathWithoutExtension() + ".atlas", TextureAtlas.class);
			ScaledSkin skin = new ScaledSkin(atlas);
			skin.load(file);
			skin.scale(scaleProvider.get());
			return skin;
		}
	}
}
