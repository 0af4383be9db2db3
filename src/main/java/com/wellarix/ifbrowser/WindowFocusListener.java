/*
 * Ties a progress broadcast receiver to window focus: gaining focus registers it and losing focus
 * unregisters it, on a Music owner for mode 0 and on a Pv owner for any other mode.
 */
package com.wellarix.ifbrowser;

import android.view.ViewTreeObserver;

import app.base.BaseActivity;

public final class WindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {

    public final BaseActivity owner;
    public final int mode;

    public WindowFocusListener(BaseActivity activity, int mid) {
        mode = mid;
        owner = activity;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        int mType = mode;
        switch (mType) {
            case 0: {
                Music owner1 = (Music) owner;
                boolean active = hasFocus;
                if (active) {
                    owner1.registerProgressReceiver();
                } else {
                    try {
                        // The flag is cleared before unregistering, so it stays false even if
                        // unregisterReceiver throws for a receiver that is not registered.
                        owner1.receiverRegistered = false;
                        if (owner1.progressReceiver != null) {
                            owner1.unregisterReceiver(owner1.progressReceiver);
                        }
                    } catch (Exception wqx) {
                    }
                }
                return;

            }
            default: {
                Pv owner1x = (Pv) owner;
                if (hasFocus) {
                    owner1x.registerProgressReceiver();
                } else {
                    try {
                        // Same order as mode 0, here with the receiverRegistering flag.
                        owner1x.receiverRegistering = false;
                        if (owner1x.progressReceiver != null) {
                            owner1x.unregisterReceiver(owner1x.progressReceiver);
                        }
                    } catch (Exception wqx) {
                    }
                }
                return;
            }
        }
    }
}
