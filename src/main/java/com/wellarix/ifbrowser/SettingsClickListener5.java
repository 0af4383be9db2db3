/*
 * Dispatches taps on the settings screen by an integer code fixed at construction. The codes send
 * one-character events, handle PIN entry, reset settings, close the screen or a popup, open the
 * system default apps page, or set a selected index. One code also resets stored launch flags and
 * starts a SettingsTaskRunnable on a new thread.
 */
package com.wellarix.ifbrowser;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

public final class SettingsClickListener5 implements View.OnClickListener {
    public final settings settingsScreen;
    /**
     * Codes above 28 and negative codes fall to the default branch.
     */
    public final int value;

    public SettingsClickListener5(settings settingsScreen, int value) {
        this.value = value;
        this.settingsScreen = settingsScreen;
    }

    @Override
    public final void onClick(View v) {
        switch (value) {
            case 0:
                    // Codes 0 to 2 send "7" to "9", and codes 5 to 11 send "0" to "6", so these
                    // ten codes send each digit once.
                    settingsScreen.sendEvent("7");
                break;
            case 1:
                settingsScreen.sendEvent("8");
                break;
            case 2:
                settingsScreen.sendEvent("9");
                break;
            case 3:
            {
                SharedPreferences shecls = settingsScreen.getSharedPreferences("BeingdownloadinMain",
                        0);
                // The flag is read before the editor changes this preferences file, and it is then
                // handed to the worker.
                boolean beingdownloadinMain = shecls.getBoolean("BeingdownloadinMain", false);
                try{
                    SharedPreferences.Editor editor = shecls.edit();
                    editor.putBoolean("Appstaredalready", false);
                    editor.remove("pausetime");
                    editor.remove("isfrompager");
                    editor.commit();}
                catch (Exception e){
                }
                final WeakReference<settings> activityWeakRef = new WeakReference<>(settingsScreen);
                Runnable[] sethTask = new Runnable[1];
                // The array is filled before the thread starts, so the worker finds itself in slot
                // 0 whenever it reads the array.
                sethTask[0] = new SettingsTaskRunnable(settingsScreen, activityWeakRef, sethTask,beingdownloadinMain, 0);
                new Thread(sethTask[0]).start();
                break;
            }
            case 4:
                // Advances only from step 2 with a confirmation of at least 4 characters.
                // Otherwise the tap does nothing.
                if (settingsScreen.pinStep==2 && settingsScreen.pinConfirm.length() >= 4) {
                    settingsScreen.pinRepeat="";
                    settingsScreen.pinStep = 3;
                    settingsScreen.applyInput();
                    return;
                }
                    break;
            case 5:
                settingsScreen.sendEvent("0");
                break;
            case 6:
                settingsScreen.sendEvent("1");
                break;
            case 7:
                settingsScreen.sendEvent("2");
                break;
            case 8:
                settingsScreen.sendEvent("3");
                break;
            case 9:
                settingsScreen.sendEvent("4");
                break;
            case 10:
                settingsScreen.sendEvent("5");
                break;
            case 11:
                settingsScreen.sendEvent("6");
                break;
            case 12:
                settingsScreen.resetSettings();
                break;
            case 13:
                // The popup is dismissed first, if it still exists, so it is not left attached to
                // the finishing screen.
                if (settingsScreen.popupRef!= null && settingsScreen.popupRef.get()!= null)
                    ((PopupWindow) settingsScreen.popupRef.get()).dismiss();
                settingsScreen.finish();
                break;

            case 14:
                if (settingsScreen.popupRef!= null && settingsScreen.popupRef.get()!= null)
                    ((PopupWindow) settingsScreen.popupRef.get()).dismiss();
                // With pendingFlag set, the tap cancels instead of closing: the flag is cleared
                // and the linked menu item is unchecked.
                if (!settingsScreen.pendingFlag)
                    settingsScreen.finish();
                else {
                    settingsScreen.pendingFlag = false;
                    if (settingsScreen.menuItemRef!= null) {
                        MenuItem menuItem = (MenuItem) settingsScreen.menuItemRef.get();
                        if (menuItem != null)
                            menuItem.setChecked(false);
                    }
                }
                break;

            case 15:
                try {
                    Intent setdef = new Intent(android.provider.Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
                    // Started only when some activity resolves the intent. If none does, the tap
                    // is skipped instead of throwing.
                    if (setdef.resolveActivity(settingsScreen.getPackageManager()) != null)
                        settingsScreen.startActivity(setdef);
                } catch (Exception rr) {

                }
                break;

            case 16:
                // Codes 16 to 22 map to indices 0 to 6, and codes 23 to 28 map to 0 to 5. For
                // example, code 25 gives index 2.
                settingsScreen.selectedIndex = 0;
                settingsScreen.applyIndex(0);
                break;
            case 17:
                settingsScreen.selectedIndex = 1;
                settingsScreen.applyIndex(1);
                break;
            case 18:
                settingsScreen.selectedIndex = 2;
                settingsScreen.applyIndex(2);
                break;
            case 19:
                settingsScreen.selectedIndex = 3;
                settingsScreen.applyIndex(3);
                break;
            case 20:
                settingsScreen.selectedIndex = 4;
                settingsScreen.applyIndex(4);
                break;
            case 21:
                settingsScreen.selectedIndex = 5;
                settingsScreen.applyIndex(5);
                break;
            case 22:
                settingsScreen.selectedIndex = 6;
                settingsScreen.applyIndex(6);
                break;
            case 23:
                settingsScreen.selectedIndex = 0;
                settingsScreen.applyIndex(0);
                break;
            case 24:
                settingsScreen.selectedIndex = 1;
                settingsScreen.applyIndex(1);
                break;
            case 25:
                settingsScreen.selectedIndex = 2;
                settingsScreen.applyIndex(2);
                break;
            case 26:
                settingsScreen.selectedIndex = 3;
                settingsScreen.applyIndex(3);
                break;
            case 27:
                settingsScreen.selectedIndex = 4;
                settingsScreen.applyIndex(4);
                break;
            case 28:
                settingsScreen.selectedIndex = 5;
                settingsScreen.applyIndex(5);
                break;
            default:
                // Any code not listed, such as 29, selects index 6.
                settingsScreen.selectedIndex = 6;
                settingsScreen.applyIndex(6);
                break;
        }
    }
}
