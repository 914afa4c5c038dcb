package com.telmeno.core.adcore.ad.loader.config;

/** The ad loader's global configuration. */
public class GlobalConfigBean {
}
