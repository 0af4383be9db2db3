/*
 * Dispatches taps on the settings screen by the action code given at construction. Most codes
 * store an option number in selectedOption and then call selectOption with the same number. Codes
 * 3 and 14 swap the options panel for the block list panel and wire its add button. The remaining
 * codes open a section or the system default apps screen, or add a block entry. Several codes lead
 * to the same outcome: 0 and 8, 1 and 9, 2 and 10, 4 and 11, 5 and 12, 6 and 13, 7 and 15, and 19
 * and any code not listed.
 */
package com.wellarix.ifbrowser;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Click handler for the settings screen. The action code passed at construction
 * selects which branch of onClick runs.
 */
public final class SettingsClickListener3 implements View.OnClickListener {

    /**
     * Branch selector; values above 19 or below 0 run the default branch, which matches code 19.
     */
    public final int action;
    public final settings screen;

    public SettingsClickListener3(settings screen, int action) {
        this.screen = screen;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        settings screen = this.screen;
        switch (action) {
            case 0:
                // selectedOption is set before selectOption, so that call already sees the new
                // value.
                screen.selectedOption = 0;
                screen.selectOption(0);
                break;
            case 1:
                screen.selectedOption = 1;
                screen.selectOption(1);
                break;
            case 2:
                screen.selectedOption = 2;
                screen.selectOption(2);
                break;
            case 3:
                // switch to the block list panel
                try {
                    // Each view comes from a weak reference and is skipped if the reference or the
                    // view is gone. The options list and its header are hidden (GONE) and the
                    // block panel is shown.
                    Reference optionsRef = screen.optionsLayoutRef;
                    if (optionsRef != null) {
                        LinearLayout optionsLayout = (LinearLayout) optionsRef.get();
                        if (optionsLayout != null) {
                            optionsLayout.setVisibility(8);
                        }
                    }
                    Reference headerRef = screen.optionsHeaderRef;
                    if (headerRef != null) {
                        RelativeLayout headerLayout = (RelativeLayout) headerRef.get();
                        if (headerLayout != null) {
                            headerLayout.setVisibility(8);
                        }
                    }
                    Reference blockRef = screen.blockLayoutRef;
                    if (blockRef != null) {
                        LinearLayout blockLayout = (LinearLayout) blockRef.get();
                        if (blockLayout != null) {
                            blockLayout.setVisibility(0);
                        }
                    }
                    // The block list views are looked up again on each switch and stored as new
                    // weak references.
                    screen.blockListRef = new WeakReference((ListView) screen.findViewById(R.id.listvblock));
                    screen.blockInputRef = new WeakReference((EditText) screen.findViewById(R.id.eblock));
                    screen.blockCaptionRef = new WeakReference((TextView) screen.findViewById(R.id.bcaption));
                    screen.addKeyRef = new WeakReference((RelativeLayout) screen.findViewById(R.id.addkey));
                    // The add button gets a listener with code 20, which reaches the default
                    // branch and calls addBlockEntry.
                    screen.findViewById(R.id.addblock).setOnClickListener(new SettingsClickListener3(screen, 20));
                    // The block list is loaded only while blockListLoaded is false.
                    if (!screen.blockListLoaded) {
                        screen.loadBlockList();
                    }
                } catch (Exception unused) {
                }
                break;
            case 4:
                // Codes 4 to 7 are one above the option number they pick, as code 3 is taken by
                // the block list: code 4 selects option 3.
                screen.selectedOption = 3;
                screen.selectOption(3);
                break;
            case 5:
                screen.selectedOption = 4;
                screen.selectOption(4);
                break;
            case 6:
                screen.selectedOption = 5;
                screen.selectOption(5);
                break;
            case 7:
                screen.selectedOption = 6;
                screen.selectOption(6);
                break;
            // Codes 8 to 13 pick options 0 to 5 directly, and code 15 picks option 6.
            case 8:
                screen.selectedOption = 0;
                screen.selectOption(0);
                break;
            case 9:
                screen.selectedOption = 1;
                screen.selectOption(1);
                break;
            case 10:
                screen.selectedOption = 2;
                screen.selectOption(2);
                break;
            case 11:
                screen.selectedOption = 3;
                screen.selectOption(3);
                break;
            case 12:
                screen.selectedOption = 4;
                screen.selectOption(4);
                break;
            case 13:
                screen.selectedOption = 5;
                screen.selectOption(5);
                break;
            case 14:
                // switch to the block list panel
                try {
                    Reference optionsRef = screen.optionsLayoutRef;
                    if (optionsRef != null) {
                        LinearLayout optionsLayout = (LinearLayout) optionsRef.get();
                        if (optionsLayout != null) {
                            optionsLayout.setVisibility(8);
                        }
                    }
                    Reference headerRef = screen.optionsHeaderRef;
                    if (headerRef != null) {
                        RelativeLayout headerLayout = (RelativeLayout) headerRef.get();
                        if (headerLayout != null) {
                            headerLayout.setVisibility(8);
                        }
                    }
                    Reference blockRef = screen.blockLayoutRef;
                    if (blockRef != null) {
                        LinearLayout blockLayout = (LinearLayout) blockRef.get();
                        if (blockLayout != null) {
                            blockLayout.setVisibility(0);
                        }
                    }
                    screen.blockListRef = new WeakReference((ListView) screen.findViewById(R.id.listvblock));
                    screen.blockInputRef = new WeakReference((EditText) screen.findViewById(R.id.eblock));
                    screen.blockCaptionRef = new WeakReference((TextView) screen.findViewById(R.id.bcaption));
                    screen.addKeyRef = new WeakReference((RelativeLayout) screen.findViewById(R.id.addkey));
                    // Same as case 3 except the add button's listener code is 19, which calls
                    // addBlockEntry the same way.
                    screen.findViewById(R.id.addblock).setOnClickListener(new SettingsClickListener3(screen, 19));
                    if (!screen.blockListLoaded) {
                        screen.loadBlockList();
                    }
                } catch (Exception unused) {
                }
                break;
            case 15:
                screen.selectedOption = 6;
                screen.selectOption(6);
                break;
            case 16:
                // Panels are reset before the passlock section opens; the Cookies section in case
                // 17 opens without a reset.
                screen.resetPanels();
                screen.openSection("passlock");
                break;
            case 17:
                screen.openSection("Cookies");
                break;
            case 18:
                try {
                    Intent intent = new Intent("android.settings.MANAGE_DEFAULT_APPS_SETTINGS");
                    // resolveActivity returns null when no activity handles the default apps
                    // settings action, and then nothing is started.
                    if (intent.resolveActivity(screen.getPackageManager()) != null) {
                        screen.startActivity(intent);
                    }
                } catch (Exception unused) {
                }
                break;
            case 19:
                screen.addBlockEntry();
                break;
            default:
                screen.addBlockEntry();
                break;
        }
    }
}
