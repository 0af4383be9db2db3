package com.wellarix.ifbrowser;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.base.BaseActivity;
import com.applovin.mediation.MaxAdListener;
import com.unity3d.ads.IUnityAdsShowListener;
import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

public class Pages extends BaseActivity implements MaxAdListener,IUnityAdsShowListener {

    public WeakReference<RelativeLayout> hiddenLayoutRef;
    public WeakReference backButtonRef;
    public WeakReference overlayRef;
    public WeakReference overlayRef3;
    public WeakReference cancelRef;
    public WeakReference<LockableViewPager> pagerRef;
    public WeakReference<ImageButton> homeButtonRef;
    public WeakReference<PopupWindow> popupRef3;
    public WeakReference contextRef;

    public String homeUrl = "https://www.facebook.com";
    public String videoMp4Key = "video_mp4";
    public String sessionIdKey = "sessionid";
    public boolean sessionChecked = false;

    public String currentUrl = "";
    public boolean reloadPending = false;
    public String archiveDir = "";
    public String lastUrl3 = "";

    public String supportEmail = "support@mail.example";

    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final Handler delayHandler = new Handler(Looper.getMainLooper());
    public final Handler uiHandler2 = new Handler(Looper.getMainLooper());
    public final Handler delayHandler2 = new Handler(Looper.getMainLooper());
    public final Handler pageHandler = new Handler(Looper.getMainLooper());

    public int pageCount = 1;

    public final ArrayList<String> pageUrls = new ArrayList<>();
    public String lastSaveKey = "";

    public String audioExtension = ".mp3";
    public String audioExtension2 = ".mp3";
    public String mediaSuffix = ".mp3";
    public String audioExtension3 = ".mp3";

    public final ArrayList<View> pageViews = new ArrayList<>();
    public final ArrayList<Integer> loadedFlags = new ArrayList<>();

    public int pageIndex = 1;

    public String snapCdnHost = "sc-cdn.net";
    public String snapMoParam = "?mo=";
    public String snapMoSuffix = ".111?mo=";
    public String cdnBaseUrl = "https://a128-z3";
    public String authenParam = "authen=";
    public String ampEntity = "amp;";

    public String audioMp3Key = "audio_mpeg";
    public String videoMp4Type = "video_mp4";
    public String pendingText = "";

    public boolean menuVisible = false;
    public boolean useDownloadsDir = true;
    public Boolean pendingNavigation = Boolean.FALSE;

    public StringBuilder currentBuilder = new StringBuilder();

    public String lastTitle = "";

    public boolean inputFocused = false;
    public boolean cancelled2 = false;
    public boolean downloadMode = false;
    public boolean adLoading = false;
    public boolean adDisplayed = false;

    public String titleText = "";
    public String pendingTitle = "";

    public boolean hasRemain = false;
    public boolean dirReady = false;
    public int pageCountReset = 0;
    public int pendingIndex = -1;
    public String saveDir = "";
    public String allowedUrl = "";
    public int dirMode = 0;

    public String pendingUrl = "";
    public String pendingMimeType = "";
    public boolean pendingFlagRequired = false;
    public int pendingTabIndex = 0;
    public int pendingTotal = 0;

    public String currentHtml = "";

