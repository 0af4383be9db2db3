package com.wellarix.ifbrowser;

// Runnables from Pages that clear the load handler and show the download menu.
public final class UrlLoadTask3 implements Runnable {
    public final int mode;
    public final Pages owner;
    public final String url;
    public final String title;

    // mode 0: showDownloadMenu(..., false)
    // other modes: showDownloadMenu(..., true)

    public UrlLoadTask3(int mode, Pages owner, String url, String title) {
        this.mode = mode; this.owner = owner; this.url = url; this.title = title;
    }

    @Override
    public final void run() {
        if (mode == 0) {
            // Clears every pending post on loadHandler before the menu opens, not just this task.
            owner.loadHandler.removeCallbacksAndMessages(null);
            // A failure while showing the menu is swallowed.
            try {  owner.showDownloadMenu(url, title, "", false);  } catch (Exception e) {}
        } else {
            owner.loadHandler.removeCallbacksAndMessages(null);
            try { owner.showDownloadMenu(url, title, "", true); } catch (Exception e) {}
        }
    }
}
