/*
 * Builds a registry of module service implementations, keyed by the canonical name of each
 * interface. The static block maps seven interfaces to the class names tried first. init walks
 * that map once, creates each implementation by reflection, calls its init with the application
 * and stores it. getService only reads that registry, so init must run before any lookup.
 */
package com.telmeno.core.base.services;

import android.app.Application;

import androidx.annotation.NonNull;

import com.telmeno.core.base.services.base.IModuleService;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.StringDecoder;

public class ModuleService {

    /**
     * Keys are interface canonical names; values are the implementation class names that init
     * tries first.
     */
    private static final Map<String, String> implClassNames = new HashMap<>();
    private static final Map<String, IModuleService> services;

    static {
        implClassNames.put(IModuleSceneAdService.class.getCanonicalName(), StringDecoder.decode(""));
        implClassNames.put(ISdkConfigService.class.getCanonicalName(), StringDecoder.decode(""));
        implClassNames.put(IUserService.class.getCanonicalName(), StringDecoder.decode(""));
        implClassNames.put(ISupportService.class.getCanonicalName(), StringDecoder.decode(""));
        implClassNames.put(IWeChatService.class.getCanonicalName(), StringDecoder.decode(""));
        implClassNames.put(IAliSdkService.class.getCanonicalName(), StringDecoder.decode(""));
        implClassNames.put(IInnerBuyService.class.getCanonicalName(), StringDecoder.decode(""));
        services = new HashMap<>();
    }

    @NonNull
    private static IModuleService createService(String clsName) {
        // The fallback class name is the interface name with a fixed suffix appended.
        String implClsName = clsName + StringDecoder.decode("");
        IModuleService service;
        try {
            Class<?> serviceImpl = Class.forName(implClsName);
            service = (IModuleService) serviceImpl.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            // init does not catch this, so one service that cannot be created aborts the loop and
            // leaves the later entries unregistered.
            throw new IllegalStateException(StringDecoder.decode("") + implClsName + StringDecoder.decode("") + clsName + StringDecoder.decode("") + e.getMessage());
        }
        return service;
    }

    @NonNull
    public static <T extends IModuleService> T getService(Class<T> clazz) {
        // Nothing is created on a miss, so a lookup before init or for an unmapped interface
        // returns null despite the annotation.
        T service = (T) services.get(clazz.getCanonicalName());
        return service;
    }

    public static void init(Application application) {
        // A non-empty registry means init already ran, so repeat calls return at once; the check
        // is not synchronized.
        if (!services.isEmpty()) {
            return;
        }

        for (Map.Entry<String, String> modelImplClsEntry : implClassNames.entrySet()) {
            IModuleService serviceImpl = null;
            try {
                Class<?> implCls = Class.forName(modelImplClsEntry.getValue());
                serviceImpl = (IModuleService) implCls.newInstance();
            } catch (Exception e) {
                LogUtils.logw(null, StringDecoder.decode("") + modelImplClsEntry.getValue() + StringDecoder.decode(""));
                // The fallback either returns an instance or throws, so serviceImpl is never null
                // below.
                serviceImpl = createService(modelImplClsEntry.getKey());
            }
            serviceImpl.init(application);
            services.put(modelImplClsEntry.getKey(), serviceImpl);
        }
    }

}
