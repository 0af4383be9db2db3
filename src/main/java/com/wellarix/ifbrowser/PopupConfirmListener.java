/*
 * Confirms a popup's checkbox choice: in warnOnly mode it turns off autoLoad and stores
 * "ShowWarnInst" as the opposite of the checkbox, otherwise it sets isLoading and stores "DownwII"
 * equal to the checkbox. Both paths write to the "ads" preferences, commit synchronously and then
 * dismiss the popup.
 */
package com.wellarix.ifbrowser;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

public final class PopupConfirmListener implements android.view.View.OnClickListener
{
    public final PopupWindow popup;
    public final Pages pages;
    public final CheckBox checkBox;
    public final boolean warnOnly;

    public PopupConfirmListener( Pages owner, boolean flag, CheckBox checkbox, PopupWindow popupwindow )
    {
        pages = owner;
        warnOnly = flag;
        checkBox = checkbox;
        popup = popupwindow;
    }

    @Override
    public final void onClick( View view )
    {
        SharedPreferences.Editor editor = pages.getSharedPreferences( "ads", 0 ).edit();
        if ( warnOnly )
        {
            pages.autoLoad = false;
            editor.putBoolean( "ShowWarnInst", !checkBox.isChecked() );
        }
        else
        {
            pages.isLoading = true;
            editor.putBoolean( "DownwII", checkBox.isChecked() );
        }
        editor.commit();
        popup.dismiss();
    }
}
