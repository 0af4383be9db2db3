/*
 * Handles a click in one of two ways, picked by the mode given at construction. Modes 0 and 1
 * close a popup if it is showing. They then pass a string and the stored views to the pages
 * object's pasteAndGo, with the views cast to a web view, a layout, a button, an edit text and an
 * image, plus the holder's position. Any other mode treats the views as check boxes on a settings
 * screen. It ticks, shows and hides them based on a master box and the screen's stored custom
 * value. Every field is set once in the constructor and only read inside onClick.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.lang.ref.Reference;

public final class ClickActionListener2 implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 and 1 run the paste-and-go path, and every other value runs
     * the settings path.
     */
    public final int mode;
    public final Object target;
    /**
     * This is a String in modes 0 and 1 and the master CheckBox otherwise. The target is likewise
     * a MenuPagerAdapter or a settings screen, so both must match the mode or the casts in onClick
     * throw.
     */
    public final Object argument;
    public final View firstView;
    public final View secondView;
    public final View thirdView;
    public final EditText editText;
    public final View fourthView;

    public ClickActionListener2(Object obj, Object obj2, View view, View view2, View view3, EditText editText, View view4, int i) {
        this.mode = i;
        this.target = obj;
        this.argument = obj2;
        this.firstView = view;
        this.secondView = view2;
        this.thirdView = view3;
        this.editText = editText;
        this.fourthView = view4;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        View view2 = this.fourthView;
        View view3 = this.thirdView;
        EditText editText = this.editText;
        View view4 = this.secondView;
        View view5 = this.firstView;
        Object obj = this.argument;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                MenuPagerAdapter browserHolder = (MenuPagerAdapter) obj2;
                String str = (String) obj;
                WebPagerAdapter webPagerAdapter = browserHolder.holder.adapter;
                Reference reference2 = webPagerAdapter.pages.popupRef4;
                // The popup is held through a reference, so both the reference and its referent
                // are checked before dismissing. A cleared reference just skips the dismiss.
                if (reference2 != null && reference2.get() != null && ((PopupWindow) webPagerAdapter.pages.popupRef4.get()).isShowing()) {
                    ((PopupWindow) webPagerAdapter.pages.popupRef4.get()).dismiss();
                }
                try {
                    // The views are cast by position: first to the web view, second to the layout,
                    // third to the button and fourth to the image. Any failure in these casts or
                    // inside pasteAndGo is swallowed.
                    webPagerAdapter.pages.pasteAndGo(str, (CCWebView) view5, (RelativeLayout) view4, (ImageButton) view3, editText, (ImageView) view2, browserHolder.position);
                    return;
                } catch (Exception unused) {
                    return;
                }
            // Runs the same steps as mode 0.
            case 1:
                MenuPagerAdapter browserHolder2 = (MenuPagerAdapter) obj2;
                String str2 = (String) obj;
                WebPagerAdapter webPagerAdapter2 = browserHolder2.holder.adapter;
                Reference reference3 = webPagerAdapter2.pages.popupRef4;
                if (reference3 != null && reference3.get() != null && ((PopupWindow) webPagerAdapter2.pages.popupRef4.get()).isShowing()) {
                    ((PopupWindow) webPagerAdapter2.pages.popupRef4.get()).dismiss();
                }
                try {
                    webPagerAdapter2.pages.pasteAndGo(str2, (CCWebView) view5, (RelativeLayout) view4, (ImageButton) view3, editText, (ImageView) view2, browserHolder2.position);
                    return;
                } catch (Exception unused2) {
                    return;
                }
            // Here the first, second and third views act as a one-of-three choice, with the third
            // paired with the edit text. The fourth view is an extra box that is shown or hidden
            // with those choices.
            default:
                settings settingsScreen = (settings) obj2;
                CheckBox checkBox = (CheckBox) obj;
                CheckBox checkBox2 = (CheckBox) view5;
                CheckBox checkBox3 = (CheckBox) view4;
                CheckBox checkBox4 = (CheckBox) view3;
                CheckBox checkBox5 = (CheckBox) view2;
                int i2 = settings.activeMode;
                settingsScreen.getClass();
                try {
                    if (checkBox.isChecked()) {
                        // With an empty custom value, the first or second box is ticked depending
                        // on defaultSelected, and the fourth box shows only when the second is
                        // ticked. For example, defaultSelected true ticks the first box and hides
                        // the fourth.
                        if (settingsScreen.customValue.isEmpty()) {
                            if (settingsScreen.defaultSelected) {
                                checkBox2.setChecked(true);
                                checkBox3.setChecked(false);
                                checkBox5.setVisibility(8);
                            } else {
                                checkBox5.setVisibility(0);
                                checkBox2.setChecked(false);
                                checkBox3.setChecked(true);
                            }
                            checkBox4.setChecked(false);
                            editText.setVisibility(8);
                        } else {
                            checkBox2.setChecked(false);
                            checkBox3.setChecked(false);
                            checkBox4.setChecked(true);
                            editText.setVisibility(0);
                            checkBox5.setVisibility(0);
                        }
                        // Whichever branch ran, the three choice boxes become visible while the
                        // master box is ticked.
                        checkBox3.setVisibility(0);
                        checkBox4.setVisibility(0);
                        checkBox2.setVisibility(0);
                        return;
                    }
                    // An unticked master box hides every dependent control and leaves their ticked
                    // states unchanged.
                    checkBox3.setVisibility(8);
                    checkBox2.setVisibility(8);
                    checkBox4.setVisibility(8);
                    editText.setVisibility(8);
                    checkBox5.setVisibility(8);
                    return;
                } catch (Exception unused3) {
                    return;
                }
        }
    }
}
