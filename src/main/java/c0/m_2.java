package c0;

import com.wellarix.ifbrowser.Music;
import com.wellarix.ifbrowser.Pv;

/**
 * Posted to the UI thread after a storage/audio permission request (code arg: 30, 32 or 33) was
 * denied: tells the user the permission is needed and offers the app settings. Mode 5 is the music
 * player Music, mode 7 the PDF viewer Pv.
 */
public final class m_2 implements Runnable {
    public final int arg;
    public final int mode;
    public final Object host;

    public m_2(int arg, int mode, Object host) {
        this.arg = arg;
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 5:
                try {
                    Music music = (Music) this.host;
                    if (!music.isFinishing()) {
                        music.showPermissionDialog();
                    }
                } catch (Exception ignored) {
                }
                break;
            default:
                try {
                    Pv viewer = (Pv) this.host;
                    if (!viewer.isFinishing()) {
                        viewer.showPermissionDialog();
                    }
                } catch (Exception ignored) {
                }
                break;
        }
    }
}
