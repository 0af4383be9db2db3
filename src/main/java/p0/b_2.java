package p0;

import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.wellarix.ifbrowser.Pv;

/**
 * Activity-result callbacks of the PDF viewer Pv, chosen by mode. Mode 7: the document picker
 * (Pv.openPdfPicker) returned; a picked document is opened.
 */
public final class b_2 implements ActivityResultCallback {
    public final Pv activity;
    public final int mode;

    public b_2(Pv activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (this.mode) {
            default: {
                ActivityResult pick = (ActivityResult) result;
                // -1 is RESULT_OK; a cancelled pick leaves the current document open.
                if (pick == null || pick.getResultCode() != -1 || pick.getData() == null) {
                    return;
                }
                Uri uri = pick.getData().getData();
                if (uri == null) {
                    return;
                }
                try {
                    // The picker intent asked for a persistable grant, so the document can be
                    // reopened from the recent list later.
                    this.activity.grantUriPermission(this.activity.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    this.activity.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Exception ignored) {
                }
                try {
                    this.activity.saveFileWithPermission(uri, uri.toString());
                } catch (Exception ignored) {
                }
            }
        }
    }
}
