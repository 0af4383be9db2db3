package com.wellarix.ifbrowser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import app.base.BaseActivity;
import com.applovin.mediation.MaxAdListener;
import com.unity3d.ads.IUnityAdsShowListener;
import compat.DecorViewTask;
import compat.ViewInsets;
import compat.ViewUtils;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Pages extends BaseActivity implements MaxAdListener, IUnityAdsShowListener {

    public WeakReference<TextView> cancelLabelRef;
    public WeakReference<RelativeLayout> overlayLayoutRef;
    public WeakReference<RelativeLayout> hiddenLayoutRef;
    public SharedPreferences prefs;
    public WeakReference layoutRef;
    public WeakReference pendingRef;
    public WeakReference secondaryRef;
    public WeakReference<ProgressBar> progressBarRef;
    public WeakReference<LockableViewPager> pagerRef;
    public boolean isActive;
    public WeakReference<ImageButton> homeButtonRef;
    public WeakReference<PopupWindow> ratePopupRef;
    public WeakReference<View> rootViewRef;
    public Context activityContext;
    public Context appContext;
    public Pages activityRef2;

    public long cooldownMillis = 0L;

    public boolean busy2 = false;

    public String homeUrl = "https://www.facebook.com";
    public String baseUrl = "https://www.facebook.com";

    public String blockedPath = "/signin/rejected";
    public long blockedCount = 0L;
    public String sessionCookieName = "sessionid";
    public boolean blockPopups = false;

    public String supportEmail = "support@mail.example";

    public final Handler historyHandler = new Handler(Looper.getMainLooper());
    public final Handler bookmarkHandler = new Handler(Looper.getMainLooper());
    public final Handler favoriteHandler = new Handler(Looper.getMainLooper());
    public final Handler tabHandler = new Handler(Looper.getMainLooper());
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Handler navHandler = new Handler(Looper.getMainLooper());
    public final Handler linkHandler = new Handler(Looper.getMainLooper());
    public final Handler findHandler = new Handler(Looper.getMainLooper());
    public final Handler uiHandler2 = new Handler(Looper.getMainLooper());
    public final Handler progressHandler2 = new Handler(Looper.getMainLooper());
    public final Handler rateHandler = new Handler(Looper.getMainLooper());
    public final Handler delayHandler2 = new Handler(Looper.getMainLooper());
    public final Handler newTabHandler = new Handler(Looper.getMainLooper());
    public final Handler fetchHandler = new Handler(Looper.getMainLooper());
    public final Handler saveHandler = new Handler(Looper.getMainLooper());
    public final Handler dialogHandler = new Handler(Looper.getMainLooper());
    public final Handler pageHandler = new Handler(Looper.getMainLooper());
    public final Handler retryHandler = new Handler(Looper.getMainLooper());
    public final Handler openHandler = new Handler(Looper.getMainLooper());
    public final Handler timerHandler = new Handler(Looper.getMainLooper());
    public final Handler downloadHandler = new Handler(Looper.getMainLooper());
    public final Handler delayHandler = new Handler(Looper.getMainLooper());

    public int firstTabIndex = 1;
    public int pageCount = 1;
    public final ArrayList<String> pageUrls = new ArrayList<>();
    public final ArrayList<String> pageTitles = new ArrayList<>();

    public boolean menuVisible = false;

    public String statusText = "";

    public String adMode = "1";

    public String dropMarker = "\ud83d\udd3b";

    public String cdnPrefix = "https://a128-z3";

    public String ampEntity = "amp;";

    public String currentLink = "";
    public String currentTitle = "";

    public boolean fullscreen = false;

    public boolean remoteMode = false;

    public StringBuilder currentBuilder = new StringBuilder();

    public String pendingData = "";

    public int downloadState = 0;

    public int menuItemCount = 100;

    public final ArrayList pendingUrls = new ArrayList<>();
    public final ArrayList pendingTitles = new ArrayList<>();

    public final ArrayList<Boolean> desktopFlags = new ArrayList<>();

    public final ArrayList<Boolean> loadedFlags2 = new ArrayList<>();

    public final ArrayList<StringBuilder> browseHistory = new ArrayList<>();

    public boolean cancelled2 = false;

    public boolean overlayVisible = true;

    public boolean adLoading = false;
    public boolean adDisplayed = false;

    public int selectedIndex = -1;

    public String fileName = "";

    public String appId = "";

    public boolean downloadCancelled = false;

    public boolean hasAudio = false;

    public String downloadPath = "/download";

    public final ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {}
    );

    public String extraText = "";

    public int savedPaddingLeft = 0;
    public int savedPaddingTop = 0;
    public int savedPaddingRight = 0;
    public int savedPaddingBottom = 0;

    public boolean cleanupPending = false;

    public static String getPendingData(Pages pages) {
        return pages.pendingData;
    }

    public static void setPendingData(Pages pages, String data) {
        pages.pendingData = data;
    }

    public static String resolveUrlOf(Pages pages, String url) {
        return pages.resolveUrl(url);
    }

    public static String getCdnPrefix(Pages pages) {
        return pages.cdnPrefix;
    }

    public static void setPendingRef(Pages pages, WeakReference reference) {
        pages.pendingRef = reference;
    }

    public static WeakReference<RelativeLayout> getHiddenLayoutRef(Pages pages) {
        return pages.hiddenLayoutRef;
    }

    public static boolean isFullscreen(Pages pages) {
        return pages.fullscreen;
    }

    public static String getAdMode(Pages pages) {
        return pages.adMode;
    }

    public static String getAppId(Pages pages) {
        return pages.appId;
    }

    public static void setAppId(Pages pages, String id) {
        pages.appId = id;
    }

    public static void runBackgroundTask(Pages pages) {
        WeakReference<Pages> activityRef = new WeakReference<>(pages);
        final Runnable[] taskRef = new Runnable[1];
        taskRef[0] = new PagesRepeatTask(pages, activityRef, taskRef, 1);
        new Thread(taskRef[0]).start();
    }

    public static void showUpdateWarning(Pages pages, final String imgUrl, final CCWebView webView, WebSettings webSettings, int userChoice) {
        try {
            pages.updateScreenSize();
            LayoutInflater layoutInflater = (LayoutInflater) pages.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customView = layoutInflater.inflate(R.layout.notifilay, null);
            PopupWindow popupWindow = new PopupWindow(customView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAtLocation(customView, Gravity.BOTTOM, 0, pages.menuItemCount);

            // Dim the activity behind the popup
            try {
                View container = (View) popupWindow.getContentView().getParent();
                WindowManager windowManager = (WindowManager) pages.getSystemService(Context.WINDOW_SERVICE);
                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) container.getLayoutParams();
                layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                layoutParams.dimAmount = 0.8f;
                if (windowManager != null) {
                    windowManager.updateViewLayout(container, layoutParams);
                }
            } catch (Exception ignored) {
            }

            Button okButton = customView.findViewById(R.id.update);
            Button cancelButton = customView.findViewById(R.id.later);
            final CheckBox checkBox = customView.findViewById(R.id.dontshow);
            TextView textView = customView.findViewById(R.id.warnmesss);
            textView.setText(pages.getString(R.string.warndes));

            cancelButton.setText(pages.getString(R.string.cancel));
            okButton.setText(pages.getString(R.string.Continue));

            cancelButton.setOnClickListener(new DismissClickListener(popupWindow, 6));
            okButton.setOnClickListener(new PagesClickListener(pages, checkBox, popupWindow, imgUrl, webView, webSettings, userChoice));

        } catch (Exception ignored) {
        }
    }

    public static void showRateDialog(Pages pages) {
        try {
            SharedPreferences settings = pages.getSharedPreferences("SORTLIST", 0);

            int advisoryNumber = settings.getInt("GPlay", 0);
            if ((advisoryNumber % 8) != 0) {
                if (pages.adMode.equals("1")) {
                    if (pages.remoteMode) {
                        MainActivity.rateApp(pages.activityRef2);
                    } else {
                        MainActivity.rateAppById(pages.activityRef2, pages.appId);
                    }
                } else {
                    pages.openStoreRating();
                }
                advisoryNumber = advisoryNumber + 1;
                if (pages.adMode.equals("1")) {
                    if (pages.remoteMode) {
                        MainActivity.rateApp(pages.activityRef2);
                    } else {
                        MainActivity.rateAppById(pages.activityRef2, pages.appId);
                    }
                } else {
                    pages.openStoreRating();
                }
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("GPlay", advisoryNumber);
                editor.commit();
            } else {
                if (pages.menuItemCount == 100) {
                    pages.menuItemCount = pages.computeThumbSize();
                }
                WeakReference<PopupWindow> popupRef = pages.ratePopupRef;
                if (popupRef != null && popupRef.get() != null && pages.ratePopupRef.get().isShowing()) {
                    pages.ratePopupRef.get().dismiss();
                } else {
                    LayoutInflater layoutInflater = (LayoutInflater) pages.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    View customView = layoutInflater.inflate(R.layout.deletewarning,
                            null);
                    Button yesButton = customView.findViewById(R.id.btntogOk);
                    Button cancelButton = customView.findViewById(R.id.btntogCancel);
                    yesButton.setText(pages.getString(R.string.rus));
                    cancelButton.setText(pages.getString(R.string.later));
                    TextView textView = customView.findViewById(R.id.deletemess);
                    textView.setText(pages.getString(R.string.feb));
                    customView.findViewById(R.id.logoapp).setVisibility(View.VISIBLE);
                    customView.findViewById(R.id.poff).setVisibility(View.INVISIBLE);

                    cancelButton.setOnClickListener(new PagesClickHandler(pages, 0));

                    yesButton.setOnClickListener(new ClickHandler3(pages, settings, advisoryNumber, 3));

                    WeakReference<Pages> activityRef = new WeakReference<>(pages);
                    final Runnable[] taskRef = new Runnable[1];
                    taskRef[0] = new DispatchRunnable3(pages, activityRef, taskRef, customView, 8);
                    new Thread(taskRef[0]).start();

                }
            }
        } catch (Exception ignored) {
        }
    }

    public static void sendFeedbackEmail(Pages pages) {
        try {
            pages.cooldownMillis = 60000L;
            String[] recipients = {pages.supportEmail};
            Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, pages.getString(R.string.feedback));
            emailIntent.putExtra(Intent.EXTRA_TEXT, pages.getString(R.string.feedcon));
            pages.startActivity(emailIntent);
        } catch (Exception ignored) {
        }
    }

    public static void shareApp(Pages pages) {
        try {
            pages.cooldownMillis = 60000L;
            if ((pages.appId == null) || (pages.appId.isEmpty())) {
                try {
                    pages.appId = pages.getPackageName();
                } catch (Exception ignored) {
                }
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String urlApp = pages.adMode.equals("1") ? "https://play.google.com/store/apps/details?id=" + pages.appId
                    : "https://global.app.mi.com/details?lo=ID&la=en_US&id=com.wellarix.ifbrowser";
            shareIntent.putExtra(Intent.EXTRA_TEXT, urlApp);
            String chooser = pages.getString(R.string.ShareCons);
            Intent chooserIntent = Intent.createChooser(shareIntent, chooser);
            pages.activityResultLauncher.launch(chooserIntent);
        } catch (Exception ignored) {
        }
    }

    public static void processDownloadQueue(Pages pages) {
        ArrayList<String> pageUrls = pages.pageUrls;
        int index;
        try {
            pages.selectedIndex = -1;
            if (pages.firstTabIndex != pageUrls.size()) {
                if (pages.firstTabIndex >= 1 && !pageUrls.isEmpty()) {
                    MainActivity.showToast(pages.appContext, 2, 3, pages.getString(R.string.downtoast), pages.menuItemCount);
                    return;
                }
                pages.startBackgroundTask();
                return;
            }
            // State 2 means the queue is already being processed
            if (pages.firstTabIndex <= 1 || pages.pageCount < 1 || pages.downloadState == 2) {
                if (pages.firstTabIndex == 1) {
                    pages.startBackgroundTask();
                }
                return;
            }
            pages.downloadState = 2;
            index = pages.pageCount - 1;
            if (index >= pages.firstTabIndex) {
                pages.startBackgroundTask();
                return;
            }
        } catch (Exception ignored) {
            return;
        }
        try {
            LockableViewPager viewPager = pages.pagerRef.get();
            if (viewPager != null) {
                viewPager.setSwipeLocked(false);
            }
        } catch (Exception ignored) {
        }
        try {
            if (pages.progressBarRef != null) {
                ProgressBar progressBar = pages.progressBarRef.get();
                if (progressBar != null) {
                    progressBar.setProgress(100);
                }
            }
        } catch (Exception ignored) {
        }
        try {
            if (pages.overlayLayoutRef != null) {
                RelativeLayout overlayLayout = pages.overlayLayoutRef.get();
                if (overlayLayout != null) {
                    overlayLayout.setVisibility(View.VISIBLE);
                    pages.overlayVisible = true;
                }
            }
        } catch (Exception ignored) {
        }
        try {
            if (pages.cancelLabelRef != null) {
                TextView cancelView = pages.cancelLabelRef.get();
                if (cancelView != null) {
                    cancelView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ignored) {
        }
        try {
            pages.pageTitles.clear();
            pages.pageTitles.addAll(pageUrls);
            WeakReference<Pages> activityRef = new WeakReference<>(pages);
            Runnable[] taskRef = {new PagesIndexTask(pages, activityRef, index, 6)};
            new Thread(taskRef[0]).start();
        } catch (Exception ignored) {
        }
    }

    public static void showSavePdfDialog(Pages pages, final EditText myWeb, final CCWebView webView) {
        if (pages.checkStoragePermission(0)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pages);

            builder.setCancelable(false);

            LayoutInflater inflater = (LayoutInflater) pages.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.savedialog,
                    null);

            TextView savetit = dialogView.findViewById(R.id.savetit);
            savetit.setText(pages.getString(R.string.saveaspdf));

            final EditText editText = dialogView
                    .findViewById(R.id.edsavename);

            String title = webView.getTitle();
            if (title == null) {
                title = "";
            }
            if (!title.isEmpty()) {
                pages.fileName = title;
                pages.fileName = MainActivity.cleanFileName(pages.fileName, true, 75);
            } else {
                if (myWeb != null) {
                    pages.fileName = myWeb.getText().toString().trim();
                    if (!pages.fileName.isEmpty()) {
                        int dotIndex = pages.fileName.lastIndexOf(".");
                        if (dotIndex > -1) {
                            pages.fileName = pages.fileName.substring(0, dotIndex);
                            if (pages.fileName.contains("/")) {
                                pages.fileName = MainActivity.lastSegment(pages.fileName);
                            }
                        }
                    }
                    pages.fileName = MainActivity.cleanFileName(pages.fileName, true, 75);
                }
                if (pages.fileName.isEmpty()) {
                    SimpleDateFormat s = new SimpleDateFormat("yyyyMMddhhmmss",
                            Locale.getDefault());
                    pages.fileName = s.format(Calendar.getInstance().getTimeInMillis());
                }
            }
            if (!pages.fileName.isEmpty()) {
                pages.fileName = androidx.activity.g_2.l(new StringBuilder(), pages.fileName, ".pdf");
            }
            editText.setText(pages.fileName);
            builder.setView(dialogView);

            editText.setOnTouchListener(new ClearButtonTouchListener2(editText, 9));

            builder.setPositiveButton(pages.getString(R.string.Continue),
                    new PositiveButtonListener(7));
            builder.setNegativeButton(pages.getString(R.string.Bbutton5),
                    new ClickHandler2(pages, dialogView, 2));
            final AlertDialog dialog = builder.create();
            try {
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            } catch (Exception ignored) {
            }
            dialog.show();

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            Button positiveButton = (dialog).

                    getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new SavePdfOkListener(pages, editText, webView, dialogView, dialog));
        }
    }

    public static void startPageTask(Pages pages) {
        try {
            WeakReference<Pages> activityRef = new WeakReference<>(pages);
            final Runnable[] taskRef = {new PagesActionTask(pages, activityRef, 7)};
            new Thread(taskRef[0]).start();
        } catch (Exception ignored) {
        }
    }

    public static void enterFullscreen(Pages pages) {
        try {
            View root;
            if (pages.rootViewRef != null) {
                root = pages.rootViewRef.get();
            } else {
                root = pages.findViewById(R.id.rootpager);
                pages.rootViewRef = new WeakReference<>(root);
                pages.savedPaddingLeft = root.getPaddingLeft();
                pages.savedPaddingTop = root.getPaddingTop();
                pages.savedPaddingRight = root.getPaddingRight();
                pages.savedPaddingBottom = root.getPaddingBottom();
            }
            if (root != null) {
                if (Build.VERSION.SDK_INT >= 30) {
                    kotlinx.coroutines.d0_2.x(pages.getWindow(), false);
                    WindowInsetsController controller = pages.getWindow().getInsetsController();
                    if (controller != null) {
                        controller.hide(WindowInsets.Type.navigationBars() | WindowInsets.Type.statusBars());
                        com.applovin.impl.x8.v(controller);
                    }
                    ViewInsets.setInsetsListener(root, new androidx.appcompat.widget.a0_2(pages, root, 24));
                    ViewUtils.requestInsets(root);
                } else {
                    View decorView = pages.getWindow().getDecorView();
                    decorView.post(new DecorViewTask(10, decorView));
                }
            }
        } catch (Exception ignored) {
        }
        try {
            LockableViewPager viewPager = pages.pagerRef.get();
            if (viewPager != null) {
                viewPager.setSwipeLocked(true);
                pages.fullscreen = true;
                if (pages.homeButtonRef != null) {
                    ImageButton homeButton = pages.homeButtonRef.get();
                    if (homeButton != null) {
                        homeButton.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        pages.cleanupPending = true;
    }

    public static void startDownloadCheck(Pages pages) {
        try {
            pages.adDisplayed = true;
            pages.adLoading = false;

            WeakReference<Pages> activityRef = new WeakReference<>(pages);
            final Runnable[] taskRef = {new PagesActionTask(pages, activityRef, 5)};
            new Thread(taskRef[0]).start();
        } catch (Exception ignored) {
        }
    }

    public static void openDownloadActivity(Pages pages, int downloadIndex) {
        ArrayList<StringBuilder> activityUrlList = pages.browseHistory;
        if (pages.checkStoragePermission(0)) {
            try {
                pages.currentBuilder = activityUrlList.get(downloadIndex);
            } catch (Exception ignored) {
            }
            if (pages.currentBuilder.length() > 0) {
                String currentUrl = pages.currentBuilder.toString();
                try {
                    if (pages.isNetworkAvailable()) {
                        Bundle startBundle = new Bundle();
                        startBundle.putString("VideoreceivedStr", currentUrl);
                        pages.adDisplayed = true;
                        pages.adLoading = false;
                        Intent downloadIntent = new Intent(pages.activityRef2, DownloadPr.class);
                        downloadIntent.putExtras(startBundle);
                        pages.startActivity(downloadIntent);
                        pages.currentBuilder = new StringBuilder();
                        int lastIndex = pages.pageCount - 1;
                        if (lastIndex >= 0 && lastIndex < activityUrlList.size()) {
                            activityUrlList.set(lastIndex, pages.currentBuilder);
                        }
                    } else {
                        pages.showToast(pages.getString(R.string.nocnect));
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static void loadTabUrl(Pages pages, int tabIndex, CCWebView webView, RelativeLayout searchButton, EditText myWeb, ImageView mybutt, LinearLayout delbutton, ImageButton navButton) {
        if (!pages.isNetworkAvailable()) {
            pages.showToast(pages.getString(R.string.nocnect));
            return;
        }
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        boolean loaded = false;
        try {
            loaded = pages.loadedFlags2.get(tabIndex);
        } catch (Exception ignored) {
        }
        if (!loaded) {
            try {
                if (pages.hiddenLayoutRef.get() != null) {
                    pages.hiddenLayoutRef.get().setVisibility(View.GONE);
                    navButton.setImageResource(R.drawable.ic_home_main);
                }
                if (pages.fullscreen && pages.homeButtonRef != null) {
                    ImageButton homeButton = pages.homeButtonRef.get();
                    if (homeButton != null) {
                        homeButton.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception ignored) {
            }
            try {
                if (delbutton.getVisibility() == View.VISIBLE) {
                    delbutton.setVisibility(View.GONE);
                }
            } catch (Exception ignored) {
            }
            pages.hasAudio = false;
            String url = myWeb.getText().toString();
            if (!url.isEmpty()) {
                url = pages.pageUrls.get(tabIndex);
            }
            if (url.startsWith("http")) {
                boolean desktopMode = false;
                try {
                    desktopMode = pages.desktopFlags.get(tabIndex);
                } catch (Exception ignored) {
                }
                try {
                    if (desktopMode) {
                        if (url.startsWith("https://m.")) {
                            url = url.replace("https://m.", "https://www.");
                            myWeb.setText(url);
                            myWeb.setCursorVisible(false);
                        }
                    } else if (url.startsWith("htt") && url.contains("app=desktop&")) {
                        url = url.replace("app=desktop&", "");
                        myWeb.setText(url);
                        myWeb.setCursorVisible(false);
                    }
                } catch (Exception ignored) {
                }
                WeakReference<Pages> activityRef = new WeakReference<>(pages);
                final Runnable[] taskRef = new Runnable[1];
                taskRef[0] = new TabLoadTask(pages, activityRef, taskRef, url, tabIndex, myWeb, webView, searchButton, mybutt);
                new Thread(taskRef[0]).start();
            }
        }
    }
}
