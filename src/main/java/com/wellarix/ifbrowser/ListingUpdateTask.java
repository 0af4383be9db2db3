/*
 * Runs one of eleven numbered UI jobs, plus a default, against a LinkList activity; the mode given
 * at construction picks the job, so one Runnable class can be posted to the activity's several UI
 * handlers. Mode 0 inflates the listing screen and stores its views as weak references on the
 * activity, and later modes read those references back and null-check them. Modes 6, 7, 8 and the
 * default path put a fresh LinkPagerAdapter over the activity's lists once a load ends. Modes 1, 3
 * and 4 handle resume, the PIN lock screen and the select-all box, while modes 2, 5, 9 and 10
 * handle a dialog and ads. Most cases begin by clearing their own handler's queue, which drops any
 * earlier posts still waiting on it.
 */
package com.wellarix.ifbrowser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import com.applovin.mediation.ads.MaxAdView;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;
import ui.DecorViewStyler;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

/**
 * Has no state beyond its two final fields; its effects land on the LinkList's fields and views.
 * Most steps sit in catch-all blocks, so a missing view or a failed call ends that step silently
 * and the case carries on with the next block.
 */
public final class ListingUpdateTask implements Runnable {
   /**
    * Selects the case in run(); values 0 to 10 each have a case, and any other value falls through
    * to refreshPager().
    */
   public final int mode;
   /**
    * The activity that every case reads and writes. The task holds a strong reference, so a queued
    * task keeps the activity reachable until it runs or is removed from its handler.
    */
   public final LinkList linkList;

