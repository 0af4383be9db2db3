package e;

import android.content.Context;
import android.net.Uri;

/**
 * A document of a granted document tree (Storage Access Framework): the context whose content
 * resolver reaches it (c) and its document Uri (d). A rename replaces d with the new Uri.
 */
public final class c_2 {
    public final Context c;
    public Uri d;

    public c_2(Context context, Uri uri) {
        this.c = context;
        this.d = uri;
    }
}
