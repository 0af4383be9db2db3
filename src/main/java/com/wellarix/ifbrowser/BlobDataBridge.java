/*
 * Receives base64 data from page JavaScript through the WebView bridge, marks the progress bar
 * full and hands the data to a BlobFetchTask on a new thread, holding pages only weakly.
 */
package com.wellarix.ifbrowser;

import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

public final class BlobDataBridge
{
 public final Pages pages;

 public BlobDataBridge(Pages p) { pages = p; }

@JavascriptInterface @SuppressWarnings("unused")
        public void getBlobData(final String base64Data) {
     
     Pages activity = pages;
      
            try {
                ProgressBar pr = activity.progressBarRef.get();
 if (pr != null) {
 pr.setProgress(100);
 
 }
            } catch (Exception e) {
            }
            
    try {
     WeakReference<Pages> weak = new WeakReference<Pages>(activity);
  // The one-slot array lets the task reach its own Runnable after it is created.
  final Runnable[] arr = new Runnable[1];
      arr[0] = new BlobFetchTask(this, weak, base64Data, arr, 17);
      new Thread(arr[0]).start();
            
     
    } catch (Exception e) {
    }

        }
}
