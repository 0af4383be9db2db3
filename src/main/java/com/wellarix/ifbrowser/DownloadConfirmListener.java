/*
 * Starts a save once the user confirms a name in the download popup, choosing the work by the
 * activity's saveType. Types 0 and 1 record the target path and ask the current tab's page,
 * through JavaScript bridges, to hand back its text or its HTML. Any other type downloads a link,
 * either directly, through an in-page fetch for blob URLs, or by adding it to the activity's
 * download queue. A file that already exists is first warned about once, and the popup is
 * dismissed in every case except that warning.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;

public final class DownloadConfirmListener implements View.OnClickListener {
    public final CheckBox checkBox;
    public final String altText;
    public final MainActivity activity;
    public final String blobUrl;
    public final TextView nameView;
    public final View rootView;
    public final String url;
    public final boolean useAltText;

    public DownloadConfirmListener(MainActivity activity, TextView nameView, View rootView, String url, CheckBox checkBox, String altText, String blobUrl, boolean useAltText) {
        this.activity = activity;
        this.nameView = nameView;
        this.rootView = rootView;
        this.url = url;
        this.checkBox = checkBox;
        this.altText = altText;
        this.blobUrl = blobUrl;
        this.useAltText = useAltText;
    }

    @Override
    public final void onClick(View view) {
        String name = nameView.getText().toString();
        // Extensions are added only to names with no dot at all; a saveType 2 name gets one only
        // if it already contains "mp4" or "mp3", so "clipmp4" becomes "clipmp4.mp4" and "clip"
        // stays as is.
        if (!name.contains(".")) {
            if (activity.saveType == 0) {
                name = name.concat(".txt");
            }
            if (activity.saveType == 1) {
                name = androidx.activity.g_2.j(name, ".html");
            }
            if (activity.saveType == 2 && name.contains("mp4")) {
                name = name.concat(".mp4");
            } else if (activity.saveType == 2 && name.contains("mp3")) {
                name = name.concat(".mp3");
            }
        }
        final String name2 = name;
        String path = activity.savePath;
        String filePath = androidx.activity.g_2.l(new StringBuilder(), activity.savePath, name2);
        File file = new File(filePath);
        // The first click on an existing name only reveals the warning and sets existWarned; a
        // second click passes this check and goes on with the same name.
        if (file.exists() && !activity.existWarned) {
            rootView.findViewById(R.id.existwarn).setVisibility(0);
            activity.existWarned = true;
            return;
        }
        CCWebView cCWebView;
        // The path fields and textSaveState=1 are set before the script runs, because
        // evaluateJavascript is asynchronous and the page answers through window.INTERFACE after
        // this method has returned.
        if (activity.saveType == 0) {
            activity.pendingSaveDir = path;
            activity.pendingSaveFile = androidx.activity.g_2.j(path, name2);
            activity.textSaveState = 1;
            try {
                View currentTab = (View) activity.tabViews.get(activity.currentTab);
                if (currentTab != null) {
                    cCWebView = (CCWebView) currentTab.findViewById(R.id.webViewI);
                    if (cCWebView != null) {
                        cCWebView.evaluateJavascript("javascript:window.INTERFACE.processContent(document.getElementsByTagName('body')[0].innerText);", null);
                    }
                }
            } catch (Exception e) {
            }
        } else if (activity.saveType == 1) {
            activity.pendingSaveDir = path;
            activity.pendingSaveFile = androidx.activity.g_2.j(path, name2);
            View curTab;
            try {
                curTab = (View) activity.tabViews.get(activity.currentTab);
                if (curTab != null) {
                    cCWebView = (CCWebView) curTab.findViewById(R.id.webViewI);
                    if (cCWebView != null) {
                        // The page's HTML is wrapped in html tags because innerHTML leaves out the
                        // root element's own tag.
                        cCWebView.evaluateJavascript("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');", null);
                    }
                }
            } catch (Exception e2) {
            }
        } else {
            String link = activity.resolveDownloadUrl(url);
            // A checked box with non-empty altText replaces the resolved link.
            if (checkBox.isChecked() && !altText.isEmpty()) {
                link = altText;
            }
            try {
                if (!activity.queueMode) {
                    // A blob URL can only be read inside its page, so the script fetches the blob,
                    // turns its bytes into base64 and passes the result to
                    // AndroidInterface.getBlobData; pendingSaveFile is set before the script is
                    // evaluated.
                    if (blobUrl.startsWith("blob:htt")) {
                        View currentView = (View) activity.tabViews.get(activity.currentTab);
                        if (currentView != null) {
                            cCWebView = (CCWebView) currentView.findViewById(R.id.webViewI);
                            if (cCWebView != null) {
                                String quotedUrl = "'" + blobUrl + "'";
                                String script = "fetch(" + quotedUrl + ").then(response => response.blob()).then(blob => {var reader = new FileReader();reader.onloadend = function() {var byteArray = new Uint8Array(reader.result); var byteString = '';for (var i = 0; i < byteArray.byteLength; i++) {byteString += String.fromCharCode(byteArray[i]);}var base64data = btoa(byteString);AndroidInterface.getBlobData(base64data);};reader.readAsArrayBuffer(blob);});";
                                activity.pendingSaveFile = path + name2;
                                cCWebView.evaluateJavascript(script, null);
                            }
                        }
                    } else {
                        // Both flags are reset before each direct download, and the player check
                        // below reads downloadStarted after startDownload returns.
                        activity.downloadStarted = false;
                        activity.downloadRetries = 0;
                        if (!activity.probeResult.isEmpty() && !activity.probeResult.equals("ERROR") && useAltText) {
                            activity.startDownload(link, name2, path);
                        } else {
                            activity.startDownload(link, name2, path);
                        }
                        // The player opens early only when an option asks for it, downloadStarted
                        // is still false, the name is a media file and the name does not end in
                        // ".ts".
                        if ((activity.playWhileDownloading || activity.openAfterDownload) && !activity.downloadStarted && MainActivity.isMediaFile(activity.downloadFileName.toLowerCase()) && !activity.downloadFileName.toLowerCase().endsWith(".ts")) {
                            activity.openMediaPlayer();
                        }
                    }
                } else if (activity.downloadLog.toString().contains(link + "\n") || activity.currentDownloadUrl.equals(link)) {
                    MainActivity.showNotice(activity.noticeRoot, 3, 3, activity.getString(R.string.downloadexits), activity.noticeAnchor);
                } else {
                    activity.downloadLog.append(link).append("\n");
                    // New entries go to index 0 of all three lists, so URL, name and directory
                    // stay aligned by index; for example, with two entries queued the lists grow
                    // to three and queueCount becomes 4.
                    activity.queueUrls.add(0, link);
                    activity.queueNames.add(0, name2);
                    activity.queueDirs.add(0, path);
                    activity.queueCount = activity.queueUrls.size() + 1;
                    if (!activity.queueRunning) {
                        MainActivity.startQueue(activity);
                    }
                    activity.showMessage(activity.getString(R.string.taskadded));
                }
            } catch (Exception e3) {
            }
        }
        // Reached after every branch except the existing-file warning, because the branches catch
        // their own exceptions.
        if (activity.downloadPopupRef != null && activity.downloadPopupRef.get() != null) {
            ((PopupWindow) activity.downloadPopupRef.get()).dismiss();
        }
    }
}
