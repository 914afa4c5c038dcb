/*
 * Hosts the game engine's view as the launcher screen. In onCreate it starts what the game waits
 * on: the engine's ready polling, a device id, an OAID, the account and its config, and the
 * channel. The device id and OAID reach AppGlobalData through callbacks, so they can still be
 * empty when other code reads them. The lifecycle methods pass visibility and active state to the
 * GameEngineManager singleton, which onCreate first hands the player.
 */
package com.quavonex.hongbao;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quavonex.hongbao.data.AppGlobalData;
import com.telmeno.core.ChannelReader;
import com.telmeno.core.DeviceIdManager;
import com.telmeno.core.OaidRequester;
import com.unity3d.player.UnityPlayer;

import unnamed.GameEngineManager;
import unnamed.XmAccountManager;

/** The launcher: hosts the game engine's view and gets what the game waits for ready. */
public class AppActivity extends Activity {
    /**
     * Set in onCreate to the most recently created instance.
     */
    public static AppActivity instance;

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);

        final GameEngineManager engine = GameEngineManager.getInstance();
        // The engine gets the player before polling starts and before the posted setGameReady
        // runs.
        engine.init(mUnityPlayer);
        engine.startReadyPolling();
        // Posted rather than called, so it runs on the main thread after this onCreate returns and
        // the player view is attached.
        mUnityPlayer.post(engine::setGameReady);

        DeviceIdManager.requestDeviceId(deviceId -> AppGlobalData.xmDeviceId = deviceId);
        new OaidRequester(new OaidRequester.Callback() {
            @Override
            public void onOaidAvailable(@NonNull String oaid) {
                AppGlobalData.OAID = oaid;
            }

            @Override
            public void onError(int error) {
            }
        }).requestOaid(getApplicationContext(), getPackageName());
        XmAccountManager.getInstance().fetchAccount();
        XmAccountManager.getInstance().fetchConfig(null);

        // a user that no channel brought is organic
        AppGlobalData.channelCode = ChannelReader.getChannel(this);
        // TextUtils.isEmpty is true for null as well as for an empty string, so a reader that
        // finds no channel marks the user organic.
        AppGlobalData.isNatureChannel = TextUtils.isEmpty(AppGlobalData.channelCode);
        // Called only after channelCode and isNatureChannel are set, so the engine can read both.
        engine.setChannelReady();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GameEngineManager.getInstance().setVisible(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameEngineManager.getInstance().setActive(true);
        GameEngineManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameEngineManager.getInstance().setActive(false);
        GameEngineManager.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GameEngineManager.getInstance().setVisible(false);
    }
}
