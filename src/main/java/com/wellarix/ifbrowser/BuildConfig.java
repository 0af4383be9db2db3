package com.wellarix.ifbrowser;

/**
 * The build's constants, which an Android build generates; this Maven build makes a release build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
