/*
 * One shared instance holds whether this start's login succeeded; it reads false until
 * setLoginSuccess is called.
 */
package com.telmeno.core.deviceActivate;

/** Whether the account login of this start succeeded. */
public class DeviceActivateManager {
    private static final DeviceActivateManager INSTANCE = new DeviceActivateManager();

    /**
     * volatile, so a value set on one thread is seen by readers on other threads.
     */
    private volatile boolean loginSuccess;

    public static DeviceActivateManager getInstance() {
        return INSTANCE;
    }

    public void setLoginSuccess(boolean loginSuccess) {
        this.loginSuccess = loginSuccess;
    }

    public boolean isLoginSuccess() {
        return loginSuccess;
    }
}
