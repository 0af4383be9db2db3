package com.wellarix.ifbrowser;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public final class PageLoader implements Runnable {
    public final int mode;
    public final Pages pages;
    public final Object ref;
    public final String url;
    public final ViewGroup container;
    public final Runnable[] tasks;
    public final boolean flag;
    public final Object extra;
    public final int index;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                if ((Activity) ((WeakReference) ref).get() != null) {
                    pages.resolvedMediaUrl = "";
                    if (url != null && url.startsWith("http")) {
                        try {
                            StringBuilder builder = new StringBuilder();
                            URLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
                            String userAgent = pages.userAgent;
                            if (userAgent != null && !userAgent.isEmpty()) {
                                connection.setRequestProperty("User-Agent", pages.userAgent);
                            } else {
                                connection.setRequestProperty("User-Agent", pages.defaultUserAgent);
                            }
                            connection.setRequestProperty("Referer", "https://www.tiktok.com/");
                            try {
                                String cookies = MainActivity.getCookies(url);
                                if (!cookies.isEmpty()) {
                                    connection.setRequestProperty("Cookie", cookies);
                                }
                            } catch (Exception ignore) {
                            }
                            connection.connect();
                            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                            String line;
                            while ((line = reader.readLine()) != null) {
                                builder.append(line);
                            }
                            reader.close();
                            // Take the quoted http URL that contains the key and unescape its slashes
                            if (builder.length() > 0 && builder.indexOf(pages.mediaUrlKey) > -1) {
                                int keyIndex = builder.indexOf(pages.mediaUrlKey);
                                String before = builder.substring(0, keyIndex);
                                String after = builder.substring(keyIndex);
                                int start = before.lastIndexOf("\"http");
                                int end = after.indexOf("\"");
                                if (start > -1 && end > -1) {
                                    start++;
                                    String found = before.substring(start) + after.substring(0, end);
                                    if (found.startsWith("http") && found.contains(pages.mediaUrlKey)) {
                                        pages.resolvedMediaUrl = found.replaceAll("\\\\u002F", "/");
                                    }
                                }
                            }
                        } catch (Exception ignore) {
                        }
                    }
                    pages.mainHandler.post(new PageLoadRunnable(
                            pages, tasks, (RelativeLayout) container, flag, (String) extra, index, url
                    ));
                }
                break;
            case 1:
                pages.rateHandler.removeCallbacks(tasks[0]);
                try {
                    if (url.startsWith("http")) {
                        if (flag) {
                            try {
                                if (pages.blockedFlag) {
                                    ((ImageView) ref).setImageResource(R.drawable.ic_block);
                                }
                            } catch (Exception ignore) {
                            }
                            try {
                                View viewItem = pages.pageViews.get(index);
                                if (viewItem != null) {
                                    TextView statuspagerr = viewItem.findViewById(R.id.statuspager);
                                    if (statuspagerr != null) {
                                        statuspagerr.setText(
                                                pages.getString(R.string.rbl) + " [" +
                                                        url + "]");
                                        pages.showTimedView(statuspagerr);
                                    }
                                }
                            } catch (Exception ignore) {
                            }
                        } else {
                            if (!((EditText) extra).getText().toString().equals(url)) {
                                pages.setTextSafely(url, ((EditText) extra));
                                pages.loadUrlInView((WebView) container, url, (ImageView) ref);
                            }
                        }
                    }
                } catch (Exception ignore) {
                }
                break;
        }
    }

    public PageLoader(Pages pages, WeakReference pagesRef, String url,
               Runnable[] tasksRef, RelativeLayout container, boolean flag, String extra,
               int index
    ) {
        mode = 0;
        this.pages = pages;
        this.ref = pagesRef;
        this.url = url;
        this.tasks = tasksRef;
        this.container = container;
        this.flag = flag;
        this.extra = extra;
        this.index = index;
    }

    public PageLoader(
            Pages pages, Runnable[] tasksRef, String url, boolean flag, ImageView iconView,
            int index, EditText urlField, WebView webView
    ) {
        mode = 1;
        this.pages = pages;
        this.tasks = tasksRef;
        this.url = url;
        this.flag = flag;
        this.ref = iconView;
        this.index = index;
        this.extra = urlField;
        this.container = webView;
    }
}
