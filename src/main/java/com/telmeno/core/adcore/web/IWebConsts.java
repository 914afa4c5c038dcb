/*
 * Collects the shared keys and codes used by the web page container. Key holds payload field
 * names, JS holds names of JavaScript methods the native side calls into the page, ParamsKey holds
 * launch-parameter names, and TipType holds integer tip codes. Every String here is computed by
 * StringDecoder.decode when the interface is initialized. These strings are therefore not
 * compile-time constants: they cannot be used as switch case labels and are not inlined into
 * callers.
 */
package com.telmeno.core.adcore.web;

import unnamed.StringDecoder;

public interface IWebConsts {
    /**
     * Field names for data passed to or read from the page; like all interface fields they are
     * implicitly public, static and final.
     */
    public interface Key{
        String KEY_PHEAD = StringDecoder.decode("");
        String KEY_DATA = StringDecoder.decode("");
        String KEY_AD_HEAD = StringDecoder.decode("");
    }

    /**
     * Method names used when native code calls into page JavaScript; a name that does not match a
     * function on the page makes that call reach nothing.
     */
    public interface JS {
        String METHOD_GET_H5_DATA = StringDecoder.decode("");
        String METHOD_REFRESH = StringDecoder.decode("");

        /**
         * Paired with the TAKEOVER_BACK_PRESSED parameter, which decides whether the back key is
         * handled by the page.
         */
        String METHOD_ON_BACKPRESSED = StringDecoder.decode("");

        /**
         * 通知js 消息的js方法名
         */
        String METHOD_ON_NOTIFY_WEB_MESSAGE = StringDecoder.decode("");
        /** 当Fragment被onResume时调用 */
        String METHOD_ON_RESUME = StringDecoder.decode("");
        /** 当Fragment被onPause时调用 */
        String METHOD_ON_PAUSE = StringDecoder.decode("");
        String METHOD_HANDLE_EVENT = StringDecoder.decode("");
        /** 关闭广告 */
        String METHOD_CLOSEAD = StringDecoder.decode("");
        /** 接收websdk广告事件 */
        String METHOD_SDK_AD_LISTENER = StringDecoder.decode("");

        String METHOD_AD_VIEW_LISTENER = StringDecoder.decode("");
    }

    /** webview传入参数 */
    public interface ParamsKey {

        /** 标题 */
        String TITLE = StringDecoder.decode("");
        /** URL */
        String URL = StringDecoder.decode("");
        /** head */
        String WITHHEAD = StringDecoder.decode("");
        /** 是否以POST方式请求 */
        String USEPOST = StringDecoder.decode("");
        /** 是否显示ToolBar */
        String SHOW_TOOLBAR = StringDecoder.decode("");
        /** 返回时Intent */
        String BACK_LAUNCH_PARAMS = StringDecoder.decode("");
        /** 是否接管物理返回键 */
        String TAKEOVER_BACK_PRESSED = StringDecoder.decode("");
        /**
         * 是否在pause时和resume时调用
         * METHOD_ON_PAUSE和METHOD_ON_RESUME */
        String CALL_BACK_WHEN_RESUM_AND_PAUSE = StringDecoder.decode("");
        /**
         * Members without their own doc are still parameter-name keys; their values come only from
         * the decode call, so compare them with equals, never with ==.
         */
        String IS_FULL_SCREEN = StringDecoder.decode("");

        String SHOW_TITLE = StringDecoder.decode("");
        /** post 方式时的参数 */
        String POST_DATA = StringDecoder.decode("");


        String CONTROL_PAGE_BACK = StringDecoder.decode("");
        /**
         * 是否开启配置分享功能配置
         */
        String SHARE_ACTION = StringDecoder.decode("");
        /**
         * 页面加载完成后注入js代码
         */
        String INJECT_JS = StringDecoder.decode("");
        /**
         * 页面注入的js接口类名
         */
        String INJECT_JSInterface = StringDecoder.decode("");
        String IS_SHOW_PROGRESS_BAR = StringDecoder.decode("");
        /**
         * 是否在登录后页面需要重新加载
         */
        String WHEN_LOGIN_RELOAD_PAGE = StringDecoder.decode("");
        /**
         * 当前页面的UI样式
         */
        String STYLE = StringDecoder.decode("");
        /**
         * 额外的参数
         */
        String EXTRA_PARAM = StringDecoder.decode("");
        /**
         * 页面启动入口
         */
        String START_FROM = StringDecoder.decode("");
        /**
         * 广告ID
         */
        String AD_ID = StringDecoder.decode("");
        String ACTIONBAR_COLOR = StringDecoder.decode("");
        String ACTIONBAR_TITLE_COLOR = StringDecoder.decode("");
        String BACK_ICON_LIGHT = StringDecoder.decode("");
        String STATUS_BAR_LIGHT = StringDecoder.decode("");
    }

    /**
     * Unlike the String keys, these ints are compile-time constants and are inlined into calling
     * classes, so changing a value needs those callers recompiled; the four values 1 to 4 are
     * distinct.
     */
    public interface TipType{
        /**
         * 显示能量倒计时的tip
         */
        int SHOW_ENERGY_COUNTDOWN_TIP = 1;
        /**
         * 隐藏能量倒计时的tip
         */
        int HIDE_ENERGY_COUNTDOWN_TIP = 2;
        /**
         * 显示能量倒计时的关闭提示
         */
        int SHOW_ENERGY_COUNTDOWN_CLOSE_TIP = 3;
        /**
         * 隐藏能量倒计时的关闭提示
         */
        int HIDE_ENERGY_COUNTDOWN_CLOSE_TIP = 4;
    }
}