      /**
       * Only stores the arguments; nothing happens until run() is called, for example when mode 1
       * posts a mode 3 task to uiHandler10.
       */
      public ListingUpdateTask(LinkList linkList, int mode) {
        this.mode = mode;
      this.linkList = linkList;
   }


/**
 * Default-mode finish for the history load. Setting a new adapter, rather than notifying the old
 * one, makes the pager rebuild its pages from the lists as they are at this moment.
 */
private final void refreshPager() {
   this.linkList.uiHandler2.removeCallbacksAndMessages(null);

   try {
      if(this.linkList.mainPager != null) {
         // mainPager is a weak reference, so the pager may already be gone; the reference and its
         // value are both checked before use.
         LockableViewPager pager = (LockableViewPager) this.linkList.mainPager.get();
         if(pager != null) {
            pager.setAdapter(
               new LinkPagerAdapter(
                  this.linkList,
                  this.linkList.bookmarkItems,
                  this.linkList.historyItems,
                  this.linkList.savedUrls,
                  this.linkList.historyPages,
                  this.linkList.homeShortcuts,
                  this.linkList.speedDialItems
               )
            );
            pager.setSwipeLocked(false);
            // A new adapter starts on page 0, so the page is set without a smooth scroll; page 2
            // matches currentTab = 2 below.
            pager.setCurrentItem(2, false);
         }
      }

      this.linkList.currentTab = 2;
      LinkList ux = this.linkList;
      ux.updateTabLabels();

      try {
         if (ux.progressBar != null && ux.progressBar.get() != null) {
            ux.progressBar.get().setVisibility(View.GONE);
         }
      } catch (Exception e1) {
         // ignored
      }

      try {
         // Re-enables the tabs and menu items in their own try, so a failure here still lets the
         // search count and the flags below be updated.
         this.linkList.setTabsEnabled(true);
         this.linkList.setMenuItemsVisible(true);
      } catch (Exception ignored) {}

      LinkList historylist = this.linkList;
      // The history search is refreshed with the size of historyItems, not historyPages.
      historylist.updateHistorySearch(historylist.historyItems.size());
      if(this.linkList.selectAllCheck != null) {
         CheckBox check = (CheckBox)this.linkList.selectAllCheck.get();
         if(check != null) {
            check.setChecked(false);
         }
      }

      LinkList rx = this.linkList;
      // speedDialLoaded is set and loadingLists cleared last. Both sit in the outer try, so an
      // exception from an unguarded step earlier in this method leaves them unchanged.
      rx.speedDialLoaded = true;
      rx.loadingLists = false;
   } catch (Exception ignored) {}

}

@Override
public final void run() {
   // Each case ends in break and none falls through; mode 7 can also return early.
   switch(this.mode) {

      case 0: {
         // Mode 0 is the one-time screen setup. It first clears anything still queued on
         // uiHandler5.
         this.linkList.uiHandler5.removeCallbacksAndMessages(null);

         try {
            // Guarded by API level 30 and given its own try, so a failure here doesn't stop the
            // layout from being inflated.
            if(Build.VERSION.SDK_INT >= 30) {
               androidx.activity.q_2.a(this.linkList);
            }
         } catch (Exception ignored) {
         }

         try {
            LinkList activity = this.linkList;
            // Inflation comes first because every findViewById below depends on it. From here on
            // the outer catch means any exception silently skips the rest of the setup, including
            // the click listeners and the back callback at the end.
            activity.setContentView(R.layout.his);
            // appContext must be set before the title TextView below is created with it.
            this.linkList.appContext = this.linkList.getApplicationContext();
            this.linkList.ownerList = this.linkList;

            try {
               ProgressBar prog = this.linkList.findViewById(R.id.progressCircular);
               ProgressBar loadBar = this.linkList.findViewById(R.id.progressBarLoad);
               // Stored as weak references, so later modes must check both the reference and get()
               // for null.
               this.linkList.progressBar = new WeakReference(prog);
               this.linkList.loadingBar = new WeakReference(loadBar);
            } catch (Exception ignored) {
            }

            Toolbar toolbar = this.linkList.findViewById(R.id.toolbarlisting);
            this.linkList.setToolbar(toolbar);
            TextView warningView = this.linkList.findViewById(R.id.statuswarning);
            LinkList lx = this.linkList;
            lx.warningLabel = new WeakReference(warningView);

            try {
               lx = this.linkList;
               // Concatenating with "" turns the File from getExternalFilesDir into a path string.
               // mkdir creates only the last directory level and its result is not checked; if
               // anything in this block throws, customFolder becomes an empty string.
               lx.customFolder = "" + lx.getExternalFilesDir("/icon");
               File folder = new File(this.linkList.customFolder);
               if (!folder.exists() || !folder.isDirectory()) {
                  folder.mkdir();
               }
            } catch (Exception e) {
               this.linkList.customFolder = "";
            }

            // Replaces the toolbar title with a single-line, upper-case TextView showing the app
            // name with a gradient; its layout params are MATCH_PARENT wide and WRAP_CONTENT high.
            try {
               ActionBar toolbarStyle = this.linkList.getSupportActionBar();
               TextView appNamePart1 = new TextView(this.linkList.appContext);
               LinearLayout.LayoutParams titlelParams = new LinearLayout.LayoutParams(-1, -2);
               appNamePart1.setLayoutParams(titlelParams);
               appNamePart1.setGravity(8388611);

                  try {
                     // Converts 17sp to pixels using the display metrics and sets that as a pixel
                     // size, which gives the same size as setting 17 in sp units.
                     appNamePart1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                             TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17.0F, this.linkList.getResources().getDisplayMetrics()));
                    } catch (Exception ignored) {
                     // ignored
                  }
               

               // The typeface is applied only on API 26 and up; a failure keeps the default face.
               if(Build.VERSION.SDK_INT >= 26) {
                  try {
                     appNamePart1.setTypeface(com.applovin.impl.adview.s.e(this.linkList.getResources()));
                  } catch (Exception ignored) {
                  }
               }

               appNamePart1.setSingleLine();
               String appName = this.linkList.getString(R.string.appname);
               appNamePart1.setText(appName);
               appNamePart1.setAllCaps(true);
               Pv.applyGradientText(appNamePart1, appName);
               // getSupportActionBar can return null. Passing DISPLAY_SHOW_CUSTOM alone replaces
               // all display options, so the default title is hidden and only the custom view
               // shows.
               if(toolbarStyle != null) {
                  toolbarStyle.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                  toolbarStyle.setCustomView(appNamePart1);
               }

               // The navigation icon is set on the Toolbar directly, so it is applied even when
               // the action bar is null.
               toolbar.setNavigationIcon(R.drawable.ic_left);
            } catch (Exception ignored) {
               // ignored
            }

            try {
               Window window = this.linkList.getWindow();
               if(window != null) {
                  int color = Color.parseColor("#FDFDFD");
                  window.setStatusBarColor(color);
                  window.setNavigationBarColor(color);
                  boolean darkStatus = false;

                  try {
                     // Perceived brightness of the bar colour; the flag is set for light colours.
                     double darkness = 1.0D - (0.299D * Color.red(color) + 0.587D * Color.green(color) + 0.114D * Color.blue(color)) / 255.0D;
                      // Worked example: #FDFDFD has red, green and blue of 253, so brightness is
                      // 253/255 ≈ 0.992 and darkness ≈ 0.008. That is below 0.5, which makes
                      // darkStatus true.
                      if(darkness < 0.5D) {
                       darkStatus = true;
                    }


                  } catch (Exception ignored) {
                  }

                  View rootView = this.linkList.getWindow().getDecorView();
                  if(rootView != null) {
                     // Posted to the decor view, so the styling runs later from the view's message
                     // queue rather than right away.
                     rootView.post(new DecorViewStyler(2, rootView, darkStatus));
                  }
               }
            } catch (Exception ignored) {
            }

            SharedPreferences prefs = this.linkList.getSharedPreferences("Settings", 0);
            // Falls back to 1000 when the key is absent; mode 0 for getSharedPreferences is
            // private mode.
            this.linkList.speedDialLimit = prefs.getInt("LiiiBo", 1000);

            TextView statusView = this.linkList.findViewById(R.id.statusListing);
            LinkList target = this.linkList;
            target.countLabel = new WeakReference(statusView);
            RelativeLayout adBorder = this.linkList.findViewById(R.id.adbord);
            this.linkList.adContainer = new WeakReference(adBorder);
            TextView adText = this.linkList.findViewById(R.id.textAD);
            this.linkList.adToggleText = new WeakReference(adText);

            // Take care with the mapping below: speeddial goes to sortLabelThree and histories to
            // sortLabelTwo. Likewise bookmarksA goes to pagerLabel, speeddialA to sortLabelFive
            // and historiesA to sortLabelFour.
            TextView bm = this.linkList.findViewById(R.id.bookmarks);
            TextView sd = this.linkList.findViewById(R.id.speeddial);
            TextView hs = this.linkList.findViewById(R.id.histories);
            this.linkList.sortLabelOne = new WeakReference(bm);
            this.linkList.sortLabelThree = new WeakReference(sd);
            this.linkList.sortLabelTwo = new WeakReference(hs);
            
            TextView bmAll = this.linkList.findViewById(R.id.bookmarksA);
            TextView sdAll = this.linkList.findViewById(R.id.speeddialA);
            TextView hsAll = this.linkList.findViewById(R.id.historiesA);
            target = this.linkList;
            target.pagerLabel = new WeakReference(bmAll);
            this.linkList.sortLabelFive = new WeakReference(sdAll);
            this.linkList.sortLabelFour = new WeakReference(hsAll);


            CheckBox checkBox = this.linkList.findViewById(R.id.hcheckbox);
            target = this.linkList;
            target.selectAllCheck = new WeakReference(checkBox);

            try {

               Intent intent = this.linkList.getIntent();
               if(intent != null) {

                  this.linkList.updateNeeded = intent.getBooleanExtra("Privatemode", false);
                  Bundle bundle = intent.getBundleExtra("Gotopager");
                  if(bundle != null) {
                     this.linkList.singleMode = bundle.getBoolean("CallformPager", false);
                      }

                  // Removing Gotopager from the activity's intent hides it from later getIntent()
                  // reads, so if this setup runs again singleMode keeps its earlier value.
                  intent.removeExtra("Gotopager");
               }
            } catch (Exception ignored) {
            }

            // Preferences are loaded after the intent extras are read and before any listener is
            // attached.
            this.linkList.loadPreferences();
            LinkList owner = this.linkList;
            // Handler codes are 0 for select-all, 1 for bookmarks, 2 for histories and 3 for speed
            // dial. None of these views is null-checked, so a missing one throws here and the
            // outer catch then skips the back callback registration.
            checkBox.setOnClickListener(new LinkListClickHandler(owner, 0));
            bm.setOnClickListener(new LinkListClickHandler(owner, 1));
            hs.setOnClickListener(new LinkListClickHandler(owner, 2));
            sd.setOnClickListener(new LinkListClickHandler(owner, 3));
            androidx.fragment.app.e0_2 backCallback = new androidx.fragment.app.e0_2(3, this.linkList, true);
            // Registered with the activity as lifecycle owner, so the dispatcher removes the
            // callback once the activity is destroyed.
            this.linkList.getOnBackPressedDispatcher().addCallback(this.linkList, backCallback);
         } catch (Exception ignored) {
         }
         break;
      }

