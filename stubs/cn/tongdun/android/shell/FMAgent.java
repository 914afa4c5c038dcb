// Stand-in for TongDun's device-fingerprint SDK (cn.tongdun.android.shell.FMAgent). No fingerprint
// server is reached: the fingerprint is a SHA-256 of this device's own ids (its Android id and
// build), handed to the callback after init and returned by onEvent.
package cn.tongdun.android.shell;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import cn.tongdun.android.shell.inter.FMCallback;

public class FMAgent {
    private static volatile String fingerprint;

    public static void init(Context context, TDOption option) {
        fingerprint = fingerprintOf(context);
        if (option != null && option.callback != null) {
            option.callback.onEvent(fingerprint);
        }
    }

    /** The fingerprint; empty before init. */
    public static String onEvent(Context context) {
        return fingerprint == null ? "" : fingerprint;
    }

    private static String fingerprintOf(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String source = androidId + "|" + Build.BRAND + "|" + Build.MODEL + "|" + Build.FINGERPRINT;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(source.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static class Builder {
        private boolean production;
        private boolean sensorDisabled;
        private FMCallback callback;

        public Builder production(boolean production) {
            this.production = production;
            return this;
        }

        public Builder disableSensor() {
            this.sensorDisabled = true;
            return this;
        }

        public Builder callback(FMCallback callback) {
            this.callback = callback;
            return this;
        }

        public TDOption build() {
            return new TDOption(production, sensorDisabled, callback);
        }
    }
}
