/*
 * Decodes Base64 text, decrypts it with AES/ECB/PKCS5Padding using the bytes of Paths.aesKey as
 * the key, and returns the plaintext as a String.
 */
package com.bravedex.it.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {

    public static String decrypt(String data2decrypt) {
        byte[] decodedValue = null;
        try {
            // The key bytes use the platform default charset, and AES accepts only 16, 24 or 32 of
            // them, so a key of another length makes init throw into the catch.
            SecretKeySpec skeySpec = new SecretKeySpec(
                    Paths.aesKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            decodedValue = cipher.doFinal(
                    Base64.decode(data2decrypt, Base64.DEFAULT)
            );
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }

        return new String(decodedValue);
    }

}