      case 1: {
         // Mode 1 handles resume. The lock check needs pausedByMenu and pinLockEnabled set, and a
         // passcode other than "0000".
         this.linkList.uiHandler6.removeCallbacksAndMessages(null);
         if(this.linkList.pausedByMenu && this.linkList.pinLockEnabled && (!this.linkList.passcode.equals("0000"))) {

            Calendar c = Calendar.getInstance();
            SharedPreferences settings1 = this.linkList.getSharedPreferences("Settings", 0);
            long timenow = c.getTimeInMillis();
            // elapsed is the time in milliseconds since the stored pausetime; when none is stored
            // the default is now, which gives 0.
            long elapsed = timenow - settings1.getLong("pausetime", timenow);
            // The lock is shown only if elapsed reaches both lastLoadTime and lastAdTime. Example:
            // with lastLoadTime at 60000 and a 30000 ms pause, statement1 is false, so lastAdTime
            // is reset to 0, returningFromNote is cleared and no lock is shown.
            boolean statement1 = elapsed >= this.linkList.lastLoadTime;
            boolean statement2 = elapsed >= this.linkList.lastAdTime;
            if(!statement1 || !statement2) {
               this.linkList.lastAdTime = 0L;
               this.linkList.returningFromNote = false;
            } else {

                  try {
                    if(this.linkList.infoLabel != null) {
                     TextView label = this.linkList.infoLabel.get();
                     if(label != null) {
                        // The fingerprint prompt text is used only when hasFingerprint() and
                        // fingerprintEnabled are both true; every other path shows the plain PIN
                        // text.
                        if(this.linkList.hasFingerprint()) {
                           android.hardware.fingerprint.FingerprintManager fingerprintManager = (android.hardware.fingerprint.FingerprintManager) this.linkList.getSystemService(Context.FINGERPRINT_SERVICE);
                           // The keystore key is created before it is read from keyStore below.
                           this.linkList.createKeystoreKey();
                           if(this.linkList.fingerprintEnabled) {

                                    try {
                              // A new cipher replaces linkList.cipher each time. If getInstance
                              // throws, the previous cipher stays and is the one init uses below.
                              Cipher newCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                              this.linkList.cipher = newCipher;
                                      } catch (Exception ignored) {
                                 }
                              

                                    boolean cipherReady = false;

                              try {
                                 // Loads the keystore, looks up the secret key by alias and inits
                                 // the cipher with mode 1, which is Cipher.ENCRYPT_MODE. Any
                                 // failure leaves cipherReady false: authentication is skipped,
                                 // but the fingerprint prompt text is still shown.
                                 this.linkList.keyStore.load(null);
                                 SecretKey cryptoKey = (SecretKey)this.linkList.keyStore.getKey("ifbrowser!print#00", null);
                                 Cipher keyCipher = this.linkList.cipher;
                                 keyCipher.init(1, cryptoKey);
                                 cipherReady = true;
                              } catch (Exception ignored) {
                              }

                              if(cipherReady) {
                                 android.hardware.fingerprint.FingerprintManager.CryptoObject crypto = new android.hardware.fingerprint.FingerprintManager.CryptoObject(this.linkList.cipher);
                                 new FingerprintAuthenticator(this.linkList, this.linkList, 3).startAuthentication(fingerprintManager, crypto);
                              }

                              label.setText(this.linkList.getString(R.string.enterpinf));
                           } else {
                              label.setText(this.linkList.getString(R.string.enterpin));
                           }
                        } else {
                           label.setText(this.linkList.getString(R.string.enterpin));
                        }
                     }
                  }
               } catch (Exception ignored) {
               }

                  try {
                     // Posted, not run inline, after the label text is set; mode 3 either builds
                     // the lock screen or shows it again.
                     this.linkList.uiHandler10.post(new ListingUpdateTask(this.linkList, 3));
               } catch (Exception ignored) {
               }

               // With lastAdTime at 0, statement2 holds at the next check whenever elapsed is not
               // negative.
               this.linkList.lastAdTime = 0L;
            }
         }

          // Ads are refreshed only when ads are enabled and none of the four selection flags is
          // set. When both ad flags are set only the visibility is updated; otherwise
          // checkNetworkAndLoad runs.
          boolean canShowAds = this.linkList.adsEnabled && !this.linkList.selectionMode && !this.linkList.bookmarkSelecting && !this.linkList.speedDialSelecting && !this.linkList.historySelecting;

         if(canShowAds) {
            if(this.linkList.adOneEnabled && this.linkList.adTwoEnabled) {
               this.linkList.updateAdVisibility();
            } else {
                  this.linkList.checkNetworkAndLoad();
            }
         }

         // This static reset runs on every mode 1 pass that gets this far, whatever the lock
         // result.
         MusicService.warningState = 0;
         if(this.linkList.saveNeeded) {
            // A background thread starts only when a save is pending and the pager is absent or
            // gone. The DelayedActionRunnable gets a weak reference to the activity and the
            // one-element array that holds the runnable itself.
            if(this.linkList.mainPager == null || this.linkList.mainPager.get() == null) {
               LinkList lx = this.linkList;
               WeakReference selfWeak;
               Runnable[] selfHolder;
               selfWeak = new WeakReference(this.linkList);
               selfHolder = new Runnable[1];
               selfHolder[0] = new DelayedActionRunnable(lx, selfWeak, selfHolder, 5);
               (new Thread(selfHolder[0])).start();
            }
         }
         break;
      }

