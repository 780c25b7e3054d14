package com.BranoLia.android.quaranex;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * Permission name constants. Each value must equal the permission string declared in the
     * manifest.
     */
    public static final class permission {
        public static final String ACCESS_DOWNLOAD_MANAGER="com.jallemex.permission.ACCESS_DOWNLOAD_MANAGER";
        public static final String ACCESS_DOWNLOAD_MANAGER_ADVANCED="com.jallemex.permission.ACCESS_DOWNLOAD_MANAGER_ADVANCED";
        public static final String SEND_DOWNLOAD_COMPLETED_INTENTS="com.jallemex.permission.SEND_DOWNLOAD_COMPLETED_INTENTS";
    }
}
