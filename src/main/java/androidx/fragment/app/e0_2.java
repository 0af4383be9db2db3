package androidx.fragment.app;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

import com.wellarix.ifbrowser.DownloadPr;
import com.wellarix.ifbrowser.GallaryA;
import com.wellarix.ifbrowser.GallaryUpdateTask;
import com.wellarix.ifbrowser.Pv;
import com.wellarix.ifbrowser.Wlist;

import java.lang.ref.WeakReference;

/**
 * The back-press callback each screen registers with its OnBackPressedDispatcher, chosen by mode.
 * A screen with a home (up) action handles back the same way:
 * <ul>
 * <li>1 DownloadPr: the running list work is cancelled and the screen closes.</li>
 * <li>2 GallaryA: the gallery's back handling runs (GallaryUpdateTask kind 1, then GallaryTask
 * kind 2: alternate menu, progress panel, search bar, delete bar, then folder navigation).</li>
 * <li>5 Pv: the PDF viewer exits (as its home action, with its exit ad).</li>
 * <li>6 Wlist: the page list steps back (as its home action); a close the list asked for itself
 * (busy set) finishes the screen.</li>
 * <li>8 settings: the screen leaves as its home action does (offering a relaunch when a setting changed).</li>
 * <li>3 LinkList, 4 Music, 7 mynote: the screen closes.</li>
 * </ul>
 */
public final class e0_2 extends OnBackPressedCallback {
    public final int mode;
    public final Activity activity;

    public e0_2(int mode, Activity activity, boolean enabled) {
        super(enabled);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        try {
            switch (this.mode) {
                case 1: {
                    DownloadPr screen = (DownloadPr) this.activity;
                    screen.cancelled = true;
                    screen.mediaUrlList = "";
                    screen.finish();
                    return;
                }
                case 2: {
                    GallaryA gallery = (GallaryA) this.activity;
                    WeakReference<GallaryA> ref = new WeakReference<>(gallery);
                    new Thread(new GallaryUpdateTask(gallery, ref, 1)).start();
                    return;
                }
                case 5:
                    ((Pv) this.activity).exitWithAds();
                    return;
                case 6:
                    // A close the list asked for itself (busy set first) leaves the screen.
                    if (((Wlist) this.activity).busy) {
                        this.activity.finish();
                    } else {
                        ((Wlist) this.activity).goBack();
                    }
                    return;
                case 8:
                    ((com.wellarix.ifbrowser.settings) this.activity).leave();
                    return;
                default:
                    this.activity.finish();
                    return;
            }
        } catch (Exception ignored) {
        }
    }
}