      case 2: {
         // Mode 2 works as a toggle: a showing dialog is dismissed, and otherwise a new one is
         // built and shown. A dialog that exists but is not showing is replaced, not reused.
         this.linkList.uiHandler8.removeCallbacksAndMessages(null);

            try {
               if(this.linkList.dialog != null && this.linkList.dialog.isShowing()) {
                  this.linkList.dialog.dismiss();
               } else {
                  this.linkList.dialog = new AlertDialog.Builder(this.linkList, 5)
                     .setMessage(this.linkList.getString(R.string.reqa))
                     .setPositiveButton(this.linkList.getString(R.string.Continue), new AppSettingsDialogListener(this.linkList, 1))
                     .show();

                  // Set after show(), which returns the AlertDialog, so tapping outside the dialog
                  // closes it.
                  this.linkList.dialog.setCanceledOnTouchOutside(true);
             }
            } catch (Exception ignored) {
            }

        break;
      }

      case 3: {
         // Mode 3 handles the lock screen. A null adWrapperRef means the first run, which binds
         // the views and listeners once; later runs show the stored wrapper again and reset the
         // PIN state.
         this.linkList.uiHandler10.removeCallbacksAndMessages(null);
         if(this.linkList.adWrapperRef == null) {
            RelativeLayout wrapper = (RelativeLayout)this.linkList.findViewById(R.id.loginpage);
            if(wrapper != null) {
               ViewTreeObserver vto = wrapper.getViewTreeObserver();
               // The layout listener is added before the wrapper is made visible, so it sees the
               // layout pass that follows.
               vto.addOnGlobalLayoutListener(new LayoutReadyListener(this.linkList, wrapper, 3));
               wrapper.setVisibility(View.VISIBLE);
               this.linkList.adWrapperRef = new WeakReference(wrapper);
               ImageView circle1 = this.linkList.findViewById(R.id.circle1);
               ImageView circle2 = this.linkList.findViewById(R.id.circle2);
               ImageView circle3 = this.linkList.findViewById(R.id.circle3);
               ImageView circle4 = this.linkList.findViewById(R.id.circle4);
               ImageView circle5 = this.linkList.findViewById(R.id.circle5);
               ImageView circle6 = this.linkList.findViewById(R.id.circle6);
               ImageView circle7 = this.linkList.findViewById(R.id.circle7);
               ImageView circle8 = this.linkList.findViewById(R.id.circle8);
               LinkList owner = this.linkList;
               // The eight indicator icons are kept as weak references so the else branch can
               // reset them on later runs.
               owner.strengthIcon1 = new WeakReference(circle1);
               this.linkList.strengthIcon2 = new WeakReference(circle2);
               this.linkList.strengthIcon3 = new WeakReference(circle3);
               this.linkList.strengthIcon4 = new WeakReference(circle4);
               this.linkList.strengthIcon5 = new WeakReference(circle5);
               this.linkList.strengthIcon6 = new WeakReference(circle6);
               this.linkList.strengthIcon7 = new WeakReference(circle7);
               this.linkList.strengthIcon8 = new WeakReference(circle8);
               TextView info = this.linkList.findViewById(R.id.loginlabel);
               owner = this.linkList;
               owner.infoLabel = new WeakReference(info);

                  try {
                     // The TextView cast and the gradient have their own try, so a missing
                     // logintext view doesn't stop the keypad setup.
                     Pv.applyGradientText((TextView) this.linkList.findViewById(R.id.logintext), this.linkList.getString(R.string.appname));
                    } catch (Exception ignored) {
                     }
               

                  try {
                     if(this.linkList.hasFingerprint() && this.linkList.fingerprintEnabled) {
                        info.setText(this.linkList.getString(R.string.enterpinf));
                     } else {
                        info.setText(this.linkList.getString(R.string.enterpin));
                    }
               } catch (Exception ignored) {
               }

              // Keypad mapping: in0 to in8 use handler codes 6 to 14, in9 uses 4 and finisha uses
              // 5. Unlike most steps in this class, this block is not inside a try, so an
              // exception here propagates out of run().
              this.linkList.findViewById(R.id.in0).setOnClickListener(new LinkListClickHandler(this.linkList, 6));
              this.linkList.findViewById(R.id.in1).setOnClickListener(new LinkListClickHandler(this.linkList, 7));
              this.linkList.findViewById(R.id.in2).setOnClickListener(new LinkListClickHandler(this.linkList, 8));
              this.linkList.findViewById(R.id.in3).setOnClickListener(new LinkListClickHandler(this.linkList, 9));
              this.linkList.findViewById(R.id.in4).setOnClickListener(new LinkListClickHandler(this.linkList, 10));
              this.linkList.findViewById(R.id.in5).setOnClickListener(new LinkListClickHandler(this.linkList, 11));
              this.linkList.findViewById(R.id.in6).setOnClickListener(new LinkListClickHandler(this.linkList, 12));
              this.linkList.findViewById(R.id.in7).setOnClickListener(new LinkListClickHandler(this.linkList, 13));
              this.linkList.findViewById(R.id.in8).setOnClickListener(new LinkListClickHandler(this.linkList, 14));
              this.linkList.findViewById(R.id.in9).setOnClickListener(new LinkListClickHandler(this.linkList, 4));

               wrapper.setOnTouchListener(new com.applovin.impl.adview.q_2(5));
               // The back key gets separate long-click and click handlers, and both receive the
               // wrapper.
               this.linkList.findViewById(R.id.inback).setOnLongClickListener(new LongClickActionListener(this.linkList, wrapper, 3));
               this.linkList.findViewById(R.id.inback).setOnClickListener(new ClickListener(9, this.linkList, wrapper));
               this.linkList.findViewById(R.id.finisha).setOnClickListener(new LinkListClickHandler(this.linkList, 5));
               // Clearing pausedByMenu stops mode 1 from showing the lock again until the flag is
               // set anew; lockScreenShown marks the lock as visible.
               this.linkList.pausedByMenu = false;
               this.linkList.lockScreenShown = true;
            }
         } else {
            RelativeLayout wrapperx = (RelativeLayout)this.linkList.adWrapperRef.get();
            if(wrapperx != null) {
               this.linkList.lockScreenShown = true;
               wrapperx.setVisibility(View.VISIBLE);
            }

               try {
                  // Reset: the first four icons show ic_round and icons five to eight are hidden.
                  // This runs only when all eight references and their views exist.
                  if(this.linkList.strengthIcon1 != null && this.linkList.strengthIcon2 != null && this.linkList.strengthIcon3 != null && this.linkList.strengthIcon4 != null && this.linkList.strengthIcon5 != null && this.linkList.strengthIcon6 != null && this.linkList.strengthIcon7 != null && this.linkList.strengthIcon8 != null) {
                  ImageView icon1 = this.linkList.strengthIcon1.get();
                  ImageView icon2 = this.linkList.strengthIcon2.get();
                  ImageView icon3 = this.linkList.strengthIcon3.get();
                  ImageView icon4 = this.linkList.strengthIcon4.get();
                  ImageView icon5 = this.linkList.strengthIcon5.get();
                  ImageView icon6 = this.linkList.strengthIcon6.get();
                  ImageView icon7 = this.linkList.strengthIcon7.get();
                  ImageView icon8 = this.linkList.strengthIcon8.get();
                  if(icon1 != null && icon2 != null && icon3 != null && icon4 != null && icon5 != null && icon6 != null && icon7 != null && icon8 != null) {
                     icon1.setImageResource(R.drawable.ic_round);
                     icon2.setImageResource(R.drawable.ic_round);
                     icon3.setImageResource(R.drawable.ic_round);
                     icon4.setImageResource(R.drawable.ic_round);
                     icon5.setVisibility(View.GONE);
                     icon6.setVisibility(View.GONE);
                     icon7.setVisibility(View.GONE);
                     icon8.setVisibility(View.GONE);
                  }
               }

               LinkList owner = this.linkList;
               // Clears the entered PIN. It is inside the same try, so an exception from the icon
               // reset skips it.
               owner.pinInput = "";
            } catch (Exception ignored) {
            }

            // Cleared outside the try, so it happens even when the reset fails.
            this.linkList.pausedByMenu = false;
         }
         break;
      }

