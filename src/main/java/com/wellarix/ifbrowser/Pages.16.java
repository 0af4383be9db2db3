package com.wellarix.ifbrowser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.base.ActionPopup;
import app.base.BaseActivity;
import app.base.DialogBuilder;
import app.base.DialogParams;
import com.applovin.mediation.MaxAdListener;
import com.unity3d.ads.IUnityAdsShowListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class Pages extends BaseActivity implements MaxAdListener, IUnityAdsShowListener {
    public boolean adsEnabled = true;

    private static final String DEFAULT_URL = "https://www.facebook.com";
    public String facebookUrl = DEFAULT_URL;
    public String homeUrl = DEFAULT_URL;
    public int pageIndex4;
    public WeakReference progressBarRef;
    public WeakReference webViewRef;

    public boolean adShown = false;
    public boolean adPending = false;
    public boolean adPending2 = false;
    public boolean adLoading2 = false;

    public String lastMediaTag = "";
    public String customUserAgent = "";
    public String adUrlPattern = "tiktok.com/@";

    public boolean blockPopups = false;
    public int maxRetries = 4;
    public String defaultUserAgent = "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/135.0.0.0 Mobile Safari/537.36";

    public final Handler uiHandler2 = new Handler(Looper.getMainLooper());
    public final Handler delayHandler2 = new Handler(Looper.getMainLooper());
    public boolean isLoading = false;
    
    public Pages activityRef2;
    public String lastUrl3 = "";
    
    public String audioExtension2 = ".mp3";
    public String mediaSuffix = ".mp3";
    
    public final ArrayList pageViews = new ArrayList();
    public final ArrayList historyItems = new ArrayList();
    public String fullscreenStyle = "height: 100%; position: absolute; width: 100%; top: 0px; left: 0px; transform-origin: center top; transform: none;";
	public String pendingTitle = "";
	public final ArrayList bookmarks = new ArrayList();
	public boolean addHomeOpen = false;
	public WeakReference addHomeDialogRef;
	public boolean hasAudio = false;
	public int attemptCount = 4;
	public int maxItems2 = 1000;
	  
    public WeakReference overlayRef;
    public WeakReference activityRef;
    public WeakReference adBannerRef;
    public WeakReference adContainerRef;
    public WeakReference pagerRef;
    
    public boolean allowNavigation = true;

    public static class ExWebView extends WebView {
        public ExWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
		
        // Always reports the window as visible, whatever the real visibility is.
        @Override
        public final void onWindowVisibilityChanged(int visibility) {
            try {
                // Passes VISIBLE to the base class on every change, so the WebView keeps running
                // as if on screen even when the window is hidden. Any exception from the base call
                // is dropped.
                super.onWindowVisibilityChanged(View.VISIBLE);
            } catch (Exception e) {
            }
        }
    }

    public final void updateBannerVisibility() {
        if (!adsEnabled) return;
        try {
            // A side counts as present only when its flag is set and its weakly held view still
            // exists. A collected view is treated the same as an unset flag.
            boolean hasAdFullscreen = adShown && activityRef != null && activityRef.get() != null;
            boolean hasAdBanner = adPending && adBannerRef != null && adBannerRef.get() != null;
            
            // When both are present, each call advances one step. The first call lays out the
            // banner (adLoading2), and a later call shows the fullscreen side (adPending2).
            // Neither step repeats while its flag stays set.
            if (hasAdBanner && hasAdFullscreen) {
                if (!adLoading2) {
                    adLoading2 = true;
                    updateAdLayout();
                } else if (!adPending2) {
                    adPending2 = true;
                    showAdBanner();
                }
            } else if (hasAdBanner && !adLoading2) {
                adLoading2 = true;
                updateAdLayout();
            } else if (hasAdFullscreen && !adPending2) {
                adPending2 = true;
                showAdBanner();
            } else {
                adShown = false;
                adPending = false;
                adPending2 = false;
                adLoading2 = false;
                
                if (activityRef != null && activityRef.get() != null) {
                    LinearLayout banner = (LinearLayout) activityRef.get();
                    banner.setVisibility(View.GONE);
                }
                if (adBannerRef != null && adBannerRef.get() != null) {
                    LinearLayout adBanner = (LinearLayout) adBannerRef.get();
                    adBanner.setVisibility(View.GONE);
                }
                if (adContainerRef != null && adContainerRef.get() != null) {
                    RelativeLayout container = (RelativeLayout) adContainerRef.get();
                    container.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    public final void applyUserAgent(WebSettings settings, String url) {
        try {
            // A null or empty URL, and any failure below, falls back to defaultUserAgent. The
            // settings therefore never keep an agent from an earlier page.
            if (url == null || url.isEmpty()) {
                settings.setUserAgentString(defaultUserAgent);
                return;
            }
    
            // The custom agent applies only when a tag has been recorded, the URL contains it and
            // a custom agent is set. An empty tag would match every URL, so it is excluded.
            boolean shouldUseCustom = !lastMediaTag.isEmpty() 
                && url.contains(lastMediaTag) 
                && !customUserAgent.isEmpty();
    
            settings.setUserAgentString(shouldUseCustom ? customUserAgent : defaultUserAgent);
    
        } catch (Exception e) {
            settings.setUserAgentString(defaultUserAgent);
        }
    }


    public final void clearAndReload(int pageIndex) {
        try {
            // Set before any work starts. Cases 4 and 3 reset it to false if scheduling throws;
            // cases 2 and 1 leave it true.
            hasAudio = true;
            // attemptCount picks the retry depth. Cases 4 to 1 each clear the current page and
            // start a PagesDelayedTask carrying the next lower count, so a chain runs at most four
            // steps before reaching 0. Any value outside 1..4 falls straight to resetPage.
            switch (attemptCount) {
                case 4:
                    try {
                        ProgressBar progressBar = (ProgressBar) progressBarRef.get();
                        if (progressBar != null) {
                            progressBar.setProgress(0);
                        }
                    } catch (Exception e) {
                    }
                    
                    try {
                        if (webViewRef != null) {
                            WebView currentWebView = (ExWebView) webViewRef.get();
                            if (currentWebView != null) {
                                currentWebView.stopLoading();
                                currentWebView.clearCache(true);
                                // Loading about:blank after stopLoading and clearCache leaves the
                                // WebView on an empty page while the delayed task runs.
                                currentWebView.loadUrl("about:blank");
                            }
                        }
                        // The task gets only a weak reference to this activity, so a task still
                        // sleeping on its thread does not keep the activity alive.
                        WeakReference activityRef = new WeakReference(this);
                        // The one-element array lets the task receive a reference to its own
                        // Runnable, which cannot be passed any other way before the object exists.
                        Runnable[] delayedTaskRunnable = new Runnable[1];
                        delayedTaskRunnable[0] = new PagesDelayedTask(
                            this, activityRef, delayedTaskRunnable, pageIndex, 3);
                        new Thread(delayedTaskRunnable[0]).start();
                    } catch (Exception e) {
                        hasAudio = false;
                    }
                    break;
                    
                case 3:
                    try {
                        ProgressBar progressBar = (ProgressBar) progressBarRef.get();
                        if (progressBar != null) {
                            progressBar.setProgress(0);
                        }
                    } catch (Exception e) {
                    }
                    
                    try {
                        if (webViewRef != null) {
                            WebView currentWebView = (ExWebView) webViewRef.get();
                            if (currentWebView != null) {
                                currentWebView.stopLoading();
                                currentWebView.clearCache(true);
                                currentWebView.loadUrl("about:blank");
                            }
                        }
                        WeakReference activityRef = new WeakReference(this);
                        Runnable[] delayedTaskRunnable = new Runnable[1];
                        delayedTaskRunnable[0] = new PagesDelayedTask(
                            this, activityRef, delayedTaskRunnable, pageIndex, 2);
                        new Thread(delayedTaskRunnable[0]).start();
                    } catch (Exception e) {
                        hasAudio = false;
                    }
                    break;
                    
                case 2:
                    try {
                        ProgressBar progressBar = (ProgressBar) progressBarRef.get();
                        if (progressBar != null) {
                            progressBar.setProgress(0);
                        }
                    } catch (Exception e) {
                    }
                    
                    try {
                        if (webViewRef != null) {
                            WebView currentWebView = (ExWebView) webViewRef.get();
                            if (currentWebView != null) {
                                currentWebView.stopLoading();
                                currentWebView.clearCache(true);
                                currentWebView.loadUrl("about:blank");
                            }
                        }
                        WeakReference activityRef = new WeakReference(this);
                        Runnable[] delayedTaskRunnable = new Runnable[1];
                        delayedTaskRunnable[0] = new PagesDelayedTask(
                            this, activityRef, delayedTaskRunnable, pageIndex, 1);
                        new Thread(delayedTaskRunnable[0]).start();
                    } catch (Exception e) {
                    }
                    break;
                    
                case 1:
                    try {
                        ProgressBar progressBar = (ProgressBar) progressBarRef.get();
                        if (progressBar != null) {
                            progressBar.setProgress(0);
                        }
                    } catch (Exception e) {
                    }
                    
                    try {
                        if (webViewRef != null) {
                            WebView currentWebView = (ExWebView) webViewRef.get();
                            if (currentWebView != null) {
                                currentWebView.stopLoading();
                                currentWebView.clearCache(true);
                                currentWebView.loadUrl("about:blank");
                            }
                        }
                        WeakReference activityRef = new WeakReference(this);
                        Runnable[] delayedTaskRunnable = new Runnable[1];
                        delayedTaskRunnable[0] = new PagesDelayedTask(
                            this, activityRef, delayedTaskRunnable, pageIndex, 0);
                        new Thread(delayedTaskRunnable[0]).start();
                    } catch (Exception e) {
                    }
                    break;
                    
                default:
                    resetPage(pageIndex);
                    break;
            }
        } catch (Exception e) {
        }
    }

    public final void updateAdMenuButton(int pageIndex, String url) {
        if (url == null) return;
        
        View pageView;
        ImageButton adMenuBtn;
        try {
            // Indexes past the end of pageViews are ignored. A negative index throws, and the
            // catch below swallows it.
            if (pageIndex < pageViews.size()) {
                pageView = (View) pageViews.get(pageIndex);
                if (pageView != null) {
                    adMenuBtn = pageView.findViewById(R.id.admenu);
                    if (adMenuBtn != null) {
                        // On these two hosts the button is hidden no matter what allowNavigation
                        // is. Elsewhere its icon reflects allowNavigation: nadm when false, adm
                        // when true.
                        boolean shouldHide = url.contains("youtube.com") || url.contains("google.com");
                        if (shouldHide) {
                            adMenuBtn.setVisibility(View.GONE);
                        } else if (!allowNavigation) {
                            adMenuBtn.setVisibility(View.VISIBLE);
                            adMenuBtn.setImageResource(R.drawable.nadm);
                        } else {
                            adMenuBtn.setVisibility(View.VISIBLE);
                            adMenuBtn.setImageResource(R.drawable.adm);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
    
    public final void showAddShortcutDialog(TextView tvShortcut, ImageView ivIcon, String title, String packageName, boolean isBook) {
        // The check uses <=, so a list already holding maxItems2 entries still passes. With
        // maxItems2 = 1000, the dialog opens at size 1000 and refuses only from 1001.
        boolean canAdd = isBook ? (bookmarks.size() <= maxItems2) : (historyItems.size() <= maxItems2);
        if (!canAdd) {
            showToast(getString(R.string.limex));
            if (tvShortcut != null) {
                try {
                    tvShortcut.setText(getString(R.string.limex));
                    showTimedView(tvShortcut);
                } catch (Exception e) {
                }
            }

        } else {
            // Set before the dialog is built. DismissResetListener is attached so it can react
            // when the dialog goes away.
            addHomeOpen = true;
		 int currentThemeResId = android.R.style.Theme_Light_NoTitleBar_Fullscreen;
		 // Built on activityRef2, not on this. If that field is null, the builder gets no context
		 // from here.
		 DialogBuilder builder = new DialogBuilder(activityRef2, currentThemeResId);
         ((DialogParams) builder.params).cancelable = true;
         LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         View view = inflater.inflate(R.layout.addhomelay, null);
         builder.setView(view);
         ActionPopup dialog = builder.create();
         dialog.setOnDismissListener(new DismissResetListener(this, 0));
           dialog.show();
         addHomeDialogRef = new WeakReference(dialog);

		if (!isBook) {
			((TextView) view.findViewById(R.id.addedittit)).setText(getString(R.string.toast7e));
		   }
        EditText editText = (EditText)view.findViewById(R.id.edname);
		    EditText urlEt = (EditText)view.findViewById(R.id.edurl);
		View btnCancel = view.findViewById(R.id.btncancelhome);
		View btnOk = view.findViewById(R.id.btnokhome);
		// The dialog's URL field is filled from title. The name field uses packageName when it is
		// non-empty, otherwise a name derived from title.
		urlEt.setText(title);
		  if (editText != null) {
				if (packageName != null && !packageName.isEmpty()) {
				  editText.setText(packageName);
		        } else {
						editText.setText(MainActivity.nameFromUrl(title));
				}
		    }
		// btnCancel, btnOk and urlEt are used without null checks. Only the name field is guarded,
		// so the layout must provide the other three ids.
		btnCancel.setOnClickListener(new DialogInputClickListener(this, editText, dialog, 0));
		btnOk.setOnClickListener(new SearchClickListener2(this, editText, urlEt, isBook, dialog, ivIcon));
		if (editText != null) {
			                       editText.setOnTouchListener(new ClearButtonTouchListener2(editText, 7));
		    }
          urlEt.setOnTouchListener(new ClearButtonTouchListener2(urlEt, 8));
        }
    }

    public final void loadInBackground(String fileName, String deleteImageUrl, String imageUrl) {
        // Nothing is downloaded unless the storage permission check passes. The check may request
        // the permission, and the call must then be repeated.
        if (!checkStoragePermission(0)) {
            return;
        }
        
        WeakReference uiActivityRef = new WeakReference(this);
        Runnable[] downloadRunnable = new Runnable[1];
        // Same pattern as clearAndReload: a weak activity reference plus a self-reference array,
        // run on a new thread outside the main looper.
        downloadRunnable[0] = new DownloadRunnable(
            this, uiActivityRef, imageUrl, fileName, deleteImageUrl, downloadRunnable, 1);
        new Thread(downloadRunnable[0]).start();
    }

}
