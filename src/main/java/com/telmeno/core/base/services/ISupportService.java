package com.telmeno.core.base.services;

import android.app.Application;

import com.telmeno.core.base.services.base.IModuleService;

/** A module service with nothing that this app calls beyond its start. */
public class ISupportService implements IModuleService {
    @Override
    public void init(Application application) {
    }
}
