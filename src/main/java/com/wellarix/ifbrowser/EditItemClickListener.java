/*
 * Routes clicks from several popups and dialogs. The int mode chosen at construction selects the
 * action, and the Object slots owner, host, payload and extra are cast to whatever that mode
 * needs, so a listener only works if it was built with those types. Modes cover an
 * ImageGridAdapter item, renaming a room, the add-home dialog from MainActivity or Pages,
 * cancelling or resetting a download, opening a link in an external app or store page, and loading
 * a link in a web view. Exceptions inside the try blocks are swallowed, so such failures are
 * silent.
 */
package com.wellarix.ifbrowser;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;

public final class EditItemClickListener implements View.OnClickListener {
   public final int position;
   public final int mode;
   public final Object owner;
   public final Object host;
   public final Object payload;
   public final Object extra;
   public EditItemClickListener(int position, int mode, Object owner, Object host, Object payload, Object extra) {
      this.mode = mode;
      this.owner = owner;
      this.host = host;
      this.payload = payload;
      this.extra = extra;
      this.position = position;
   }

   /**
    * Builds mode 1: the title EditText goes to host, the view whose window token hides the
    * keyboard goes to payload, and the dialog goes to extra.
    */
   public EditItemClickListener(MainActivity owner, EditText edit, int position, View view, AlertDialog dialog) {
      this((int) position, 1, owner, edit, view, dialog);
   }
   
   /**
    * Builds mode 5: the popup goes to host, the link text to payload and the checkbox to extra, so
    * payload and extra are swapped relative to the parameter order.
    */
   public EditItemClickListener(Pages owner, PopupWindow popup, CheckBox checkBox, String input, int position) {
      this(position, 5, owner, popup, input, checkBox);
   }

   /**
    * Flag 1 is Intent.URI_INTENT_SCHEME, so intent: strings are parsed together with their extras.
    * Adding BROWSABLE and clearing the component and selector makes the system resolve the intent
    * by matching, rather than by a target named inside the string.
    */
   private static Intent parseBrowsableUri(String uri) throws URISyntaxException {
      Intent intent = Intent.parseUri(uri, 1);
      intent.addCategory("android.intent.category.BROWSABLE");
      intent.setComponent(null);
      intent.setSelector(null);
      return intent;
   }

