/*
 * Round-trips the account fields and layout mode of SlotLayout through AppEnvironment.saveSettings
 * and loadSettings. The test writes distinct values, saves them, and overwrites them with null and
 * 1. It then drops the cached store so loading must reopen the settings file, and checks each
 * value came back.
 */
package com.briroria.tears.androidplatform;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.briroria.tears.core.SlotLayout;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppEnvironmentTest {

    /** Drops the store AppEnvironment keeps, so the next call opens this test's settings file. */
    private static void dropCachedStore() throws Exception {
        // The field is static, so set(null, null) clears it for the whole class.
        Field cached = AppEnvironment.class.getDeclaredField("configStore");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    @Test
    public void accountSavedBySaveSettingsComesBackThroughLoadSettings() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Dropped before saving too, so saveSettings opens a store for this test's application
        // rather than one cached by an earlier test.
        dropCachedStore();
        // The fields AuthClient and AuthWorker read and write as the account.
        SlotLayout.titleText = "DA-001-002-003";
        SlotLayout.subtitleText = "DA-004-005-006";
        SlotLayout.hintText = "nickname";
        SlotLayout.fontName = "auth-token";
        SlotLayout.layoutMode = 2;
        AppEnvironment.saveSettings(context);

        SlotLayout.titleText = null;
        SlotLayout.subtitleText = null;
        SlotLayout.hintText = null;
        SlotLayout.fontName = null;
        SlotLayout.layoutMode = 1;
        // loadSettings has to read the encrypted file again.
        dropCachedStore();
        AppEnvironment.loadSettings(context);

        assertEquals("DA-001-002-003", SlotLayout.titleText);
        assertEquals("DA-004-005-006", SlotLayout.subtitleText);
        assertEquals("nickname", SlotLayout.hintText);
        assertEquals("auth-token", SlotLayout.fontName);
        assertEquals(2, SlotLayout.layoutMode);
    }
}
