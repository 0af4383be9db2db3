/*
 * Once a non-null value arrives, deletes the saved page file at path if it exceeds 2 MB and blanks
 * the matching StLists preference entry.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.ValueCallback;

import java.io.File;

public final class OversizedPageCleaner implements ValueCallback
{
 public final Pages pages;
 public final String path;
 public final int pos;

 public OversizedPageCleaner(int i, Pages p, String s) {
        pages = p; path = s; pos = i; }
        
@Override
public final void onReceiveValue(Object value) {
    
    String liveJs = (String) value;
    
    String path2 = path;
    int pnext = pos;
    
    Pages activity = pages;
    
    if (liveJs != null) {
        try {
            File tabFile = new File(path2);
            // saved pages above 2 MB are dropped together with their stored entry
            if (tabFile.exists() && tabFile.length() > 2097152L) {
                if (tabFile.delete()) {
                    // Runs only after a successful delete. For example, pos 3 writes an empty
                    // string under key page3, and commit stores it synchronously.
                    SharedPreferences.Editor ed = activity.getSharedPreferences("StLists", Context.MODE_PRIVATE).edit();
		                 ed.putString("page" + pnext, "");
		                 ed.commit();
                }
            }
        } catch (Exception e) {
        }
    }
    
}
}
