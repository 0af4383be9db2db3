package com.wellarix.ifbrowser;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Deferred UI update; the kind selects which screen and step it applies to.
 */
public final class UiTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public UiTask(int type, Object receiver, Object param) {
        this.kind = type;
        this.target = receiver;
        this.payload = param;
    }

    @Override
    public void run() {
        // The kind decides how target and payload are cast. A pairing that doesn't match the kind
        // throws ClassCastException here, outside any catch.
        switch (kind) {
            case 0: { // Appends a PIN digit and hides the lock panel once it matches
                Wlist activity = (Wlist) target;
                String digit = (String) payload;
                
                // Drops every pending callback and message on this handler before the digit is
                // added, so nothing queued earlier on it runs after this digit.
                activity.uiHandler10.removeCallbacksAndMessages(null);
                activity.pinEntered += digit;
                activity.updatePageDigits();

                // Any exception in the match step is swallowed. The digit stays appended and the
                // display stays updated.
                try {
                    // This matches only when the whole entry equals defaultPin; a prefix does not.
                    // Once the entry is longer than defaultPin it can no longer match here.
                    if (activity.pinEntered.equals(activity.defaultPin)) {
                        // Each weak reference may be null or cleared. If the grid view is gone
                        // nothing changes, not even pinVerified.
                        Reference aggWeak = activity.pageGridRef;
                        if (aggWeak != null) {
                            View digitLayout = (RelativeLayout) aggWeak.get();
                            if (digitLayout != null) {
                                // pinVerified is cleared and the grid hidden whenever the grid is
                                // alive. The colour step below also needs the lock icon view and
                                // is skipped without it.
                                activity.pinVerified = false;
                                Reference rnWeak = activity.lockIconRef;
                                if (rnWeak != null) {
                                    View rnLayout = (RelativeLayout) rnWeak.get();
                                    if (rnLayout != null) {
                                        // Colours are banded by retryCount: below 4, exactly 4,
                                        // 5–6, 7–8, 9–10, and 11 and up. For example, a count of 6
                                        // gives #FCF2FD for both the bar and the lock icon
                                        // background.
                                        int cnt = activity.retryCount;
                                        if (cnt < 4) {
                                            activity.setBarColor("#EBEBEB");
                                            rnLayout.setBackgroundColor(Color.parseColor("#EBEBEB"));
                                        } else if (cnt == 4) {
                                            activity.setBarColor("#8C8C8C");
                                            rnLayout.setBackgroundColor(Color.parseColor("#8C8C8C"));
                                        } else if (cnt < 7) {
                                            activity.setBarColor("#FCF2FD");
                                            rnLayout.setBackgroundColor(Color.parseColor("#FCF2FD"));
                                        } else if (cnt < 9) {
                                            activity.setBarColor("#BFD7C1");
                                            rnLayout.setBackgroundColor(Color.parseColor("#BFD7C1"));
                                        } else if (cnt < 11) {
                                            activity.setBarColor("#AED7F8");
                                            rnLayout.setBackgroundColor(Color.parseColor("#AED7F8"));
                                        } else {
                                            activity.setBarColor("#FAE7EA");
                                            rnLayout.setBackgroundColor(Color.parseColor("#FAE7EA"));
                                        }
                                    }
                                }
                                digitLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {}
                break;
            }
            case 1: { // Cancels the pending update and re-enables the note menu
                InputTextWatcher w = (InputTextWatcher) target;
                // Only the first element is used, so the array must hold at least one entry.
                Runnable[] updates = (Runnable[]) payload;
                
                mynote n = (mynote) w.owner;
                // Removes just that runnable; other callbacks on searchHandler stay queued.
                n.searchHandler.removeCallbacks(updates[0]);
                
                // The menu is held weakly. Menu group 0 is re-enabled only while the menu is still
                // reachable.
                if (n.menuRef != null && n.menuRef.get() != null) {
                    ((Menu) n.menuRef.get()).setGroupEnabled(0, true);
                }
                break;
            }
            case 2: { // Builds the settings screen, optionally opening the block list
                settings activity = (settings) target;
                SharedPreferences prefs = (SharedPreferences) payload;
                
                // Clears all pending work on the handler before the screen is rebuilt.
                activity.handler.removeCallbacksAndMessages(null);
                
                try {
                    if (Build.VERSION.SDK_INT >= 30) {
                        androidx.activity.q_2.a(activity);
                    }
                } catch (Exception e) {}
                
                try {
                    // The layout must be set before any findViewById below, since every later
                    // lookup depends on it.
                    activity.setContentView(R.layout.settings);
                    
                    try {
                        Window window = activity.getWindow();
                        if (window != null) {
                            // The status bar colour takes effect only with translucent status
                            // cleared and system bar background drawing enabled, so both flags are
                            // set first.
                            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            window.setStatusBarColor(Color.parseColor("#FDFDFD"));
                            window.setNavigationBarColor(Color.parseColor("#FDFDFD"));
                        }
                    } catch (Exception e) {}
                    
                    try {
                        // delLang is true only when the stored string contains "DelLang"; the
                        // default "Syst" gives false.
                        activity.delLang = prefs.getString("DelLang", "Syst").contains("DelLang");
                        activity.savedLang = prefs.getInt("ILang", 0);
                        // selectedLang starts equal to the saved index, and LangAdapter marks that
                        // row as checked.
                        activity.selectedLang = activity.savedLang;
                        // This is the language code of the default locale; LangAdapter compares it
                        // with "en".
                        activity.systemLang = Locale.getDefault().getLanguage();
                    } catch (Exception e) {}
                    
                    try {
                        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.textset);
                        activity.setSupportActionBar(toolbar);
                        
                        AppUpdate.ToolbarStyler styler = activity.getToolbarStyler();
                        toolbar.setNavigationIcon(R.drawable.ic_left);
                        
                        TextView barTitle = new TextView(activity.getApplicationContext());
                        barTitle.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        barTitle.setGravity(Gravity.START);
                        
                        try {
                            // 19sp is converted to pixels with the display metrics, so it follows
                            // the font scale. At a scaled density of 2.0 this is 38px.
                            barTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 19,
                                    activity.getResources().getDisplayMetrics()));
                        } catch (Exception e) {}
                        
                        if (Build.VERSION.SDK_INT >= 26) {
                            try {
                                barTitle.setTypeface(com.applovin.impl.adview.s.e(activity.getResources()));
                            } catch (Exception e) {}
                        }
                        
                        barTitle.setSingleLine();
                        String titleStr = activity.getString(R.string.appname);
                        barTitle.setText(titleStr);
                        barTitle.setAllCaps(true);
                        MainActivity.applyTitle(barTitle, titleStr);
                        
                        // styler may be null; the title then keeps only the settings above.
                        if (styler != null) {
                            styler.reset();
                            styler.attach(barTitle);
                        }
                    } catch (Exception e) {}
                    
                    // This runs outside the inner try blocks. An exception from here on skips the
                    // rest of this case, including the back-press registration at the end.
                    activity.initSettingsPanel();
                    
                    Intent intent = activity.getIntent();
                    if (intent != null) {
                        Bundle extras = intent.getBundleExtra("Unblock");
                        // The block panel opens only when the "Unblock" bundle is present and
                        // carries unblock=true; a missing key counts as false.
                        if (extras != null && extras.getBoolean("unblock", false)) {
                            try {
                                Reference mainWeak = activity.mainLayoutRef;
                                if (mainWeak != null) {
                                    // Hides the main and PIN layouts and shows the block layout.
                                    // Each view is skipped if its reference is gone.
                                    View mainLayout = (LinearLayout) mainWeak.get();
                                    if (mainLayout != null) {
                                        mainLayout.setVisibility(View.GONE);
                                    }
                                }
                                
                                Reference pinWeak = activity.pinLayoutRef;
                                if (pinWeak != null) {
                                    View pinLayout = (RelativeLayout) pinWeak.get();
                                    if (pinLayout != null) {
                                        pinLayout.setVisibility(View.GONE);
                                    }
                                }
                                
                                Reference blkWeak = activity.blockLayoutRef;
                                if (blkWeak != null) {
                                    View blkLayout = (LinearLayout) blkWeak.get();
                                    if (blkLayout != null) {
                                        blkLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                                
                                // Views are stored as weak references, so these fields do not keep
                                // them alive.
                                ListView blockList = (ListView) activity.findViewById(R.id.listvblock);
                                activity.blockListRef = new WeakReference(blockList);
                                
                                EditText blockInput = (EditText) activity.findViewById(R.id.eblock);
                                activity.blockInputRef = new WeakReference(blockInput);
                                
                                TextView caption = (TextView) activity.findViewById(R.id.bcaption);
                                activity.captionRef = new WeakReference(caption);
                                
                                activity.findViewById(R.id.addblock).setOnClickListener(
                                        new SettingsClickListener(activity, 12));
                                
                                RelativeLayout addKey = (RelativeLayout) activity.findViewById(R.id.addkey);
                                activity.addKeyRef = new WeakReference(addKey);
                                
                                // Runs after the references above are set.
                                activity.initBlockPanel();
                            } catch (Exception e) {}
                            
                            try {
                                // Empties the launch intent so a later getIntent on this activity
                                // does not open the block panel again.
                                intent.replaceExtras(new Bundle());
                                intent.setAction("");
                                intent.setData(null);
                                intent.setFlags(0);
                            } catch (Exception e) {}
                        }
                    }
                    
                    androidx.fragment.app.e0_2 dispatcher = new androidx.fragment.app.e0_2(8, activity, true);
                    activity.getOnBackPressedDispatcher().a(activity, dispatcher);
                } catch (Exception ex) {}
                break;
            }
            // Covers every kind other than 0, 1 and 2. pinStep picks the buffer: step 1 checks
            // against pinStored, step 2 only collects pinConfirm, step 3 checks the repeat against
            // pinConfirm, and step 4 checks against pinStored before removing the PIN. Any other
            // step only clears the handler.
            default: { // Handles a PIN digit for the current PIN step
                settings activity = (settings) target;
                String key = (String) payload;
                
                activity.mainHandler.removeCallbacksAndMessages(null);
                
                if (activity.pinStep == 1) {
                    activity.pinBuffer += key;
                    activity.updateDisplay(activity.pinBuffer);
                    
                    try {
                        // Checked after every digit; only the full stored PIN hides the panel.
                        if (activity.pinBuffer.equals(activity.pinStored)) {
                            Reference rlWeak = activity.pinPanelRef;
                            if (rlWeak != null) {
                                View rlPanel = (RelativeLayout) rlWeak.get();
                                if (rlPanel != null) {
                                    activity.pinVisible = false;
                                    rlPanel.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (Exception e) {}
                    break;
                }
                
                if (activity.pinStep == 2) {
                    activity.pinConfirm += key;
                    activity.updateDisplay(activity.pinConfirm);
                    // Step 2 only collects digits; nothing here advances pinStep.
                    break;
                }
                
                if (activity.pinStep == 3) {
                    activity.pinRepeat += key;
                    activity.updateDisplay(activity.pinRepeat);
                    
                    try {
                        if (activity.pinRepeat.equals(activity.pinConfirm)) {
                            // The panel is hidden in its own try, so a failure there still lets
                            // the new PIN be committed and saved.
                            try {
                                Reference rlWeak = activity.pinPanelRef;
                                if (rlWeak != null) {
                                    View rlPanel = (RelativeLayout) rlWeak.get();
                                    if (rlPanel != null) {
                                        activity.pinVisible = false;
                                        rlPanel.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {}
                            
                            // The confirmed entry becomes the current PIN and the flow returns to
                            // step 1.
                            activity.pinCurrent = activity.pinRepeat;
                            activity.pinStep = 1;
                            
                            Reference cb1Weak = activity.checkBoxRef1;
                            if (cb1Weak != null) {
                                View cb1 = (CheckBox) cb1Weak.get();
                                if (cb1 != null) {
                                    cb1.setVisibility(View.VISIBLE);
                                }
                            }
                            
                            Reference cb2Weak = activity.checkBoxRef2;
                            if (cb2Weak != null) {
                                View cb2 = (CheckBox) cb2Weak.get();
                                if (cb2 != null) {
                                    // The second checkbox is shown only when fingerprintOn is set;
                                    // otherwise it is hidden.
                                    if (activity.fingerprintOn) {
                                        cb2.setVisibility(View.VISIBLE);
                                    } else {
                                        cb2.setVisibility(View.GONE);
                                    }
                                }
                            }
                            
                            // Saved only after the state and views above are updated.
                            activity.saveSetting("passlock");
                        }
                    } catch (Exception e) {}
                    break;
                }
                
                if (activity.pinStep == 4) {
                    activity.pinRetry += key;
                    activity.updateDisplay(activity.pinRetry);
                    
                    try {
                        if (activity.pinRetry.equals(activity.pinStored)) {
                            try {
                                Reference rlWeak = activity.pinPanelRef;
                                if (rlWeak != null) {
                                    View rlPanel = (RelativeLayout) rlWeak.get();
                                    if (rlPanel != null) {
                                        activity.pinVisible = false;
                                        rlPanel.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {}
                            
                            // A matching step-4 entry clears both the current and stored PIN. It
                            // then hides the first two checkboxes and unchecks the third before
                            // saving.
                            activity.pinCurrent = "";
                            activity.pinStored = "";
                            activity.pinStep = 1;
                            
                            Reference cb1Weak = activity.checkBoxRef1;
                            if (cb1Weak != null) {
                                View cb1 = (CheckBox) cb1Weak.get();
                                if (cb1 != null) {
                                    cb1.setVisibility(View.GONE);
                                }
                            }
                            
                            Reference cb2Weak = activity.checkBoxRef2;
                            if (cb2Weak != null) {
                                View cb2 = (CheckBox) cb2Weak.get();
                                if (cb2 != null) {
                                    cb2.setVisibility(View.GONE);
                                }
                            }
                            
                            Reference cb3Weak = activity.checkBoxRef3;
                            if (cb3Weak != null) {
                                CheckBox cb3 = (CheckBox) cb3Weak.get();
                                if (cb3 != null) {
                                    cb3.setChecked(false);
                                }
                            }
                            
                            activity.saveSetting("passlock");
                        }
                    } catch (Exception e) {}
                }
                break;
            }
        }
    }
}
