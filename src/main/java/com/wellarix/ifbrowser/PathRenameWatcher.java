/*
 * Checks, on every edit of a file name field, whether the target backup file already exists in the
 * directory shown in pathView, and shows a matching message in statusView. The path is the
 * directory, a "/" separator added only when missing, and the typed name, with ".bk" appended
 * unless it already ends in it, tested case-insensitively. Example: directory "/d" and name "a"
 * give "/d/a.bk", while "A.BK" is kept as "/d/A.BK".
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.io.File;

public final class PathRenameWatcher implements TextWatcher {
    public final MainActivity activity;
    public final TextView statusView;
    public final TextView pathView;

    public PathRenameWatcher(
            MainActivity activity,
            TextView pathView,
            TextView statusView
    ) {
        this.activity = activity;
        this.pathView = pathView;
        this.statusView = statusView;
    }

    @Override
    public final void beforeTextChanged(
            CharSequence s,
            int start,
            int count,
            int after
    ) { }

    @Override
    public final void onTextChanged(
            CharSequence s,
            int start,
            int before,
            int count
    ) { }

    @Override
    public final void afterTextChanged(Editable s) {

        String path = this.pathView.getText().toString();

        if (!path.endsWith("/")) {
            path += "/";
        }

        if (s.length() > 0) {
            if (!s.toString().toLowerCase().endsWith(".bk")) {
                path += (s + ".bk");
            } else {
                path += s;
            }
            File f1 = new File(path);
            // Only an existing file shows the status view, with a text chosen by whether it can be
            // written; a missing file or an empty name hides it.
            if (f1.exists()) {
                Context context = this.activity;
                if (f1.canWrite()) {
                    // Exists and is writable
                    this.statusView.setText(context.getString(R.string.wexist));
                } else {

                    // Exists but is not writable
                    this.statusView.setText(context.getString(R.string.renamrequ));
                }
                this.statusView.setVisibility(View.VISIBLE);

            } else {
                // Not found
                this.statusView.setVisibility(View.GONE);
            }
        } else {
            this.statusView.setVisibility(View.GONE);
        }
    }
}
