package com.telmeno.core;

public final class BuildConfig {
  public static final String VERSION_NAME = "2.30.6.1";
  public static final int VERSION_CODE = 23061;
}