      case 4: {
         this.linkList.uiHandler4.removeCallbacksAndMessages(null);
         // Mode 4 leaves selection mode and sets select-all to match the current tab's selection
         // count.
         this.linkList.selectionMode = false;

            try {
               if(this.linkList.selectAllCheck != null) {
                  CheckBox check = this.linkList.selectAllCheck.get();
                  if(check != null) {
                  if(this.linkList.currentTab == 0) {
                     // Speed dial compares against size() - 2; for example, with 7 speed dial
                     // items the box is ticked when speedDialSelected is 5. Bookmarks compare
                     // against savedUrls and history against historyPages. Any other tab value
                     // leaves the box untouched.
                     check.setChecked(this.linkList.speedDialSelected == this.linkList.speedDialItems.size() - 2);
                  } else if(this.linkList.currentTab == 1) {
                     check.setChecked(this.linkList.bookmarkSelected == this.linkList.savedUrls.size());
                  } else if(this.linkList.currentTab == 2) {
                     check.setChecked(this.linkList.historySelected == this.linkList.historyPages.size());
                    }
                  }
              }
           } catch (Exception ignored) {
           }

           break;
      }

      case 5: {
         // Mode 5 starts both ad networks. Without adOneEnabled, a LinkListTask in mode 7 runs on
         // a new thread, but only when ads are enabled; with adOneEnabled set, only the visibility
         // is updated.
         this.linkList.uiHandler1.removeCallbacksAndMessages(null);

         try {
            if(!this.linkList.adOneEnabled) {
               if(this.linkList.adsEnabled) {
                  LinkList owner;
                  WeakReference selfWeak;
                  Runnable[] selfHolder;
                  try {
                     owner = this.linkList;
                     selfWeak = new WeakReference(this.linkList);
                     selfHolder = new Runnable[1];
                     selfHolder[0] = new LinkListTask(owner, selfWeak, 7);
                     (new Thread(selfHolder[0])).start();
                  } catch (Exception ignored) {
                  }
               }
            }else {
               this.linkList.updateAdVisibility();
            }

              if(!this.linkList.adTwoEnabled) {
               // For the second network, this only acts when adTwoEnabled is false. If adRequested
               // is also false, UnityAds.initialize runs when ads are enabled; if adRequested is
               // true, loadAdsAsync runs instead.
               if(!this.linkList.adRequested) {
                  if(this.linkList.adsEnabled) {
                     // The result of initialisation goes to LinkListInitListener; false is the
                     // test-mode flag.
                     UnityAds.initialize(this.linkList, this.linkList.unityGameId, false, new LinkListInitListener(this.linkList));
                 }

              }else {
                  this.linkList.loadAdsAsync();
              }
           }
        } catch (Exception ignored) {
         }

        break;
      }

