package com.telmeno.core.base.services;

import android.app.Application;

import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.services.base.IModuleService;
import com.quavonex.hongbao.data.AppGlobalData;

/** The user service: the logged-in WeChat user, as the app's account holds it. */
public class IUserService implements IModuleService {
    @Override
    public void init(Application application) {
    }

    public WxUserLoginResult getWxUserInfo() {
        return AppGlobalData.xmWXUserLoginResult;
    }
}
