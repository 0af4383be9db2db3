/*
 * Handles taps on list rows for three kinds of lists, chosen by the mode given at construction.
 * Mode 0 passes the tap to the activity's drawer handler. Mode 1 opens the URL shown in the tapped
 * row. Any other mode either opens a history entry or, in multi-select, toggles the row's checkbox
 * and updates the selection counter. Every branch reads and writes state on the shared activity,
 * such as flags, weakly held views and selection lists, instead of keeping its own. Most failures
 * in modes 1 and default are caught and ignored.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public final class ItemClickListener2 implements AdapterView.OnItemClickListener {
    /**
     * Chooses the branch in onItemClick: 0, 1, or any other value for the history list.
     */
    public final int mode;
    
    public final MainActivity activity;
    
    
    public ItemClickListener2 (MainActivity activity, int mode) {
        this.mode=mode;
        this.activity=activity;
    }
    
    
    @Override
    public final void onItemClick (AdapterView parent, View view, int position, long id) {
        View v = view;
        int pos = position;
        
        switch (mode) {
            case 0 -> {
                MainActivity mainActivity = activity;
                mainActivity.onDrawerItemClick(pos, v);
            }
            case 1 -> {
                MainActivity mainActivity = activity;
                // The drawer is closed even when the guard below rejects the tap, for example in
                // private mode.
                if (mainActivity.drawerOpen) mainActivity.closeDrawer();
                
                // The tap is ignored when there is no row view, in private mode, or while
                // tabClickBusy is set.
                if (v != null && !mainActivity.privateMode && !mainActivity.tabClickBusy) {
                    try {
                        // Hiding the overlay clears overlayShown even when the weak reference is
                        // null or already collected.
                        if (mainActivity.overlayShown) {
                            try {
                                if (mainActivity.overlayRef != null) {
                                    RelativeLayout r = mainActivity.overlayRef.get();
                                    if (r != null) r.setVisibility(View.GONE);
                                }
                                
                                mainActivity.overlayShown = false;
                            } catch (Exception ignored) {
                            }
                        }
                        mainActivity.tabsScrolled = false;
                        try {
                            // Each icon flag changes only when its weakly held ImageView is still
                            // alive, so a collected view leaves the flag as it was.
                            if (!mainActivity.menuIconShown) {
                                ImageView i = null;
                                if (mainActivity.menuIconRef != null) i = mainActivity.menuIconRef.get();
                                
                                if (i != null) {
                                    i.setVisibility(View.VISIBLE);
                                    mainActivity.menuIconShown = true;
                                }
                            }
                            
                            if (mainActivity.closeIconShown) {
                                ImageView i = null;
                                if (mainActivity.closeIconRef != null) i = mainActivity.closeIconRef.get();
                                
                                if (i != null) {
                                    i.setVisibility(View.GONE);
                                    mainActivity.closeIconShown = false;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        
                        // The URL to open is the text of the row's murl view; missing or empty
                        // text opens nothing.
                        TextView murl = v.findViewById(R.id.murl);
                        if (murl != null) {
                            CharSequence c = murl.getText();
                            
                            if (c != null) {
                                String url = c.toString();
                                if (!url.isEmpty()) {
                                    String w_url = mainActivity.getCurrentUrl();
                                    String gA = "";
                                    
                                    // b stays false when normalizing throws, so the URL is then
                                    // opened as if it differed from the current page.
                                    boolean b = false;
                                    
                                    try {
                                        gA = MainActivity.normalizeUrl(url);
                                        
                                        String source_url = MainActivity.normalizeUrl(w_url);
                                        
                                        // Slashes are stripped before comparing, so normalized
                                        // forms that differ only in slashes, such as "a.com/x/"
                                        // and "a.com/x", count as the same page. The result
                                        // becomes openUrl's second argument, passed together with
                                        // 300.
                                        b = gA.replaceAll("/", "").equals(source_url.replaceAll("/", ""));
                                        
                                    } catch (Exception ignored) {
                                    }
                                    mainActivity.openUrl(url, b, 300);
                                }
                            }
                        }
                    } catch (Exception x) {
                        // tabClickBusy is written in this listener only when something in the
                        // block above throws.
                        mainActivity.tabClickBusy = false;
                    }
                }
            }
            default -> {
                MainActivity mainActivity = activity;
                
                try {
                    // Outside multi-select a tap opens the entry. A null row view throws here and
                    // is absorbed by the catch at the end of this branch.
                    if (!mainActivity.multiSelect) {
                        TextView tvUrl = v.findViewById(R.id.tvUrl);
                        TextView tvtmp = v.findViewById(R.id.tvtmp);
                        boolean Lz = false;
                        
                        if (tvUrl != null && tvtmp != null) {
                            String Lt = tvtmp.getText().toString();
                            if (!Lt.startsWith("http")) {
                                Lt = tvUrl.getText().toString();
                            }
                            
                            if (!Lt.isEmpty()) {
                                // openHistoryUrl's second argument is always the inverse of
                                // privateMode.
                                if (mainActivity.privateMode) Lz = false;
                                else Lz = true;
                                
                                mainActivity.openHistoryUrl(Lt, Lz);
                            }
                        }
                        
                        // Returning here means the checkbox logic below runs only in multi-select.
                        return;
                    }
                    
                    CheckBox cb = v.findViewById(R.id.citem);
                    
                    if (cb != null) {
                        boolean checked = cb.isChecked();
                        
                        final ArrayList<Boolean> b = mainActivity.checkedItems;
                        final ArrayList<String> ar = mainActivity.historyItems;
                        
                        // A tap flips the row's checkbox and copies the new state into
                        // checkedItems at the row's position. If that position is outside the
                        // list, the set fails and is ignored, and only the checkbox and the
                        // counter change. With 5 history items, a counter of 5 that is incremented
                        // again becomes 6 and is clamped back to 5.
                        if (!checked) {
                            cb.setChecked(true);
                            
                            // Either way the count of selected items must have an upper limit
                            
                            if (++mainActivity.checkedCount > ar.size()) mainActivity.checkedCount = ar.size();
                            
                            try {
                                b.set(pos, true);
                            } catch (Exception ignored) {
                            }
                        }
                        else {
                            cb.setChecked(false);
                            
                            // The counter is clamped at 0, so repeated unchecks can never drive it
                            // negative.
                            if (--mainActivity.checkedCount < 0) mainActivity.checkedCount = 0;
                            
                            try {
                                b.set(pos, false);
                            } catch (Exception ignored) {
                            }
                        }
                        
                        try {
                            if (mainActivity.checkedCountRef != null) {
                                TextView rd = mainActivity.checkedCountRef.get();
                                if (rd != null) {
                                    // Shows "checked/total", for example "3/10". A count of 0 goes
                                    // through the else branch and gives the same "0/10" text.
                                    if (mainActivity.checkedCount > 0) rd.setText(mainActivity.checkedCount + "/" + ar.size());
                                    else rd.setText("0/" + ar.size());
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        
                        // Any count below the total unticks select-all. Reaching the total leaves
                        // it unchanged, so it is not ticked automatically here.
                        if (mainActivity.checkedCount != ar.size()) {
                            CheckBox cbsa = null;
                            
                            if (mainActivity.selectAllRef != null) {
                                cbsa = mainActivity.selectAllRef.get();
                            }
                            
                            if (cbsa != null) cbsa.setChecked(false);
                            
                        }
                    }
                    
                }
                
                catch (Exception x) {
                }
            }
        }
        
    }
}
