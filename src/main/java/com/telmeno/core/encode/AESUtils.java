/*
 * Encrypts text to Base64 and decrypts it back with AES in ECB mode with PKCS5 padding. Each call
 * builds a new Cipher and derives the key afresh from the ad service's secret key.
 */
package com.telmeno.core.encode;

import android.util.Base64;

import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES for the device ids in the request header; the key is the MD5 of the SDK's secret key. */
public class AESUtils {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key());
        // NO_WRAP keeps the Base64 on one line, with no line breaks inside the value.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key());
        return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec key() {
        String sk = ModuleService.getService(IModuleSceneAdService.class).getSk();
        // MD5 gives 16 bytes, so the key is AES-128. A null secret key is digested as an empty
        // string.
        return new SecretKeySpec(EncodeUtils.digest("MD5", sk == null ? "" : sk), "AES");
    }
}
