/*
 * Passes a completed login back to the web page by running xm_jsbridge_logincomplete('<name>') in
 * PassCheckActivity.instance; errors are dropped.
 */
package com.quavonex.hongbao.view;

import unnamed.XmAccountManager;

class LoginCallback implements XmAccountManager.LoginListener {
    final WallpaperBridge wallpaperBridge;

    LoginCallback(WallpaperBridge wallpaperBridge) {
        this.wallpaperBridge = wallpaperBridge;
    }

    @Override
    public void onError(int status) {

    }

    @Override
    public void onComplete(String sourceName) {
        String loginCallback = String.format("xm_jsbridge_logincomplete('%s')", escapeJsString(sourceName));
        PassCheckActivity.instance.runJs(loginCallback);
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder builder = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>'
                    || c < 0x20 || c == 0x2028 || c == 0x2029) {
                builder.append(String.format("\\u%04x", (int) c));
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
