package com.wellarix.ifbrowser;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

/**
 * Install-state listener of the in-app update flow, bound to one MainActivity.
 */
public final class MainActivityCallback implements InstallStateUpdatedListener {
    public final MainActivity activity;
    public MainActivityCallback(MainActivity mainActivity) { this.activity = mainActivity; }

    @Override
    public void onStateUpdate(InstallState installState) {
        // 11: the update has been downloaded
        if (installState.installStatus() == 11) {
            activity.onUpdateDownloaded();
        }
    }
}
