/*
 * Runs one UI step for the Wlist activity, chosen by the state code, and most steps first clear
 * pending callbacks on their handler. Code 0 builds the screen: layout, toolbar, a palette picked
 * from a random number kept in retryCount, a custom title, folders, preferences and the back
 * callback. Codes 1 and 2 dispatch a back press, code 4 ends a search, and any other code shows
 * the PIN entry page. Code 3 updates the title and view-mode bar from the clipboard, checks the
 * pause timeout and can chain to the PIN page by posting code 5. Most steps swallow exceptions.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Random;

public final class WlistUpdateTask implements Runnable {
    /**
     * Held strongly until the task runs.
     */
    public final Wlist wlistActivity;
    /**
     * Codes 0 to 4 have their own steps; every other value runs the PIN page step.
     */
    public final int stateCode;

    public WlistUpdateTask(Wlist wlist, int stateCode) {
        this.stateCode = stateCode;
        this.wlistActivity = wlist;
    }

    @Override
    public final void run() {
        Wlist wlist = this.wlistActivity;
        switch(this.stateCode) {
            case 0:
                // removeCallbacksAndMessages(null) drops everything still queued on uiHandler7
                // before the screen is built.
                wlistActivity.uiHandler7.removeCallbacksAndMessages((Object)null);

                try {
                    if(Build.VERSION.SDK_INT >= 30) {
                        // Called only on API level 30 and above; a failure here does not stop the
                        // setup.
                        androidx.activity.q_2.a(wlistActivity);
                    }
                } catch(Exception ignored) {
                }

                try {
                    // Everything from here to the back callback sits in one try, so an exception
                    // anywhere below silently skips the rest of setup, including the callback
                    // registration.
                    wlistActivity.setContentView(R.layout.weblist);
                    wlistActivity.context = wlistActivity.getApplicationContext();
                    // 0 means no palette has been picked yet; nextInt(13) gives 0 to 12, and a
                    // roll of 0 leaves the field at 0, so the next setup rolls again.
                    if(wlistActivity.retryCount == 0) {
                        wlistActivity.retryCount = (new Random()).nextInt(13);
                    }

                    // If reading preferences or attaching the toolbar fails, the break skips all
                    // toolbar and palette styling, but setup continues after the block.
                    toolbarSetup: {
                        Toolbar toolbarRef;
                        ActionBar style;
                        int prefs0;
                        try {
                            SharedPreferences prefs1 = wlistActivity.getSharedPreferences("PageLists", Context.MODE_PRIVATE);
                            // Page total shown in the title, 1 when the preference was never
                            // written.
                            prefs0 = prefs1.getInt("totalpage", 1);
                            toolbarRef = wlistActivity.findViewById(R.id.toolbarwlist);
                            wlistActivity.setSupportActionBar(toolbarRef);
                            style = wlistActivity.getSupportActionBar();
                        } catch(Exception ignored) {
                            break toolbarSetup;
                        }

                        try {
                            toolbarRef.setNavigationIcon(R.drawable.ic_left);
                            // Integer.MIN_VALUE is the window flag that lets the window draw its
                            // own system bar backgrounds.
                            wlistActivity.getWindow().addFlags(Integer.MIN_VALUE);
                            RelativeLayout mainLayoutRef = wlistActivity.findViewById(R.id.wlismain);
                            // The main layout is stored under lockIconRef; the PIN page branch
                            // reads it back to paint the background white.
                            wlistActivity.lockIconRef = new WeakReference(mainLayoutRef);
                            LinearLayout headerLayoutRef = wlistActivity.findViewById(R.id.wlittop);
                            LinearLayout actionLayoutRef = wlistActivity.findViewById(R.id.laypastenew);
                            View resetIconRef = wlistActivity.findViewById(R.id.spacup);
                            View closeIconRef = wlistActivity.findViewById(R.id.spaclow);
                            TextView texta = wlistActivity.findViewById(R.id.tviewmode);
                            TextView textb = wlistActivity.findViewById(R.id.taddtab);
                            // titleRef keeps the mode label, which the code 3 branch recolors
                            // later.
                            wlistActivity.titleRef = new WeakReference(texta);
                            int retryCount = wlistActivity.retryCount;
                            // Palette by retryCount: 0 to 3 (four of thirteen rolls), exactly 4, 5
                            // to 6, 7 to 8, 9 to 10, and 11 to 12. A roll of 8, for example, takes
                            // the 7 to 8 branch. Each branch gives the bar, toolbar and three
                            // layouts one color and the two spacer views another.
                            if(retryCount < 4) {
                                wlistActivity.setBarColor("#EBEBEB");
                                toolbarRef.setBackgroundColor(Color.parseColor("#EBEBEB"));
                                mainLayoutRef.setBackgroundColor(Color.parseColor("#EBEBEB"));
                                headerLayoutRef.setBackgroundColor(Color.parseColor("#EBEBEB"));
                                actionLayoutRef.setBackgroundColor(Color.parseColor("#EBEBEB"));
                                closeIconRef.setBackgroundColor(Color.parseColor("#DDDDDD"));
                                resetIconRef.setBackgroundColor(Color.parseColor("#DDDDDD"));
                            } else if(retryCount == 4) {
                                wlistActivity.setBarColor("#282828");
                                toolbarRef.setBackgroundColor(Color.parseColor("#282828"));
                                mainLayoutRef.setBackgroundColor(Color.parseColor("#282828"));
                                headerLayoutRef.setBackgroundColor(Color.parseColor("#282828"));
                                actionLayoutRef.setBackgroundColor(Color.parseColor("#282828"));
                                closeIconRef.setBackgroundColor(Color.parseColor("#8C8C8C"));
                                resetIconRef.setBackgroundColor(Color.parseColor("#8C8C8C"));
                                // Only this palette also recolors both labels; code 3 uses the
                                // same retryCount check when it picks the title color.
                                texta.setTextColor(Color.parseColor("#BDBDBD"));
                                textb.setTextColor(Color.parseColor("#BDBDBD"));
                            } else if(retryCount < 7) {
                                wlistActivity.setBarColor("#FCF2FD");
                                toolbarRef.setBackgroundColor(Color.parseColor("#FCF2FD"));
                                mainLayoutRef.setBackgroundColor(Color.parseColor("#FCF2FD"));
                                headerLayoutRef.setBackgroundColor(Color.parseColor("#FCF2FD"));
                                actionLayoutRef.setBackgroundColor(Color.parseColor("#FCF2FD"));
                                closeIconRef.setBackgroundColor(Color.parseColor("#F0EAF0"));
                                resetIconRef.setBackgroundColor(Color.parseColor("#F0EAF0"));
                            } else if(retryCount < 9) {
                                wlistActivity.setBarColor("#BFD7C1");
                                toolbarRef.setBackgroundColor(Color.parseColor("#BFD7C1"));
                                mainLayoutRef.setBackgroundColor(Color.parseColor("#BFD7C1"));
                                headerLayoutRef.setBackgroundColor(Color.parseColor("#BFD7C1"));
                                actionLayoutRef.setBackgroundColor(Color.parseColor("#BFD7C1"));
                                closeIconRef.setBackgroundColor(Color.parseColor("#B0CCB2"));
                                resetIconRef.setBackgroundColor(Color.parseColor("#B0CCB2"));
                            } else if(retryCount < 11) {
                                wlistActivity.setBarColor("#AED7F8");
                                toolbarRef.setBackgroundColor(Color.parseColor("#AED7F8"));
                                mainLayoutRef.setBackgroundColor(Color.parseColor("#AED7F8"));
                                headerLayoutRef.setBackgroundColor(Color.parseColor("#AED7F8"));
                                actionLayoutRef.setBackgroundColor(Color.parseColor("#AED7F8"));
                                closeIconRef.setBackgroundColor(Color.parseColor("#9AC0E0"));
                                resetIconRef.setBackgroundColor(Color.parseColor("#9AC0E0"));
                            } else {
                                wlistActivity.setBarColor("#FAE7EA");
                                toolbarRef.setBackgroundColor(Color.parseColor("#FAE7EA"));
                                mainLayoutRef.setBackgroundColor(Color.parseColor("#FAE7EA"));
                                headerLayoutRef.setBackgroundColor(Color.parseColor("#FAE7EA"));
                                actionLayoutRef.setBackgroundColor(Color.parseColor("#FAE7EA"));
                            }

                            // The title is built in code and set as the action bar's custom view
                            // instead of being taken from the layout.
                            TextView titleTextRef = new TextView(wlistActivity.context);
                            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; 8388611 is
                            // Gravity.START.
                            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
                            titleTextRef.setLayoutParams(titleParams);
                            titleTextRef.setGravity(8388611);

                            try {
                                // 16sp is converted to pixels with the display metrics and applied
                                // in pixel units (unit 0), the same size as setting 16sp directly.
                                titleTextRef.setTextSize(0, TypedValue.applyDimension(2, 16.0F, wlistActivity.getResources().getDisplayMetrics()));
                            } catch(Exception ignored) {
                            }

                            if(Build.VERSION.SDK_INT >= 26) {
                                try {
                                    // Limited to API level 26 and above, and a failure keeps the
                                    // default typeface.
                                    titleTextRef.setTypeface(com.applovin.impl.adview.s.e(wlistActivity.getResources()));
                                } catch(Exception ignored) {
                                }
                            }

                            titleTextRef.setSingleLine();
                            // With totalpage 3 the label is the app name followed by " [3]", shown
                            // in capitals because of setAllCaps.
                            String label = wlistActivity.getString(R.string.appname) + " [" + prefs0 + "]";
                            titleTextRef.setText(label);
                            titleTextRef.setAllCaps(true);
                            // The title view is kept under fingerprintIconRef as a weak reference.
                            wlistActivity.fingerprintIconRef = new WeakReference(titleTextRef);
                            Pv.applyGradientText(titleTextRef, label);
                            if(style != null) {
                                // setDisplayOptions with only DISPLAY_SHOW_CUSTOM clears every
                                // other display flag, so the action bar shows just this custom
                                // title.
                                style.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                                style.setCustomView(titleTextRef);
                            }
                        } catch(Exception ignored) {
                        }
                    }

                    try {
                        // 9sp in pixels for this display; if the conversion throws, the field
                        // keeps its previous value.
                        wlistActivity.fontSizeFactor = TypedValue.applyDimension(2, 9.0F, wlistActivity.getResources().getDisplayMetrics());
                    } catch(Exception ignored) {
                    }

                    // Ends in a slash, so pinText2 below becomes this folder followed by "scr".
                    wlistActivity.pinText = wlistActivity.getFilesDir() + "/Dscr/";

                    try {
                        File etc1 = new File(wlistActivity.pinText);
                        if(!etc1.exists()) {
                            // mkdir creates only the last folder; its parent is the app's files
                            // directory.
                            etc1.mkdir();
                        }
                    } catch(Exception ignored) {
                    }

                    wlistActivity.prefs = wlistActivity.getSharedPreferences("PageLists", Context.MODE_PRIVATE);
                    // The editor is kept on the activity so later steps can write to the same
                    // PageLists preferences the title reads.
                    wlistActivity.prefsEditor = wlistActivity.prefs.edit();
                    wlistActivity.pinText2 = wlistActivity.pinText + "scr";

                    try {
                        // The external path is turned into a string by concatenation; if the
                        // lookup throws, pinText3 is set to the empty string.
                        wlistActivity.pinText3 = "" + wlistActivity.getExternalFilesDir("/icon");
                        File etc = new File(wlistActivity.pinText3);
                        if(!etc.exists() || !etc.isDirectory()) {
                            etc.mkdir();
                        }
                    } catch(Exception ignored) {
                        wlistActivity.pinText3 = "";
                    }

                    try {
                        wlistActivity.pinText3 = "" + wlistActivity.getExternalFilesDir("/icon");
                        File etc = new File(wlistActivity.pinText3);
                        if(!etc.exists() || !etc.isDirectory()) {
                            etc.mkdir();
                        }
                    } catch(Exception ignored) {
                        wlistActivity.pinText3 = "";
                    }

                    wlistActivity.loadIntentExtras();
                    androidx.fragment.app.e0_2 callback = new androidx.fragment.app.e0_2(6, wlistActivity, true);
                    // Passing the activity as lifecycle owner ties the callback to it, so the
                    // dispatcher drops the callback when the activity is destroyed.
                    wlistActivity.getOnBackPressedDispatcher().addCallback(wlistActivity, callback);
                } catch(Exception ignored) {
                }
                break;
            case 1:
                // Code 1 sets busy, dispatches back, then clears uiHandler4; code 2 clears
                // uiHandler4 first. Both go through the dispatcher, so an enabled callback
                // registered in step 0 receives the press.
                wlistActivity.busy = true;
                wlistActivity.getOnBackPressedDispatcher().onBackPressed();
                wlist.uiHandler4.removeCallbacksAndMessages((Object)null);
                break;
            case 2:
                wlistActivity.uiHandler4.removeCallbacksAndMessages((Object)null);
                wlistActivity.busy = true;
                wlistActivity.getOnBackPressedDispatcher().onBackPressed();
                break;
            case 3:
                wlistActivity.uiHandler5.removeCallbacksAndMessages((Object)null);

                try {
                    String text = wlistActivity.getClipboardText();
                    // An empty clipboard only counts below API level 35; from 35 on the else
                    // branch always runs and the view-mode bar is shown.
                    boolean visible = text.isEmpty() && Build.VERSION.SDK_INT < 35;
                    TextView texta;
                    LinearLayout layout;
                    // When visible is true the title is grayed and the bar hidden; otherwise the
                    // title takes the palette's text color and the bar is shown.
                    if(visible) {
                        if(wlistActivity.titleRef != null) {
                            texta = (TextView)wlistActivity.titleRef.get();
                            if(texta != null) {
                                texta.setTextColor(Color.parseColor("#CCCCCC"));
                            }
                        }

                        if(wlistActivity.viewModeRef != null) {
                            layout = (LinearLayout)wlistActivity.viewModeRef.get();
                            if(layout != null) {
                                layout.setVisibility(8);
                                // viewModeVisible is updated only when the bar view is still
                                // alive, keeping the flag in step with the view.
                                wlistActivity.viewModeVisible = false;
                            }
                        }
                    } else {
                        if(wlistActivity.titleRef != null) {
                            texta = (TextView)wlistActivity.titleRef.get();
                            if(texta != null) {
                                // Palette 4 keeps its light label color; every other palette uses
                                // the dark one.
                                if(wlistActivity.retryCount == 4) {
                                    texta.setTextColor(Color.parseColor("#BDBDBD"));
                                } else {
                                    texta.setTextColor(Color.parseColor("#3A3A3A"));
                                }
                            }
                        }

                        if(wlistActivity.viewModeRef != null) {
                            layout = (LinearLayout)wlistActivity.viewModeRef.get();
                            if(layout != null) {
                                layout.setVisibility(0);
                                wlistActivity.viewModeVisible = true;
                            }
                        }
                    }
                } catch(Exception ignored) {
                }

                try {
                    SharedPreferences xprefs = wlistActivity.getSharedPreferences("Settings", Context.MODE_PRIVATE);
                    long current = Calendar.getInstance().getTimeInMillis();
                    // Elapsed time since the stored pausetime; when none is stored the default is
                    // now, giving 0, so the time test then passes only if pauseTime is 0 or less.
                    long differenceXtimes = current - xprefs.getLong("pausetime", current);
                    // All five must hold: elapsed time has reached pauseTime, the clock did not go
                    // backwards, the activity is paused, the PIN lock is on and the PIN is not
                    // "0000". With pauseTime 60000 and 90000 ms elapsed, for example, the time
                    // tests pass.
                    if(differenceXtimes >= wlistActivity.pauseTime && differenceXtimes >= 0L && wlistActivity.paused && wlistActivity.pinLocked && !wlistActivity.defaultPin.equals("0000")) {
                        wlistActivity.promptPin();

                        try {
                            // Code 5 falls to the default branch, posted on uiHandler10, the
                            // handler that branch clears first.
                            wlistActivity.uiHandler10.post(new WlistUpdateTask(wlistActivity, 5));
                        } catch(Exception ignored) {
                        }
                    }

                    // Reset whether or not the PIN prompt ran, but skipped if anything above it in
                    // this try throws.
                    MusicService.warningState = 0;
                } catch(Exception ignored) {
                }

                // Reloads only if the grid was loaded before and its view is now gone or was never
                // stored.
                if(wlistActivity.gridLoaded && (wlistActivity.gridViewRef == null || wlistActivity.gridViewRef.get() == null)) {
                    WeakReference activityRef = new WeakReference(wlistActivity);
                    Runnable[] runHolder = new Runnable[1];
                    // The one-slot array gives the task a reference to itself, filled in before
                    // the thread starts.
                    runHolder[0] = new WlistResetTask(wlistActivity, activityRef, runHolder, 4);
                    (new Thread(runHolder[0])).start();
                }
                break;
            case 4:
                wlistActivity.uiHandler3.removeCallbacksAndMessages((Object)null);
                // Cleared before any view is touched, so the flag is reset even if the status view
                // update fails.
                wlistActivity.searchActive = false;

                try {
                    if(wlistActivity.statusViewRef != null) {
                        TextView wsText = (TextView)wlistActivity.statusViewRef.get();
                        if(wsText != null) {
                            wsText.setText(wlistActivity.getString(R.string.wwa));
                            wsText.setVisibility(8);
                        }
                    }
                } catch(Exception ignored) {
                }

                // The search item is shown only with 10 or more pages; with fewer it is left as it
                // is.
                if(wlistActivity.totalPages >= 10 && wlistActivity.searchItemRef != null) {
                    MenuItem searchMenuItem = (MenuItem)wlistActivity.searchItemRef.get();
                    if(searchMenuItem != null) {
                        searchMenuItem.setVisible(true);
                    }
                }
                break;
            default:
                // Reached by code 5 from the pause check above, or by any other unhandled code.
                wlistActivity.uiHandler10.removeCallbacksAndMessages((Object)null);
                if(wlistActivity.lockIconRef != null) {
                    RelativeLayout mainLayoutRef = (RelativeLayout)wlistActivity.lockIconRef.get();
                    if(mainLayoutRef != null) {
                        // White background replaces the palette color while the PIN page is up.
                        wlistActivity.setBarColor("#FFFFFF");
                        mainLayoutRef.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }
                }

                // First run: no page is stored yet, so it is shown, wired and stored; later runs
                // only show it again and reset its dots.
                if(wlistActivity.pageGridRef == null) {
                    RelativeLayout loginPageLayout = (RelativeLayout)wlistActivity.findViewById(R.id.loginpage);
                    if(loginPageLayout != null) {
                        loginPageLayout.setVisibility(0);
                        loginPageLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(wlistActivity, loginPageLayout, 8));
                        wlistActivity.pageGridRef = new WeakReference(loginPageLayout);
                        // Eight dot views are kept as weak references so later runs can reset
                        // them.
                        ImageView pinDot1 = (ImageView)wlistActivity.findViewById(R.id.circle1);
                        ImageView pinDot2 = (ImageView)wlistActivity.findViewById(R.id.circle2);
                        ImageView pinDot3 = (ImageView)wlistActivity.findViewById(R.id.circle3);
                        ImageView pinDot4 = (ImageView)wlistActivity.findViewById(R.id.circle4);
                        ImageView pinDot5 = (ImageView)wlistActivity.findViewById(R.id.circle5);
                        ImageView pinDot6 = (ImageView)wlistActivity.findViewById(R.id.circle6);
                        ImageView pinDot7 = (ImageView)wlistActivity.findViewById(R.id.circle7);
                        ImageView pinDot8 = (ImageView)wlistActivity.findViewById(R.id.circle8);
                        wlistActivity.pinDot1 = new WeakReference(pinDot1);
                        wlistActivity.pinDot2 = new WeakReference(pinDot2);
                        wlistActivity.pinDot3 = new WeakReference(pinDot3);
                        wlistActivity.pinDot4 = new WeakReference(pinDot4);
                        wlistActivity.pinDot5 = new WeakReference(pinDot5);
                        wlistActivity.pinDot6 = new WeakReference(pinDot6);
                        wlistActivity.pinDot7 = new WeakReference(pinDot7);
                        wlistActivity.pinDot8 = new WeakReference(pinDot8);
                        TextView pinStatusText = (TextView)wlistActivity.findViewById(R.id.loginlabel);
                        wlistActivity.pinStatusRef = new WeakReference(pinStatusText);

                        try {
                            TextView logintext = (TextView)wlistActivity.findViewById(R.id.logintext);
                            String atext = wlistActivity.getString(R.string.appname);
                            Pv.applyGradientText(logintext, atext);
                        } catch(Exception ignored) {
                        }

                        try {
                            if(wlistActivity.hasFingerprint() && wlistActivity.fingerprintEnabled) {
                                // The prompt mentions fingerprint only when the device has one and
                                // the option is enabled; otherwise the plain PIN prompt is used.
                                pinStatusText.setText(wlistActivity.getString(R.string.enterpinf));
                            } else {
                                pinStatusText.setText(wlistActivity.getString(R.string.enterpin));
                            }
                        } catch(Exception ignored) {
                        }

                        // Digits 0 to 8 map to WlistClickListener codes 3 to 11 (digit plus 3),
                        // digit 9 to code 1, and the finisha button to code 2.
                        wlistActivity.findViewById(R.id.in0).setOnClickListener(new WlistClickListener(wlistActivity, 3));
                        wlistActivity.findViewById(R.id.in1).setOnClickListener(new WlistClickListener(wlistActivity, 4));
                        wlistActivity.findViewById(R.id.in2).setOnClickListener(new WlistClickListener(wlistActivity, 5));
                        wlistActivity.findViewById(R.id.in3).setOnClickListener(new WlistClickListener(wlistActivity, 6));
                        wlistActivity.findViewById(R.id.in4).setOnClickListener(new WlistClickListener(wlistActivity, 7));
                        wlistActivity.findViewById(R.id.in5).setOnClickListener(new WlistClickListener(wlistActivity, 8));
                        wlistActivity.findViewById(R.id.in6).setOnClickListener(new WlistClickListener(wlistActivity, 9));
                        wlistActivity.findViewById(R.id.in7).setOnClickListener(new WlistClickListener(wlistActivity, 10));
                        wlistActivity.findViewById(R.id.in8).setOnClickListener(new WlistClickListener(wlistActivity, 11));
                        wlistActivity.findViewById(R.id.in9).setOnClickListener(new WlistClickListener(wlistActivity, 1));
                        loginPageLayout.setOnTouchListener(new com.applovin.impl.adview.q_2(11));
                        // The back key gets both a long-click and a click handler, each given the
                        // login page.
                        wlistActivity.findViewById(R.id.inback).setOnLongClickListener(new LongClickActionListener(wlistActivity, loginPageLayout, 9));
                        wlistActivity.findViewById(R.id.inback).setOnClickListener(new ClickListener(20, wlistActivity, loginPageLayout));
                        wlistActivity.findViewById(R.id.finisha).setOnClickListener(new WlistClickListener(wlistActivity, 2));
                        // On the first run both flags are set only after all the wiring above has
                        // run.
                        wlistActivity.paused = false;
                        wlistActivity.pinVerified = true;
                    }
                } else {
                    RelativeLayout loginViewRef = (RelativeLayout)wlistActivity.pageGridRef.get();
                    if(loginViewRef != null) {
                        // pinVerified is set here only when the stored page view is still alive.
                        wlistActivity.pinVerified = true;
                        loginViewRef.setVisibility(0);
                    }

                    try {
                        // All eight dot references must exist and be alive; then the first four
                        // show ic_round and the last four are hidden, so the page starts with four
                        // dots.
                        if(wlistActivity.pinDot1 != null && wlistActivity.pinDot2 != null && wlistActivity.pinDot3 != null && wlistActivity.pinDot4 != null && wlistActivity.pinDot5 != null && wlistActivity.pinDot6 != null && wlistActivity.pinDot7 != null && wlistActivity.pinDot8 != null) {
                            ImageView texta = (ImageView)wlistActivity.pinDot1.get();
                            ImageView imageView = (ImageView)wlistActivity.pinDot2.get();
                            ImageView textb = (ImageView)wlistActivity.pinDot3.get();
                            ImageView textc = (ImageView)wlistActivity.pinDot4.get();
                            ImageView textd = (ImageView)wlistActivity.pinDot5.get();
                            ImageView texte = (ImageView)wlistActivity.pinDot6.get();
                            ImageView textf = (ImageView)wlistActivity.pinDot7.get();
                            ImageView textg = (ImageView)wlistActivity.pinDot8.get();
                            if(texta != null && imageView != null && textb != null && textc != null && textd != null && texte != null && textf != null && textg != null) {
                                texta.setImageResource(R.drawable.ic_round);
                                imageView.setImageResource(R.drawable.ic_round);
                                textb.setImageResource(R.drawable.ic_round);
                                textc.setImageResource(R.drawable.ic_round);
                                textd.setVisibility(8);
                                texte.setVisibility(8);
                                textf.setVisibility(8);
                                textg.setVisibility(8);
                            }
                        }

                        // The entered digits are cleared even when the dots could not be reset,
                        // unless an exception skips this line.
                        wlistActivity.pinEntered = "";
                    } catch(Exception ignored) {
                    }

                    // paused is cleared on both the first-run and the later-run paths.
                    wlistActivity.paused = false;
                }
        }

    }
}