   @Override
   public final void onClick(View view) {
      switch(this.mode) {
      case 0:
         ((ImageGridAdapter)this.owner).handleItemClick(view, (SelectableItem)this.host, (String)this.payload, (String)this.extra, this.position, true);
         return;
      case 1: {
         MainActivity activity = (MainActivity)this.owner;
         EditText roomTitle = (EditText)this.host;
         int position = this.position;
         View inputView = (View)this.payload;
         AlertDialog roomEditDialog = (AlertDialog)this.extra;

         try {
            // An empty or all-space title clears the field and refocuses it, but the dialog is
            // still dismissed at the end of the case.
            String newTitle = roomTitle.getText().toString().trim();
            if (newTitle.length() == 0) {
               roomTitle.setText("");
               roomTitle.requestFocus();
            } else {
               // Titles are capped at 27 characters; a 30-character title keeps its first 27.
               String sEdit = newTitle.trim().length() > 27 ? newTitle.trim().substring(0, 27) : newTitle.trim();
               // position is 1-based: position 3 edits roomItems[2] and saves under the key Title3
               // in the Room preferences.
               int i = position - 1;

               try {
                  // Nothing is renamed if the adapter reference is gone or the index falls outside
                  // roomItems, but the keyboard is still hidden.
                  if (activity.roomAdapterRef != null && activity.roomAdapterRef.get() != null && !sEdit.isEmpty() && i >= 0) {
                     try {
                        if (i < activity.roomItems.size()) {
                           HistoryItem r = (HistoryItem)activity.roomItems.get(i);
                           r.title = sEdit;
                           ((ItemListAdapter)activity.roomAdapterRef.get()).notifyDataSetChanged();
                           SharedPreferences prefs = activity.getSharedPreferences("Room", 0);
                           String key = "Title" + position;
                           SharedPreferences.Editor spe = prefs.edit();
                           spe.putString(key, sEdit);
                           // commit writes synchronously, so the new title is stored before
                           // refreshRooms is called.
                           spe.commit();
                           activity.refreshRooms("");
                        }
                     } catch (Exception e) {
                     }
                  }
               } catch (Exception e) {
               }

               try {
                  InputMethodManager imm = (InputMethodManager)activity.getSystemService("input_method");
                  imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
               } catch (Exception e) {
               }
            }
         } catch (Exception e) {
         }

         // Reached on every path, including an empty title and swallowed exceptions.
         roomEditDialog.dismiss();
         return;
      }
      case 2: {
         MainActivity mainActivity = (MainActivity)this.owner;
         PopupWindow popup = (PopupWindow)this.host;
         String url = (String)this.payload;
         String title = (String)this.extra;
         int pos = this.position;

         popup.dismiss();

         try {
            mainActivity.showAddHomeDialog(url, title, pos, true);
         } catch (Exception e) {
         }
         return;
      }
      case 3: {
         Pages p = (Pages)this.owner;
         RelativeLayout canceledIndicator = (RelativeLayout)this.host;
         TextView cancelTv = (TextView)this.payload;
         PopupWindow cancelWindow = (PopupWindow)this.extra;
         int index = this.position;

         try {
            // 8 is View.GONE. This branch stops nothing itself; it only sets cancelRequested,
            // downloading and the status text.
            canceledIndicator.setVisibility(8);
            p.cancelRequested = true;
            String canceling = p.getString(R.string.Canceling);
            p.statusText = canceling;

            try {
               cancelTv.setText(canceling);
            } catch (Exception e) {
            }

            p.downloading = false;
            // The cancel window stays open while more than one download is counted.
            if (p.downloadCount <= 1) {
               cancelWindow.dismiss();
            }

            // downloadViews is indexed by position; a missing view or MainMenu button leaves the
            // icon as it was.
            View v = (View)p.downloadViews.get(index);
            if (v != null) {
               ImageButton mw = (ImageButton)v.findViewById(R.id.MainMenu);
               if (mw != null) {
                  p.updateButtonIcon(mw);
               }
            }
         } catch (Exception e) {
         }
         return;
      }
      case 4: {
         Pages p1 = (Pages)this.owner;
         PopupWindow popup1 = (PopupWindow)this.host;
         ProgressBar progressBar = (AppCompatSeekBar)this.payload;
         ImageButton contextMenu = (ImageButton)this.extra;
         int index1 = this.position;

         // Each reset below has its own try, so one failing view does not stop the others. 0 is
         // View.VISIBLE.
         popup1.dismiss();
         p1.popupShowing = false;

         try {
            progressBar.setProgress(0);
         } catch (Exception e) {
         }

         try {
            contextMenu.setVisibility(0);
         } catch (Exception e) {
         }

         try {
            // Sets the flag at this index to false; an index outside the list is passed over
            // through the catch.
            p1.downloadFlags.set(index1, Boolean.FALSE);
         } catch (Exception e) {
         }
         return;
      }
      case 5: {
		 Pages page = (Pages)this.owner;
         PopupWindow w = (PopupWindow)this.host;
         CheckBox checkBox = (CheckBox)this.extra;
         String input = (String)this.payload;
         int index = this.position;

         // The popup is closed and the checkbox read before any branching, so the popup closes
         // even if the link cannot be opened.
         w.dismiss();
         page.popupShowing = false;
         boolean c = checkBox.isChecked();

         // Everything below sits in one try, so a startActivity that finds no matching activity
         // fails silently.
         try {
            // When the box is checked, the link is normalized and, if non-empty, passed to a
            // PageLoadTask5 run on a new thread. tasks[0] holds that same task, so it can be
            // reached through the shared one-slot array.
            if (c) {
               String u = MainActivity.normalizeUrl(input);
               if (!u.isEmpty()) {
                  WeakReference activityRef = new WeakReference(page);
                  Runnable[] tasks = new Runnable[1];
                  PageLoadTask5 task = new PageLoadTask5(page, activityRef, u, tasks, index, 0);
                  tasks[0] = task;
                  (new Thread(tasks[0])).start();
               }
            } else if (!input.startsWith("intent") && !input.contains(page.customScheme) && !input.contains(page.customSchemeAlt)) {
               if (input.contains("market://details?id=")) {
                  int marketLen = "market://details?id=".length();
                  int idIndex = input.indexOf("market://details?id=");
                  int ampIndex = input.indexOf("&");
                  int startIndex = idIndex + marketLen;
                  // With no & after the id, the string is parsed as an intent instead. It falls
                  // back to a VIEW intent on the raw text when its package is not installed, or
                  // when the check or launch throws.
                  if (startIndex < ampIndex) {
                     String packageName = input.substring(startIndex, ampIndex);
                     if (page.isPackageInstalled(packageName)) {
                        Intent intent = parseBrowsableUri(input);
                        page.startActivity(intent);
                     } else {
                        MainActivity.openStorePage(page.activityRef2, packageName);
                     }
                  } else {
                     Intent intent2 = parseBrowsableUri(input);
                     String packageName2 = intent2.getPackage();

                     try {
                        if (page.isPackageInstalled(packageName2)) {
                           page.startActivity(intent2);
                        } else {
                           Intent fallbackIntent = new Intent("android.intent.action.VIEW", Uri.parse(input));
                           page.startActivity(fallbackIntent);
                        }
                     } catch (Exception e) {
                        Intent fallback2 = new Intent("android.intent.action.VIEW", Uri.parse(input));
                        page.startActivity(fallback2);
                     }
                  }
               } else {
                  String packageName;
                  String playStoreBase;
                  int idLen;
                  int idIndex;
                  // With a browser fallback and an encoded Play Store URL present, the package
                  // runs from after the encoded details?id= up to the first encoded & (%26), and
                  // that package's store page is opened.
                  if (input.contains("browser_fallback_url") && input.contains("https%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3D")) {
                     playStoreBase = "https%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3D";

                     try {
                        if (input.contains(playStoreBase)) {
                           idIndex = input.indexOf(playStoreBase);
                           idLen = playStoreBase.length();
                        } else {
                           idIndex = input.indexOf("market%3A%2F%2Fdetails%3Fid%3D");
                           idLen = "market%3A%2F%2Fdetails%3Fid%3D".length();
                        }

                        String s = input.substring(idIndex + idLen);
                        String sp = "%26";
                        if (s.contains(sp)) {
                           int sIndex = s.indexOf(sp);
                           packageName = s.substring(0, sIndex);
                        } else {
                           packageName = s;
                        }
                     } catch (Exception e) {
                        // If the id cannot be cut out, the raw link is opened with a VIEW intent
                        // instead.
                        Intent fallback3 = new Intent("android.intent.action.VIEW", Uri.parse(input));
                        page.startActivity(fallback3);
                        return;
                     }

                     if (input.contains("https%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3D")) {
                        MainActivity.openStorePage(page.activityRef2, packageName);
                     } else if (page.isPackageInstalled(packageName)) {
                        Intent intent3 = parseBrowsableUri(input);
                        page.startActivity(intent3);
                     } else {
                        MainActivity.openStorePage(page.activityRef2, packageName);
                     }
                  } else if (!input.contains("https%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3D") && !input.contains("market%3A%2F%2Fdetails%3Fid%3D")) {
                     // Unencoded Play Store links take everything after the first ?id=, trailing
                     // parameters included. The bounds check fails when ?id= is absent: indexOf
                     // then gives -1 and the start becomes 3, which is below 4.
                     if (input.contains("play.google.com") && input.contains("details?id=")) {
                        playStoreBase = "?id=";
                        idLen = input.indexOf(playStoreBase);
                        int startOfPackage = idLen + playStoreBase.length();
                        if (startOfPackage >= playStoreBase.length() && startOfPackage <= input.length()) {
                           packageName = input.substring(startOfPackage);
                           MainActivity.openStorePage(page.activityRef2, packageName);
                        }
                     } else {
                        // Anything else is handed to the system as a plain VIEW intent.
                        Intent intentFallback = new Intent("android.intent.action.VIEW", Uri.parse(input));
                        page.startActivity(intentFallback);
                     }
                  } else {
                     // Here an encoded Play Store URL or market marker appears without the first
                     // branch's pairing. The package is cut out the same way; a Play Store URL
                     // then opens the store page, while a market marker launches the app if
                     // installed and opens the store page otherwise.
                     playStoreBase = "https%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3D";
                     if (input.contains(playStoreBase)) {
                        idIndex = input.indexOf(playStoreBase);
                        idLen = playStoreBase.length();
                     } else {
                        idIndex = input.indexOf("market%3A%2F%2Fdetails%3Fid%3D");
                        idLen = "market%3A%2F%2Fdetails%3Fid%3D".length();
                     }

                     String s = input.substring(idIndex + idLen);
                     if (s != null) {
                        String sp = "%26";
                        if (s.contains(sp)) {
                           int sIndex2 = s.indexOf(sp);
                           packageName = s.substring(0, sIndex2);
                        } else {
                           packageName = s;
                        }

                        if (input.contains(playStoreBase)) {
                           MainActivity.openStorePage(page.activityRef2, packageName);
                        } else if (page.isPackageInstalled(packageName)) {
                           Intent intent4 = parseBrowsableUri(input);
                           page.startActivity(intent4);
                        } else {
                           MainActivity.openStorePage(page.activityRef2, packageName);
                        }
                     }
                  }
               }
            } else {
               // intent: strings and custom-scheme links are parsed as intents; a parse failure
               // shows the not-found toast.
               Intent intent5;
               String p;
               try {
                  intent5 = parseBrowsableUri(input);
                  if (intent5 == null) {
                     Intent fallback = new Intent("android.intent.action.VIEW", Uri.parse(input));
                     page.startActivity(fallback);
                     return;
                  }

                  p = intent5.getPackage();
               } catch (Exception e) {
                  String notFound = page.getString(R.string.apnotf);
                  page.showToast(notFound);
                  return;
               }

               // An intent naming a package launches it if installed and otherwise opens its store
               // page. Without a package, the browser_fallback_url extra is opened, or the toast
               // is shown if there is none.
               if (p != null && !p.isEmpty()) {
                  if (page.isPackageInstalled(p)) {
                     page.startActivity(intent5);
                     return;
                  }

                  MainActivity.openStorePage(page.activityRef2, p);
                  return;
               }

               String fallbackUrl = intent5.getStringExtra("browser_fallback_url");
               if (fallbackUrl != null) {
                  Intent intentW = new Intent("android.intent.action.VIEW", Uri.parse(fallbackUrl));
                  page.startActivity(intentW);
               } else {
                  String notFound = page.getString(R.string.apnotf);
                  page.showToast(notFound);
               }
            }
         } catch (Exception e) {
         }
         return;
      }
      case 6: {
		 Pages pages5 = (Pages)this.owner;
         PopupWindow popupWindow5 = (PopupWindow)this.host;
         String url5 = (String)this.payload;
         String title5 = (String)this.extra;
         int position5 = this.position;

         // Same as mode 2, but the add-home dialog comes from Pages instead of MainActivity.
         popupWindow5.dismiss();

         try {
            pages5.showAddHomeDialog(url5, title5, position5, true);
         } catch (Exception e) {
         }

         return;
      }
      default: {
         // The default branch expects a SearchClickListener3 owner and loads the link through its
         // Pages with no web view passed; pages.linkUrl is set first.
         SearchClickListener3 page5 = (SearchClickListener3)this.owner;
         PopupWindow popupWindow6 = (PopupWindow)this.host;
         String url6 = (String)this.payload;
         ImageView iv = (ImageView)this.extra;
         int i = this.position;

         popupWindow6.dismiss();
         Pages p5 = page5.pageHolder.pages;
         p5.linkUrl = url6;
         p5.loadInWebView(i, (CCWebView)null, iv, url6);
      }
      }
   }
}
