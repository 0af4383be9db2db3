package com.applovin.mediation.nativeAds;

import android.view.View;
import android.widget.EditText;

/**
 * Click listener chosen by code. Code 5 is the clear icon of a Pages tab's address bar
 * (WebPagerAdapter): it empties the bar so a new address can be typed. Not an AppLovin class: the
 * name is the one the app's code uses.
 */
public final class a_2 implements View.OnClickListener {
    public final EditText edit;
    public final int code;

    public a_2(EditText edit, int code) {
        this.edit = edit;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (this.code) {
            default:
                try {
                    this.edit.setText("");
                } catch (Exception ignored) {
                }
        }
    }
}