      case 6: {
         // Mode 6 runs when bookmarks finish loading; it shows page 1 and sets currentTab to 1.
         ArrayList list = this.linkList.bookmarkItems;
         this.linkList.uiHandler9.removeCallbacks((Runnable)null);

            try {
               if(this.linkList.mainPager != null) {
                  LockableViewPager pager = (LockableViewPager) this.linkList.mainPager.get();
                  if(pager != null) {
                  pager.setAdapter(
                     new LinkPagerAdapter(
                        this.linkList,
                        list,
                        this.linkList.historyItems,
                        this.linkList.savedUrls,
                        this.linkList.historyPages,
                        this.linkList.homeShortcuts,
                        this.linkList.speedDialItems
                     )
                  );
                  pager.setSwipeLocked(false);
                  pager.setCurrentItem(1, false);
               }
           }

              this.linkList.currentTab = 1;
              this.linkList.updateTabLabels();
               if(this.linkList.progressBar != null && this.linkList.progressBar.get() != null) {
                 this.linkList.progressBar.get().setVisibility(View.GONE);
                }
            }catch (Exception ignored) {
           }
             
            
               // These flags are set outside the try, so they update even when the pager swap
               // fails.
               this.linkList.bookmarksLoaded = true;
               this.linkList.loadingLists = false;

                  try {
                    this.linkList.setTabsEnabled(true);
                    this.linkList.setMenuItemsVisible(true);
                 } catch (Exception ignored) {
                }

                // The bookmark search count uses the size of bookmarkItems.
                this.linkList.updateBookmarkSearch(list.size());
                if(this.linkList.selectAllCheck != null) {
                 CheckBox check = this.linkList.selectAllCheck.get();
                  if(check != null) {
                   check.setChecked(false);
                  }
             }

        break;
      }

