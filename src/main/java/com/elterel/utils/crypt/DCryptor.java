package com.elterel.utils.crypt;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the app's locally kept data (ticket, user info, cached server answers). An encrypted
 * block is: the 4 marker bytes "DCR1", a 16-byte random IV, then AES/CBC/PKCS5 cipher text.
 * isEncrypted tells such a block from plain data (e.g. JSON, which starts with '{' or '[').
 */
public class DCryptor {
    private static final byte[] MAGIC = {'D', 'C', 'R', '1'};
    private static final int IV_LEN = 16;
    private static final byte[] KEY = deriveKey("com.elterel.utils.crypt.DCryptor");

    private static byte[] deriveKey(String seed) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(Charset.forName("UTF-8")));
            return Arrays.copyOf(d, 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isEncrypted(byte[] data) {
        if (data == null || data.length < MAGIC.length + IV_LEN + 16) {
            return false;
        }
        for (int i = 0; i < MAGIC.length; i++) {
            if (data[i] != MAGIC[i]) {
                return false;
            }
        }
        return (data.length - MAGIC.length - IV_LEN) % 16 == 0;
    }

    /**
     * Null gives null.
     */
    public static byte[] encrypt(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LEN];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(data);
            byte[] out = new byte[MAGIC.length + IV_LEN + body.length];
            System.arraycopy(MAGIC, 0, out, 0, MAGIC.length);
            System.arraycopy(iv, 0, out, MAGIC.length, IV_LEN);
            System.arraycopy(body, 0, out, MAGIC.length + IV_LEN, body.length);
            return out;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null for data that isn't an encrypted block or doesn't decrypt.
     */
    public static byte[] decrypt(byte[] data) {
        if (!isEncrypted(data)) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"),
                    new IvParameterSpec(data, MAGIC.length, IV_LEN));
            return cipher.doFinal(data, MAGIC.length + IV_LEN, data.length - MAGIC.length - IV_LEN);
        } catch (Exception e) {
            return null;
        }
    }
}
