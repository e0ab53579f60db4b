/*
 * Builds the UI layout metrics from the screen size at startup, then restores a handful of user
 * settings from an encrypted store kept in the app's files directory. initialize() runs the steps
 * in order: it sizes SlotLayout, derives DungeonHooks.scale and the spacing values from the
 * rounded slot height, loads the button bitmaps, then reads the stored settings over the current
 * SlotLayout values. The config store and the device id are created lazily on first use and cached
 * in static fields that loadSettings and saveSettings share.
 */
package com.briroria.tears.androidplatform;

import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.android.util.Logger;
import com.lantafen.tool.EncryptedProperties;
import com.lantafen.tool.ValueChecks;
import com.briroria.tears.core.SlotLayout;
import com.briroria.tears.engine.render.HudRenderer;

import java.io.File;
import java.security.MessageDigest;

public class AppEnvironment {
	
	public static int overlayBackgroundColor = 0xAA000000;
	public static String charsetName = "UTF-8";
	
	private static String androidId;
	
	private static EncryptedProperties configStore;
	
	public static void initialize(Context context) {
		Logger.enableLogCat = isDebug();
		// scale relies on the smaller screen dimension
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Scaling from the shorter side keeps it the same in portrait and landscape; a 1080x1920
		// screen gives uiScale 1080/350, about 3.09.
		int screenSize = Math.min(dm.widthPixels, dm.heightPixels);
		SlotLayout.uiScale = screenSize / 350f;
		
		SlotLayout.slotHeight = SlotLayout.scaleValue(40f);
		// Rounds the slot height down to a multiple of 4, so 46 becomes 44 and 44 stays 44.
		if((SlotLayout.slotHeight % 4) != 0) SlotLayout.slotHeight -= (SlotLayout.slotHeight % 4);
		SlotLayout.slotWidth = SlotLayout.scaleValue(1f);
		
		// Set after the rounding, so DungeonHooks gets the same height that the spacing values
		// below are derived from.
		DungeonHooks.scale = SlotLayout.slotHeight;
		
		SlotLayout.columnSpacing = SlotLayout.slotHeight / 2;
		SlotLayout.frameWidth = SlotLayout.slotHeight / 5;
		// Slot height minus four slot widths.
		SlotLayout.rowSpacing = SlotLayout.slotHeight - SlotLayout.slotWidth * 2 * 2;
		SlotLayout.panelHeight = SlotLayout.scaleValue(5);
		SlotLayout.marginLeft = SlotLayout.scaleValue(10);
		SlotLayout.margin = SlotLayout.scaleValue(10);
		
		SlotLayout.iconSize = SlotLayout.scaleValue(100);
		SlotLayout.spacing = SlotLayout.scaleValue(50);
		SlotLayout.cellSize = SlotLayout.spacing * 0.8f;
		
		SlotLayout.offsetX = SlotLayout.scaleValue(10);
		SlotLayout.offsetY = SlotLayout.scaleValue(8);
		
		HudRenderer.loadButtonBitmaps(context);
		
		// Runs after the layout fields are set, because loadSettings passes the current SlotLayout
		// values as defaults for any key not yet stored.
		loadSettings(context);
		
		Logger.log("## App Environment inited : " + getStorageDir(context));
	}
	
	public static boolean isDebug() {
		return "D".equals("R");
	}
	
	public static String getAndroidId(Context context) {
		// Queried only while the cached value is blank, and a blank result becomes "empty", so
		// later calls never query again.
		if(ValueChecks.isBlank(androidId)) {
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if(ValueChecks.isBlank(androidId)) {
				androidId = "empty";
			}
		}
		return androidId;
	}

	public static File getStorageDir(Context context) {
		return context.getFilesDir();
	}
	
	public static EncryptedProperties getConfigStore(Context context) {
		// If construction throws, the error is logged and null is returned, and the next call
		// tries again because configStore stays null.
		if(configStore == null) {
			String confFilePath = getStorageDir(context) + "/" + "local-configurations"; 
			try {
				// The key is the SHA-256 digest of the device id, so the stored file only decrypts
				// with the id it was written under.
				configStore = new EncryptedProperties(confFilePath, true,
						MessageDigest.getInstance("sha-256").digest(getAndroidId(context).getBytes()));
			} catch (Exception e) {
				Logger.log(e);
			}
		}
		return configStore;
	}
	
	public static void saveSettings(Context context) {
		EncryptedProperties store = getConfigStore(context);
		// With no store available, nothing is written and no error is raised.
		if(store == null) return;
		try {
			store.setValue("settings.controller.type", SlotLayout.layoutMode);
			store.setValue("settings.client.id", SlotLayout.titleText);
			store.setValue("settings.client.password", SlotLayout.subtitleText);
			store.setValue("settings.client.nickname", SlotLayout.hintText);
			store.setValue("settings.client.auth.token", SlotLayout.fontName);
			store.save(charsetName);
		} catch (Exception e) {
			Logger.log(e);
		}
	}
	
	public static void loadSettings(Context context) {
		EncryptedProperties store = getConfigStore(context);
		if(store == null) return;
		SlotLayout.layoutMode = store.getInt("settings.controller.type", SlotLayout.layoutMode);
		SlotLayout.titleText = store.getString("settings.client.id", SlotLayout.titleText);
		SlotLayout.subtitleText = store.getString("settings.client.password", SlotLayout.subtitleText);
		SlotLayout.hintText = store.getString("settings.client.nickname", SlotLayout.hintText);
		SlotLayout.fontName = store.getString("settings.client.auth.token", SlotLayout.fontName);
	}
	
}
