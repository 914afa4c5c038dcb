/*
 * Coordinates startup between the native app and the Unity game through four ReadyFlag objects:
 * engine, account, channel and config. Each setter flips its flag on the first call only and
 * reports a load step; all but setConfigReady then call notifyClientReady. notifyClientReady does
 * nothing until engine, account and channel are ready. It then builds a JSON of client details and
 * either sends it to the game or, for nature-channel users outside four channel codes, hands it to
 * PassCheckActivity. startReadyPolling polls account and config readiness with a CountDownTimer
 * and re-fetches each when its retry threshold is reached. init must run before the account,
 * channel and config setters, which use their flags without null checks.
 */
package unnamed;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.unity3d.player.UnityPlayer;
import com.quavonex.hongbao.AppActivity;
import com.quavonex.hongbao.data.AppGlobalData;
import com.quavonex.hongbao.def.AppConfigDef;
import com.quavonex.hongbao.utils.AppLogger;
import com.quavonex.hongbao.view.PassCheckActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class GameEngineManager {
    private static GameEngineManager instance;
    /**
     * 轮询间隔时间(毫秒)
     */
    private final int pollIntervalMs = 200;
    /**
     * 轮询超时时间(毫秒)
     */
    private final int pollTimeoutMs = 60000;
    private UnityPlayer unityPlayer;
    private ReadyFlag engineReady;
    private ReadyFlag accountReady;
    private ReadyFlag channelReady;
    private ReadyFlag configReady;
    /**
     * onResume forwards the resume call only when both visible and active are true.
     */
    public boolean visible = false;

    public boolean active = false;

    /**
     * 检测账号和配置是否ready
     */
    private boolean isAccountAndConfigReady() {
        // The && short-circuits, so while the account is not ready, config is neither checked nor
        // counted toward its retry.
        return checkAccountReady() && checkConfigReady();
    }

    /**
     * Each missed poll adds 200 ms to elapsed. With a threshold of 3000, starting from 0, the 15th
     * miss reaches 3000, which triggers fetchAccount and resets elapsed to 0.
     */
    private boolean checkAccountReady() {
        if (isAccountReady()) {
            return true;
        } else {
            accountReady.elapsed += pollIntervalMs;
            if (accountReady.elapsed >= accountReady.retryThreshold) {
                accountReady.elapsed = 0;

                AppLogger.info("GameEngineMgr::checkXMUserIdReady->重新获取星禾账号");
                XmAccountManager.getInstance().fetchAccount();
            }
        }
        return false;
    }

    private boolean checkConfigReady() {
        if (isConfigReady()) {
            return true;
        } else {
            configReady.elapsed += pollIntervalMs;
            // Same counting as the account check; with 3000 ms and 200 ms ticks, a config re-fetch
            // happens about every 15 missed polls.
            if (configReady.elapsed >= configReady.retryThreshold) {
                configReady.elapsed = 0;

                AppLogger.info("GameEngineMgr::checkXMUserIdReady->重新获取星禾配置");
                XmAccountManager.getInstance().fetchConfig(null);
            }
        }
        return false;
    }

    /**
     * Creates the single shared instance on first use; later calls return the same object.
     */
    public static GameEngineManager getInstance() {
        if (instance == null) {
            instance = new GameEngineManager();
        }
        return instance;
    }

    private void startPassCheckActivity(String readyScript) {
        AppLogger.info("GameEngineMgr::startPassCheckActivity->");
        // Uses the static AppActivity.instance both as the Intent context and to launch, with
        // NEW_TASK and no transition animation.
        Intent intent = new Intent(AppActivity.instance, PassCheckActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The full client-ready script travels as the backString extra instead of being sent to
        // the game here.
        intent.putExtra("backString", readyScript);
        AppActivity.instance.startActivity(intent);
        AppActivity.instance.overridePendingTransition(0, 0);
    }

    public void init(UnityPlayer unityPlayer) {
        this.unityPlayer = unityPlayer;
        // engineReady is created only when absent, so a setGameReady that ran before init keeps
        // its state. The other three flags are replaced on every init, which clears their ready
        // state.
        if (engineReady == null) {
            engineReady = new ReadyFlag();
        }
        // Account and config get a 3000 ms retry threshold for the polling re-fetch.
        accountReady = new ReadyFlag(3000);
        channelReady = new ReadyFlag();
        configReady = new ReadyFlag(3000);
    }

    public void sendToGame(String message) {
        if (isGameReady()) {
            // Messages go to the OnNativeListener method of the NativeListenerSingleton game
            // object. Before the engine is ready they are dropped with only an error log.
            UnityPlayer.UnitySendMessage("NativeListenerSingleton", "OnNativeListener", message);
        } else {
            AppLogger.error("GameEngineMgr::invoke->游戏引擎还未启动");
        }

    }

    public boolean isGameReady() {
        // The ready getters return false until init or setGameReady creates the flags, so early
        // callers see "not ready" and don't fail.
        if (engineReady == null) return false;
        return engineReady.ready;
    }

    public boolean isAccountReady() {
        if (accountReady == null) return false;
        return accountReady.ready;
    }

    public boolean isChannelReady() {
        if (channelReady == null) return false;
        return channelReady.ready;
    }

    public boolean isConfigReady() {
        if (configReady == null) return false;
        return configReady.ready;
    }

    public void onPause() {
        if (isGameReady()) {
            // Pause is forwarded whenever the engine is ready, while resume also needs active and
            // visible.
            sendToGame("xm_jsbridge_onpause()");
        }
    }

    public void onResume() {
        if (isGameReady()) {
            if (active && visible) {
                sendToGame("xm_jsbridge_onresume()");
            }
        }
    }

    /**
     * 引擎、账号、渠道都就绪后向游戏回传客户端信息
     */
    public void notifyClientReady() {
        // Config readiness is not part of this condition, so the client info can go out before
        // config arrives.
        if (isGameReady() && isAccountReady() && isChannelReady()) {
            AppLogger.info("GameEngineMgr::runClientReadyback->all ready! ");

            // 防止userId未能成功返回
            if (TextUtils.isEmpty(AppGlobalData.xmUserId)) {
                // The fallback user id is the current time in milliseconds as a decimal string.
                AppGlobalData.xmUserId = System.currentTimeMillis() + "";
                AppLogger.info("GameEngineMgr::runClientReadyback->xmUserId 未获取到,自动生成: " + AppGlobalData.xmUserId);
            }

            JSONObject jsonObject = new JSONObject();
            String jsonStr = "";
            try {
                // A naturedebug of 1 forces non-nature and 2 forces nature; any other value keeps
                // the current flag. A non-empty channeldebug overrides channelCode. These
                // overrides run before both the JSON and the routing check below, so they affect
                // both.
                if (AppConfigDef.naturedebug == 1) {
                    AppGlobalData.isNatureChannel = false;
                } else if (AppConfigDef.naturedebug == 2) {
                    AppGlobalData.isNatureChannel = true;
                }
                if (!TextUtils.isEmpty(AppConfigDef.channeldebug)) {
                    AppGlobalData.channelCode = AppConfigDef.channeldebug;
                }

                jsonObject.put("debug", AppConfigDef.debug);
                jsonObject.put("gameid", AppConfigDef.gameId);
                jsonObject.put("gameName", AppConfigDef.gameName);
                jsonObject.put("hotupdateurl", AppConfigDef.hotUpdateUrl);
                jsonObject.put("gameserverurl", AppConfigDef.gameServerUrl);

                jsonObject.put("versionCode", AppGlobalData.versionName);

                jsonObject.put("userId", AppGlobalData.xmUserId);// 账号，有可能是空
                jsonObject.put("deviceId", AppGlobalData.xmDeviceId);//设备id，有可能是空
                jsonObject.put("channelCode", AppGlobalData.channelCode);
                jsonObject.put("isNatureChannel", AppGlobalData.isNatureChannel);//是否是自然量
                jsonObject.put("marketingPlatform", AppGlobalData.marketingPlatform);
                jsonObject.put("isBindWx", AppGlobalData.xmWXUserLoginResult != null ? AppGlobalData.xmWXUserLoginResult.isBindWeixinFlag() : false);
                jsonObject.put("packageName", AppGlobalData.packageName);
                jsonObject.put("oaid", AppGlobalData.OAID);// 安卓oaid

                // If building the JSON throws, jsonStr stays empty and the script below is still
                // built with an empty argument.
                jsonStr = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                AppLogger.error("JSONException:" + e.getMessage());
            }catch (Exception e){
                e.printStackTrace();
                AppLogger.error("Exception:" + e.getMessage());
            }
            // The JSON becomes the single-quoted argument of xm_jsbridge_clientreadyback.
            final String readyScript = "xm_jsbridge_clientreadyback('" + jsonStr + "')";
            // 自然量且不属于特殊渠道时，先进入 PassCheckActivity
            if (AppGlobalData.isNatureChannel
                    && !AppGlobalData.channelCode.equals("1")
                    && !AppGlobalData.channelCode.equals("37")
                    && !AppGlobalData.channelCode.equals("17")
                    && !AppGlobalData.channelCode.equals("89")) {
                // The timer re-launches PassCheckActivity on every 200 ms tick until
                // PassCheckActivity.instance is non-null, and stops after 60 s whatever the
                // outcome.
                startPassCheckActivity(readyScript);
                new CountDownTimer(pollTimeoutMs, pollIntervalMs) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (PassCheckActivity.instance != null) {
                            cancel();
                        } else {
                            startPassCheckActivity(readyScript);
                        }
                    }

                    @Override
                    public void onFinish() {
                        cancel();
                    }
                }.start();
            } else {
                AppLogger.info("GameEngineMgr::runClientReadyback->run back:" + readyScript);
                // Only this direct path notifies GameSessionManager and reports load step 1004.
                sendToGame(readyScript);
                GameSessionManager.getInstance().onClientReady();
                StatsReporter.reportStep(StatsEvents.GAME_LOAD_EVENT, StatsEvents.GAME_LOAD_STEP_KEY, "1004");
            }

            try {
                // The client-ready statistics event is reported on both paths.
                JSONObject para = new JSONObject();
                para.put("game_version", AppGlobalData.versionName);
                para.put("native", AppGlobalData.isNatureChannel);
                para.put("channel_code", AppGlobalData.channelCode);
                //  埋点统计
                StatsReporter.report(StatsEvents.CLIENT_READY_EVENT, para);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            AppLogger.info("GameEngineMgr::runClientReadyback->some data not ready!  isGameReady:" + isGameReady() + " isXmAccountReady:" + isAccountReady() + " isXmChannelReady:" + isChannelReady());
        }

    }

    public void setActive(boolean value) {
        active = value;
    }

    public void setVisible(boolean value) {
        visible = value;
    }

    public void setGameReady() {
        if (engineReady == null) {
            engineReady = new ReadyFlag();
        }
        // Repeat calls do nothing, so each step code is reported and notifyClientReady triggered
        // at most once per flag.
        if (!engineReady.ready) {
            AppLogger.info("GameEngineMgr::setGameReady->游戏引擎准备完毕");
            engineReady.ready = true;
            StatsReporter.reportStep(StatsEvents.GAME_LOAD_EVENT, StatsEvents.GAME_LOAD_STEP_KEY, "900");
            notifyClientReady();
        }
    }

    public void setAccountReady() {
        // accountReady is used without a null check, so this needs init to have run first.
        if (!accountReady.ready) {
            AppLogger.info("GameEngineMgr::setXmAccountReady->星禾账号准备完毕");
            accountReady.ready = true;
            StatsReporter.reportStep(StatsEvents.GAME_LOAD_EVENT, StatsEvents.GAME_LOAD_STEP_KEY, "902");
            notifyClientReady();
        }
    }

    public void setChannelReady() {
        if (!channelReady.ready) {
            AppLogger.info("GameEngineMgr::setXmChannelReady->星禾渠道准备完毕");
            channelReady.ready = true;
            StatsReporter.reportStep(StatsEvents.GAME_LOAD_EVENT, StatsEvents.GAME_LOAD_STEP_KEY, "903");
            notifyClientReady();
        }
    }

    /**
     * Unlike the other setters this does not call notifyClientReady, because config is not among
     * its conditions.
     */
    public void setConfigReady() {
        if (!configReady.ready) {
            AppLogger.info("GameEngineMgr::setGameReady->星禾配置准备完毕");
            configReady.ready = true;
            StatsReporter.reportStep(StatsEvents.GAME_LOAD_EVENT, StatsEvents.GAME_LOAD_STEP_KEY, "901");
        }
    }

    /**
     * Each call starts a separate timer. Ticks run the checks, including their re-fetch side
     * effects, until both account and config are ready or 60 s pass.
     */
    public void startReadyPolling() {
        //启动检查账号和配置
        // 60 秒内每 200 毫秒轮询一次
        new CountDownTimer(pollTimeoutMs, pollIntervalMs) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isAccountAndConfigReady()) {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                //启动60s后结束轮询
                cancel();
            }
        }.start();
    }
}
