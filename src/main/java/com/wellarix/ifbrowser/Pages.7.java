package com.wellarix.ifbrowser;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.base.BaseActivity;
import com.applovin.mediation.MaxAdListener;
import com.unity3d.ads.IUnityAdsShowListener;
import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Pages extends BaseActivity implements MaxAdListener, IUnityAdsShowListener {
    public WeakReference progressLayoutRef;
    public String folderName;
    public WeakReference ownerRef;
    public SharedPreferences prefs;
    public WeakReference holderRef;
    public WeakReference progressBarRef;
    public SharedPreferences.Editor prefsEditor;
    public WeakReference progressTextRef;
    public WeakReference subProgressTextRef;
    public WeakReference titleTextRef;
    public WeakReference subTitleTextRef;
    public WeakReference statusTextRef;
    public WeakReference fileListTextRef;
    public WeakReference downloadTextRef;
    public int subDownloaded;
    public long subTotal;
    public WeakReference targetRef;
    public WeakReference popupRef;
    public WeakReference contentRef;
    public Context appContext;
    public String currentText = "";
    public String homeUrl = "https://www.facebook.com";
    public long refreshDelay = 900L;
    public long lastTime = 0L;
    public String msgTitleClass = "css-1tregew-PMsgTitle ecj79i53";
    public String msgTextClass = "css-los1rr-PText e19mkrr53";
    public boolean stopped = false;
    public final StringBuilder buffer = new StringBuilder();
    public int screenHeightPx = 1200;
    public String userAgent = "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/135.0.0.0 Mobile Safari/537.36";
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Handler delayHandler = new Handler(Looper.getMainLooper());
    public final Handler refreshHandler = new Handler(Looper.getMainLooper());
    public final Handler timerHandler = new Handler(Looper.getMainLooper());
    public final Handler messageHandler = new Handler(Looper.getMainLooper());
    public int limit = 64;
    public int totalPages = 1;
    public int currentPage = 1;
    public boolean pageLoaded = false;
    public String lastUrl = "";
    public String lastTitle = "";
    public String snapHost = "sc-cdn.net";
    public String snapQueryKey = "?mo=";
    public String snapAltQueryKey = ".111?mo=";
    public String cdnBaseUrl = "https://a128-z3";
    public String authParam = "authen=";
    public String fbCdn = "fbcdn";
    public String fullSizeStyle = "height: 100%; position: absolute; width: 100%; top: 0px; left: 0px; transform-origin: center top; transform: none;";
    public String ampEntity = "amp;";
    public String photoMode = "photomode";
    public String lastPath = "";
    public String lastName = "";
    public final ArrayList downloadNames = new ArrayList<>();
    public boolean segmentMode = false;
    public String savedList = "";
    public int itemSize = 100;
    public final ArrayList histories = new ArrayList<>();
    public boolean downloading = false;
    public boolean pageActive = false;
    public boolean wlistOpened = false;
    public String basePath = "";
    public String subTitle = "";
    public boolean subDownload = false;
    public int downloadCount = 0;
    public int totalAmount = 0;
    public long downloadedSize = 0L;
    public int doneAmount = 0;
    public String stopMessage = "";
    public boolean blockEnabled = false;

    public final void openWlist() {
        // Marks the list screen as opened and this page as inactive before it takes the
        // foreground.
        this.wlistOpened = true;
        this.pageActive = false;
        Intent intent = new Intent(this, Wlist.class);
        intent.putExtra("Pager", true);
        // The list screen receives the current page and the page count so it can open on the same
        // page.
        intent.putExtra("totalpage", this.totalPages);
        intent.putExtra("currpageNo", this.currentPage);
        startActivity(intent);
    }

    public final void startFolderDownload() {
        // Without permission 0 nothing is created or started.
        if (hasPermission(0)) {
            String path = androidx.activity.g_2.l(new StringBuilder().append(this.basePath), this.folderName, "/");
            File folder = new File(path);
            // A new folder is used directly; an existing one is never reused.
            if (!folder.exists()) {
                folder.mkdir();
                this.downloading = true;
                new FolderDownloadTask(this, 4, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            } else {
                // Folder already exists: append a timestamp to get a fresh one
                try {
                    // A timestamp suffix gives the folder a new name, and folderName is updated so
                    // later steps use the new folder.
                    String suffix = "_" + new SimpleDateFormat("MMMddyyyy_h_mm_ssa", Locale.getDefault())
                            .format(Calendar.getInstance().getTimeInMillis());
                    this.folderName = this.folderName + suffix;
                    String newPath = this.basePath + this.folderName + "/";
                    File newFolder = new File(newPath);
                    if (!newFolder.exists()) {
                        newFolder.mkdir();
                    }
                } catch (Exception e) {
                }
                this.downloading = true;
                new FolderDownloadTask(this, 4, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            }
        }
    }

    // Builds a file name for a media URL, depending on the site it comes from
    public final String getFileName(String url) {
        // A null URL still gets a usable name.
        if (url == null) {
            return "Unknown";
        }
        try {
            // URLs with both the CDN base and the auth parameter always get the same fixed name.
            if (url.contains(this.cdnBaseUrl) && url.contains(this.authParam)) {
                return "Zingmp3.mp3";
            }
            if (url.contains("scontent") && url.contains(".jpg?")) {
                return "ImageFB_" + new SimpleDateFormat("yyyyMMddhhmmss", Locale.getDefault()).format(Calendar.getInstance().getTimeInMillis()) + ".jpg";
            } else if (url.contains("video.com/videoplay") && url.contains("&id=") && (url.contains("video/mp4") || url.contains("audio%2Fwe"))) {
                try {
                    // The id is taken from a fixed offset past "&id=" up to the next '&'; with no
                    // later '&' this branch returns nothing and the generic last-segment fallback
                    // below names the file.
                    int start = url.indexOf("&id=") + 5;
                    if (start <= url.length()) {
                        String rest = url.substring(start);
                        int indexOf = rest.indexOf("&");
                        if (indexOf >= 0) {
                            String id = rest.substring(0, indexOf);
                            int length = id.length();
                            // Only the last 36 characters are kept, so a 50-character id keeps
                            // characters 14 to 49.
                            if (length > 36) {
                                id = id.substring(length - 36);
                            }
                            return url.contains("video/mp4") ? MainActivity.sanitizeFileName(id, true, 75) + "_Unknown.mp4" : MainActivity.sanitizeFileName(id, true, 75) + "_Unknown.mp3";
                        }
                    }
                } catch (Exception e) {
                    return "unknown";
                }
            } else if (url.contains("tiktok") && (url.contains("video_mp4") || url.contains("#tiktokaudio"))) {
                try {
                    int start = url.indexOf("&rc=") + 4;
                    // indexOf returns -1 when "&rc=" is absent, which makes start 3, so any value
                    // below 4 means the marker is missing.
                    if (start < 4) {
                        return url.contains("video_mp4") ? "Tiktok_Ifbrowser.mp4" : "Tiktok_Ifbrowser.mp3";
                    }
                    String rest = url.substring(start);
                    int length = rest.length();
                    // The part after "&rc=" is cut to 36 characters when longer, and the suffix
                    // follows the media kind: audio, mp4 video, or neither.
                    return MainActivity.sanitizeFileName(length >= 36 ? url.contains("#tiktokaudio") ? rest.substring(0, 36) + "_Tiktok_Ifbrowser.mp3" : url.contains("video_mp4") ? rest.substring(0, 36) + "_Tiktok_Ifbrowser.mp4" : rest.substring(0, 36) + "_Tiktok" : url.contains("#tiktokaudio") ? rest.substring(0, length) + "_Tiktok_Ifbrowser.mp3" : url.contains("video_mp4") ? rest.substring(0, length) + "_Tiktok_Ifbrowser.mp4" : rest.substring(0, length) + "_Tiktok_Ifbrowser", false, 75);
                } catch (Exception e) {
                    return "Tiktok_Ifbrowser.mp4";
                }
            } else if (url.contains("tiktok") && (url.contains(this.photoMode))) {
                return "Tiktok_Image.jpeg";
            } else {
                if ((url.contains(this.fbCdn) || url.contains("instagram")) && url.contains("_n.mp4")) {
                    try {
                        int end = url.indexOf("_n.mp4");
                        if (end > -1) {
                            String prefix = url.substring(0, end);
                            // lastIndexOf gives -1 without an underscore, so start becomes 4 and
                            // fails the start < 5 check; otherwise it skips the underscore plus
                            // the next four characters.
                            int start = prefix.lastIndexOf("_") + 5;
                            // A start past the end of the prefix would make substring throw, so
                            // the platform-only name is used instead.
                            if (start < 5 || start > prefix.length()) {
                                return MainActivity.sanitizeFileName(url.contains(this.fbCdn) ? "Facebook_Ifbrowser.mp4" : "Instagram_Ifbrowser.mp4", false, 75);
                            }
                            return MainActivity.sanitizeFileName(url.contains(this.fbCdn) ? prefix.substring(start) + "_Facebook_Ifbrowser.mp4" : prefix.substring(start) + "_Instagram_Ifbrowser.mp4", false, 75);
                        } else if (url.contains(this.fbCdn)) {
                            return "Facebook_Ifbrowser.mp4";
                        } else {
                            return "Instagram_Ifbrowser.mp4";
                        }
                    } catch (Exception e) {
                        if (url.contains(this.fbCdn)) {
                            return "Facebook_Ifbrowser.mp4";
                        }
                        return "Instagram_Ifbrowser.mp4";
                    }
                } else if (url.contains("dms.licdn.com") && url.contains("mp4")) {
                    return "Linkedin_Video_Ifbrowser.mp4";
                } else {
                    if (url.contains("/play/?video_id")) {
                        return new SimpleDateFormat("MMMddyyyy_h_mm_ssa", Locale.getDefault()).format(Calendar.getInstance().getTimeInMillis()) + "Douyin_NonWatermark.mp4";
                    } else if (url.contains("pinimg.") && url.contains("videos/iht/") && (url.contains(".mp4") || url.contains("_audio.cmfa") || url.contains("w.cmfv"))) {
                        String quality = "";
                        try {
                            String path = url.substring(url.indexOf("videos/iht/") + 11);
                            if (url.contains(".mp4")) {
                                if (path.contains("p/")) {
                                    quality = path.substring(0, path.indexOf("p/"));
                                } else if (path.contains("w.mp4") && path.contains("_")) {
                                    quality = path.substring(path.lastIndexOf("_"), path.lastIndexOf("w.mp4")) + "p";
                                }
                            } else if (url.contains("w.cmfv") && path.contains("_")) {
                                quality = path.substring(path.lastIndexOf("_"), path.lastIndexOf("w.cmfv")) + "p";
                            }
                        } catch (Exception e) {
                        }
                        return url.contains(".mp4") ? "Pinterest_Video" + quality + "_Ifbrowser.mp4" : url.contains("w.cmfv") ? "Pinterest_Video_Only" + quality + "_Ifbrowser.mp4" : "Pinterest_Audio_Ifbrowser.mp3";
                    } else if (url.contains("/playwm/?video_id")) {
                        return new SimpleDateFormat("MMMddyyyy_h_mm_ssa", Locale.getDefault()).format(Calendar.getInstance().getTimeInMillis()) + "Douyin_Watermark.mp4";
                    } else if (url.contains(this.snapHost) && (url.contains(this.snapQueryKey) || url.contains(this.snapAltQueryKey))) {
                        try {
                            // Only one of the two keys is normally present and the absent one
                            // yields -1, so Math.max picks the position of the one that was found.
                            int max = Math.max(url.indexOf(this.snapQueryKey), url.indexOf(this.snapAltQueryKey));
                            if (max > -1) {
                                String prefix = url.substring(0, max);
                                // The id starts after the first '/' in the URL and is then cut to
                                // its last 36 characters, so for a full URL only the tail of the
                                // path survives.
                                int start = prefix.indexOf("/") + 1;
                                if (start >= 1 && start <= prefix.length()) {
                                    String id = prefix.substring(start);
                                    int length = id.length();
                                    if (length > 36) {
                                        id = id.substring(length - 36);
                                    }
                                    // The "#%0A" marker adds an "Em_" prefix here and in the
                                    // generic path below.
                                    return url.contains("#%0A") ? "Em_" + MainActivity.sanitizeFileName(id, true, 75) + "_Snapchat_Ifbrowser.mp4" : MainActivity.sanitizeFileName(id, true, 75) + "_Snapchat_Ifbrowser.mp4";
                                }
                            }
                        } catch (Exception e) {
                            return "unknown";
                        }
                    }
                }
            }

            // Fall back to the last path segment of the URL
            String str = "";
            // Set when the last segment can't be used as a name as it stands; the name then
            // becomes a timestamp plus the detected extension.
            boolean z = false;
            if (url.contains("/")) {
                int lastIndexOf = url.lastIndexOf("/") + 1;
                if (lastIndexOf <= url.length()) {
                    String segment;
                    try {
                        segment = url.substring(lastIndexOf);
                    } catch (Exception e) {
                        segment = "";
                    }
                    if (segment.contains("%20")) {
                        segment = segment.replaceAll("%20", "");
                    }
                    str = segment.contains("?") ? segment.substring(0, segment.indexOf("?")) : segment;
                    if (!str.isEmpty()) {
                        if (str.contains(".")) {
                            String ext = MainActivity.sanitizeFileName(str.substring(str.lastIndexOf(".") + 1), true, 75);
                            // An extension that is empty after sanitizing, or longer than 4
                            // characters, is not treated as a real file extension.
                            if (ext.isEmpty() || ext.length() > 4) {
                                z = true;
                            }
                        } else {
                            str = MainActivity.sanitizeFileName(str, true, 75);
                            z = true;
                        }
                    }
                }
            }
            if (!str.isEmpty()) {
                try {
                    // Drops anything after the first ".mp4" or ".mp3", so "clip.mp4.part" becomes
                    // "clip.mp4".
                    if (str.contains(".mp4") && !str.endsWith(".mp4")) {
                        str = str.substring(0, str.indexOf(".mp4") + 4);
                    } else if (str.contains(".mp3") && !str.endsWith(".mp3")) {
                        str = str.substring(0, str.indexOf(".mp3") + 4);
                    }
                } catch (Exception e) {
                }
            }
            // Looked up for every URL because the timestamp, "Unknown" and no-dot cases all append
            // it.
            String extension = MainActivity.getExtension(url, this.cdnBaseUrl, this.appContext);
            if (!str.isEmpty() && !z) {
                // Long names keep their last 36 characters so the extension at the end survives.
                if (str.length() > 36) {
                    str = str.substring(str.length() - 36);
                }
            } else {
                // The timestamp uses a 12-hour clock without AM/PM, so two names an hour apart
                // within the same half-day pattern can collide.
                str = new SimpleDateFormat("yyyyMMddhhmmss", Locale.getDefault()).format(Calendar.getInstance().getTimeInMillis()) + "_Ifbrowser" + extension;
            }
            if (str.isEmpty()) {
                str = "Unknown" + extension;
            } else if (!str.contains(".")) {
                // A name without any dot gets the detected extension appended.
                str = str + extension;
            }
            if (url.contains("#%0A")) {
                str = "Em_" + str;
            }
            // GIF results are saved under an .mp4 name, in either case of the extension.
            if (str.endsWith(".gif")) {
                return MainActivity.sanitizeFileName(str.replace(".gif", ".mp4"), false, 75);
            }
            if (str.endsWith(".GIF")) {
                return MainActivity.sanitizeFileName(str.replace(".GIF", ".mp4"), false, 75);
            }
            return MainActivity.sanitizeFileName(str, false, 75);
        } catch (Exception e) {
            return "Unknown";
        }
    }

    public final void startPageTask() {
        try {
            // The worker thread holds the activity only through a weak reference, so it does not
            // keep a destroyed activity alive.
            WeakReference weakReference = new WeakReference<>(this);
            Runnable[] runnables = new Runnable[1];
            runnables[0] = new PageTaskRunnable(this, weakReference, runnables, 7);
            new Thread(runnables[0]).start();
        } catch (Exception e) {
        }
    }

    public final int getItemSize() {
        try {
            this.itemSize = 100;
            Resources resources = getResources();
            if (resources != null) {
                // Unit 1 is dp, so the item size is 32dp in pixels; without resources it falls
                // back to 150.
                this.itemSize = (int) TypedValue.applyDimension(1, 32.0f, resources.getDisplayMetrics());
            } else {
                this.itemSize = 150;
            }
            // 1200 is the initial value, so the real height is computed only once; 72dp is taken
            // off the screen height before converting to pixels.
            if (this.screenHeightPx == 1200 && resources != null) {
                this.screenHeightPx = (int) TypedValue.applyDimension(1, (float) (resources.getConfiguration().screenHeightDp - 72), resources.getDisplayMetrics());
            }
            return this.itemSize;
        } catch (Exception e) {
            return 150;
        }
    }

    public final void updateMenuIcon(ImageView imageView, String str) {
        try {
            // Entries in savedList end with a newline, so the lookup is for an entry ending
            // exactly in str.
            String line = str.concat("\n");
            if (line.trim().isEmpty()) {
                resetMenuIcon(imageView);
            } else if (!this.savedList.contains(line)) {
                resetMenuIcon(imageView);
            } else if (isBlocked(line) && this.blockEnabled) {
                imageView.setImageResource(R.drawable.ic_block);
            } else {
                imageView.setImageResource(R.drawable.bsmenua);
            }
        } catch (Exception e) {
        }
    }

    public final String getTiktokFileName(String url) {
        String str = "";
        try {
            int indexOf = url.indexOf("vt.tiktok.com/") + 14;
            if (indexOf >= 14) {
                String substring = url.substring(indexOf);
                String str2 = "_Tiktok_Ifbrowser.mp4";
                // One character is dropped from the end, such as a trailing slash, so "ZMabc/"
                // gives "ZMabc"; at most 25 characters are kept.
                int length = substring.length() - 1;
                if (length >= 25) {
                    str = substring.substring(0, 25) + str2;
                } else {
                    str = substring.substring(0, length) + str2;
                }
            }
        } catch (Exception e) {
        }
        try {
            if (str.isEmpty()) {
                try {
                    // Fallback when no short vt.tiktok.com link was found: the text after
                    // "/video/" minus the last character.
                    int start = url.indexOf("/video/") + 7;
                    int end = url.length() - 1;
                    if (start <= end) {
                        str = MainActivity.sanitizeFileName(url.substring(start, end), false, 75);
                    }
                } catch (Exception e) {
                }
            }
            // The length is read before truncation, so the empty-name check below sees the
            // original length.
            int length = str.length();
            if (length > 15) {
                // Names over 15 characters are cut to 15 and given the suffix, so they skip the
                // append below.
                str = str.substring(0, 15) + "_Ifbrowser.mp4";
            }
            if (length == 0) {
                // An empty result falls back to the current time in milliseconds.
                str = Calendar.getInstance().getTimeInMillis() + "_Ifbrowser.mp4";
            } else if (!str.endsWith("_Ifbrowser.mp4")) {
                str = str.concat("_Ifbrowser.mp4");
            }
        } catch (Exception e) {
        }
        return str;
    }

    // Refreshes the download popup while it is showing
    public final void updateDownloadPopup() {
        // The popup is only refreshed while more than one download is counted.
        if (this.downloadCount > 1) {
            try {
                Reference popup = this.popupRef;
                // Nothing is updated once the popup has been collected or closed.
                if (popup == null || popup.get() == null || !((PopupWindow) this.popupRef.get()).isShowing()) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
            try {
                // Views are held weakly, so each one is checked for null before use.
                TextView textView = (TextView) this.downloadTextRef.get();
                if (textView != null) {
                    if (!this.segmentMode) {
                        textView.setText(getString(R.string.download) + " [" + this.downloadCount + "]");
                    } else {
                        String count = "" + this.downloadCount;
                        String label = this.downloadCount == 1 ? this.doneAmount + "/" + this.totalAmount : count;
                        textView.setText(getString(R.string.download) + " [" + label + "]");
                    }
                }
            } catch (Exception e) {
            }
            try {
                Reference layoutReference = this.progressLayoutRef;
                if (layoutReference != null) {
                    View relativeLayout = (RelativeLayout) layoutReference.get();
                    if (relativeLayout != null) {
                        relativeLayout.setVisibility(View.VISIBLE);
                    }
                }
                try {
                    String str;
                    if (!this.segmentMode) {
                        long downloaded = this.downloadedSize;
                        // Shows "done/total" until the downloaded size reaches the total, then
                        // only the size.
                        str = downloaded < this.totalAmount ? MainActivity.formatSize(this.downloadedSize) + "/" + MainActivity.formatSize(this.totalAmount) : MainActivity.formatSize(downloaded);
                    } else {
                        // In segment mode a totalAmount of 0 throws ArithmeticException, which the
                        // enclosing catch swallows, leaving the title and progress text unchanged.
                        str = this.doneAmount * 100 / this.totalAmount + "%";
                    }
                    String title = this.folderName;
                    if (title != null) {
                        try {
                            Reference titleReference = this.titleTextRef;
                            if (titleReference != null) {
                                TextView textView2 = (TextView) titleReference.get();
                                if (textView2 != null) {
                                    textView2.setText(title);
                                }
                            }
                        } catch (Exception e) {
                        }
                        Reference progressReference = this.progressTextRef;
                        if (progressReference != null) {
                            TextView textView3 = (TextView) progressReference.get();
                            if (textView3 != null) {
                                textView3.setText(str);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            } catch (Exception e) {
                return;
            }
            if (this.subDownload) {
                try {
                    int done = this.subDownloaded;
                    // Same "done/total" form as the main progress, for the current sub-download.
                    String str2 = done < this.subTotal ? MainActivity.formatSize(this.subDownloaded) + "/" + MainActivity.formatSize(this.subTotal) : MainActivity.formatSize(done);
                    try {
                        Reference subTitleReference = this.subTitleTextRef;
                        if (subTitleReference != null) {
                            TextView textView4 = (TextView) subTitleReference.get();
                            if (textView4 != null) {
                                textView4.setText(this.subTitle);
                            }
                        }
                    } catch (Exception e) {
                    }
                    try {
                        Reference subProgressReference = this.subProgressTextRef;
                        if (subProgressReference != null) {
                            TextView textView5 = (TextView) subProgressReference.get();
                            if (textView5 != null) {
                                textView5.setText(str2);
                            }
                        }
                    } catch (Exception e) {
                    }
                    Reference barReference = this.progressBarRef;
                    if (barReference != null) {
                        ProgressBar progressBar = (ProgressBar) barReference.get();
                        if (progressBar != null) {
                            long total = this.subTotal;
                            // Percentage of the sub-download, e.g. 250 of 1000 gives 25; an
                            // unknown total of 0 shows a full bar.
                            progressBar.setProgress(total > 0L ? (int) (this.subDownloaded * 100 / total) : 100);
                        }
                    }
                } catch (Exception e) {
                }
            }
            ArrayList list = this.downloadNames;
            try {
                int size = list.size();
                if (size > 0) {
                    StringBuilder sb = new StringBuilder();
                    // Each name is listed on its own line prefixed with "+ ".
                    for (int i = 0; i < size; i++) {
                        sb.append("+ ");
                        sb.append((String) list.get(i));
                        sb.append("\n");
                    }
                    if (sb.length() > 0) {
                        Reference listReference = this.fileListTextRef;
                        if (listReference != null) {
                            TextView textView6 = (TextView) listReference.get();
                            if (textView6 != null) {
                                textView6.setText(sb.toString());
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
            try {
                // The stop message is consumed once: it is cleared here so the status text is set
                // only on the first refresh after it appears.
                if (!this.stopMessage.isEmpty()) {
                    this.stopMessage = "";
                    Reference statusReference = this.statusTextRef;
                    if (statusReference != null) {
                        TextView textView7 = (TextView) statusReference.get();
                        if (textView7 != null) {
                            textView7.setText(getString(R.string.stpdl));
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public final void addHistory(String url) {
        LabeledOption entry = new LabeledOption(url, false);
        ArrayList list = this.histories;
        // Newest entries go to the front of the in-memory list.
        list.add(0, entry);
        int size = list.size();
        // The count and the URL are written synchronously with commit so they are stored before
        // this method returns.
        SharedPreferences.Editor edit = getSharedPreferences("Histories", 0).edit();
        edit.putInt("HSize", size);
        edit.putString("HURL" + (size - 1), url);
        edit.commit();
    }

    public final int getIconSize() {
        int size = 115;
        try {
            Resources resources = getResources();
            if (resources != null) {
                // 22dp in pixels; 115 is used when resources are unavailable or conversion fails.
                size = (int) TypedValue.applyDimension(1, 22.0f, resources.getDisplayMetrics());
            }
            return size;
        } catch (Exception e) {
            return 115;
        }
    }

    public final void postMessage(String str) {
        // Posted to the main looper so callers on any thread can update the UI.
        this.messageHandler.post(new RunnableTask(23, this, str));
    }

    public final void startPostTask(boolean z) {
        // No new post task is started once the page is stopped.
        if (!this.stopped) {
            try {
                WeakReference weakReference = new WeakReference<>(this);
                PagesPostTask pagesPostTask = new PagesPostTask(this, weakReference, z, 0);
                new Thread(pagesPostTask).start();
            } catch (Exception e) {
            }
        }
    }

    public final void startPagerTask(String url) {
        getSharedPreferences("PlayingList", 0).edit().putInt("beingviewpager", 1);
        try {
            WeakReference weakReference = new WeakReference<>(this);
            Runnable[] runnables = new Runnable[1];
            runnables[0] = new PageLoadTask2(this, weakReference, url, runnables, 6);
            new Thread(runnables[0]).start();
        } catch (Exception e) {
        }
    }
}
