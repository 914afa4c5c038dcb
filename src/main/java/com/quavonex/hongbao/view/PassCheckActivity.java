package com.quavonex.hongbao.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.GameEngineManager;
import unnamed.GameSessionManager;

/** The pass-check page: a local web page whose buttons call WallpaperBridge; it leads to the game. */
public class PassCheckActivity extends AppCompatActivity {
    public static final String PAGE = "file:///android_asset/passcheck.html";
    public static PassCheckActivity instance;

    private WebView webView;
    private String backString;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        backString = getIntent().getStringExtra("backString");
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WallpaperBridge(), "NativeBridge");
        setContentView(webView);
        webView.loadUrl(PAGE);
    }

    public void runJs(String script) {
        webView.evaluateJavascript(script, null);
    }

    /** Hands the client's data to the game, begins its session and closes the page. */
    public void enterGame() {
        GameEngineManager.getInstance().sendToGame(backString);
        GameSessionManager.getInstance().onClientReady();
        finish();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
