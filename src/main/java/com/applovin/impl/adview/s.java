package com.applovin.impl.adview;

import android.content.res.Resources;
import android.graphics.Typeface;

/**
 * The app's title typeface (screen titles and the app name are set in it). Not an AppLovin class:
 * the name is the one the app's code uses.
 */
public final class s {
    private s() {
    }

    /** The typeface of screen titles. */
    public static Typeface e(Resources resources) {
        return Typeface.create("sans-serif-medium", Typeface.BOLD);
    }
}
