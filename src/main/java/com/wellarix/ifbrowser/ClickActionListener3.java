/*
 * Handles four kinds of click, picked by the action value given to the constructor: two identical
 * MP3/MP4 extension toggles for save dialogs, one owned by MainActivity and one by Pages, and two
 * search-field actions owned by a SearchClickListener3. The owner and the untyped slots itemRef
 * and field0 to field3 are stored at construction and cast in onClick to the types each case
 * expects, so callers must pass views in the order the chosen case reads them. The toggle cases
 * rename the shown file, check the download directory for that name and write renameRequired on
 * the owner; the search cases switch the visibility of the page's search controls. Exceptions
 * inside the try blocks are swallowed.
 */
package com.wellarix.ifbrowser;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

/**
 * Click listener for the MP3/MP4 file-name toggle of the save dialogs and for the
 * page search field actions. The action value selects the behaviour.
 */
public final class ClickActionListener3 implements View.OnClickListener {

    /**
     * Action values; any value other than 0, 1 or 2 runs the SEARCH_HOMESEARCHFIELD_MF branch
     * through the default label.
     */
    static final int ACTION_P_SHOW_IF_MP3                                  = 0;
    static final int ACTION_SETUPEVENTHANDLERS_SHOW_IF_MP3                 = 1;
    static final int SEARCH_HIDESEARCHFIELD_MF                             = 2;
    static final int SEARCH_HOMESEARCHFIELD_MF                             = 3;

    private final int     action;
    private final Object outerEnclosing;
    /**
     * itemRef holds the dialog label String for the toggle cases and the PopupWindow to dismiss
     * for the search cases.
     */
    private final Object itemRef;
    /**
     * For the toggles, field0 is the file-name TextView, field1 the MP3 CheckBox, field2 the
     * container holding the existwarn and tvwarn views, and field3 the save Button; the search
     * cases use other orders, given at each case.
     */
    private final View field0;
    private final View field1;
    private final View field2;
    private final View field3;

    public ClickActionListener3(final Object outerEnclosing,
                                final Object itemRef, final View field0, final View field1,
                                final View field2, final View field3, final int action) {
        this.action         = action;
        this.outerEnclosing   = outerEnclosing;
        this.itemRef     = itemRef;
        this.field0     = field0;
        this.field1     = field1;
        this.field2     = field2;
        this.field3     = field3;
    }

