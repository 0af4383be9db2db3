package com.wellarix.ifbrowser;

/**
 * UI step of the link list, picked by mode. Mode 0 follows the worker that read the lock and ad
 * settings at start (WebTask kind 5): with ads allowed, the ad area is brought up the way the
 * screen's other ad steps do it (both networks ready: show one; else check the network and load);
 * with ads off, the ad area stays hidden.
 */
public final class LinkListAction implements Runnable {
    public final LinkList list;
    public final int mode;

    public LinkListAction(LinkList list, int mode) {
        this.list = list;
        this.mode = mode;
    }

    @Override
    public final void run() {
        LinkList list = this.list;
        switch (this.mode) {
            default:
                list.setupHandler.removeCallbacksAndMessages(null);
                try {
                    if (list.adsEnabled) {
                        if (list.adOneEnabled && list.adTwoEnabled) {
                            list.updateAdVisibility();
                        } else {
                            list.checkNetworkAndLoad();
                        }
                    } else {
                        list.hideAds();
                    }
                } catch (Exception ignored) {
                }
        }
    }
}
