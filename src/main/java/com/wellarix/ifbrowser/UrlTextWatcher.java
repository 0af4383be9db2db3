/*
 * Watches one tab's URL field and starts background suggestion loading as the text changes.
 * Loading happens only when the tab counts as current, editLocked is set and canLoad is false.
 * Empty text loads default suggestions through BackgroundTask, and other text loads matches
 * through SuggestionLoader. Each start sets the host's suggestionsLoading flag, which later
 * changes read to choose between the typed text and an empty query.
 */
package com.wellarix.ifbrowser;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class UrlTextWatcher implements TextWatcher {

   public final int index;
   public final CCWebView webView;
   public final ListView suggestionList;
   public final LinearLayout suggestionBox;
   public final EditText urlField;
   public final ImageView clearIcon;
   public final ImageView goIcon;
   public final WebPagerAdapter host;

    public UrlTextWatcher(WebPagerAdapter host,
        int index,
        CCWebView webView,
        ListView suggestionList,
        LinearLayout suggestionBox,
        EditText urlField,
        ImageView clearIcon,
        ImageView goIcon) {
        this.host = host;
        this.index = index;
        this.webView = webView;
        this.suggestionList = (suggestionList);
        this.suggestionBox = suggestionBox;
        this.urlField = urlField;
        this.clearIcon = clearIcon;
        this.goIcon = goIcon;
    } // end UrlTextWatcher
   
   /**
    * Each call starts a new thread, and the loader gets a fresh result list, a weak reference to
    * the Pages host and the views it fills.
    */
   public void loadSuggestions(String sAddSuggestionsForText) {
        host.pages.suggestionsLoading = true;
        final ArrayList<String> hA4 = new ArrayList<String>();
        final WeakReference<Pages> actRef =
            new WeakReference<>(host.pages);
        // the task gets its own slot in the array
        final Runnable[] runnables = new Runnable[1];
        runnables[0] = new SuggestionLoader(this,
            actRef, sAddSuggestionsForText, hA4, 
            runnables, suggestionList, suggestionBox, urlField, clearIcon, goIcon);
        Thread iThread = new Thread(runnables[0]);
        iThread.start();
   } // end loadSuggestions
   
   /**
    * Works like loadSuggestions but has no query text, using BackgroundTask.
    */
   public void loadDefaultSuggestions() {
        host.pages.suggestionsLoading = true;
        final ArrayList<String> hA4 = new ArrayList<String>();
        final WeakReference<Pages> actRef =
            new WeakReference<>(host.pages);
        // the task gets its own slot in the array
        final Runnable[] runnables = new Runnable[1];
        runnables[0] = new BackgroundTask(this,
            actRef, hA4, runnables, suggestionList, suggestionBox, urlField, clearIcon, goIcon);
        Thread iThread = new Thread(runnables[0]);
        iThread.start();

   } // end loadDefaultSuggestions
   
   /**
    * No work is done before or after a change; only onTextChanged acts.
    */
   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   } // end beforeTextChanged
      
   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
       boolean bufl;
        final CCWebView webView = this.webView;
        final Pages host = this.host.pages;
        int a = host.firstTabIndex;
        bufl = a==1;
        boolean b = host.singleTabMode;
        // Same current-tab test as the Back-key handler, but here the tag is only compared and the
        // index field stays as built.
        if (!b && index+1 == host.pageCount) {
            bufl = true;
        } else {
            try {
                if (b && webView.getTag()!=null) {
                    int tag = (Integer)
                    webView.getTag();
                    bufl = tag==host.pageCount-1;
                } // endif single tab mode and tagged
            } catch (Exception e) {
            } // end try
        } // endif current tab
        // The Enter and grid-tap handlers clear editLocked, so text changes after those stop
        // starting loaders until editLocked is set again.
        if (!host.canLoad && host.editLocked && bufl) {
          String buf0 = String.valueOf(s);
            try {
            // Empty text gets the default list instead of a filtered one.
            if (buf0.isEmpty()) {
                loadDefaultSuggestions();
            } else if (buf0.equals("h")
                    || buf0.equals("ht")
                    || buf0.equals("htt")
                    || buf0.equals("http")
                    || buf0.equals("http:")
                    || buf0.equals("http:/")
                    || buf0.equals("https")
                    || buf0.equals("https:")
                    || buf0.equals("https:/")
                    || buf0.equals("w")
                    || buf0.equals("ww")
                    || buf0.equals("www")) {
                // only a scheme or www prefix typed so far
                loadSuggestions("");
            } else {
            // The normalized text is used only while no load is marked running; while
            // suggestionsLoading is still true, an empty query is started instead.
            String s0 = MainActivity.normalizeUrl(buf0);
                if (!host.suggestionsLoading) {
                    loadSuggestions(s0);
                } else {
                    loadSuggestions("");
                } // endif loading
          } // endif text
          } catch (Exception e) {} // end try
        } // endif may suggest
   } // end onTextChanged
  
  @Override
  public void afterTextChanged(Editable s) {} // end afterTextChanged
} // end UrlTextWatcher