    @Override
    public void onClick(final View view) {
        final int     action = this.action;
        final Object outerEnclosing   = this.outerEnclosing;
        final Object itemRef     = this.itemRef;
        final View field0     = this.field0;
        final View field1     = this.field1;
        final View field2     = this.field2;
        final View field3     = this.field3;

        switch (action) {
            // -------------------------------------------------------------------
            // MP3/MP4 file name toggle in MainActivity.
            // -------------------------------------------------------------------
            case ACTION_P_SHOW_IF_MP3: {
                MainActivity activity = (MainActivity) outerEnclosing;
                String label = (String) itemRef;
                TextView nameView = (TextView) field0;
                CheckBox mp3Box = (CheckBox) field1;
                Button saveButton = (Button) field3;
                // Only dialogs whose label contains MP3: are toggled; for any other label the
                // click does nothing. A null label throws here, outside the try.
                if (label.contains("MP3:")) {
                    try {
                        String fileName = nameView.getText().toString();
                        // A checked box turns an .mp4 or .MP4 name into .mp3, an unchecked one
                        // turns .mp3 or .MP3 into .mp4, always lower case; for example clip.MP4
                        // with the box checked becomes clip.mp3. Names with other endings are
                        // written back unchanged.
                        if (mp3Box.isChecked()) {
                            if (fileName.endsWith(".mp4")) {
                                fileName = fileName.replace(".mp4", ".mp3");
                            } else if (fileName.endsWith(".MP4")) {
                                fileName = fileName.replace(".MP4", ".mp3");
                            }
                        } else if (fileName.endsWith(".mp3")) {
                            fileName = fileName.replace(".mp3", ".mp4");
                        } else if (fileName.endsWith(".MP3")) {
                            fileName = fileName.replace(".MP3", ".mp4");
                        }
                        nameView.setText(fileName);
                        // The path is built by plain concatenation, so downloadDir has to end with
                        // a separator for the name to point into that directory.
                        File file = new File(activity.downloadDir + fileName);
                        // Reset before the check so that renameRequired stays true only when the
                        // newly chosen name is an existing file that fails the write check.
                        activity.renameRequired = false;
                        if (file.exists()) {
                            TextView warnText = (TextView) field2.findViewById(R.id.tvwarn);
                            field2.findViewById(R.id.existwarn).setVisibility(View.VISIBLE);
                            // An existing file that cannot be overwritten needs a new name
                            if (activity.checkWriteAccess && !file.canWrite()) {
                                // Besides setting the flag, the save button is disabled and drawn
                                // greyed out, and the warning text asks for a new name.
                                activity.renameRequired = true;
                                saveButton.setEnabled(false);
                                saveButton.setBackgroundResource(R.drawable.borcancel);
                                saveButton.setTextColor(Color.parseColor("#CCCCCC"));
                                warnText.setText(activity.getString(R.string.renamrequ));
                            }
                        } else {
                            field2.findViewById(R.id.existwarn).setVisibility(View.GONE);
                        }
                    } catch (Exception ignored) {
                    }
                }
                break;
            }

            // -------------------------------------------------------------------
            // MP3/MP4 file name toggle in Pages.
            // -------------------------------------------------------------------
            case ACTION_SETUPEVENTHANDLERS_SHOW_IF_MP3: {
                // Same toggle as the MainActivity case, but downloadDir, checkWriteAccess,
                // renameRequired and getString come from the Pages owner; a change to one case has
                // to be mirrored in the other.
                Pages pages = (Pages) outerEnclosing;
                String label = (String) itemRef;
                TextView nameView = (TextView) field0;
                CheckBox mp3Box = (CheckBox) field1;
                Button saveButton = (Button) field3;
                if (label.contains("MP3:")) {
                    try {
                        String fileName = nameView.getText().toString();
                        if (mp3Box.isChecked()) {
                            if (fileName.endsWith(".mp4")) {
                                fileName = fileName.replace(".mp4", ".mp3");
                            } else if (fileName.endsWith(".MP4")) {
                                fileName = fileName.replace(".MP4", ".mp3");
                            }
                        } else if (fileName.endsWith(".mp3")) {
                            fileName = fileName.replace(".mp3", ".mp4");
                        } else if (fileName.endsWith(".MP3")) {
                            fileName = fileName.replace(".MP3", ".mp4");
                        }
                        nameView.setText(fileName);
                        File file = new File(pages.downloadDir + fileName);
                        pages.renameRequired = false;
                        if (file.exists()) {
                            TextView warnText = (TextView) field2.findViewById(R.id.tvwarn);
                            field2.findViewById(R.id.existwarn).setVisibility(View.VISIBLE);
                            // An existing file that cannot be overwritten needs a new name
                            if (pages.checkWriteAccess && !file.canWrite()) {
                                pages.renameRequired = true;
                                saveButton.setEnabled(false);
                                saveButton.setBackgroundResource(R.drawable.borcancel);
                                saveButton.setTextColor(Color.parseColor("#CCCCCC"));
                                warnText.setText(pages.getString(R.string.renamrequ));
                            }
                        } else {
                            field2.findViewById(R.id.existwarn).setVisibility(View.GONE);
                        }
                    } catch (Exception ignored) {
                    }
                }
                break;
            }

            // -------------------------------------------------------------------
            // Search + hideSearchField.
            // -------------------------------------------------------------------
            case SEARCH_HIDESEARCHFIELD_MF:
                // Slot order here: itemRef is the popup, field0 the search RelativeLayout, field1
                // the buttons LinearLayout, field2 the search icon and field3 the close icon.
                SearchClickListener3 enclosing =
                        (SearchClickListener3) outerEnclosing;
                PopupWindow _popupWindow =
                        (PopupWindow) itemRef;
                RelativeLayout _f_weblayoutp =
                        (RelativeLayout) field0;
                LinearLayout _btns = (LinearLayout) field1;
                ImageView _p_search = (ImageView) field2;
                ImageView _p_x = (ImageView) field3;
                // Dismisses the popup, hides the search area and its buttons, returns the page to
                // full screen through Pages.enterFullscreen, then shows the search icon and hides
                // the close icon; if a step throws, the later steps are skipped.
                try {
                    _popupWindow.dismiss();
                    _f_weblayoutp.setVisibility(View.GONE);
                    _btns.setVisibility(View.GONE);
                    Pages.enterFullscreen(enclosing.pageHolder.pages);
                    _p_search.setVisibility(View.VISIBLE);
                    _p_x.setVisibility(View.GONE);
                } catch (Exception ignored) {
                }
                break;

            // -------------------------------------------------------------------
            // Search + homeSearchField.
            // -------------------------------------------------------------------
            case SEARCH_HOMESEARCHFIELD_MF:
            default:
                // Slot order differs from the hide case: field0 is the search icon, field1 the
                // search RelativeLayout, field2 a LinearLayout to hide and field3 the link
                // EditText.
                SearchClickListener3 outerThis = (SearchClickListener3) outerEnclosing;
                PopupWindow popupWindow = (PopupWindow) itemRef;
                ImageView p_search = (ImageView) field0;
                RelativeLayout f_weblayoutp = (RelativeLayout) field1;
                LinearLayout linA = (LinearLayout) field2;
                EditText plink_h = (EditText) field3;
                WebPagerAdapter holder = outerThis.pageHolder;
                // Dismissed outside the try, so a failure here reaches the caller instead of being
                // ignored, and the popup closes even when the search field cannot be shown.
                popupWindow.dismiss();
                try {
                    //Show the search field
                    if (holder.pages.hiddenLayoutRef.get() != null) {

                        // The layout behind hiddenLayoutRef is hidden while the search area is
                        // shown; nothing changes when the reference holds no view.
                        holder.pages.hiddenLayoutRef.get().setVisibility(View.GONE);
                        p_search.setVisibility(View.GONE);
                        f_weblayoutp.setVisibility(View.VISIBLE);
                        linA.setVisibility(View.GONE);
                        //Remove hint text and set focus
                        plink_h.setText("");
                        plink_h.requestFocus();
                        //Show the home button too
                        ImageButton btn_home = null;
                        // The home button is shown only while pages.menuVisible is set and
                        // homeButtonRef exists and still holds its view.
                        if (holder.pages.menuVisible && holder.pages.homeButtonRef != null) {
                            btn_home = (ImageButton) holder.pages.homeButtonRef.get();
                            if (btn_home != null) {
                                btn_home.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
        }
    }

}
