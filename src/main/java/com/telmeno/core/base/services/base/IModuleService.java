package com.telmeno.core.base.services.base;

import android.app.Application;

/** A module service of the SDK; ModuleService creates each and inits it with the Application. */
public interface IModuleService {
    void init(Application application);
}
