/*
 * Constant mod id, name and version, read by the mod annotation, proxy and logs.
 */
package com.veldemex.seasonaltime;

/**
 * The mod's identity constants.
 */
public class Tags {
    public static final String MOD_ID = "seasonaltime";
    public static final String MOD_NAME = "Seasonal Time";
    public static final String VERSION = "1.1.0";

    private Tags() {}
}
