package com.lantafen.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.security.MessageDigest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EncryptedPropertiesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static byte[] sha256(String text) throws Exception {
        return MessageDigest.getInstance("sha-256").digest(text.getBytes());
    }

    @Test
    public void settingsComeBackOnlyWithTheSameKey() throws Exception {
        String path = new File(folder.getRoot(), "files/local-configurations").getPath();
        EncryptedProperties store = new EncryptedProperties(path, true, sha256("device-id"));
        store.setValue("settings.controller.type", 2);
        store.setValue("settings.client.nickname", "DA-001-002-003");
        store.save("UTF-8");

        EncryptedProperties reread = new EncryptedProperties(path, true, sha256("device-id"));
        assertEquals(2, reread.getInt("settings.controller.type", 1));
        assertEquals("DA-001-002-003", reread.getString("settings.client.nickname", null));

        String other;
        try {
            other = new EncryptedProperties(path, false, sha256("another-id")).getString("settings.client.nickname", null);
        } catch (Exception wrongKey) {
            other = null;
        }
        assertNotEquals("DA-001-002-003", other);
    }
}
