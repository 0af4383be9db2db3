package com.wellarix.ifbrowser;

/**
 * Dialog callback bound to one MainActivity; it adds no behaviour of its own.
 */
public final class MainActivityCallback implements dialog.DialogCallback {
    public final MainActivity activity;
    public MainActivityCallback(MainActivity mainActivity) { this.activity = mainActivity; }
}
