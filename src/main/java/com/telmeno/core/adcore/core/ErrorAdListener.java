package com.telmeno.core.adcore.core;

import com.telmeno.core.adcore.core.bean.ErrorInfo;

/** An ad listener that also wants to know why a show failed. */
public interface ErrorAdListener extends AdListener {
    void onAdShowFailed(ErrorInfo errorInfo);
}
