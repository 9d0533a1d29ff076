package com.talvitor;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String END_POINT = "https://app.example/api/";
    public static final String TNC_URL = "http://app.example/terms-condition";
    public static final String PP_URL = "http://app.example/privacy-policy";
    public static final String APPLICATION_ID = "com.talvitor";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 3;
    public static final String VERSION_NAME = "1.0";
}
