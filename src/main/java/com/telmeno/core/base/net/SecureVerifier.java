/*
 * Adds an encrypted access key and an HMAC signature to an outgoing JSON body. The access key and
 * secret come from the scene-ad module service. The encrypted access key is cached process-wide
 * once obtained, while the secret is fetched on every call. The signature is an HMAC over a string
 * built from fields of the body, written as uppercase hex. The body is changed only when both
 * values are non-empty.
 */
package com.telmeno.core.base.net;

import android.text.TextUtils;

import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.encode.AESUtils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class SecureVerifier {

    private static final String akHeaderName      = StringDecoder.decode("");
    private static final String signHeaderName    = StringDecoder.decode("");

    private static final String hmacAlgorithm   = StringDecoder.decode("");

    private static final String charsetName     = StringDecoder.decode("");


    /**
     * volatile so that a value written inside the lock is visible to later unsynchronized reads.
     * It stays null when the fetched key is empty or encryption throws, so the next call tries
     * again.
     */
    private static volatile String cachedEncryptedAk;

    public static void secureVerifyAdHead(JSONObject body) {

        String ak = getEncryptedAk();
        String sign = computeSignature(body);

        // Either both entries are added or neither is.
        if (TextUtils.isEmpty(ak) || TextUtils.isEmpty(sign)) {
            return;
        }

        try {
            body.put(akHeaderName, ak);
            body.put(signHeaderName, sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String getEncryptedAk() {
        if (cachedEncryptedAk == null) {
            synchronized (SecureVerifier.class) {
                String ak = fetchAk();
                try {
                    cachedEncryptedAk = TextUtils.isEmpty(ak) ? null : AESUtils.encrypt(ak);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return cachedEncryptedAk;
    }

    private static String hmacHex(String sk, String data) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(sk.getBytes(charsetName), hmacAlgorithm);
        Mac mac = Mac.getInstance(hmacAlgorithm);
        mac.init(secretKeySpec);
        byte[] hmacData = mac.doFinal(data.getBytes(charsetName));

        StringBuilder sb = new StringBuilder();
        for (byte b : hmacData) {
            // OR-ing with 0x100 forces three hex digits and substring(1,3) keeps the low two. For
            // example, byte 0x0A becomes 0x10A, giving "10a" and then "0a", before the whole
            // string is uppercased.
            sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
        }
        return sb.toString().toUpperCase();
    }

    private static String computeSignature(JSONObject body) {

        // Without a secret, no signature is computed and secureVerifyAdHead leaves the body
        // untouched.
        String sk = fetchSk();
        if (TextUtils.isEmpty(sk)) {
            return null;
        }

        String raw = buildSignPayload(body);

        String sign = null;
        try {
            sign = hmacHex(sk, raw);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return  sign;
    }

    private static String fetchAk() {
        IModuleSceneAdService moduleSceneAdService = ModuleService.getService(IModuleSceneAdService.class);
        return moduleSceneAdService.getAk();
    }

    private static String buildSignPayload(JSONObject body) {

        // When the first field is empty and a second field is present, the value comes from the
        // second field decrypted with AESUtils. If decryption throws, the still-encrypted text is
        // used.
        String value = body.optString(StringDecoder.decode(""));
        if (TextUtils.isEmpty(value) && body.has(StringDecoder.decode(""))) {
            value = body.optString(StringDecoder.decode(""));
            try {
                value = AESUtils.decrypt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The payload joins decoded separators with a string field, the value chosen above and a
        // long field. Missing fields contribute "" or 0.
        return StringDecoder.decode("") + body.optString(StringDecoder.decode("")) + StringDecoder.decode("") + value + StringDecoder.decode("") + body.optLong(StringDecoder.decode(""));
    }

    private static String fetchSk() {
        IModuleSceneAdService moduleSceneAdService = ModuleService.getService(IModuleSceneAdService.class);
        return moduleSceneAdService.getSk();
    }


}