      case 7: {
         this.linkList.uiHandler9.removeCallbacksAndMessages(null);

            try {
               // Mode 7 runs when history finishes loading. If the page limit was hit, the flag is
               // cleared, a LinkListTask in mode 8 starts on a new thread, and run() returns
               // before touching the pager.
               if(this.linkList.pageLimitReached) {
               this.linkList.pageLimitReached = false;
               LinkList mx = this.linkList;
               WeakReference selfWeak = new WeakReference(this.linkList);
               Runnable[] selfHolder = new Runnable[1];
               selfHolder[0] = new LinkListTask(mx, selfWeak, 8);
               (new Thread(selfHolder[0])).start();
               return;
               }

               if(this.linkList.mainPager != null) {
                  ArrayList historyList = this.linkList.historyItems;
                  LockableViewPager pager = (LockableViewPager) this.linkList.mainPager.get();
                  if(pager != null) {
                     pager.setAdapter(
                             new LinkPagerAdapter(
                                     this.linkList,
                                     this.linkList.bookmarkItems,
                                     historyList,
                                     this.linkList.savedUrls,
                                     this.linkList.historyPages,
                                     this.linkList.homeShortcuts,
                                     this.linkList.speedDialItems
                             )
                     );
                    pager.setSwipeLocked(false);
                    // A new adapter starts on page 0: back to the history page (as DelayedTaskRunnable2 4).
                    pager.setCurrentItem(2, false);
                  }
            }

               this.linkList.currentTab = 2;
               this.linkList.updateTabLabels();

             try {
               if(this.linkList.progressBar != null && this.linkList.progressBar.get() != null) {
                  this.linkList.progressBar.get().setVisibility(View.GONE);
                  }
               }catch (Exception ignored) {
              }

            try {
              this.linkList.setTabsEnabled(true);
               this.linkList.setMenuItemsVisible(true);
             } catch (Exception ignored) {
            }

            this.linkList.updateHistorySearch(this.linkList.historyItems.size());
              if(this.linkList.selectAllCheck != null) {
               CheckBox check = (CheckBox)this.linkList.selectAllCheck.get();
               if(check != null) {
                check.setChecked(false);
                   }
               }

              // Same ending as refreshPager(): both flags are inside the try, so an unguarded
              // exception above leaves them unchanged.
              this.linkList.speedDialLoaded = true;
              this.linkList.loadingLists = false;
    
         }catch (Exception ignored) {

         }

        break;
      }
      

      case 8: {
         // Mode 8 runs when speed dial finishes loading. Unlike modes 6 and 7, it never calls
         // setCurrentItem, so the new adapter stays on page 0, which matches currentTab = 0.
         ArrayList sitems = this.linkList.homeShortcuts;
         this.linkList.uiHandler9.removeCallbacksAndMessages(null);

            try {
               if(this.linkList.mainPager != null) {
               LockableViewPager pager = (LockableViewPager) this.linkList.mainPager.get();
               if(pager != null) {
               pager.setAdapter(
                  new LinkPagerAdapter(
                     this.linkList,
                     this.linkList.bookmarkItems,
                     this.linkList.historyItems,
                     this.linkList.savedUrls,
                     this.linkList.historyPages,
                     sitems,
                     this.linkList.speedDialItems
                     )
                  );
                  pager.setSwipeLocked(false);
               }
           }

              this.linkList.currentTab = 0;
              this.linkList.updateTabLabels();
            } catch (Exception ignored) {
            }

             try {
               if(this.linkList.progressBar != null && this.linkList.progressBar.get() != null) {
                  this.linkList.progressBar.get().setVisibility(View.GONE);
                }
            } catch (Exception ignored) {
            }

            // Cleared outside any try, so the loading state ends even if the pager swap or
            // progress bar step failed.
            this.linkList.loadingLists = false;

           try {
             this.linkList.setTabsEnabled(true);
             this.linkList.setMenuItemsVisible(true);
            } catch (Exception ignored) {
           }

          // The speed dial search count uses the size of homeShortcuts.
          this.linkList.listsLoaded = true;
           this.linkList.updateSpeedDialSearch(sitems.size());
            if(this.linkList.selectAllCheck != null) {
             CheckBox check = this.linkList.selectAllCheck.get();
             if(check != null) {
               check.setChecked(false);
            }
       }

        break;
      }

