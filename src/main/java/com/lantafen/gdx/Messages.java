/*
 * Lazily created singleton wrapping a libGDX I18NBundle loaded from the internal i18n/messages
 * files for the default locale. Static translate and translateFormat go through getInstance, so
 * the bundle is loaded on the first lookup.
 */
package com.lantafen.gdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

public class Messages {
    private static Messages instance;
    private I18NBundle bundle;

    private Messages() {
        // Runs on first access, so the first translation must happen after libGDX has set up
        // Gdx.files.
        bundle = I18NBundle.createBundle(Gdx.files.internal("i18n/messages"), Locale.getDefault());
    }

    public static Messages getInstance() {
        // The lock is taken only while instance is null, and the second check stops two racing
        // threads from each building a bundle.
        if (instance == null) synchronized(Messages.class) {
            if (instance == null) {
                instance = new Messages();
            }
        }

        return instance;
    }

    public static String translate(String key) {
        return getInstance().lookup(key);
    }

    public static String translateFormat(String key, Object... args) {
        return getInstance().lookupFormat(key, args);
    }

    public String lookup(String key) {
        return bundle.get(key);
    }

    public String lookupFormat(String key, Object... args) {
        // Arguments fill the bundle's numbered placeholders, such as {0} in the curse message key.
        return bundle.format(key, args);
    }
}
