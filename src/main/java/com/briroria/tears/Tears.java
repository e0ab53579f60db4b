/*
 * Application class that turns on multidex before anything else runs, then gives libGDX's
 * Gdx.files an asset-backed file handler.
 */
package com.briroria.tears;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidFiles;

public class Tears extends MultiDexApplication
{
	@Override
	protected void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);
		// Done in attachBaseContext so the extra dex files are loaded before onCreate runs.
		MultiDex.install(this);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		Gdx.files = new AndroidFiles(getAssets()); // 파일을 읽기 위해서.
	}
}
