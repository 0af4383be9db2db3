/*
 * Starts multi-select mode on a LinkList screen when a list item is long-pressed, with mode
 * choosing the list: 0 the home items, 1 the favorites, and any other value the history. Each
 * branch sets the same three selection flags, hides ads, shows the select-all checkbox if it is
 * hidden, and then calls LinkList.showSelectionControls.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import java.lang.ref.Reference;

// Долгое нажатие включает режим выбора в LinkList; `mode` выбирает список.
public final class LongClickSelector implements AdapterView.OnItemLongClickListener {

    public final int mode;
    public final LinkPagerAdapter holder;

    public LongClickSelector(LinkPagerAdapter h, int mode) {
        this.mode = mode;
        this.holder = h;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View view, int pos, long id) {
        // Every branch returns false, reporting the long press as not consumed, both when it
        // refuses and after it starts selection.
        switch (mode) {
            case 0: {
                if (view == null) {
                    return false;
                }
                final LinkList linkList = holder.activity;
                // Mode 0 also refuses when the home list has two items or fewer, and it checks
                // view before touching the activity.
                if (linkList.editing || holder.homeItems.size() <= 2) {
                    return false;
                }
                linkList.hideAds();
                linkList.selectionStarted = true;
                linkList.selectionShown = true;
                linkList.selectionActive = true;
                boolean checked = false;
                Reference wrA = linkList.selectAllCheck;
                if (wrA != null) {
                    CheckBox cb = (CheckBox) wrA.get();
                    // The checkbox is set only while it is still hidden, so a repeated long press
                    // keeps the current choice. It starts checked when the selected count equals
                    // the list size, for example 4 of 4.
                    if (cb != null && cb.getVisibility() == View.GONE) {
                        int sel = linkList.speedDialSelected;
                        if (sel == holder.homeItems.size()) {
                            checked = true;
                        }
                        cb.setChecked(checked);
                        cb.setVisibility(View.VISIBLE);
                    }
                }
                LinkList.showSelectionControls(linkList);
                return false;
            }
            case 1: {
                final LinkList linkList = holder.activity;
                if (linkList.editing || view == null) {
                    return false;
                }
                linkList.hideAds();
                linkList.selectionStarted = true;
                linkList.selectionShown = true;
                linkList.selectionActive = true;
                boolean checked = false;
                Reference wrA = linkList.selectAllCheck;
                if (wrA != null) {
                    CheckBox cb = (CheckBox) wrA.get();
                    if (cb != null && cb.getVisibility() == View.GONE) {
                        // The same rule, checked against bookmarkSelected and the favorites count.
                        int sel = linkList.bookmarkSelected;
                        if (sel == holder.favorites.size()) {
                            checked = true;
                        }
                        cb.setChecked(checked);
                        cb.setVisibility(View.VISIBLE);
                    }
                }
                LinkList.showSelectionControls(linkList);
                return false;
            }
            default: {
                final LinkList linkList = holder.activity;
                if (linkList.editing || view == null) {
                    return false;
                }
                linkList.hideAds();
                linkList.selectionStarted = true;
                linkList.selectionShown = true;
                linkList.selectionActive = true;
                boolean checked = false;
                Reference wrA = linkList.selectAllCheck;
                if (wrA != null) {
                    CheckBox cb = (CheckBox) wrA.get();
                    if (cb != null && cb.getVisibility() == View.GONE) {
                        // The same rule, checked against historySelected and the history count.
                        int sel = linkList.historySelected;
                        if (sel == holder.history.size()) {
                            checked = true;
                        }
                        cb.setChecked(checked);
                        cb.setVisibility(View.VISIBLE);
                    }
                }
                LinkList.showSelectionControls(linkList);
                return false;
            }
        }
    }
}
