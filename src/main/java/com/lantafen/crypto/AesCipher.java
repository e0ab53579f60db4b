/*
 * Streams data through AES in ECB mode with PKCS5 padding, reading in chunks of bufferSize. Every
 * chunk goes to update except the one that brings the running byte count to exactly len, which
 * goes to doFinal; whatever output each step yields is written on. encrypt returns the number of
 * ciphertext bytes written, while decrypt returns nothing. len must be the exact stream length: if
 * the count never equals it, doFinal is never called and the final block is not written.
 */
package com.lantafen.crypto;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher
{
    public static long encrypt(InputStream plaintext, long len, OutputStream ciphertext, byte[] key, int bufferSize)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        SecretKeySpec keyspec = new SecretKeySpec(key, "AES");
        // The key must be a valid AES length (16, 24 or 32 bytes), or init throws
        // InvalidKeyException.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyspec);

        byte[] buffer = new byte[bufferSize];

        long wrote = 0L;
        long read = 0L;
        int l;
        // read returns -1 at end of stream; a zero-byte read adds nothing to the count.
        while ((l = plaintext.read(buffer)) > -1)
        {
            read += l;
            byte[] output;
            // With len 100 and full reads from a 64-byte buffer, 64 bytes go to update, then 36
            // bring the count to 100 and go to doFinal, which pads them, for 112 bytes in total.
            if (read != len)
            {
                output = cipher.update(buffer, 0, l);
            }
            else
            {
                // doFinal takes the whole array here, so only the l valid bytes are copied into an
                // array of exactly that length.
                byte[] last = new byte[l];
                System.arraycopy(buffer, 0, last, 0, l);
                output = cipher.doFinal(last);
            }
            // update returns null when it buffers the input without completing a block.
            if (output == null)
            {
                continue;
            }
            ciphertext.write(output, 0, output.length);
            // Counts output bytes, so after doFinal, wrote exceeds len by the padding, which is 1
            // to 16 bytes.
            wrote += output.length;
        }
        ciphertext.flush();

        return wrote;
    }

    public static void decrypt(InputStream ciphertext, long len, OutputStream plaintext, byte[] key, int bufferSize)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        SecretKeySpec keyspec = new SecretKeySpec(key, "AES");
        // The key must match the one used to encrypt, with the same mode and padding.
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, keyspec);

        byte[] buffer = new byte[bufferSize];

        int l;
        long read = 0L;
        while ((l = ciphertext.read(buffer)) > -1)
        {
            read += l;
            byte[] output;
            // Here len must be the ciphertext length. doFinal on the last chunk strips the padding
            // and throws BadPaddingException if the padding does not check out.
            if (read != len)
            {
                output = aes.update(buffer, 0, l);
            }
            else
            {
                byte[] last = new byte[l];
                System.arraycopy(buffer, 0, last, 0, l);
                output = aes.doFinal(last);
            }
            if (output == null)
            {
                continue;
            }
            plaintext.write(output, 0, output.length);
        }
        plaintext.flush();
    }
}
