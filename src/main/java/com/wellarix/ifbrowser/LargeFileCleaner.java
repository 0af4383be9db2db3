/*
 * Acts as a WebView value callback. When the delivered value is non-null, it deletes the file at
 * the stored path if that file is larger than 2 MiB. After a successful delete it blanks the
 * matching page entry in the "StLists" preferences. Any exception raised after the cast is
 * ignored.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.SharedPreferences;
import android.webkit.ValueCallback;

import java.io.File;

public final class LargeFileCleaner implements ValueCallback {
    public final String path;
    
    public final MainActivity activity;
    
    
    public LargeFileCleaner (MainActivity activity, String path) {
        this.activity=activity;
        this.path=path;
    }
    
    
    @Override
    public final void onReceiveValue (Object value) {
        
        String str = path;
        // The value's content is never read; only whether it is null decides if the size check
        // runs.
        String v = (String) value;
        
        MainActivity mainActivity = activity;
        
        if (v != null) {
            try {
                File f = new File(str);
                
                // 1024 * 1024 * 2 is 2,097,152 bytes, so a file of exactly that size is kept.
                if (f.exists() && f.length() > 1024 * 1024 * 2) {
                    boolean b = f.delete();
                    
                    if (b) {
                        // The oversized file is gone, so its saved page entry is cleared as well.
                        SharedPreferences.Editor edTabInfo;
                        edTabInfo = mainActivity.getSharedPreferences("StLists", Activity.MODE_PRIVATE).edit();
                        // The key is built from pageIndex - 1, so pageIndex 4 clears "page3".
                        // commit writes the change synchronously before returning.
                        edTabInfo.putString("page" + (mainActivity.pageIndex - 1), "");
                        edTabInfo.commit();
                    }
                }
                
            } catch (Exception ignored) {
            }
        }
    }
}
