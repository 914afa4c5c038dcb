package com.telmeno.core.base.services;

import android.app.Application;
import android.content.Context;

import com.telmeno.core.base.services.base.IModuleService;

/** The SDK's remote ad configuration. No config server answers this build: no counts are set. */
public class ISdkConfigService implements IModuleService {
    @Override
    public void init(Application application) {
    }

    /** Today's ad shows that the config counts; 0 when it counts none. */
    public int getAdShowTimes(Context context) {
        return 0;
    }

    /** Today's ad clicks that the config counts; 0 when it counts none. */
    public int getAdClickTimes(Context context) {
        return 0;
    }
}
