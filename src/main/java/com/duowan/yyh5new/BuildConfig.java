package com.duowan.yyh5new;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.duowan.yyh5new";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 322;
    public static final String VERSION_NAME = "3.2.2";
    public static final String HOST = "https://h5host.example";
    public static final String SELF_CHANNEL_KEY = "YOUR_SELF_CHANNEL_KEY";
}
