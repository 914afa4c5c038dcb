package com.telmeno.core.encode;

import android.util.Base64;

import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The request protocol's encodings: the body codec (Base64) and the header salts. */
public class EncodeUtils {

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /** The salt of a header sent to an open interface: keyed with the access key. */
    public static String openSalt(JSONObject head) {
        return sha256Hex(head.toString() + service().getAk());
    }

    /** The salt of a header sent to a signed interface: keyed with the secret key. */
    public static String signedSalt(JSONObject head) {
        return sha256Hex(head.toString() + service().getSk());
    }

    private static IModuleSceneAdService service() {
        return ModuleService.getService(IModuleSceneAdService.class);
    }

    static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha256Hex(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : digest("SHA-256", text)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
