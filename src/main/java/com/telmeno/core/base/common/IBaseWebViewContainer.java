package com.telmeno.core.base.common;

/** The screen that holds a web view with a BaseWebInterface bridge. */
public interface IBaseWebViewContainer {
}
