package com.alterel.commons;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <pre>
 * Example:
 * <p>
 * String plaintext = "hello";
 * byte[] seed = Arrays.copyOf(plaintext.getBytes(), 16);
 * AesCipher aes = new AesCipher( seed );
 * byte[] encryptedData = aes.encrypt( plaintext.getBytes() );
 * String ciphertext = new String(encryptedData);
 * <p>
 * byte[] decryptedData = aes.decrypt( encryptedData );
 * String output = new String(decryptedData);
 * </pre>
 *
 */
public class AesCipher {

    private SecretKeySpec key;
    private IvParameterSpec iv;

    /**
     * <pre>
     * seed:   using seed data to generate cipher key.
     * the first 16 bytes of seed form the key, and seed itself is used as the IV,
     * so the length of seed should be 16 bytes.
     * </pre>
     * @param seed
     */
    public AesCipher(byte[] seed) {

        try {
            byte[] keyData = new byte[16];
            // Copies at most 16 bytes; a shorter seed leaves the remaining key bytes zero, a
            // longer one is truncated for the key.
            for (int i = 0; i < seed.length && i < keyData.length; i++) {
                keyData[i] = seed[i];
            }
            key = new SecretKeySpec(keyData, "AES");
            // The whole seed becomes the IV, and CBC requires exactly 16 bytes, so any other
            // length fails later at init rather than here.
            iv = new IvParameterSpec(seed);
        } catch (Exception ex) {
            // A null seed lands here, leaving key and iv null, so every later encrypt or decrypt
            // returns null.
            ex.printStackTrace();
        }
    }

    /**
     * Encrypt a plain text.
     * @param plain plain text
     * @return encrypted data
     */
    public byte[] encrypt(byte[] plain) {
        try {
            // A fresh Cipher per call, so one instance can be used from several threads.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            return cipher.doFinal(plain);
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (NoSuchMethodError ex) {
            ex.printStackTrace();
        }
        // Null signals any failure, including a bad key, IV or padding.
        return null;
    }

    /**
     * Decrypt text.
     * @param encrypted encrypted text
     * @return decrypted data
     */
    public byte[] decrypt(byte[] encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            // Fails on input whose length is not a multiple of 16 or whose padding is wrong,
            // returning null.
            return cipher.doFinal(encrypted);
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (NoSuchMethodError ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