      case 9:{
         // Mode 9 loads the AppLovin banner at most once per refreshInterval seconds. Example: a
         // refreshInterval of 30 gives 30000 ms, so a banner stamped 20000 ms ago is skipped. With
         // no stored stamp the default of -1 makes the difference larger than now, so it loads.
         this.linkList.uiHandler1.removeCallbacksAndMessages(null);
         SharedPreferences adPrefs = this.linkList.getSharedPreferences("ads", 0);
         long lastLoaded = adPrefs.getLong("ALoadedBanner", -1L);
         Calendar cal = Calendar.getInstance();
         if(cal.getTimeInMillis() - lastLoaded >= this.linkList.refreshInterval * 1000L) {
            MaxAdView adViewInstance = null;
            // The stored MaxAdView is reused while its reference exists. If that view has been
            // collected, get() returns null and the load is skipped; no new view is created.
            if(this.linkList.maxAdView != null) {
               adViewInstance = this.linkList.maxAdView.get();
            }else {
               adViewInstance = new MaxAdView("YOUR_AD_UNIT_ID", this.linkList);
               LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(-1, -2);
               adViewInstance.setLayoutParams(layoutParam);
               this.linkList.maxAdView = new WeakReference(adViewInstance);
            }

            if(adViewInstance != null) {
               LinearLayout AppLovinContainer = null;
               // The container is looked up once and cached the same way; a collected reference
               // also skips the load.
               if(this.linkList.adLayoutTwo != null) {
                  AppLovinContainer = this.linkList.adLayoutTwo.get();
               }else {
                  AppLovinContainer = this.linkList.findViewById(R.id.ApplovinBanner);
                  this.linkList.adLayoutTwo = new WeakReference(AppLovinContainer);
               }

                  // Removing existing children first detaches any earlier banner, since a view can
                  // belong to only one parent and addView would throw otherwise.
                  if(AppLovinContainer != null &&  AppLovinContainer.getChildCount() > 0) {
                     AppLovinContainer.removeAllViews();
               }

               if(AppLovinContainer != null) {
                  AppLovinContainer.addView(adViewInstance);
                  // The listener is attached before loadAd, so the outcome of this load reaches
                  // AdListener.
                  adViewInstance.setListener(new AdListener(this.linkList, AppLovinContainer, 2));
                  adViewInstance.loadAd();
               }
            }
         }
         break;
      }

      case 10:
         this.linkList.uiHandler1.removeCallbacksAndMessages(null);
         SharedPreferences adPrefs = this.linkList.getSharedPreferences("ads", 0);
         long lastLoaded = adPrefs.getLong("ULoadedBanner", -1L);
         Calendar cal = Calendar.getInstance();
         // Mode 10 applies the same interval rule to the Unity banner, stamped under
         // ULoadedBanner; that stamp is only read here.
         if(cal.getTimeInMillis() - lastLoaded >= this.linkList.refreshInterval * 1000L) {
            BannerView adViewInstance = null;
            if(this.linkList.bannerAdView != null) {
               adViewInstance = (BannerView)this.linkList.bannerAdView.get();
            }else {
               // A 320 by 50 banner is created only when no reference was stored; a collected one
               // skips the load, as in mode 9.
               adViewInstance = new BannerView(this.linkList, "Banner_Android", new UnityBannerSize(320, 50));
               this.linkList.bannerAdView = new WeakReference(adViewInstance);
            }

            if(adViewInstance != null) {
               LinearLayout UnityContainer = null;
               if(this.linkList.adLayoutOne != null) {
                  UnityContainer = (LinearLayout)this.linkList.adLayoutOne.get();
               }else {
                  UnityContainer = (LinearLayout)this.linkList.findViewById(R.id.UnityBanner);
                  this.linkList.adLayoutOne = new WeakReference(UnityContainer);
               }

                if(UnityContainer != null &&  UnityContainer.getChildCount() > 0) {
                     UnityContainer.removeAllViews();
               }

               if(UnityContainer != null) {
                  // Here the listener is set before the view is added, and then load() starts the
                  // request.
                  adViewInstance.setListener(new LinkBannerListener(this.linkList, UnityContainer));
                  UnityContainer.addView(adViewInstance);
                  adViewInstance.load();
               }
            }
         }
         break;

      default:
         // Any other mode runs refreshPager(), which ends the history load like mode 7 but without
         // the page-limit check.
         refreshPager();
         break;
      }

   }

}
