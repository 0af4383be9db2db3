package com.wellarix.ifbrowser;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import app.base.BaseActivity;
import com.applovin.mediation.MaxAdListener;
import com.unity3d.ads.IUnityAdsShowListener;
import java.io.File;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import javax.net.ssl.HttpsURLConnection;
import tasks.DelayedViewTask;

public class Pages extends BaseActivity implements MaxAdListener, IUnityAdsShowListener {

    public int dismissBlocker;
    public int windowOffset;
    public String saveDirectory;
    public WeakReference overlayRef;
    public WeakReference iconRef;
    public WeakReference pagerRef;
    public WeakReference homeButtonRef;
    public WeakReference popupRef3;
    public WeakReference backButtonRef;
    public WeakReference rootViewRef;
    public Context appContext;
    public long cooldownMillis = 0L;
    public String homeUrl = "https://www.facebook.com";
    public int lastFocusedIndex = -1;
    public String linkUrl = "";
    public String videoMp4Key = "video_mp4";
    public boolean blocked = false;
    public String facebookDomainMarker = ".facebook.com/";
    public String referringUrl = "";
    public boolean fullscreenMode = false;
    public boolean blockPopups = false;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Handler delayHandler = new Handler(Looper.getMainLooper());
    public final Handler pageHandler = new Handler(Looper.getMainLooper());
    public final Handler retryHandler = new Handler(Looper.getMainLooper());
    public final Handler timerHandler = new Handler(Looper.getMainLooper());
    public int pageCount = 1;
    public final ArrayList pageUrls = new ArrayList<>();
    public boolean busy = false;
    public boolean isPageLoading = false;
    public String currentUrl = "";
    public String lastUrl = "";
    public String videoScript = "javascript:(function() {try {var video = document.getElementsByTagName('video')[0];if(video){var jsonData = video.getAttribute('src');if(jsonData && jsonData.indexOf('mp4') > -1){alert(jsonData);}}} catch (e) {}})()";
    public String pauseAudioJs = "javascript:(function() {try {document.querySelectorAll('audio').forEach(function(audio){audio.pause();});} catch (e) {}})()";
    public final ArrayList pageViews = new ArrayList<>();
    public final ArrayList allPages = new ArrayList<>();
    public final ArrayList loadedFlags = new ArrayList<>();
    public String fullscreenStyle = "height: 100%; position: absolute; width: 100%; top: 0px; left: 0px; transform-origin: center top; transform: none;";
    public String ampEntity = "amp;";
    public String pendingPageTitle = "";
    public boolean menuVisible = false;
    public boolean useDownloadsDir = true;
    public int menuItemCount = 100;
    public final ArrayList pageTabs = new ArrayList<>();
    public boolean isCatchLoading = false;
    public int pageLoadProgress = 0;
    public int currentProgress = 0;
    public String saveDir = "";
    public boolean jsEnabled = false;
    public boolean writeBlocked = false;
    public long fileSizeBytes = 0L;
    public boolean editLocked = false;
    public boolean autoFillLink = false;
    public boolean downloadStarted = false;
    public String cleanUrl = "";
    public String tiktokCdnPrefix = "https://v16.tik";
    public String scriptName = "abc.php";
    public String quotEntity = "&quot;";
    public String pendingUrl = "";
    public String fresMimeType = "";
    public boolean pendingSaveCheck = false;
    public int pendingTabIndex = 0;
    public int f_FlagPerm = 0;
    public final ActivityResultLauncher activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new k0.h_2(27));
    public final Handler debounceHandler = new Handler();
    public String clipboardFallback = "";
    public int savedPaddingLeft = 0;
    public int savedPaddingTop = 0;
    public int savedPaddingRight = 0;
    public int savedPaddingBottom = 0;
    public boolean cleanupPending = false;

    // Show the system bars again and unlock swiping
    public final void resetPagerState() {
        try {
            // ✅ Properly restore all system UI visibility
            View rootView;
            // Padding is captured only the first time the root view is looked up; later calls
            // reuse those saved values so repeated resets never stack inset padding.
            if (rootViewRef != null) {
                rootView = (View) rootViewRef.get();
            } else {
                rootView = findViewById(R.id.rootpager);
                rootViewRef = new WeakReference(rootView);
                savedPaddingLeft = rootView.getPaddingLeft();
                savedPaddingTop = rootView.getPaddingTop();
                savedPaddingRight = rootView.getPaddingRight();
                savedPaddingBottom = rootView.getPaddingBottom();
            }

            if (rootView != null) {
                if (Build.VERSION.SDK_INT >= 30) {
                    // The insets listener is removed before showing the bars, otherwise it would
                    // re-apply the fullscreen padding right after the original padding is
                    // restored.
                    rootView.setOnApplyWindowInsetsListener(null);
                    android.view.WindowInsetsController controller =
                            getWindow().getInsetsController();
                    if (controller != null) {
                        controller.show(android.view.WindowInsets.Type.navigationBars() |
                                android.view.WindowInsets.Type.statusBars());
                    }
                    rootView.setPadding(savedPaddingLeft, savedPaddingTop,
                            savedPaddingRight, savedPaddingBottom);
                    rootView.requestApplyInsets();
                } else {
                    View decorView = getWindow().getDecorView();
                    // Below API 30 the decor view flags are changed in a posted task, so the
                    // change lands after the current layout pass.
                    decorView.post(new k0.a0_2(11, decorView));
                }
            }
        } catch (Exception ignored) {
        }

        // ✅ UNLOCK SWIPE via inner-class field
        try {
            // Swipe is unlocked independently of the bar restore, so a failure there still leaves
            // the pager usable.
            LockableViewPager pager = (LockableViewPager) pagerRef.get();
            if (pager != null) {
                pager.setSwipeLocked(false);
                menuVisible = false;
                WeakReference homeBtnWR = homeButtonRef;
                if (homeBtnWR != null) {
                    ImageButton btnHome = (ImageButton) homeBtnWR.get();
                    if (btnHome != null) btnHome.setVisibility(View.GONE);
                }
            }
        } catch (Exception ignored) {
        }
        // The pending flag is cleared even when both blocks threw, so a failed reset is never
        // retried by the flag alone.
        cleanupPending = false;
    }

    // to cozzpy
    public final void copyToClipboard(String text) {
        try {
            // Turns each two-character backslash-n sequence into a real line break, so "a\nb"
            // typed as an escape becomes two lines on the clipboard.
            text = text.replaceAll("\\\\n", "\n");
        } catch (Exception ignored) {
        }

        try {
            ClipboardManager Clpmr = (ClipboardManager)
                    getSystemService(CLIPBOARD_SERVICE);
            ClipData Clp = ClipData.newPlainText("", text);
            Clpmr.setPrimaryClip(Clp);

            // The copied text is also kept in memory, so it stays readable even when the
            // preferences write is skipped or throws.
            clipboardFallback = text;
            try {
                SharedPreferences prfs2 = getSharedPreferences("clb", Context.MODE_PRIVATE);
                SharedPreferences.Editor edt2 = prfs2.edit();
                // Only text under 51200 bytes (50 × 1024) is kept in preferences; anything larger
                // clears the whole "clb" file, so no older copy survives as a stale fallback.
                if (text.getBytes().length < 1024 * 50) {
                    edt2.putString("clip", text);
                    edt2.commit();
                } else {
                    edt2.clear();
                    edt2.commit();
                }
            } catch (Exception ignored) {
            }

            // From API 33 the system shows its own copy confirmation, so the toast only runs on
            // older versions to avoid a double notice.
            if (Build.VERSION.SDK_INT < 33) {
                showToast(getString(R.string.cozzied));
            }

        } catch (Exception ignored) {
        }
    }

    // Runs the action of the chosen item for the given page
    public final void runItemAction(View view, int index, int position) {
        try {
            // An index of -1 means "use the page on screen": pageCount - 1 is the fallback when
            // the pager reference is gone.
            if (index == -1) {
                index = pageCount - 1;       // to know current webview index
                LockableViewPager pager = (LockableViewPager) pagerRef.get();
                if (pager != null) {
                    index = pager.getCurrentItem();
                }
            }

            final SelectableItem selected = (SelectableItem) pageTabs.get(position);
            // Two entries are handled inline: position 0 labelled R.string.cbo and position 1 in
            // category "socinet"; every other entry goes to a worker thread.
            if (((position == 0 && selected.label.equals(getString(R.string.cbo))) || (position == 1 && selected.category.equals("socinet")))) {
                if (position == 0 && selected.label.equals(getString(R.string.cbo))) {
                    startMediaTask(view, index, selected);
                } else {
                    startAdTask(index, view);
                }
                return;
            }

            WeakReference<Pages> weakSelf = new WeakReference<>(this);
            // The one-element array lets the runnable be held by reference after it is built.
            Runnable[] runnables = new Runnable[1];
            runnables[0] = new PostLayoutRunnable(this, weakSelf, view, selected, position, index);
            new Thread(runnables[0]).start();

        } catch (Exception ignored) {
        }
    }

    // Shows the view and schedules a follow-up after ten seconds
    public final void showTimedView(TextView view) {
        try {
            view.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {
            // When the view cannot be shown, no follow-up is scheduled.
            return;
        }

        try {
            // Any earlier pending follow-up is dropped first, so repeated calls restart the
            // ten-second wait instead of queuing several tasks.
            debounceHandler.removeCallbacksAndMessages(null);
            debounceHandler.postDelayed(new DelayedViewTask(this, view), 10000);

        } catch (Exception ignored) {
        }
    }

    // Hands the URL to the page's web view, or to a worker thread while the page is still flagged
    public final void startDownload(final String finalPageUrl, final boolean jsEnabled, final int currentIndex, final EditText urlEdt, final WebView webView, final RelativeLayout adContainer, final ImageView urlIcon) {
        int loadedFlag = 0;

        // A missing entry for this page leaves the flag at 0, which sends the URL straight to the
        // given web view.
        try {
            loadedFlag = (int) loadedFlags.get(currentIndex);
        } catch (Exception e) {
        }

        // With scripting on and the page flagged, the URL goes to the last child of the container
        // when that child is a WebView, not to the passed web view.
        if (jsEnabled && loadedFlag != 0) {
            try {
                int lastView = adContainer.getChildCount() - 1;
                if (adContainer.getChildAt(lastView) instanceof WebView) {
                    WebView wb = (WebView) adContainer.getChildAt(lastView);
                    if (wb != null) updatePageState(currentIndex, wb, urlIcon, finalPageUrl);
                }
            } catch (Exception e) {
            }

        } else {
            if (loadedFlag == 0) {
                updatePageState(currentIndex, webView, urlIcon, finalPageUrl);
                return;
            }
            try {
                // Input is reset on the main thread before the worker starts, so the worker never
                // sees a half-edited field.
                resetInputState(urlEdt, adContainer, currentIndex);
                WeakReference<Pages> pagesRef = new WeakReference<>(this);
                Runnable[] runnables = {null};
                runnables[0] = new AdHostRunnable(this, pagesRef, runnables, finalPageUrl, currentIndex, webView, urlIcon);
                new Thread(runnables[0]).start();

            } catch (Exception e) {
            }
        }

    }

    // Save Dialog interface
    public final void showSaveDialog(final WebView webView, String rawUrl, final String titleRaw, final int index, final boolean isList) {
        if (!checkStoragePermission(0)) {
            return;
        }

        String text = rawUrl;
        String title3;
        View saveasview;
        PopupWindow popup;
        TextView titleView;
        TextView ogTitleTextView;
        TextView ogTitleTextView2;
        TextView sizeTextView;
        ImageButton onImageItemView;
        ImageButton onChangeNameItemView;
        CheckBox isCheckBox;
        boolean isTikTok;
        Button btnCancel;
        Button btnOk;
        try {
            // A second call while the dialog is open only closes it, acting as a toggle.
            if ((this.popupRef3 != null && this.popupRef3.get() != null) && ((PopupWindow) this.popupRef3.get()).isShowing()) {
                ((PopupWindow) this.popupRef3.get()).dismiss();
                return;
            }

            // A null URL or a blank title aborts before any view is built; a title of only spaces
            // counts as blank.
            if (rawUrl == null || titleRaw == null || titleRaw.trim().isEmpty()) {
                return;
            }

            // keep only the part before the first line break
            if (rawUrl.contains("\n")) {
                // Everything after the first line break is dropped here, so an attached "\nMP3:"
                // part is gone from text.
                text = rawUrl.substring(0, rawUrl.indexOf("\n"));
            }

            // File name shown in the dialog
            title3 = titleRaw;
            // Never true after the blank-title check above, since an empty title already returned.
            if (title3.isEmpty()) {
                title3 = "unknown";
            }

            try {
                hideKeyboard();// hide keyboard
                if (webView != null && webView.isFocusable()) {
                    webView.clearFocus();
                }
            } catch (Exception e) {
            }

            // Show the stop and home buttons of the current page
            try {
                RelativeLayout lstopandhome;
                ImageButton btnhome;
                // Falls back to the last page when the pager reference is cleared.
                int page = pageCount - 1;
                LockableViewPager vp0 = (LockableViewPager) pagerRef.get();
                if (vp0 != null) {
                    page = vp0.getCurrentItem();
                }
                View parent = (View) pageViews.get(page);
                if (parent != null) {
                    lstopandhome = parent.findViewById(R.id.stopandhomelay);
                    btnhome = parent.findViewById(R.id.btnhomeVp);
                    if (lstopandhome != null && btnhome != null) {
                        lstopandhome.setVisibility(View.VISIBLE);
                        btnhome.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
            }

            // Get the layout resource
            LayoutInflater layoutInflater = (LayoutInflater)
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            saveasview = layoutInflater.inflate(R.layout.saveas, null);
            popup = new PopupWindow(saveasview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.popupRef3 = new WeakReference(popup);
            popup.setOutsideTouchable(true);
            // The popup sits at the bottom, raised by menuItemCount pixels (100 by default).
            popup.showAtLocation(saveasview, Gravity.BOTTOM, 0, menuItemCount);
            // busy and jsEnabled stay set until the dismiss listener runs.
            busy = true;
            jsEnabled = true;
            popup.setOnDismissListener(new SaveDialogDismissListener(this, 0));
            try {
                View v2 = (View) popup.getContentView().getParent();
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                WindowManager.LayoutParams p2 = (WindowManager.LayoutParams) v2.getLayoutParams();
                // Replacing the flags enables dimming behind the popup at 80%; any other window
                // flags are dropped.
                p2.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                p2.dimAmount = 0.8f;  // 0.8 = 80% dimmed
                if (wm != null) {
                    wm.updateViewLayout(v2, p2);
                }
            } catch (Exception e) {
            }

            // Get the dialog's view
            titleView = saveasview.findViewById(R.id.Exporttit);
            ogTitleTextView = saveasview.findViewById(R.id.edtogname);
            ogTitleTextView2 = saveasview.findViewById(R.id.ipath);
            sizeTextView = saveasview.findViewById(R.id.isize);
            onImageItemView = saveasview.findViewById(R.id.ThumsL);
            onChangeNameItemView = saveasview.findViewById(R.id.iediticon);
            isCheckBox = saveasview.findViewById(R.id.fullHd);
            isTikTok = text.contains("tiktok") && text.contains(videoMp4Key);
            btnCancel = saveasview.findViewById(R.id.btntogCancel);
            btnOk = (Button) saveasview.findViewById(R.id.btntogOk);
            writeBlocked = false;
        } catch (Exception e) {
            // If any dialog view cannot be found, the dialog is left shown but with no handlers
            // attached.
            return;
        }

        try {
            // An empty save folder is set to "Ifbrowser/" under Downloads, or under the storage
            // root when useDownloadsDir is off.
            if (saveDir.isEmpty()) {
                if (!useDownloadsDir) {
                    saveDir = Environment.getExternalStorageDirectory() + "/Ifbrowser/";
                } else {
                    saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "Ifbrowser/";
                }
                saveDirectory = saveDir;
            } else {
                if (saveDirectory == null || !TextUtils.equals(saveDirectory, saveDir)) {
                    saveDirectory = saveDir;
                }
            }

            // fall back to the default folder when the chosen one is missing
            File targetDir = new File(saveDirectory);
            // When the chosen folder is missing but saveDir is set, saveDirectory is kept as is
            // and no folder is created; mkdir also creates only the last level.
            if (saveDirectory.isEmpty() || !targetDir.exists()) {
                if (saveDir.isEmpty()) {
                    if (!useDownloadsDir) {
                        saveDir = Environment.getExternalStorageDirectory() + "/Ifbrowser/";
                    } else {
                        saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "Ifbrowser/";
                    }
                    targetDir = new File(saveDir);
                    if (!targetDir.exists()) {
                        targetDir.mkdir();
                    }
                }
                saveDirectory = saveDir;
            }
        } catch (Exception ignored) {
        }

        try {
            // Indexes 0 and 1 never show a size, and no network call is made for them.
            if (index < 2) {
                sizeTextView.setVisibility(View.GONE);
            } else {
                sizeTextView.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
            return;
        }

        if (index >= 2) {
            // Music icon for audio files
            try {
                if (MainActivity.isMusicFile(title3)) {
                    onImageItemView.setImageDrawable(b0.a_2.b(appContext, R.drawable.icms));
                }
            } catch (Exception e) {
            }

            // Read the remote file size
            try {
                // The size request runs on the calling thread, and the connect timeout is 5000 ms;
                // a failure leaves fileSizeBytes at its previous value.
                java.net.URL overideUrl = new java.net.URL(text);
                if (text.startsWith("https")) {
                    HttpsURLConnection connection = (HttpsURLConnection) overideUrl.openConnection();
                    boolean isTikTok2 = text.contains("tiktok") && text.contains(videoMp4Key);
                    try {
                        connection.setConnectTimeout(5000);
                        // "identity" asks for an uncompressed body so Content-Length matches the
                        // real file size.
                        connection.setRequestProperty("Accept-Encoding", "identity");
                    } catch (Exception ignored) {
                    }

                    try {
                        if (isTikTok2) {
                            connection.setRequestProperty("Referer", "https://www.tiktok.com/");
                        } else {
                            connection.setRequestProperty("Referer", MainActivity.getRefererFor(text));
                        }
                        String cookie = MainActivity.getCookies(text);
                        if (!cookie.isEmpty()) {
                            connection.setRequestProperty("Cookie", cookie);
                        }
                    } catch (Exception ignored) {
                    }
                    // getContentLength returns -1 when the header is missing, which hides the size
                    // row below.
                    fileSizeBytes = connection.getContentLength();
                } else {
                    if (text.startsWith("http")) {
                        HttpURLConnection connection = (HttpURLConnection) overideUrl.openConnection();
                        boolean isTikTok2 = text.contains("tiktok") && text.contains(videoMp4Key);
                        try {
                            if (isTikTok2) {
                                connection.setRequestProperty("Referer", "https://www.tiktok.com/");
                            } else {
                                connection.setRequestProperty("Referer", MainActivity.getRefererFor(text));
                            }
                            String cookie = MainActivity.getCookies(text);
                            if (!cookie.isEmpty()) {
                                connection.setRequestProperty("Cookie", cookie);
                            }
                        } catch (Exception ignored) {
                        }
                        try {
                            connection.setConnectTimeout(5000);
                            connection.setRequestProperty("Accept-Encoding", "identity");
                        } catch (Exception ignored) {
                        }
                        fileSizeBytes = connection.getContentLength();
                    } else {
                        // not http or https
                        URLConnection connection = overideUrl.openConnection();
                        try {
                            String cookie = MainActivity.getCookies(text);
                            if (!cookie.isEmpty()) {
                                connection.setRequestProperty("Cookie", cookie);
                            }
                        } catch (Exception ignored) {
                        }
                        try {
                            connection.setConnectTimeout(5000);
                            connection.setRequestProperty("Accept-Encoding", "identity");
                        } catch (Exception ignored) {
                        }

                        connection.connect();
                        fileSizeBytes = connection.getContentLength();
                    }
                }
            } catch (Exception ignored) {
            }

            try {
                if (fileSizeBytes > 0) {
                    sizeTextView.setText(MainActivity.formatFileSize(fileSizeBytes));
                } else {
                    sizeTextView.setVisibility(View.GONE);
                }
            } catch (Exception ignored) {
            }
        }

        try {
            // Warn when the file already exists
            try {
                // A trailing slash is added so the folder and file name join into a valid path.
                if (!saveDirectory.endsWith("/")) {
                    saveDirectory = saveDirectory + "/";
                }
                File currentFile = new File(saveDirectory + title3);
                writeBlocked = false;
                if (currentFile.exists()) {
                    TextView tview = (TextView) saveasview.findViewById(R.id.tvwarn);
                    View editLayout = saveasview.findViewById(R.id.existwarn);
                    editLayout.setVisibility(View.VISIBLE);

                    // Only in the Downloads folder does an unwritable existing file disable the
                    // save button and ask for a new name.
                    if (useDownloadsDir && !currentFile.canWrite()) {
                        writeBlocked = true;
                        btnOk.setEnabled(false);
                        btnOk.setBackgroundResource(R.drawable.borcancel);
                        btnOk.setTextColor(Color.parseColor("#CCCCCC"));
                        tview.setText(getString(R.string.renamrequ));
                    }
                }
                ogTitleTextView2.setText(saveDirectory);
                ogTitleTextView.setText(title3);
            } catch (Exception ignored) {
            }

            String SdLin = "";
            // Offer the MP3 link when one is attached to the URL
            if (text.contains("\nMP3:")) {
                // The MP3 link starts five characters after the match, past "\nMP3:". Since text
                // was cut at the first line break, this only matches when rawUrl itself is checked
                // elsewhere; here text has no line break.
                SdLin = text.substring(text.indexOf("\nMP3:") + 5);
                String ToTxt = text.substring(0, text.indexOf("\nMP3:"));
                try {
                    if (!ToTxt.equals(SdLin)) {
                        isCheckBox.setVisibility(View.VISIBLE);
                        if (title3.toLowerCase().endsWith(".mp3"))
                            isCheckBox.setChecked(true);
                    }
                } catch (Exception ignored) {
                }
            }

            // Listener for the MP3 checkbox
            isCheckBox.setOnClickListener(new Mp3OptionClickListener(this, text, ogTitleTextView, isCheckBox, saveasview, btnOk, 1));
            try {
                titleView.setText((getString(R.string.save)));
            } catch (Exception ignored) {
            }

            // Set the click listener for the edit button
            onChangeNameItemView.setOnClickListener(new EditNameClickListener(this, ogTitleTextView, popup, webView, text, index));
            // Set the click listener for the cancel button
            btnCancel.setOnClickListener(new PopupCancelListener(popup, 3));

            String mtitle = ogTitleTextView.getText().toString();
            // Preview is offered for .mp4 and .pdf titles and for URLs containing ".pdf"; only
            // .mp4 gets the play icon.
            if (title3.toLowerCase().endsWith(".mp4") || text.toLowerCase().contains(".pdf") || title3.toLowerCase().endsWith(".pdf")) {
                if (title3.toLowerCase().endsWith(".mp4")) {
                    onImageItemView.setImageResource(R.drawable.ic_play_white);
                }

                onImageItemView.setOnClickListener(new PreviewClickListener(0, this, text, mtitle));
            }

            // Copy-URL button only for list entries past the first two
            Button btCcopyUrl = (Button) saveasview.findViewById(R.id.btnccurl);
            // The copy button and its gap are hidden for indexes 0 and 1 and whenever the dialog
            // is not from a list.
            if ((index == 0 || index == 1) || !isList) {
                btCcopyUrl.setVisibility(View.GONE);
                saveasview.findViewById(R.id.gapview).setVisibility(View.GONE);

            } else {
                // The full raw URL is copied, including any text after the line break.
                btCcopyUrl.setOnClickListener(new CopyUrlClickListener(0, this, rawUrl));
            }

            // Save button
            btnOk.setOnClickListener(new SaveClickListener(this, ogTitleTextView, index, saveasview, popup, webView, text, isCheckBox, SdLin, rawUrl, isTikTok));
        } catch (Exception ignored) {
        }
    }

    // Hides the search extras and puts the page URL back into the address field
    public final void collapseSearchBar(final TextView textView, final ImageView img2, final ImageView img3, final ImageView img4, final LinearLayout adLayout, final EditText edit, final ImageView urlIcon) {
        try {
            editLocked = false;
            textView.setVisibility(View.GONE);
            img2.setVisibility(View.GONE);
            img3.setVisibility(View.VISIBLE);
            img4.setVisibility(View.GONE);
            urlIcon.setVisibility(View.VISIBLE);

            if (edit != null) {
                try {
                    // The address field is refilled from the last page's URL, not the one on
                    // screen, and only for http or https values.
                    String url3 = (String) pageUrls.get(pageCount - 1);
                    if (url3 != null && url3.startsWith("http")) {
                        edit.setText(url3);
                        edit.setCursorVisible(false);
                    }
                } catch (Exception ignored) {
                }
                // A non-empty field hides the cursor and updates the icon even when the stored URL
                // was not used.
                if (autoFillLink) {
                    String url5 = edit.getText().toString().trim();
                    if (!url5.isEmpty()) {
                        edit.setCursorVisible(false);
                        // Set url icon
                        setIconFor(urlIcon, url5);
                    }
                }
            }
            if (adLayout != null)
                adLayout.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }

    // Opens the system share sheet for the text
    public final void shareText(String shareText2) {
        try {
            // The cooldown is set to one minute before the chooser opens, so it is in place even
            // if the launch throws.
            cooldownMillis = 60 * 1000L;
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText2);
            Intent ret2 = Intent.createChooser(shareIntent, "Share");
            activityResultLauncher.launch(ret2);
        } catch (Exception ignored) {
        }
    }

    // Below Android 11 the storage permission is asked first, otherwise the save dialog opens directly
    public final void requestSaveWithPermission(WebView wbnew, int index, String puralL, String title) {
        // On API 30 and up the permission step is skipped here; showSaveDialog still checks
        // storage permission itself.
        if (Build.VERSION.SDK_INT < 30) {
            pendingUrl = puralL;
            fresMimeType = title;
            pendingSaveCheck = true;
            pendingTabIndex = index;
            // The pending URL, title, index and flag 2 are stored so the permission result can
            // reopen the save with the same values.
            f_FlagPerm = 2;
            checkStoragePermission(333);
        } else {
            showSaveDialog(wbnew, puralL, title, 2, true);
        }
    }

}
