package com.google.android.material.datepicker;

/**
 * A date picker page's selector: W is the grid shown, 1 days or 2 years; I(mode) switches it
 * (app.base.ClickDispatcher kind 2 toggles between the two on a header click). Not a Material
 * class: the name is the one the app's code uses.
 */
public class m_2 {
    public int W = 1;

    public void I(int mode) {
        this.W = mode;
    }
}
