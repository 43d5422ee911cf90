package com.easy.ifoodapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.easy.ifoodapp";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    // Fields from build type: release
    public static final boolean LOG_DEBUG = false;
    public static final String Host = "http://api.example:9901/ifood";
    public static final String PictureBasePath = "http://api.example/images";
}