    /**
     * The branch order sets the icon priority: a download in progress, then found media links,
     * then a music service state, then the default menu icon.
     */
    public final void updateButtonIcon(ImageButton btn) {
        try {
            if (downloadMode || hasRemain) {
                btn.setScaleX(1.4f);
                btn.setScaleY(1.4f);
                btn.setImageResource(R.drawable.icdownloading);

            } else if (!currentBuilder.toString().isEmpty()) {
                btn.setScaleX(1.4f);
                btn.setScaleY(1.4f);
                btn.setImageResource(R.drawable.ic_available);

            } else if (MusicService.stopRequested && MusicService.playState >= 0) {
                btn.setScaleX(1.5f);
                btn.setScaleY(1.5f);
                btn.setImageResource(R.drawable.ic_memusic);

            } else {
                btn.setScaleX(1.0f);
                btn.setScaleY(1.0f);
                btn.setImageResource(R.drawable.ic_menumain);

            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns false only when an API level below 30 lacks write storage permission and a request
     * has just been issued. From API 30 on, or if an exception is thrown, it returns true with no
     * check.
     */
    public final boolean checkStoragePermission(int code) {
        try {
            if (Build.VERSION.SDK_INT < 30) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    PermissionRequester.requestPermissions(this, perms, code);
                    return false;
                }
                // Code 333 resumes a save that was held while permission was missing. It uses the
                // pending fields set before the request, and pendingTabIndex must still index
                // pageViews.
                if (code == 333) {
                    View parent = pageViews.get(pendingTabIndex);
                    if (parent != null) {
                        CCWebView view = parent.findViewById(R.id.webView);
                        if (view != null) {
                            showSaveDialog(view, pendingUrl, pendingMimeType, pendingTotal, pendingFlagRequired);
                        }
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return true;
    }

    /**
     * adDisplayed makes this a one-shot open; later calls do nothing until something clears the
     * flag. pendingIndex records the last page so it can be returned to.
     */
    public final void openLinkListPage() {
        try {
            if (!adDisplayed) {
                adDisplayed = true;
                adLoading = false;
                pendingIndex = pageCount - 1;
                Bundle bundle = new Bundle();
                bundle.putBoolean("CallformPager", true);
                Intent intent = new Intent(Pages.this, LinkList.class);
                intent.putExtra("Gotopager", bundle);
                startActivity(intent);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Loads the file through the Google Drive embedded viewer in the current page. It falls back
     * to the last page when the pager reference is gone.
     */
    public final void openInDriveViewer(String str) {
        TextView tview;
        WebView wview;
        RelativeLayout visible;
        try {
            if (popupRef3 != null && popupRef3.get() != null && popupRef3.get().isShowing()) {
                popupRef3.get().dismiss();
            }
            int cur = pageCount - 1;
            LockableViewPager pager = pagerRef.get();
            if (pager != null) {
                cur = pager.getCurrentItem();
            }
            View v = pageViews.get(cur);
            if (v == null) return;

            String google = "https://drive.google.com/viewerng/viewer?embedded=true&url=".concat(str);
            tview = v.findViewById(R.id.plink);
            wview = v.findViewById(R.id.webView);
            visible = v.findViewById(R.id.weblayoutP);

            if (tview == null || wview == null || visible == null) return;

            int loadedState = 0;
            try {
                // loadedFlags can be shorter than pageViews; a missing entry counts as not loaded.
                loadedState = loadedFlags.get(cur);
            } catch (Exception e) {
            }

            // A page with a nonzero loaded flag shows its content in a WebView stacked last in
            // weblayoutP. That view is used only if it is not the sole child (rowIndex > 0).
            if (loadedState != 0) {
                int rowIndex = visible.getChildCount() - 1;
                if (rowIndex > 0 && visible.getChildAt(rowIndex) instanceof WebView) {
                    WebView textsearch = (WebView) visible.getChildAt(rowIndex);
                    if (textsearch != null) {
                        tview.setText(google);
                        tview.setCursorVisible(false);
                        textsearch.loadUrl(google);
                    }
                }
            } else {
                tview.setText(google);
                tview.setCursorVisible(false);
                wview.loadUrl(google);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The task receives its own holder array and a weak page reference, so the running thread does
     * not pin the activity.
     */
    public final void startDownload(final String str, final String _name, final String ext) {
        // Code 0 only requests permission; nothing resumes the download afterwards, so the user
        // has to start it again.
        if (!checkStoragePermission(0)) return;
        try {
            if (isNetworkAvailable()) {
                final WeakReference<Pages> pageRef = new WeakReference<>(Pages.this);
                final Runnable[] holder = new Runnable[1];
                holder[0] = new MediaDownloadTask(Pages.this, pageRef, ext, _name, str, holder, 0);
                new Thread(holder[0]).start();
            } else {
                showToast(getString(R.string.nocnect));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * dirReady makes the directory setup and the task start run only once per activity instance.
     */
    public final void startThumbnailTask() {
        if (checkStoragePermission(0)) {
            if (!dirReady) {
                // A dirMode of 0 means not yet resolved.
                if (dirMode == 0) dirMode = MainActivity.resolveDirMode(Pages.this);
                dirReady = true;
                if (saveDir.isEmpty()) {
                    if (!useDownloadsDir) {
                        // The Downloads folder is the default (useDownloadsDir is true); the
                        // storage root is used only when that flag is turned off.
                        saveDir = Environment.getExternalStorageDirectory()
                                + "/Ifbrowser/";
                    } else {
                         saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                                 + File.separator + "Ifbrowser/";
                    }
                    File dir = new File(saveDir);
                    if (!dir.exists()) {
                        // mkdir creates only the last path level, and its result is ignored.
                        dir.mkdir();
                    }
                }

                final WeakReference<Pages> pageRef = new WeakReference<>(Pages.this);

                final Runnable[] holder = new Runnable[1];
                holder[0] = new PagesActionTask(Pages.this, pageRef, 9);

                Thread thread = new Thread(holder[0]);
                thread.start();
            }
        }
    }

    /**
     * The check tests only whether an active network exists, not whether it has connectivity. Any
     * failure reports false.
     */
    public final boolean isNetworkAvailable() {
        boolean available = false;
        try {
            ConnectivityManager manager = (ConnectivityManager)
                    getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null && manager.getActiveNetworkInfo() != null) {
                available = true;
            }
        } catch (Exception ignored) {
        }
        return available;
    }

    /**
     * Decides whether a request URL found on a page is a media resource worth offering. Any
     * exception, including a null host, yields false, and so does a null, empty or non-http URL.
     */
    public final boolean isMediaUrl(String host, String str, boolean urlcheck) {
        boolean flag = false;
        try {
            if (str != null) {
                if (!str.isEmpty()) {
                    // URLs holding "|" or "}" are rejected before any pattern is tested. YouTube
                    // hosts are never accepted here; every branch below is skipped for them and
                    // the method falls through to false.
                    if (!str.contains("|") && !str.contains("}")) {
                        if (!str.startsWith("http")) return false;
                        if (!host.contains("youtube.com") && !host.contains("youtu.be")) {
                            if (!urlcheck) {
                                // Unless urlcheck is set, a URL already listed in currentBuilder
                                // is rejected. Entries there end in "\n", so a URL that is only a
                                // prefix of a listed one still passes.
                                if (currentBuilder.indexOf(str + "\n") != -1)
                                    return false;
                            }
                            // The order matters: twimg ".mp4" and ".m3u8" URLs are excluded here
                            // but can still match later, looser tests such as ".ts" or the
                            // trailing extension list.
                            if (str.contains(".mp4") && !str.contains("video.twimg.com")) {
                                return true;
                            }
                            if (str.contains(".mp3")) return true;
                            if (str.contains(".wma")) return true;
                            if (str.contains(".m3u8") && !str.contains("video.twimg.com")
                                    && !str.contains("pinimg.com")) {
                                return true;
                            }
                            if (str.contains((".ts"))) return true;
                            if (str.contains("douyin") && str.contains("/play")
                                    && str.contains("video_id")) {
                                return true;
                            }
                            if (str.contains("=video_mp4")) return true;
                            if (str.contains("tiktok")
                                    && (str.contains(videoMp4Key) || str.contains(audioMp3Key)
                                    || str.contains(videoMp4Type))) {
                                return true;
                            }
                            if (str.contains("hls-music.pstatic.net/")) return true;
                            if (str.contains("scdn.co/mp3-preview")) return true;
                            if (str.contains(".m4a")) return true;
                            if (str.contains("dms.licdn.com") && str.contains("mp4")) return true;

                            if (str.contains("pinimg.")
                                    && str.contains("videos/iht/")
                                    && (str.contains(".mp4")
                                    || str.contains("_audio.cmfa")
                                    || str.contains("w.cmfv"))) {
                                return true;
                            }
                            // Range-requested googlevideo streams count only while pageIndex is 2.
                            // In any other page mode the same URL falls through to the later
                            // checks.
                            if (pageIndex == 2)
                                if (str.contains(".googlevideo.")
                                        && (str.contains("video%2Fwe") || str.contains("audio%2Fwe"))
                                        && str.contains("&range=")) {
                                    return true;
                                }
                            // Only a stream whose tail from "&fs=" is not yet in currentBuilder
                            // counts as new. A URL on this CDN with the auth parameter but no
                            // "&fs=" is always accepted, even if it was seen before.
                            if ((str.contains(cdnBaseUrl))
                                    && (str.contains(authenParam))) {
                                // the same stream can arrive with different prefixes; compare from "&fs=" on
                                if (str.contains("&fs=")) {
                                    String sripped = str.substring((str.indexOf("&fs=")));
                                    int result = currentBuilder.indexOf(sripped);
                                    return result > -1 ? false : true;
                                }
                                return true;
                            }
                            if (str.contains(snapCdnHost)) {
                                if (str.contains(snapMoParam)
                                        || str.contains(snapMoSuffix)) {
                                    return true;
                                }
                            }
                            if (str.contains(".wmv")) return true;

                            if (str.contains(".wav")) return true;

                            // All four extension fields default to ".mp3", so this test repeats
                            // the earlier ".mp3" check until one of them is reassigned.
                            if (str.contains(audioExtension)
                                    || str.contains(audioExtension2)
                                    || str.contains(mediaSuffix)
                                    || str.contains(audioExtension3)) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return flag;
    }

    /**
     * Switches page index to allowedUrl. That field must be set before the call; item supplies
     * only the host gate used for pendingNavigation.
     */
    public final void updateTab(final int index, final LinkItem item) {
        try {
            final View v = pageViews.get(index);
            if (v == null) return;

            final CCWebView wview = v.findViewById(R.id.webView);
            final EditText container = v.findViewById(R.id.plink);
            final ImageView BtnVp = v.findViewById(R.id.pfavor);
            final RelativeLayout frame = (RelativeLayout) v.findViewById(R.id.weblayoutP);
            ImageButton btnhomeVp = v.findViewById(R.id.btnhomeVp);

            if (menuVisible) {
                try {
                    if (homeButtonRef != null && homeButtonRef.get() != null) {
                         homeButtonRef.get().setVisibility(View.VISIBLE);
                    }
                } catch (Exception ignore) {
                }
            }
            // The home button is shown before this check, so it appears even when the page views
            // are incomplete and the method returns early.
            if (wview == null || container == null || frame == null || BtnVp == null || btnhomeVp == null)
                return;

            // Loading is stopped here and again just before reload, so a load started in between
            // by the focus or text changes is cancelled as well.
            wview.stopLoading();

            try {
                if (hiddenLayoutRef.get() != null) {
                     hiddenLayoutRef.get().setVisibility(RelativeLayout.GONE);
                }
                btnhomeVp.setImageResource(R.drawable.ic_home_main);
            } catch (Exception ignore) {
            }

            // The index is checked here because pageUrls may lag behind pageViews. The text field
            // is still updated if the index is out of range.
            if (index >= 0 && index < pageUrls.size()) {
                pageUrls.set(index, allowedUrl);
            }

            container.setText(allowedUrl);
            container.setCursorVisible(false);
            if (!inputFocused && !cancelled2) {
                container.requestFocus();
            }

            try {
                final String gate = item.url;
                if (gate == null || gate.isEmpty()) {
                    Uri.parse(allowedUrl).getHost();
                }
                // pendingNavigation is true only for a non-empty gate outside the listed social
                // and search sites. On an exception it keeps its previous value.
                pendingNavigation = gate != null && !gate.isEmpty() && !gate.contains("snapchat.com")
                && !gate.contains("facebook.") && !gate.contains("fb.watch")
                && !gate.contains("google.") && !gate.contains("instagram.")
                && !gate.contains("youtube.") && !gate.contains("twitter.")
                && !gate.contains("tiktok.");
            } catch (Exception ignore) {}

            int loadedState;
            try {
                loadedState = loadedFlags.get(index);
            } catch (Exception e) {
                loadedState = 0;
            }
            wview.stopLoading();
            wview.requestFocus();

            // A page not yet loaded gets a fresh load. Otherwise its saved layout is restored and
            // the cached content is reloaded off the UI thread.
            if (loadedState == 0) {
                loadUrlInView(wview, allowedUrl, BtnVp);
            } else {
                restoreTab(container, frame, index);

                final WeakReference<Pages> pageRef = new WeakReference<>(Pages.this);

                final Runnable[] holder = new Runnable[1];
                holder[0] = new CachedPageLoadTask(Pages.this, pageRef, holder, wview, BtnVp, 21);

                Thread thread = new Thread(holder[0]);
                thread.start();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * A non-empty albumname replaces lastTitle as the target folder; otherwise the last folder is
     * reused.
     */
    public final void saveThumbnail(final String history, final String albumorg, final String albumname) {
        try {
            if (isNetworkAvailable()) {
                if (albumname != null && !albumname.isEmpty()) {
                    lastTitle = albumname;
                }
                File album = new File(lastTitle);
                if (!album.exists()) {
                    album.mkdir();
                }
                if (album.exists()) {

                    String filename = lastTitle + albumorg;

                    // A name clash is avoided by prefixing a timestamp. For example, "song.mp3"
                    // becomes "Mar052024_3_07_12PM" followed by "song.mp3". Names clashing within
                    // the same second still collide.
                    if (new File(filename).exists()) {
                        SimpleDateFormat sdf = new SimpleDateFormat("MMMddyyyy_h_mm_ssa", Locale.getDefault());
                        String currentDateandTime = sdf.format(Calendar.getInstance().getTimeInMillis());

                        titleText = currentDateandTime + albumorg;
                    } else {
                        titleText = albumorg;
                    }

                    pendingTitle = history;
                    // hasRemain makes updateButtonIcon show the downloading icon while the save
                    // task runs.
                    hasRemain = true;

                    try {
                        // The stale thumbnail key is folder plus file name with every "/" removed,
                        // so "/a/" + "b.mp3" maps to "ab.mp3.jpg".
                        final String key = lastTitle + titleText;
                        final File existsThumb = new File(getExternalFilesDir("/thumb") + "/"
                        + key.replaceAll("/", "") + ".jpg");
                        if (existsThumb.exists() && !existsThumb.isDirectory()) {
                            existsThumb.delete();
                        }
                    } catch (Exception ignore) {
                        // Runs only if building the first thumbnail path threw. titleText then
                        // gains a timestamp prefix before the delete is retried.
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("MMMddyyyy_h_mm_ssa", Locale.getDefault());
                            String currentDateandTime = sdf.format(Calendar.getInstance().getTimeInMillis());

                            titleText = currentDateandTime + titleText;

                            final String key = lastTitle + titleText;
                            final File existsThumb = new File(getExternalFilesDir("/thumb") + "/"
                                    + key.replaceAll("/", "") + ".jpg");
                            if (existsThumb.exists() && !existsThumb.isDirectory()) {
                                existsThumb.delete();
                            }
                        } catch (Exception ignore2) {
                        }
                    }
                    new ThumbnailSaveTask(this, 1, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                }
            } else {
                showToast(getString(R.string.nocnect));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Marking adDisplayed here also blocks openLinkListPage until the flag is reset.
     */
    public final void createShortcut(final String url, final String host, final String title) {
        try {
            adDisplayed = true;
            adLoading = false;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));

            String label;
            if (title != null && !title.isEmpty()) {
                label = title;
            } else {
                label = MainActivity.titleFromUrl(url);
            }

            // well-known sites get a bundled icon instead of the saved page thumbnail
            boolean crop;
            if (!host.contains("chatgpt.com") && !host.contains("copilot.microsoft.com")
                    && !host.contains("gemini.google")) {


                if (!host.contains("google.") && !host.contains("bing.com") && !host.contains("reddit.")
                        && !host.contains("yandex.com") && !host.contains("youtube.") && !host.contains("tiktok.com")
                        && !host.contains("facebook.com") && !host.contains("fb.watch") && !host.contains("snapchat.com")
                        && !host.contains("instagram.com") && !host.contains("twitter.com") && !host.contains("x.com")
                        && !host.contains("naver.com") && !host.contains("baidu.com") && !host.contains("youku.com")) {

                    crop = true;
                } else crop = false;
            } else crop = false;
            Icon customIcon = null;
            // The page thumbnail is looked up as "<host>.jpg", in archiveDir when that is set and
            // otherwise in the app files dir.
            String nearLoc = archiveDir.isEmpty() ?
                    getFilesDir() + "/"
                    + host + ".jpg"
                    : archiveDir + "/" + host + ".jpg";
            File jpegFile = new File(nearLoc);
            Bitmap THUMBImage = BitmapFactory.decodeFile(jpegFile.getAbsolutePath());

            ShortcutInfo pinShortcutInfo;
            // A site outside the known lists uses its own thumbnail, labelled by title. If that
            // image is missing, it gets the launcher icon instead.
            if (crop && THUMBImage != null) {
                ShortcutHelper.noOp();
                ShortcutInfo.Builder builder = ShortcutHelper.createShortcutBuilder(this, label);
                builder.setShortLabel(label);
                builder.setLongLabel(label);
                customIcon = Icon.createWithBitmap(THUMBImage);
                builder.setIcon(customIcon);
                builder.setIntent(intent);
                pinShortcutInfo = builder.build();
            } else {
                // These checks are ordered so the more specific hosts win. gemini.google must come
                // before google., and twitter.com before x.com.
                if (host.contains("chatgpt.com")) {
                    customIcon = Icon.createWithResource(this, R.drawable.chatgpt);
                } else if (host.contains("copilot.microsoft.com")) {
                    customIcon = Icon.createWithResource(this, R.drawable.copilot);
                } else if (host.contains("gemini.google")) {
                    customIcon = Icon.createWithResource(this, R.drawable.gemini);
                } else if (host.contains("google.")) {
                    customIcon = Icon.createWithResource(this, R.drawable.ghome);
                } else if (host.contains("bing.com")) {
                    customIcon = Icon.createWithResource(this, R.drawable.bin);
                } else if (host.contains("reddit.")) {
                    customIcon = Icon.createWithResource(this, R.drawable.redd);
                } else if (host.contains("yandex.com")) {
                    customIcon = Icon.createWithResource(this, R.drawable.yd);
                } else if (host.contains("youtube.")) {
                    customIcon = Icon.createWithResource(this, R.drawable.icu);
                } else if (host.contains("tiktok.com")) {
                    customIcon = Icon.createWithResource(this, R.drawable.ictt);
                } else if (host.contains("facebook.com") || host.contains("fb.watch")) {
                    customIcon = Icon.createWithResource(this, R.drawable.fb);
                } else if (host.contains("snapchat.com")) {
                    customIcon = Icon.createWithResource(this, R.drawable.snap);
                } else if (host.contains("instagram.com")) {
                    customIcon = Icon.createWithResource(this, R.drawable.insta);
                } else if (host.contains("twitter.com")) {
                    customIcon = Icon.createWithResource(this, R.drawable.ictw);
                } else if (host.contains("x.com")) {
                    customIcon = Icon.createWithResource(this, R.drawable.x);
                } else if (host.contains("naver.com")) {
                    customIcon = Icon.createWithResource(this, R.drawable.nv);
                } else if (host.contains("baidu.com")) {
                    customIcon = Icon.createWithResource(this, R.drawable.baidu);
                } else if (host.contains("youku.com")) {
                    customIcon = Icon.createWithResource(this, R.drawable.youku);
                } else {
                    customIcon = Icon.createWithResource(this, R.mipmap.ic_launcher_round);
                }

                ShortcutHelper.noOp();
                pinShortcutInfo =
                        ShortcutHelper.createShortcutBuilder(this, MainActivity.formatShortcutId(host, true, 121))
                                .setShortLabel(label)
                                .setLongLabel(label)
                                .setIcon(customIcon)
                                .setIntent(intent)
                                .build();
            }
            ShortcutManager manager = (ShortcutManager) getSystemService(ShortcutManager.class);
            // Pinning is used from API 26 (O) on; older versions fall back to setting a dynamic
            // shortcut list with this one entry, which replaces any earlier list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                com.applovin.impl.adview.s.n(manager, pinShortcutInfo);
            } else {
                ShortcutHelper.applyDynamicShortcuts(manager, Collections.singletonList(pinShortcutInfo));
            }
        } catch (Exception ignored) {
        }
    }
}
