/*
 * Runs one of several jobs for the notes screen, chosen by the kind code fixed at construction,
 * and works only on fields, views and handlers of the mynote activity it was given. Kind 1 builds
 * the notes layout, toolbar and editor. Kind 3 decides whether to lock the notes after a pause and
 * posts a kind 4 run, which builds or reshows the PIN page. Kind 2 shows a permission dialog,
 * kinds 5, 6 and the default branch load banner ads, and kind 0 rejoins stored text chunks into a
 * list handed to the UI thread. Every branch except kind 0 first clears its handler's queued
 * messages, and views are cached in WeakReference fields on the activity so they are looked up
 * once and reused.
 */
package com.wellarix.ifbrowser;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.applovin.mediation.ads.MaxAdView;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

public final class NoteTask2
    implements Runnable
{
    @Override
    public final void run()
    {
        int kind = this.kind;
        mynote noteVar = this.note;
        switch(kind)
        {
        case 4:
            // Drops anything still queued on loginHandler so only this run acts on the lock page.
            noteVar.loginHandler.removeCallbacksAndMessages(null);
            // On the first run the page is wired up and cached; later runs take the else branch,
            // which only reshows it and resets the entered digits.
            if(noteVar.loginPageRef == null)
            {
                RelativeLayout relativelayout = (RelativeLayout)noteVar.findViewById(R.id.loginpage);
                // With no loginpage view nothing is wired and loginPageRef stays null, so the next
                // kind 4 run tries the full setup again.
                if(relativelayout != null)
                {
                    ViewTreeObserver viewtreeobserver1 = relativelayout.getViewTreeObserver();
                    // The listener is registered before the page is made visible, so it is in
                    // place for the layout pass that follows.
                    viewtreeobserver1.addOnGlobalLayoutListener(new LayoutReadyListener(noteVar, relativelayout, 9));
                    relativelayout.setVisibility(0);
                    noteVar.loginPageRef = new WeakReference(relativelayout);
                    ImageView imageview = (ImageView)noteVar.findViewById(R.id.circle1);
                    ImageView imageview1 = (ImageView)noteVar.findViewById(R.id.circle2);
                    ImageView imageview2 = (ImageView)noteVar.findViewById(R.id.circle3);
                    ImageView imageview3 = (ImageView)noteVar.findViewById(R.id.circle4);
                    ImageView imageview4 = (ImageView)noteVar.findViewById(R.id.circle5);
                    ImageView imageview5 = (ImageView)noteVar.findViewById(R.id.circle6);
                    ImageView imageview6 = (ImageView)noteVar.findViewById(R.id.circle7);
                    ImageView imageview7 = (ImageView)noteVar.findViewById(R.id.circle8);
                    // The eight indicator circles are cached so the reshow path can reset them
                    // without finding them again.
                    noteVar.circle1Ref = new WeakReference(imageview);
                    noteVar.circle2Ref = new WeakReference(imageview1);
                    noteVar.circle3Ref = new WeakReference(imageview2);
                    noteVar.circle4Ref = new WeakReference(imageview3);
                    noteVar.circle5Ref = new WeakReference(imageview4);
                    noteVar.circle6Ref = new WeakReference(imageview5);
                    noteVar.circle7Ref = new WeakReference(imageview6);
                    noteVar.circle8Ref = new WeakReference(imageview7);
                    TextView textview = (TextView)noteVar.findViewById(R.id.loginlabel);
                    noteVar.loginLabelRef = new WeakReference(textview);
                    try
                    {
                        // A failure while styling the title is swallowed so the keypad below still
                        // gets wired.
                        Pv.applyGradientText((TextView)noteVar.findViewById(R.id.logintext), noteVar.getString(R.string.appname));
                    }
                    catch(Exception exception12) { }
                    try
                    {
                        // The fingerprint label is used only when the hardware check passes and
                        // the user has fingerprint enabled; otherwise the plain PIN label is
                        // shown.
                        if(noteVar.isFingerprintAvailable() && noteVar.fingerprintEnabled)
                        {
                            textview.setText(noteVar.getString(R.string.enterpinf));
                        } else
                        {
                            textview.setText(noteVar.getString(R.string.enterpin));
                        }
                    }
                    catch(Exception exception13) { }
                    // Keys in0 to in8 are bound to modes 4 to 12 and in9 to mode 2, so the mode
                    // number is not the digit on the key.
                    noteVar.findViewById(R.id.in0).setOnClickListener(new MenuClickListener3(noteVar, 4));
                    noteVar.findViewById(R.id.in1).setOnClickListener(new MenuClickListener3(noteVar, 5));
                    noteVar.findViewById(R.id.in2).setOnClickListener(new MenuClickListener3(noteVar, 6));
                    noteVar.findViewById(R.id.in3).setOnClickListener(new MenuClickListener3(noteVar, 7));
                    noteVar.findViewById(R.id.in4).setOnClickListener(new MenuClickListener3(noteVar, 8));
                    noteVar.findViewById(R.id.in5).setOnClickListener(new MenuClickListener3(noteVar, 9));
                    noteVar.findViewById(R.id.in6).setOnClickListener(new MenuClickListener3(noteVar, 10));
                    noteVar.findViewById(R.id.in7).setOnClickListener(new MenuClickListener3(noteVar, 11));
                    noteVar.findViewById(R.id.in8).setOnClickListener(new MenuClickListener3(noteVar, 12));
                    noteVar.findViewById(R.id.in9).setOnClickListener(new MenuClickListener3(noteVar, 2));
                    relativelayout.setOnTouchListener(new com.applovin.impl.adview.q_2(12));
                    // The back key gets both a long-press and a tap handler, each given the same
                    // page.
                    noteVar.findViewById(R.id.inback).setOnLongClickListener(new LongClickActionListener(noteVar, relativelayout, 10));
                    noteVar.findViewById(R.id.inback).setOnClickListener(new ClickListener(22, noteVar, relativelayout));
                    noteVar.findViewById(R.id.finisha).setOnClickListener(new MenuClickListener3(noteVar, 3));
                    // Clearing lockRequired keeps kind 3 from showing the lock again until it is
                    // set once more; loginVisible marks the page as on screen.
                    noteVar.lockRequired = false;
                    noteVar.loginVisible = true;
                }
            } else
            {
                // The page may have been collected, in which case nothing is shown but the circles
                // are still reset.
                RelativeLayout relativelayout1 = (RelativeLayout)noteVar.loginPageRef.get();
                if(relativelayout1 != null)
                {
                    noteVar.loginVisible = true;
                    relativelayout1.setVisibility(0);
                }
                // Resets the PIN indicator circles to their empty state
                try
                {
                    if(noteVar.circle1Ref != null && noteVar.circle2Ref != null && noteVar.circle3Ref != null && noteVar.circle4Ref != null && noteVar.circle5Ref != null && noteVar.circle6Ref != null && noteVar.circle7Ref != null && noteVar.circle8Ref != null)
                    {
                        ImageView imageview8 = (ImageView)noteVar.circle1Ref.get();
                        ImageView imageview9 = (ImageView)noteVar.circle2Ref.get();
                        ImageView imageview10 = (ImageView)noteVar.circle3Ref.get();
                        ImageView imageview11 = (ImageView)noteVar.circle4Ref.get();
                        ImageView imageview12 = (ImageView)noteVar.circle5Ref.get();
                        ImageView imageview13 = (ImageView)noteVar.circle6Ref.get();
                        ImageView imageview14 = (ImageView)noteVar.circle7Ref.get();
                        ImageView imageview15 = (ImageView)noteVar.circle8Ref.get();
                        // The reset runs only when all eight views are still alive: circles 1 to 4
                        // get the empty drawable and circles 5 to 8 are set to gone, so the
                        // indicator returns to four slots.
                        if(imageview8 != null && imageview9 != null && imageview10 != null && imageview11 != null && imageview12 != null && imageview13 != null && imageview14 != null && imageview15 != null)
                        {
                            imageview8.setImageResource(R.drawable.ic_round);
                            imageview9.setImageResource(R.drawable.ic_round);
                            imageview10.setImageResource(R.drawable.ic_round);
                            imageview11.setImageResource(R.drawable.ic_round);
                            imageview12.setVisibility(8);
                            imageview13.setVisibility(8);
                            imageview14.setVisibility(8);
                            imageview15.setVisibility(8);
                        }
                    }
                    // pinInput is cleared even when a circle reference is missing, but not when an
                    // exception was thrown earlier in this try.
                    noteVar.pinInput = "";
                }
                catch(Exception exception14) { }
                noteVar.lockRequired = false;
            }
            return;

        case 3:
            // Drops queued lock checks so a burst of resumes leads to one decision.
            noteVar.lockHandler.removeCallbacksAndMessages(null);
            // The lock is considered only when it is required, enabled and the stored PIN differs
            // from the fixed string compared here; in every other case the notes open directly.
            if(noteVar.lockRequired && noteVar.lockEnabled && !noteVar.pin.equals("0000"))
            {
                SharedPreferences sharedpreferences = noteVar.getSharedPreferences("Settings", 0);
                long l1 = Calendar.getInstance().getTimeInMillis();
                // pausetime falls back to the current time, so with no saved pause the gap is 0
                // and the lock shows only if lockDelay is 0 or less. Example: paused at 10000 ms,
                // now 40000 ms and lockDelay 30000 gives 30000 >= 30000, so the lock is shown.
                if(l1 - sharedpreferences.getLong("pausetime", l1) >= noteVar.lockDelay)
                {
                    try
                    {
                        if(noteVar.loginLabelRef != null)
                        {
                            TextView textview1 = (TextView)noteVar.loginLabelRef.get();
                            if(textview1 != null)
                            {
                                if(!noteVar.isFingerprintAvailable())
                                {
                                    textview1.setText(noteVar.getString(R.string.enterpin));
                                } else
                                {
                                    FingerprintManager fingerprintmanager = (FingerprintManager)noteVar.getSystemService("fingerprint");
                                    // The key is prepared before the keystore lookup below reads
                                    // it by alias.
                                    noteVar.prepareFingerprintKey();
                                    if(noteVar.fingerprintEnabled)
                                    {
                                        boolean flag = false;
                                        android.hardware.fingerprint.FingerprintManager.CryptoObject cryptoobject = null;
                                        try
                                        {
                                            // A failed getInstance leaves cipher as it was; if
                                            // that is null, init below throws and flag stays
                                            // false.
                                            noteVar.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                                        }
                                        catch(Exception exception) { }
                                        try
                                        {
                                            // Any failure while loading the keystore, fetching the
                                            // key or initialising the cipher in encrypt mode (1)
                                            // leaves flag false and skips the fingerprint prompt.
                                            noteVar.keyStore.load(null);
                                            SecretKey secretkey = (SecretKey)noteVar.keyStore.getKey("ifbrowser!print#00", null);
                                            noteVar.cipher.init(1, secretkey);
                                            flag = true;
                                        }
                                        catch(Exception exception1)
                                        {
                                            flag = false;
                                        }
                                        // Authentication starts only with a ready cipher, yet the
                                        // fingerprint label below is set either way.
                                        if(flag)
                                        {
                                            cryptoobject = new android.hardware.fingerprint.FingerprintManager.CryptoObject(noteVar.cipher);
                                            (new FingerprintAuthenticator(noteVar, noteVar, 9)).startAuthentication(fingerprintmanager, cryptoobject);
                                        }
                                        textview1.setText(noteVar.getString(R.string.enterpinf));
                                    } else
                                    {
                                        textview1.setText(noteVar.getString(R.string.enterpin));
                                    }
                                }
                            }
                        }
                    }
                    catch(Exception exception6) { }
                    try
                    {
                        // The page itself is built by a separate kind 4 run posted on
                        // loginHandler, and this post happens even when the label update above
                        // failed.
                        noteVar.loginHandler.post(new NoteTask2(noteVar, 4));
                    }
                    catch(Exception exception7) { }
                } else
                {
                    // The pause was shorter than lockDelay, so the notes open without the lock.
                    noteVar.openWithoutLock();
                }
            } else
            {
                noteVar.openWithoutLock();
            }
            // Reset on every kind 3 run, whichever path was taken.
            MusicService.warningState = 0;
            return;

        case 2:
            noteVar.permissionHandler.removeCallbacksAndMessages(null);
            try
            {
                // A dialog is built only when none was recorded, its reference was collected or it
                // is no longer showing, so repeated posts do not stack dialogs.
                if(noteVar.permissionDialogRef == null || noteVar.permissionDialogRef.get() == null || !((android.app.AlertDialog)noteVar.permissionDialogRef.get()).isShowing())
                {
                    String s2 = noteVar.getString(R.string.reqa30);
                    // The dialog is kept both in a plain field and through a WeakReference; the
                    // check above reads only the weak one.
                    noteVar.permissionDialog = (new android.app.AlertDialog.Builder(noteVar, 5)).setMessage(s2).setPositiveButton(noteVar.getString(R.string.Continue), new AppSettingsDialogListener(noteVar, 3)).show();
                    noteVar.permissionDialog.setCanceledOnTouchOutside(true);
                    noteVar.permissionDialogRef = new WeakReference(noteVar.permissionDialog);
                }
            }
            catch(Exception exception8) { }
            return;

        case 5:
            noteVar.adHandler.removeCallbacksAndMessages(null);
            try
            {
                // A loaded MAX banner is shown at once; otherwise, when ads are enabled, loading
                // starts on a new thread that holds the activity only through a WeakReference.
                if(noteVar.adLoaded)
                {
                    noteVar.showApplovinBanner();
                } else
                if(noteVar.adsEnabled)
                {
                    try
                    {
                        WeakReference weakreference = new WeakReference(noteVar);
                        (new Thread(new MynoteTaskRunnable(noteVar, weakreference, 4))).start();
                    }
                    catch(Exception exception9)
                    {
                        // If the thread cannot start, the cached MAX views are dropped and
                        // adLoaded cleared so a later run rebuilds them.
                        noteVar.applovinBannerRef = null;
                        noteVar.applovinLayoutRef = null;
                        noteVar.adLoaded = false;
                    }
                }
                // The Unity banner is tried only while bannerActive is false; the SDK is
                // initialised first when needed, with NoteAdsInitCallback receiving the result and
                // test mode off.
                if(!noteVar.bannerActive)
                {
                    if(noteVar.unityInitialized)
                    {
                        noteVar.showUnityBanner();
                    } else
                    if(noteVar.adsEnabled)
                    {
                        UnityAds.initialize(noteVar, noteVar.unityGameId, false, new NoteAdsInitCallback(noteVar));
                    }
                }
            }
            catch(Exception exception10) { }
            return;

        case 6:
            noteVar.adHandler.removeCallbacksAndMessages(null);
            // ULoadedBanner defaults to -1, so with no recorded load the gap is huge and the
            // banner loads. Example: adDelay 60 means 60000 ms must pass since the last recorded
            // load.
            long l2 = noteVar.getSharedPreferences("ads", 0).getLong("ULoadedBanner", -1L);
            long l3 = Calendar.getInstance().getTimeInMillis();
            if(l3 - l2 >= 1000L * (long)noteVar.adDelay)
            {
                BannerView bannerview = null;
                // A stored reference whose view was collected yields null and skips loading; a new
                // BannerView is created only when no reference was ever stored.
                if(noteVar.unityBannerRef != null)
                {
                    bannerview = (BannerView)noteVar.unityBannerRef.get();
                } else
                {
                    bannerview = new BannerView(noteVar, "Banner_Android", new UnityBannerSize(320, 50));
                    noteVar.unityBannerRef = new WeakReference(bannerview);
                }
                if(bannerview != null)
                {
                    LinearLayout linearlayout1 = null;
                    if(noteVar.unityLayoutRef != null)
                    {
                        linearlayout1 = (LinearLayout)noteVar.unityLayoutRef.get();
                    } else
                    {
                        linearlayout1 = (LinearLayout)noteVar.findViewById(R.id.UnityBanner);
                        noteVar.unityLayoutRef = new WeakReference(linearlayout1);
                    }
                    // Old children are removed so the container holds only this banner.
                    if(linearlayout1 != null && linearlayout1.getChildCount() > 0)
                    {
                        linearlayout1.removeAllViews();
                    }
                    if(linearlayout1 != null)
                    {
                        // The listener is attached before load so the load callbacks reach it.
                        bannerview.setListener(new BannerListener(noteVar, linearlayout1));
                        linearlayout1.addView(bannerview);
                        bannerview.load();
                    }
                }
            }
            return;

        case 0:
            // Joins the note chunks, moving each chunk's trailing partial line or word to the start of the next
            ArrayList arraylist = new ArrayList();
            String s = "";
            // At most five chunks are read, stopping at the first null.
            for(int i1 = 0; i1 < 5; i1++)
            {
                String s1 = mynote.readChunk(i1);
                if(s1 == null)
                {
                    break;
                }
                // The fifth chunk (index 4) is taken whole with the carried text, since no later
                // chunk exists to take a remainder.
                if(i1 == 4)
                {
                    arraylist.add((new StringBuilder()).append(s).append(s1).toString());
                    s = "";
                } else
                if(s1.contains("\n"))
                {
                    // Example: carry "ab" and chunk "cd\nef" give the item "abcd" and carry
                    // "\nef"; the newline stays at the front of the carry.
                    String s3 = s1.substring(0, s1.lastIndexOf("\n"));
                    arraylist.add((new StringBuilder()).append(s).append(s3).toString());
                    s = s1.substring(s1.lastIndexOf("\n"));
                } else
                if(s1.contains(" "))
                {
                    // Splits just after the last space: carry "" and chunk "one two" give "one "
                    // and carry "two", so a word cut at the chunk edge is joined with the next
                    // chunk.
                    String s4 = s1.substring(0, 1 + s1.lastIndexOf(" "));
                    arraylist.add((new StringBuilder()).append(s).append(s4).toString());
                    s = s1.substring(1 + s1.lastIndexOf(" "));
                } else
                {
                    // A chunk with no newline or space is added whole and the carry is cleared.
                    arraylist.add((new StringBuilder()).append(s).append(s1).toString());
                    s = "";
                }
            }

            // A carry is left over only when reading stopped at a null before index 4; it becomes
            // its own item.
            if(s.length() > 0)
            {
                arraylist.add(s);
            }
            // The list goes to the UI thread because this branch may run on another thread.
            noteVar.runOnUiThread(new ListUpdateRunnable(noteVar, arraylist, 0));
            return;

        case 1:
            noteVar.layoutHandler.removeCallbacksAndMessages(null);
            try
            {
                if(Build.VERSION.SDK_INT >= 30)
                {
                    androidx.activity.q_2.a(noteVar);
                }
            }
            catch(Exception exception2) { }
            try
            {
                // Everything below needs the inflated notes layout; an exception not caught by an
                // inner try skips the rest of the setup.
                noteVar.setContentView(R.layout.notes);
                try
                {
                    // Both system bars get the same fixed colour, after the window flag changes
                    // just above the colour calls.
                    Window window = noteVar.getWindow();
                    if(window != null)
                    {
                        window.clearFlags(0x4000000);
                        window.addFlags(0x80000000);
                        window.setStatusBarColor(Color.parseColor("#FDFDFD"));
                        window.setNavigationBarColor(Color.parseColor("#FDFDFD"));
                    }
                }
                catch(Exception exception3) { }
                noteVar.appContext = noteVar.getApplicationContext();
                try
                {
                    Toolbar toolbar = (Toolbar)noteVar.findViewById(R.id.toolbarNote);
                    noteVar.setToolbar(toolbar);
                    androidx.appcompat.app.ActionBar toolbarstyler = noteVar.getSupportActionBar();
                    // The title is a custom TextView built on the application context: full width,
                    // start gravity, 14sp converted to pixels so that setTextSize with unit 0
                    // (pixels) gets the scaled size.
                    TextView textview = new TextView(noteVar.appContext);
                    textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -2));
                    textview.setGravity(8388611);
                    try
                    {
                        textview.setTextSize(0, TypedValue.applyDimension(2, 14F, noteVar.getResources().getDisplayMetrics()));
                    }
                    catch(Exception exception11) { }
                    // The typeface is set only on API 26 and newer, and a failure keeps the
                    // default one.
                    if(Build.VERSION.SDK_INT >= 26)
                    {
                        try
                        {
                            android.content.res.Resources resources = noteVar.getResources();
                            textview.setTypeface(com.applovin.impl.adview.s.e(resources));
                        }
                        catch(Exception exception15) { }
                    }
                    textview.setSingleLine();
                    String s5 = noteVar.getString(R.string.appname);
                    textview.setText(s5);
                    textview.setAllCaps(true);
                    Pv.applyGradientText(textview, s5);
                    if(toolbarstyler != null)
                    {
                        // Passing only DISPLAY_SHOW_CUSTOM replaces every display option, so the
                        // default title is hidden and only the custom view shows.
                        toolbarstyler.setDisplayOptions(androidx.appcompat.app.ActionBar.DISPLAY_SHOW_CUSTOM);
                        toolbarstyler.setCustomView(textview);
                    }
                    toolbar.setNavigationIcon(R.drawable.ic_left);
                }
                catch(Exception exception4) { }
                TextView textview2 = (TextView)noteVar.findViewById(R.id.statusView);
                noteVar.statusViewRef = new WeakReference(textview2);
                EditText edittext = (EditText)noteVar.findViewById(R.id.editdata);
                if(edittext != null)
                {
                    ViewTreeObserver viewtreeobserver = edittext.getViewTreeObserver();
                    viewtreeobserver.addOnGlobalLayoutListener(new SoftInputHider(noteVar));
                    try
                    {
                        SharedPreferences sharedpreferences2 = noteVar.getSharedPreferences("ifbroswerpad", 0);
                        // Size defaults to 16; the stored value is kept in fontSize even when out
                        // of range, but only values from 8 to 120 are applied to the editor.
                        int i3 = sharedpreferences2.getInt("fontsize", 16);
                        noteVar.fontSize = i3;
                        if(noteVar.fontSize >= 8 && noteVar.fontSize <= 120)
                        {
                            edittext.setTextSize(i3);
                        }
                    }
                    catch(Exception exception5) { }
                    edittext.addTextChangedListener(new EditHost(noteVar, edittext, 1));
                }
                // editTextRef is set even when editdata is missing, in which case it holds null
                // and initEditor receives null.
                noteVar.editTextRef = new WeakReference(edittext);
                RelativeLayout relativelayout2 = (RelativeLayout)noteVar.findViewById(R.id.adbord);
                noteVar.adBorderRef = new WeakReference(relativelayout2);
                TextView textview3 = (TextView)noteVar.findViewById(R.id.textAD);
                noteVar.adTextRef = new WeakReference(textview3);
                noteVar.initEditor(edittext);
                androidx.fragment.app.e0_2 onbackpressedcallback = new androidx.fragment.app.e0_2(7, noteVar, true);
                // Registered with the activity as lifecycle owner, so the callback is removed when
                // the activity is destroyed.
                noteVar.getOnBackPressedDispatcher().addCallback(noteVar, onbackpressedcallback);
            }
            catch(Exception exception16) { }
            return;

        // Any kind without its own case, such as 7, lands here and loads the MAX banner, throttled
        // like kind 6 but using the ALoadedBanner time.
        default:
            noteVar.adHandler.removeCallbacksAndMessages(null);
            long l4 = noteVar.getSharedPreferences("ads", 0).getLong("ALoadedBanner", -1L);
            long l5 = Calendar.getInstance().getTimeInMillis();
            if(l5 - l4 >= 1000L * (long)noteVar.adDelay)
            {
                MaxAdView maxadview = null;
                // A stored reference whose view was collected yields null and skips loading; a new
                // MaxAdView is created only when no reference was ever stored.
                if(noteVar.applovinBannerRef != null)
                {
                    maxadview = (MaxAdView)noteVar.applovinBannerRef.get();
                } else
                {
                    maxadview = new MaxAdView("YOUR_MAX_AD_UNIT_ID", noteVar);
                    // Width matches the parent and height wraps the content.
                    maxadview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -2));
                    noteVar.applovinBannerRef = new WeakReference(maxadview);
                }
                if(maxadview != null)
                {
                    LinearLayout linearlayout2 = null;
                    if(noteVar.applovinLayoutRef != null)
                    {
                        linearlayout2 = (LinearLayout)noteVar.applovinLayoutRef.get();
                    } else
                    {
                        linearlayout2 = (LinearLayout)noteVar.findViewById(R.id.ApplovinBanner);
                        noteVar.applovinLayoutRef = new WeakReference(linearlayout2);
                    }
                    if(linearlayout2 != null && linearlayout2.getChildCount() > 0)
                    {
                        linearlayout2.removeAllViews();
                    }
                    if(linearlayout2 != null)
                    {
                        // The listener is set before loadAd so the load callbacks reach it.
                        linearlayout2.addView(maxadview);
                        maxadview.setListener(new AdListener(noteVar, linearlayout2, 7));
                        maxadview.loadAd();
                    }
                }
            }
            return;
        }
    }

    /**
     * Chooses the branch taken in run.
     */
    public final int kind;
    /**
     * Activity whose fields and handlers each branch reads and writes.
     */
    public final mynote note;

    public NoteTask2(mynote noteVar, int i)
    {
        kind = i;
        note = noteVar;
    }
}
