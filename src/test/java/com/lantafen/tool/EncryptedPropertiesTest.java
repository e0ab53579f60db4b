/*
 * Round-trips settings through EncryptedProperties in a temporary folder, once with a SHA-256 key
 * and once with no key. It also checks that AesCipher gives the same bytes when its input stream
 * returns short reads.
 */
package com.lantafen.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.security.MessageDigest;
import java.util.Arrays;

import com.lantafen.crypto.AesCipher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EncryptedPropertiesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static byte[] sha256(String text) throws Exception {
        // MessageDigest matches algorithm names without regard to case, so "sha-256" picks SHA-256
        // and the key is its 32-byte digest.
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
        // The defaults 1 and null differ from the saved values, so a setting that did not come
        // back fails here.
        assertEquals(2, reread.getInt("settings.controller.type", 1));
        assertEquals("DA-001-002-003", reread.getString("settings.client.nickname", null));

        String other;
        try {
            other = new EncryptedProperties(path, false, sha256("another-id")).getString("settings.client.nickname", null);
        } catch (Exception wrongKey) {
            // A wrong key may throw or read other text; the null from this catch also passes,
            // since assertNotEquals only needs a value other than the saved nickname.
            other = null;
        }
        assertNotEquals("DA-001-002-003", other);
    }

    @Test
    public void settingsSavedWithoutAKeyComeBackWithoutAKey() throws Exception {
        String path = new File(folder.getRoot(), "files/local-configurations").getPath();
        EncryptedProperties store = new EncryptedProperties(path, true, null);
        store.setValue("settings.client.nickname", "DA-001-002-003");
        store.save("UTF-8");

        assertEquals("DA-001-002-003", new EncryptedProperties(path, true, null).getString("settings.client.nickname", null));
    }

    /** The stream in two parts, so its first read returns only the first part. */
    private static InputStream inTwoReads(byte[] bytes, int first) {
        // SequenceInputStream reads from one part at a time, so a 1024-byte read gets 100 bytes
        // first, then up to 1024 from the rest.
        return new SequenceInputStream(new ByteArrayInputStream(Arrays.copyOf(bytes, first)),
                new ByteArrayInputStream(Arrays.copyOfRange(bytes, first, bytes.length)));
    }

    @Test
    public void streamsThatReadShortGiveTheSameFileAndSettings() throws Exception {
        byte[] key = sha256("device-id");
        byte[] plain = new byte[3000];
        // 3000 bytes at a chunk of 1024 make two full reads and a last one of 952.
        for (int i = 0; i < plain.length; i++) plain[i] = (byte) ('a' + i % 26);
        // As save writes it: every read but the last is full.
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        AesCipher.encrypt(new ByteArrayInputStream(plain), plain.length, whole, key, 1024);

        ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
        AesCipher.encrypt(inTwoReads(plain, 100), plain.length, encrypted, key, 1024);
        // Equal ciphertext shows the output follows the bytes alone, not how the stream split its
        // reads.
        assertArrayEquals(whole.toByteArray(), encrypted.toByteArray());

        ByteArrayOutputStream decrypted = new ByteArrayOutputStream();
        // Decryption gets the ciphertext's full size as its length, with the same 100-byte first
        // read.
        AesCipher.decrypt(inTwoReads(whole.toByteArray(), 100), whole.size(), decrypted, key, 1024);
        assertArrayEquals(plain, decrypted.toByteArray());
    }
}
