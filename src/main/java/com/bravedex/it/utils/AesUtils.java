/*
 * Decrypts a Base64 token with AES in ECB mode with PKCS5 padding, keyed by the bytes of
 * AppConstants.encryptionKey, and returns the plaintext decoded with the platform default charset.
 */
package com.bravedex.it.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

  public static String decrypt(String token) {
    byte[] decryptedBytes = null;

    try {

      // The key's byte length must be an AES key size (16, 24 or 32 bytes), or init throws and the
      // catch below only prints the error.
      SecretKeySpec key = new SecretKeySpec(AppConstants.encryptionKey.getBytes(), "AES");

      Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE, key);

      decryptedBytes = cipher.doFinal(Base64.decode(token, Base64.DEFAULT));

    } catch (Exception e) {
      System.out.println(e.toString());
    }

    return new String(decryptedBytes);
  }

}
