/*
 * Works on one tab of Pages, picked by index, in one of three modes. Mode 0 shows the tab's
 * preview button, stores the URL in pageLinks and clears mediaHandler; mode 1 loads the URL into
 * the tab's views through startDownload or, when the tab has no view yet, stores it in pageUrls;
 * any other mode, including the one set by the three-argument constructor, downloads the page's
 * HTML and writes the video links found in it into browseHistory. The lists pageViews, pageLinks,
 * pageIcons, pageUrls and browseHistory share the same tab index.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Per-tab worker. Depending on the mode it shows a tab's preview button, loads a
 * URL into a tab (or stores it when the tab has no view yet), or reads a page's
 * HTML and collects the video links found in it.
 */
public final class PageLoadTask7 implements Runnable {

    private final int mode;

    final Pages      pages;

    final int                index;
    private final String                   url;

    /**
     * Sets mode 2, which runs the HTML link collection in the default branch.
     */
    public  PageLoadTask7(final int index, final Pages pages, final String url) {
        this.mode  = 2;
        this.pages = pages;
        this.url   = url;
        this.index = index;
    }

    public PageLoadTask7(final Pages pages, final int index, final String url, final int mode) {
        this.mode  = mode;
        this.pages = pages;
        this.index = index;
        this.url   = url;
    }

    @Override
    public void run() {
        final String          url  = this.url;
        final int          index = this.index;
        switch (mode) {

            case 0:
                Pages outerThis= pages;

                try {
                    // The pageLinks entry only changes when the tab's view exists and contains the
                    // button; any exception, such as an index outside the list, is ignored.
                    View pane = (View) outerThis.pageViews.get(index);
                    if (pane != null) {
                        ImageButton preview =
                                pane.findViewById(R.id.btntikp);
                        if (preview != null) {
                            preview.setVisibility(View.VISIBLE);
                            //Save network url
                            outerThis.pageLinks.set(index, url);
                        }
                    }
                } catch (Exception ignored) {
                }
                // Removes every pending callback and message of mediaHandler, not just this
                // task's, whether or not the button was shown.
                outerThis.mediaHandler.removeCallbacksAndMessages(null);
                break;
            case 1:
                Pages _outer= pages;
                // All pending work on favoriteHandler is dropped before loading.
                _outer.favoriteHandler.removeCallbacksAndMessages(null);
                View ps = (View) _outer.pageViews.get(index);
                ArrayList _cbls= _outer.pageIcons;
                if (ps != null) {
                    try {
                        // pageIcons and the tracked entry #index* are set to true when the view
                        // exists and to false when only the URL is stored.
                        _cbls.set(index,true);
                    }catch(Exception ignored){
                    }
                    _outer.trackLoadedPage("#" + index + "*",true);
                    EditText plinkH = ps.findViewById(R.id.plink);
                    CCWebView pWbV=ps.findViewById(R.id.webView);
                    RelativeLayout _weblayoutp=ps.findViewById(R.id.weblayoutP);
                    ImageView pfavor=ps.findViewById(R.id.pfavor);
                    if (plinkH != null) {
                        //Update url field
                        plinkH.setText(url);
                    }
                    LockableViewPager pager=_outer.pagerRef.get();
                    if(pager != null) {
                        // PagerRunnable is posted with mode 2 here and with mode 3 for a tab
                        // without a view.
                        pager.post(new PagerRunnable(pager, index, 2));
                    }
                    _outer.startDownload(url,true,index,plinkH,pWbV,_weblayoutp,pfavor);
                } else {
                    // The tab has no view yet: store the url for later
                    try {
                        // Nothing is stored when the pager reference holds no pager.
                        LockableViewPager pager = _outer.pagerRef.get();
                        if (pager != null) {
                            _outer.pageUrls.set(index, url);
                            _cbls.set(index,false);
                            _outer.trackLoadedPage("#" + index + "*",false);
                            pager.post(new PagerRunnable(pager,
                                    index,
                                    3));
                        }
                    } catch (final Exception ignored) {
                    }
                }
                break;
            default:
                Pages outerThis1= pages;
                StringBuilder bU=new StringBuilder();
                try {
                    String Q = "\"";
                    String formf;
                    if (outerThis1.pinKey1.isEmpty()) {
                        formf = ".mp4"+Q;
                    } else {
                        formf = outerThis1.pinKey1;
                    }
                    String VVS;
                    if (outerThis1.pinKey2.isEmpty()) {
                        VVS = Q+"https://v";
                    } else {
                        VVS = outerThis1.pinKey2;
                    }
                    String turlS=url;
                    try {
                        //Read entire html page
                        URL htmlUrl = new URL(turlS);
                        URLConnection urlConnection = htmlUrl.openConnection();
                        urlConnection.connect();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(
                                urlConnection.getInputStream()));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            //Save only lines with the given format
                            if (line.contains(formf)) {
                                bU.append(line);
                            }
                        }
                        reader.close();
                    }catch(Exception ignored){
                    }

                    if (bU.length() > 0) {
                        //empty StringBuilder
                        outerThis1.currentBuilder = new StringBuilder();

                        //Collect all format entries into a single stringbuilder
                        while (bU.indexOf(formf) > -1) {
                            try {
                                int idx = bU.indexOf(formf);
                                String bFS = bU.substring(0, idx + formf.length() - 1);
                                //Continue with the rest after this entry
                                String b1 = bU.substring(idx + formf.length());
                                // bU is cut down to the text after each marker, so the loop ends
                                // when no end marker is left; a piece without a start marker adds
                                // nothing.
                                bU.replace(0, bU.length(), b1);
                                if (bFS.contains(VVS)) {
                                    //Get index of last VVS entry
                                    int idx2 = bFS.lastIndexOf(VVS);
                                    //Get only the url
                                    String xVVS = bFS.substring(idx2 + 1);
                                    outerThis1.currentBuilder.append(xVVS).append("\n");
                                    // The same builder object is stored at index after every link,
                                    // so the list entry grows as more links are appended.
                                    outerThis1.browseHistory.set(index, outerThis1.currentBuilder);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }

                }catch (Exception ignored){
                }

                break;
        }
    }

}
