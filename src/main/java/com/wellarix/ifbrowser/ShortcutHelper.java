/*
 * Static one-line wrappers around platform calls that build a ShortcutInfo, replace the dynamic
 * shortcut list and set the MIME types an editor accepts; noOp does nothing.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.inputmethod.EditorInfo;

import java.util.List;

public abstract class ShortcutHelper {

    public static ShortcutInfo.Builder createShortcutBuilder(Context ctx, String id) {
        return new ShortcutInfo.Builder(ctx, id);
    }

    public static void noOp() {
    }

    public static void applyDynamicShortcuts(ShortcutManager sm, List shortcuts) {
        // setDynamicShortcuts replaces all existing dynamic shortcuts with this list.
        sm.setDynamicShortcuts(shortcuts);
    }

    public static void setContentMimeTypes(EditorInfo ei, String[] types) {
        ei.contentMimeTypes = types;
    }
}
