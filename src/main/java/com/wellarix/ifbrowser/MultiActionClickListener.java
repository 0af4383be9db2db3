/*
 * Handles clicks for several popups and dialogs through one listener, with the behaviour chosen by
 * the action code fixed at construction. The untyped fields carry whatever the chosen case needs
 * and are cast back inside onClick, so each constructor's argument types must match what its case
 * casts. Case 0 sends an external link to an installed app, a store page, a fallback URL or a
 * plain view intent. Case 1 and the default case start a 360p download. Case 2 validates a typed
 * title and URL and then saves them as a bookmark or a shortcut.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import app.base.BaseActivity;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;

public final class MultiActionClickListener implements View.OnClickListener {
    public final BaseActivity host;
    /**
     * Holds the PopupWindow in case 0, the title EditText in case 2, and the title String in case
     * 1 and the default case.
     */
    public final Object extraFirst;
    /**
     * Holds the CheckBox in case 0, the URL EditText in case 2, and the path String passed on for
     * background downloads.
     */
    public final Object extraSecond;
    public final int action;
    /**
     * In case 0 it also loads the link inside the app; in case 1 and the default case it picks the
     * background download; in case 2 it picks the shortcut path over a plain bookmark.
     */
    public final boolean alternate;
    /**
     * Holds the link in case 0, the AlertDialog in case 2, and the download source String in case
     * 1 and the default case.
     */
    public final Object payload;

    /**
     * Always produces action 2, the title/URL dialog case.
     */
    public MultiActionClickListener(MainActivity host, EditText extraFirst, EditText extraSecond, boolean alternate, AlertDialog payload) {

        this.action = 2;
        this.host = host;
        this.extraFirst = extraFirst;
        this.extraSecond = extraSecond;
        this.alternate = alternate;
        this.payload = payload;
    }

    /**
     * Always produces action 0, the external-link popup case.
     */
    public MultiActionClickListener(MainActivity host, PopupWindow extraFirst, CheckBox extraSecond, String payload, boolean alternate) {

        this.action = 0;
        this.host = host;
        this.extraFirst = extraFirst;
        this.extraSecond = extraSecond;
        this.payload = payload;
        this.alternate = alternate;
    }

    /**
     * Every extra here is a String, so the action must be 1 or any value other than 0 and 2,
     * because those two cases cast the extras to views.
     */
    public MultiActionClickListener(BaseActivity host, boolean alternate, String payload, String extraFirst, String extraSecond, int action) {

        this.action = action;
        this.host = host;
        this.alternate = alternate;
        this.payload = payload;
        this.extraFirst = extraFirst;
        this.extraSecond = extraSecond;
    }

    /**
     * Parses an intent: URI, or a plain URI, and throws URISyntaxException when it is malformed.
     * Adding the browsable category and clearing the component and selector means only activities
     * that accept browsable intents can be resolved, not an explicit target named inside the URI.
     */
    private static Intent parseBrowsableIntent(String uri) throws URISyntaxException {
        Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        if (intent != null) {
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
        }
        return intent;
    }

    @Override
    public final void onClick(View v) {

        switch (this.action) {
            case 0:
                MainActivity this_ = (MainActivity) this.host;
                PopupWindow apPopup = (PopupWindow) this.extraFirst;
                CheckBox checkBox = (CheckBox) this.extraSecond;
                String ap_link = (String) this.payload;
                boolean notification = this.alternate;

                // The popup is closed before any branch runs, so it is gone even when a later step
                // fails silently.
                apPopup.dismiss();

                this_.appPopupShown = false;

                // When the box is ticked, the link is not opened at all. An alternate site is
                // looked up and loaded instead, and any failure in that lookup is swallowed.
                if (checkBox.isChecked()) {

                    try {

                        String NewSite = MainActivity.findAlternateSite(ap_link);

                        if (!NewSite.isEmpty()) {

                            Runnable[] genericRunnables = new Runnable[1];

                            // The one-slot array is passed to the task before the slot is filled,
                            // so once the thread starts the task holds an array whose slot points
                            // back to itself.
                            genericRunnables[0] = new UrlLoadTask(this_, new WeakReference<>(this_),
                                    NewSite, genericRunnables , 9);

                            new Thread(genericRunnables[0]).start();

                        }
                    } catch (Exception ignored) {
                    }

                    return;
                }

                // This does not return, so the link is loaded in the app and then still goes
                // through the external-open logic below.
                if (notification) {
                    this_.externalOpenPending = true;

                    this_.loadLink(ap_link);
                }

                // These flags are set before any external activity is started, so the activity's
                // resume handling sees that the user left for another app.
                this_.reloadOnResume = false;
                this_.leftForExternal = true;


                // Intent-style links go to an installed app, its store page or the fallback URL,
                // and every path in this branch returns.
                if (ap_link.startsWith("intent") || ap_link.contains(this_.intentMarker) || ap_link.contains(this_.intentMarkerAlt)) {

                    try {

                        Intent intent = parseBrowsableIntent(ap_link);


                        if (intent == null) {
                            //No intent, open the link as it is
                            this_.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ap_link)));

                            return;
                        }


                        // The package named in the intent decides which app opens it; without one,
                        // only the browser_fallback_url extra can be used.
                        String storeVideoApp = intent.getPackage();

                        if(storeVideoApp == null || (storeVideoApp.isEmpty())) {

                            //No target package, try its fallback URL instead
                            try{

                                String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                                if (fallbackUrl != null) {

                                    this_.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));

                                } else {
                                    this_.showMessage(this_.getString(R.string.apnotf));
                                }

                            }catch (Exception ignored){
                            }

                            return;

                        }


                        try{

                            // Launch the intent only when its target app is present; otherwise
                            // send the user to that package's store page.
                            if(this_.isAppInstalled(storeVideoApp)) {

                                this_.startActivity(intent);

                            }else{

                                //Not installed, open its store page
                                MainActivity.openStorePage(this_.hostActivity, storeVideoApp);
                            }

                        }catch (Exception ignored){
                        }

                    } catch (Exception findAppErr) {

                        // Reached when the link cannot be parsed as an intent.
                        this_.showMessage(this_.getString(R.string.apnotf));


                        return;

                    }


                    return;
                }


                Intent intent;
                String APP_ID;

                if (ap_link.contains("market://details?id=")) {

                    try {

                        int begin = ap_link.indexOf("market://details?id=");
                        int open = ap_link.indexOf("&");
                        int currOP = (begin + 20);

                        // When there is no '&' (open is -1), or it comes before the id, the whole
                        // link is parsed as an intent and its package is used instead.
                        if (currOP < open) {
                            APP_ID = ap_link.substring(currOP, open);

                            if (this_.isAppInstalled(APP_ID)) {

                                this_.startActivity(parseBrowsableIntent(ap_link));

                            } else {

                                //Not installed, open its store page
                                MainActivity.openStorePage(this_.hostActivity, APP_ID);


                            }

                        } else {

                            // A failed launch here falls back to viewing the raw link, while a
                            // parse failure is swallowed by the outer catch.
                            intent = parseBrowsableIntent(ap_link);

                            APP_ID = intent.getPackage();

                            try {

                                if (this_.isAppInstalled(APP_ID)) {

                                    this_.startActivity(intent);

                                } else {

                                    //Not installed, open the link as it is
                                    this_.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ap_link)));

                                }

                            } catch (Exception ignored2) {

                                //Open browser
                                this_.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ap_link)));
                            }
                        }

                    } catch (Exception ign) {
                    }

                    return;

                }

                //Encoded store links, as found in a browser_fallback_url

                int breakParse;

                // These checks match percent-encoded store links inside a fallback parameter,
                // where %3A, %2F, %3F, %3D and %26 stand for ':', '/', '?', '=' and '&'.
                if (ap_link.contains("browser_fallback_url")
                        &&
                        ap_link.contains("https%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3D")) {

                    String applicationId;

                    try {

                        if (ap_link.contains("https%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3D")) {

                            breakParse = ap_link.indexOf("https%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3D");

                            // 62 is the length of the encoded Play details prefix, and 30 further
                            // down is the length of the encoded market prefix, so breakParse lands
                            // on the first character of the package id.
                            breakParse += 62;

                        } else {

                            breakParse = ap_link.indexOf("market%3A%2F%2Fdetails%3Fid%3D");

                            breakParse += 30;


                        }

                        //Find the id from those manything styles.

                        applicationId = ap_link.substring(breakParse);


                        // The id ends at the next encoded '&'. For
                        // "...details%3Fid%3Dcom.a.b%26referrer..." this gives "com.a.b"; with no
                        // %26, the rest of the link is kept.
                        if (applicationId.contains("%26")) {

                            applicationId = applicationId.substring(0, applicationId.indexOf("%26"));

                        }

                    } catch (Exception ign) {

                        // If the id cannot be cut out, the raw link is viewed instead.
                        this_.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ap_link)));
                        return;
                    }

                    try {

                        // Encoded Play links always go to the store page, whether or not the app
                        // is installed.
                        if (ap_link.contains("https%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3D")) {

                            MainActivity.openStorePage(this_.hostActivity, applicationId);

                        } else {

                            if (this_.isAppInstalled(applicationId)) {

                                this_.startActivity(parseBrowsableIntent(ap_link));

                            } else {

                                MainActivity.openStorePage(this_.hostActivity, applicationId);
                            }
                        }

                    } catch (Exception ignored) {
                    }

                } else if (ap_link.contains("https%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3D")
                        ||
                        ap_link.contains("market%3A%2F%2Fdetails%3Fid%3D")) {

                    // Same id extraction as above, for encoded store links without a
                    // browser_fallback_url. Here an encoded market link launches the app when it
                    // is installed and otherwise opens its store page.
                    try {

                        if (ap_link.contains("https%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3D")) {

                            breakParse = ap_link.indexOf("https%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3D");

                            breakParse += 62;

                        } else {

                            breakParse = ap_link.indexOf("market%3A%2F%2Fdetails%3Fid%3D");

                            breakParse += 30;

                        }

                        //Find the id from those manything styles.

                        String applicationId = ap_link.substring(breakParse);

                        if (applicationId.contains("%26")) {

                            applicationId = applicationId.substring(0, applicationId.indexOf("%26"));

                        }

                        if (ap_link.contains("https%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3D")) {

                            MainActivity.openStorePage(this_.hostActivity, applicationId);

                        } else {

                            if (this_.isAppInstalled(applicationId)) {

                                this_.startActivity(parseBrowsableIntent(ap_link));

                            } else {

                                MainActivity.openStorePage(this_.hostActivity, applicationId);
                            }
                        }

                    } catch (Exception ignored) {
                    }

                } else if (ap_link.contains("play.google.com") && ap_link.contains("details?id=")) {

                    //this is the normal format not encoded one
                    try {

                        // Everything after the first "?id=" is taken as the id, with no cut at a
                        // following '&'.
                        breakParse = ap_link.indexOf("?id=");
                        breakParse += 4;


                        //Find the id from those manything styles.

                        String applicationId = ap_link.substring(breakParse);

                        try{

                            // If the store page cannot be opened, the original Play URL is viewed
                            // directly.
                            MainActivity.openStorePage(this_.hostActivity, applicationId);

                        }catch (Exception err5){

                            this_.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ap_link)));

                        }

                    } catch (Exception ignored) {
                    }

                } else {
                    // Any other link is handed to whichever app handles a plain view intent.
                    try {
                        this_.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ap_link)));
                    } catch (Exception ignored) {
                    }
                }

                break;

            case 1:
                MainActivity this__ = (MainActivity) this.host;
                String vides_m3u8 = (String) this.payload;
                String TITLEz = (String) this.extraFirst;
                String D_L = (String) this.extraSecond;
                boolean notification2 = this.alternate;

                // The popup is reached through a reference that may have been cleared, so each
                // step is null-checked before dismissing.
                if (this__.qualityPopupRef != null && this__.qualityPopupRef.get() != null && this__.qualityPopupRef.get().isShowing()) {
                    this__.qualityPopupRef.get().dismiss();
                }

                // The foreground path takes the source string; the background path takes the title
                // and path instead. Both request the "_360p" variant.
                if (!notification2) {
                    this__.downloadQuality(vides_m3u8, "_360p", false);
                } else {
                    this__.downloadInBackground(TITLEz, D_L, "_360p");
                }

                return;

            case 2:
                MainActivity this___ = (MainActivity) this.host;
                EditText don = (EditText) this.extraFirst;
                EditText Ta_ = (EditText) this.extraSecond;
                AlertDialog show = (AlertDialog) this.payload;

                // Everything in this case sits inside one catch, so an unexpected error leaves the
                // dialog open and does nothing else.
                if (don != null && Ta_ != null) {
                    try {

                        // The title is stored on the activity before the URL is checked, so the
                        // field holds the latest title even when validation stops below.
                        this___.enteredTitle = don.getText().toString().trim();

                        if (this___.enteredTitle.length() == 0) {

                            don.setHint(this___.getString(R.string.caphint1a));
                            don.requestFocus();
                            return;
                        }


                        this___.enteredUrl = Ta_.getText().toString().trim();

                        boolean Go_allowed = false;
                        // An empty URL only shows a hint; Go_allowed stays false and the click
                        // ends at the check below.
                        if (this___.enteredUrl.isEmpty()) {
                            //Not a URL
                            Ta_.setHint(this___.getString(R.string.urlhin));
                            Ta_.requestFocus();

                        } else {

                            if (!this___.enteredUrl.startsWith("http")) {
                                //Not a URL
                                Ta_.setText("http://" + this___.enteredUrl);

                                Ta_.setSelection(("http://" + this___.enteredUrl).length());
                                Ta_.requestFocus();
                                return;
                            }

                            if (!this___.enteredUrl.contains(".")) {
                                //Not a URL

                                Ta_.setHint(this___.getString(R.string.invalidur));
                                Ta_.setSelection(Ta_.getText().toString().length());

                                this___.showMessage(this___.getString(R.string.invalidur));

                                Ta_.requestFocus();
                                return;
                            }

                            if (!URLUtil.isNetworkUrl(this___.enteredUrl)) {

                                Ta_.setHint(this___.getString(R.string.invalidur));

                                this___.showMessage(this___.getString(R.string.invalidur));

                                Ta_.requestFocus();
                                return;
                            }
                            Go_allowed = true;
                        }

                        if (!Go_allowed) {
                            return;
                        }

                        // Each save path hides the keyboard and closes the dialog only after
                        // validation has passed, so on a failed check the dialog stays open for
                        // correction.
                        if (this.alternate) {

                            if (this___.canAddUrl(this___.enteredUrl)) {

                                //Hide the keyboard

                                try {
                                    ((InputMethodManager) this___.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                                } catch (Exception ignored) {
                                }

                                if (show.isShowing()) {
                                    show.dismiss();
                                }

                                // Same self-referencing one-slot array pattern as the
                                // alternate-site task in case 0.
                                Runnable[] startupRunnables = new Runnable[1];

                                startupRunnables[0] = new StartupTask(15, this___, new WeakReference<>(this___),
                                        startupRunnables);

                                new Thread(startupRunnables[0]).start();

                            } else {

                                // When the URL cannot be added, the dialog stays open and
                                // addingShortcut is cleared.
                                MainActivity.showNotice(this___.appContext, 3, 5,
                                        this___.getString(R.string.caphint1z), this___.messageView);
                                this___.addingShortcut = false;

                                return;
                            }

                        } else {
                            try {
                                ((InputMethodManager) this___.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                            } catch (Exception ignored) {
                            }


                            if (show.isShowing()) {
                                show.dismiss();
                            }

                            // Saves the validated title and URL as a bookmark.
                            this___.addBookmark(this___.enteredTitle, this___.enteredUrl, true);
                        }

                    } catch (Exception ignored) {
                    }
                }

                break;


            default:
                // The default case needs a Pages host, so this action may only be built with a
                // Pages activity.
                Pages this____ = (Pages) this.host;
                String vides_m3u81 = (String) this.payload;
                String TITLEz1 = (String) this.extraFirst;
                String D_L1 = (String) this.extraSecond;
                boolean Notification_ = this.alternate;

                // popupRef4 is null-checked before dismissing, but unlike case 1 the popup is
                // dismissed without first checking that it is showing.
                if (this____.popupRef4 != null && this____.popupRef4.get() != null) {
                    ((android.widget.PopupWindow) this____.popupRef4.get()).dismiss();
                }

                // Mirrors case 1 on Pages, again requesting the "_360p" variant.
                if (!Notification_) {
                    this____.startDownload(vides_m3u81, "_360p", false);
                } else {
                    this____.loadInBackground(TITLEz1, D_L1, "_360p");
                }
                break;
        }
    }
}
