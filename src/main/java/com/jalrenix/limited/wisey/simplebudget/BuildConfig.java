package com.jalrenix.limited.wisey.simplebudget;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.jalrenix.limited.wisey.simplebudget";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final boolean IS_HERMES_ENABLED = true;
    public static final boolean IS_NEW_ARCHITECTURE_ENABLED = true;
    public static final int VERSION_CODE = 8;
    public static final String VERSION_NAME = "1.0.5";
}
