/*
 * Background job that builds the address-bar suggestion list for a query, then posts a SearchTask
 * with mode 1 on the Pages retryHandler after 100 ms to display it. For queries longer than one
 * character it first fetches remote suggestions. It then adds recent history entries that match
 * and finally appends remote suggestions not already present. A newline-joined buffer removes
 * duplicates across both sources, and network or JSON failures just leave fewer results. Nothing
 * happens once the Activity has been collected.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;

public final class SuggestionLoader implements Runnable {
    public final WeakReference activityRef;
    public final String query;
    /**
     * Filled in place and handed on to SearchTask. It is not cleared here, so the caller supplies
     * it in the state it should start from.
     */
    public final ArrayList results;
    public final Runnable[] followUps;
    public final ListView listView;
    public final LinearLayout loadingPanel;
    public final EditText searchBox;
    public final ImageView clearButton;
    public final ImageView searchButton;
    public final UrlTextWatcher owner;

    @Override
    public void run() {
        final ArrayList results = this.results;
        final Runnable[] followUps = this.followUps;
        final ListView listView = this.listView;
        final LinearLayout searchAreaBtn = this.loadingPanel;
        final EditText et = this.searchBox;
        final ImageView ivClear = this.clearButton;
        final ImageView searchClear = this.searchButton;
        UrlTextWatcher owner = this.owner;
        WebPagerAdapter host = owner.host;
        if ((Activity) this.activityRef.get() == null) {
            return;
        }
        String response = "";

        String query = this.query;
        final int queryLength = query.length();
        // Queries of 0 or 1 character allow 20 history items, longer ones 40. The size check comes
        // after each add, so, starting empty, a 1-character query stops at 21 items.
        final int maxResults = queryLength <= 1 ? 20 : 40;

        // A 0- or 1-character query uses history alone, and response stays empty.
        if (queryLength > 1) {
            try {
                // The query is URL-encoded as UTF-8 and appended directly to suggestUrlPrefix. The
                // request carries the screen's default User-Agent.
                URL url = new URL(host.pages.suggestUrlPrefix + URLEncoder.encode(query, "UTF-8"));
                URLConnection connection = url.openConnection();
                connection.setRequestProperty("User-Agent", host.pages.defaultUserAgent);
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                // Only the first line is read, so the whole JSON reply has to arrive on one line.
                String line = reader.readLine();
                response = (line != null) ? line : "";
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            } catch (Exception ignored) {
            }
        }

        try {
            StringBuilder dedupe = new StringBuilder();
            for (LabeledOption entry : (java.util.List<LabeledOption>) host.pages.recentHistory) {
                String clean = entry.text;
                // An empty query matches every history entry. Otherwise the entry text is
                // lowercased before the contains check, while the query is used exactly as typed.
                if (!dedupe.toString().contains(clean + "\n") && (queryLength == 0 || clean.toLowerCase().contains(query))) {
                    results.add(entry);
                    dedupe.append(clean).append("\n");
                }
                if (results.size() > maxResults) {
                    break;
                }
            }

            if (queryLength > 1 && !response.isEmpty()) {
                // The suggestion list sits at index 1 of the JSON response
                JSONArray jsonArray = new JSONArray(response).getJSONArray(1);
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        // Checked before each add, so remote suggestions stop once the combined
                        // list holds more than 80 items.
                        if (results.size() > 80) {
                            break;
                        }
                        String entry = jsonArray.getString(i);
                        // A suggestion containing both a dot and a space is cut at the first
                        // space, e.g. "example.com search" becomes "example.com".
                        if (entry.contains(".") && entry.contains(" ")) {
                            entry = entry.substring(0, entry.indexOf(" "));
                        }
                        if (!dedupe.toString().contains(entry + "\n")) {
                            results.add(new LabeledOption(entry, false));
                            dedupe.append(entry).append("\n");
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception ignored) {
        }

        // Posted even when the fetch or parse failed, so whatever was gathered still gets shown.
        host.pages.retryHandler.postDelayed(
                new SearchTask(owner, followUps, listView, results, searchAreaBtn, et, ivClear, searchClear, 1),
                100L
        );
    }

    public SuggestionLoader(final UrlTextWatcher owner, final WeakReference activityRef, final String query, final ArrayList results, final Runnable[] followUps, final ListView listView, final LinearLayout loadingPanel, final EditText searchBox, final ImageView clearButton, final ImageView searchButton) {
        this.owner = owner;
        this.activityRef = activityRef;
        this.query = query;
        this.results = results;
        this.followUps = followUps;
        this.listView = listView;
        this.loadingPanel = loadingPanel;
        this.searchBox = searchBox;
        this.clearButton = clearButton;
        this.searchButton = searchButton;
    }
}
