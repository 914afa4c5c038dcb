/*
 * Mutable holder for a token, a device id, an int adult flag and a float hour limit. Each field is
 * written and read through its own setter and getter, and toString joins most of them into one
 * string.
 */
package com.telmeno.core.net.decode;

import androidx.annotation.NonNull;

import unnamed.StringDecoder;

public class GameAccountLoginResponse {
    private String token;
    private String deviceId;
    private int isAdult;
    private float juvenilesPlayGameMaxHour;

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Turns the stored int into a boolean: only exactly 1 gives true, so 0, 2 or -1 all read as
     * false. The setter stores any int unchanged.
     */
    public boolean getIsAdult() {
        return isAdult == 1;
    }

    public float getJuvenilesPlayGameMaxHour() {
        return juvenilesPlayGameMaxHour;
    }

    public String getToken() {
        return token;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIsAdult(int isAdult) {
        this.isAdult = isAdult;
    }

    public void setJuvenilesPlayGameMaxHour(float juvenilesPlayGameMaxHour) {
        this.juvenilesPlayGameMaxHour = juvenilesPlayGameMaxHour;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @NonNull
    @Override
    public String toString() {
        // Joins the simple class name, three decoded strings and three fields. isAdult is left
        // out, and a null deviceId or token prints as "null".
        return GameAccountLoginResponse.class.getSimpleName() + StringDecoder.decode("") + deviceId + StringDecoder.decode("") + juvenilesPlayGameMaxHour + StringDecoder.decode("") + token;
    }
}
