/*
 * Handles taps on rows of two different lists, chosen by the kind fixed at construction: kind 0
 * serves a song list in Music, and every other kind serves the language list in settings. The two
 * untyped references are cast according to kind, so a wrong pairing of kind and arguments fails
 * with ClassCastException on the first tap. For a song, the tap is only handed to the activity's
 * UI handler along with the position, adapter and list. For a language, the row is marked, the
 * choice is stored and saved, and the list is redrawn.
 */
package com.wellarix.ifbrowser;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import app.base.BaseActivity;

public final class ListItemClickHandler implements AdapterView.OnItemClickListener {
    /**
     * Picks the branch in onItemClick: 0 for the song list, and any other value for the language
     * list.
     */
    public final int kind;
    public final BaseActivity target;
    /**
     * firstRef and secondRef change type with kind: they are the SongAdapter and ListView for kind
     * 0, and the label TextView and LangAdapter for the language list.
     */
    public final Object firstRef;
    public final Object secondRef;

    public ListItemClickHandler(BaseActivity target, Object firstRef, Object secondRef, int kind) {
        this.kind = kind;
        this.target = target;
        this.firstRef = firstRef;
        this.secondRef = secondRef;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        int kind = this.kind;
        Object secondRef = this.secondRef;
        Object firstRef = this.firstRef;
        BaseActivity target = this.target;
        switch (kind) {
            case 0: {
                Music m = (Music) target;
                SongAdapter songAdapter = (SongAdapter) firstRef;
                ListView list = (ListView) secondRef;

                // The work is queued on uiHandler rather than done inside the click, so it runs on
                // a later pass of that handler's looper.
                m.uiHandler.post(new com.applovin.impl.u8(m, position, songAdapter, list));
                return;
            }
            default: {
                settings s1 = (settings) target;
                TextView textView = (TextView) firstRef;
                BaseAdapter baseAdapter = (LangAdapter) secondRef;

                String[] strArr = s1.languageNames;
                // A null row view leaves nothing to mark, so the click is ignored and no choice is
                // stored.
                if (view != null) {
                    try {
                        CheckBox checkBox = (CheckBox) view.findViewById(R.id.tslang);
                        if (checkBox != null) {
                            checkBox.setChecked(true);
                            // 0 is View.VISIBLE, so the mark shows even if the row had hidden its
                            // check box.
                            checkBox.setVisibility(0);
                            s1.selectedLang = position;
                            // The adapter is refreshed even when updating the label fails
                            try {
                                // Position 0 shows just ">", position 1 shows English, and higher
                                // positions show languageNames at that index, so the array must be
                                // indexed like the list; for example, position 3 underlines
                                // languageNames[3]. When Html.fromHtml throws, the plain name is
                                // set instead.
                                if (position > 1) {
                                    try {
                                        textView.setText(Html.fromHtml("<u>" + strArr[s1.selectedLang] + "</u>", 0));
                                    } catch (Exception e2) {
                                        textView.setText(strArr[s1.selectedLang]);
                                    }
                                } else if (position == 1) {
                                    try {
                                        textView.setText(Html.fromHtml("<u>English</u>", 0));
                                    } catch (Exception e3) {
                                        textView.setText(" English");
                                    }
                                } else {
                                    textView.setText(">");
                                }

                                // The setting is saved only after the label is set, so an
                                // exception in the label code skips the save but not the refresh
                                // below.
                                s1.saveSetting("Lang");
                            } catch (Exception e1) {
                            }
                            baseAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e4) {
                    }
                }
                return;
            }
        }
    }
}
