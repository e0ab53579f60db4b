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

    @Test
    public void accountSavedBySaveSettingsComesBackThroughLoadSettings() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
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
        // Drops the cached store, so loadSettings has to read the encrypted file again.
        Field cached = AppEnvironment.class.getDeclaredField("configStore");
        cached.setAccessible(true);
        cached.set(null, null);
        AppEnvironment.loadSettings(context);

        assertEquals("DA-001-002-003", SlotLayout.titleText);
        assertEquals("DA-004-005-006", SlotLayout.subtitleText);
        assertEquals("nickname", SlotLayout.hintText);
        assertEquals("auth-token", SlotLayout.fontName);
        assertEquals(2, SlotLayout.layoutMode);
    }
}
