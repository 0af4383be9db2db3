/*
 * Validates a caption and a URL entered in a dialog and acts on them once both pass. In caption
 * mode it adds the page through a PagePostTask thread, unless the URL is already listed in
 * allowedHosts. Otherwise it opens the URL through a MultiTaskRunnable thread. A failed check sets
 * a hint and moves focus to the field at fault, while a null caption field just dismisses the
 * dialog.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

import androidx.appcompat.app.AlertDialog;

public final class SearchClickListener2 implements OnClickListener {
    
     public final Pages host;
     public final EditText inputcapv;
     public final EditText inputurlv;
     /**
      * Chooses between adding a page and opening the URL once the input is valid.
      */
     public final boolean captionMode;
     public final AlertDialog progressHandler;
     public final ImageView imageView;
     
     public SearchClickListener2(Pages host,
            EditText inputcapv,
            EditText inputurlv,
            boolean captionMode,
            AlertDialog progressHandler,
            ImageView imageView) {
        this.host = host;
        this.inputcapv = inputcapv;
        this.inputurlv = inputurlv;
        this.captionMode = captionMode;
        this.progressHandler = progressHandler;
        this.imageView = imageView;
    } // end SearchClickListener2
    
    @Override
    public void onClick(final View view) {
        AlertDialog pH = progressHandler;
        final EditText inputcap = inputcapv;
        final EditText inputurl = inputurlv;
        // Without a caption field there is nothing to validate, so the click only closes the
        // dialog.
        if (inputcap==null) {
            pH.dismiss();
        } else {
        final String scap = inputcap.getText().toString()
                .trim();
        int sl = scap.length();
        // The caption is trimmed first, so whitespace alone counts as empty and stops the click
        // before the URL is read.
        if (sl==0) {
            inputcap.setHint(host.getString(R.string.caphint1a));
            inputcap.requestFocus();
        } else {
        String url = inputurl.getText().toString().trim();
        boolean buflx;
        // The checks run in order, and only the last one, isNetworkUrl, accepts the URL.
        if (url.isEmpty()) {
            inputurl.setHint(host.getString(R.string.urlhin));
            inputurl.requestFocus();
            buflx = false;
        } else if (!url.startsWith("http")) {
            // always start with http
            url = "http://" + url;
            inputurl.setText(url);
            inputurl.setSelection(url.length());
            inputurl.requestFocus();
            buflx = false;
        } else if (!url.contains(".")) {
            // reject urls without dots
            inputurl.setHint(host.getString(R.string.invalidur));
            inputurl.setSelection(inputurl.getText().toString().length());
            host.showToast(host.getString(R.string.invalidur));
            inputurl.requestFocus();
            buflx = false;
        } else if (URLUtil.isNetworkUrl(url)) {
            buflx = true;
        } else {
            inputurl.setHint(host.getString(R.string.invalidur));
            host.showToast(host.getString(R.string.invalidur));
            inputurl.requestFocus();
            buflx = false;
        } // endif url checks
        if (buflx) {
            final String fscap = scap;
            final String furl = url;
            // allowedHosts entries are matched with a trailing newline.
            final String furl3 = url + "\n";
            if (captionMode) {
                // add page asynch
                pH.dismiss();
                boolean bc;
                if (!host.allowedHosts.contains(furl3)
                        && (furl.endsWith("/") || !host.allowedHosts.contains(furl + "/\n"))) {
                    bc = true;
                    // because a slash may not be intended
                    try {
                        if (furl.endsWith("/")) {
                            String subUrl = furl.substring(0, furl.length() - 1);
                            if (!subUrl.isEmpty() && host.allowedHosts.contains(subUrl + "\n")) {
                                bc = false;
                            } // endif substring
                        } // endif ends with slash
                    } catch (Exception e) {} // end try
                } else {
                    bc = false;
                } // endif already listed
                buflx = bc;
                if (!buflx) {
                    // A URL that is already listed only shows a notice and closes the add-home
                    // state; no task starts.
                    MainActivity.showNotice(host.appContext, 1, 5, 
                        host.getString(R.string.caphint1z), host.menuItemCount);
                    host.addHomeOpen = false;
                } else {
                    try {
                        // A failure to hide the keyboard, such as a null input service, is caught
                        // and ignored.
                        InputMethodManager imm = (InputMethodManager)
                            host.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    } catch (Exception e) {} // end try
                pH.dismiss();
                // The shared progress bar, when still referenced, is set to full before the
                // background work starts.
                if (host.progressBarRef != null) {
                        try {
                            ProgressBar progressBar = (ProgressBar) host.progressBarRef.get();
                            if (progressBar != null) {
                                progressBar.setProgress(100);
                            }
                        } catch (Exception e) {
                        } // end try
                    } // endif got progress bar

                final WeakReference<Pages> actRef = new WeakReference<>(host);
                // PagePostTask gets the host both directly and through a weak reference, plus the
                // caption, the URL and mode 1, and runs on a new thread.
                Runnable iRun = new PagePostTask(host, actRef, fscap, furl, 1);
                    Thread iThread = new Thread(iRun);
                    iThread.start();

                host.addHomeOpen = false;
            } // endif new page
              } else {
                // open the url
                try {
                    InputMethodManager imm = (InputMethodManager)
                        host.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                } catch (Exception e) {} // end try
                final ImageView iv = imageView;
                pH.dismiss();

                      if (host.progressBarRef != null) {
                          try {
                              ProgressBar progressBar = (ProgressBar) host.progressBarRef.get();
                              if (progressBar != null) {
                                  progressBar.setProgress(100);
                              }
                          } catch (Exception e) {
                          } // end try
                      } // endif got progress bar

                final WeakReference<Pages> actRef = new WeakReference<>(host);
                // the task gets its own slot in the array
                final Runnable[] runnables = new Runnable[1];
                // The open path passes the image view and mode 8 to MultiTaskRunnable, which also
                // runs on a new thread.
                runnables[0] = new MultiTaskRunnable(host,
                    actRef, furl, fscap,
                    runnables, iv, 8);
                Thread iThread = new Thread(runnables[0]);
                iThread.start();
            } // endif add page else open url
            } // endif do it
        } // if (sl==0) else add page
       
      } // endif inputcap null
    } // end onClick
} // end SearchClickListener2
