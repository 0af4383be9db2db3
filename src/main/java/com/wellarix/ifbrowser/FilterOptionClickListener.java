/*
 * Click handler for a gallery sort dialog, where mode picks the tapped option: 0 name, 1 size, 2
 * date, anything else type. While the gallery reports isBusy nothing happens. Otherwise it checks
 * the tapped radio button, unchecks the other three, paints the chosen one with the highlight
 * color and the rest with the muted color, and keeps the type option visible. It then saves a sort
 * key built from the option and the gallery's ascending flag and calls the matching GallaryA sort
 * routine.
 */
package com.wellarix.ifbrowser;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.RadioButton;

public final class FilterOptionClickListener implements View.OnClickListener {
    public final int mode;
    public final GallaryA gallery;
    /**
     * Each click sets the checked state, text color and button tint of all four buttons by hand,
     * so they stay consistent whichever option was tapped.
     */
    public final RadioButton sizeRadio, dateRadio, nameRadio, typeRadio;

    public FilterOptionClickListener(GallaryA gallery, RadioButton size, RadioButton date, RadioButton nameR, RadioButton typeR, int m) {
        this.mode = m;
        this.gallery = gallery;
        this.sizeRadio = size;
        this.dateRadio = date;
        this.nameRadio = nameR;
        this.typeRadio = typeR;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                GallaryA g = gallery;
                // While gallery.isBusy is true the click is ignored entirely: radio states, colors
                // and the saved order all stay as they were.
                if (!g.isBusy) {
                    RadioButton s = this.sizeRadio;
                    RadioButton d = this.dateRadio;
                    RadioButton n = this.nameRadio;
                    RadioButton t = this.typeRadio;
                    s.setChecked(false);
                    d.setChecked(false);
                    n.setChecked(true);
                    // Unselected options get text color #8BADAA and the chosen one #486DDF; the
                    // same pair is used for the button tints.
                    s.setTextColor(Color.parseColor("#8BADAA"));
                    d.setTextColor(Color.parseColor("#8BADAA"));
                    n.setTextColor(Color.parseColor("#486DDF"));
                    s.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#8BADAA")));
                    d.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#8BADAA")));
                    n.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#486DDF")));
                    t.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#8BADAA")));
                    // The type option is forced visible even if it was hidden before, and its
                    // check is cleared because name is now the choice.
                    t.setVisibility(View.VISIBLE);
                    t.setChecked(false);
                    t.setTextColor(Color.parseColor("#8BADAA"));
                    // ascending == 1 selects the As key and the ascending routine; any other
                    // value, not just 0, falls to the De key. Example: ascending 1 saves NameAs
                    // and calls disableSortControlsAndSortAsc.
                    if (g.ascending == 1) {
                        g.saveSortOrder("NameAs");
                        g.disableSortControlsAndSortAsc();
                    } else {
                        g.saveSortOrder("NameDe");
                        g.disableSortControlsAndSort();
                    }
                }
                break;
            }
            case 1: {
                GallaryA g = gallery;
                if (!g.isBusy) {
                    RadioButton s = this.sizeRadio;
                    RadioButton d = this.dateRadio;
                    RadioButton n = this.nameRadio;
                    RadioButton t = this.typeRadio;
                    s.setChecked(true);
                    d.setChecked(false);
                    n.setChecked(false);
                    s.setTextColor(Color.parseColor("#486DDF"));
                    d.setTextColor(Color.parseColor("#8BADAA"));
                    n.setTextColor(Color.parseColor("#8BADAA"));
                    s.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#486DDF")));
                    d.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#8BADAA")));
                    n.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#8BADAA")));
                    t.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#8BADAA")));
                    t.setVisibility(View.VISIBLE);
                    t.setChecked(false);
                    t.setTextColor(Color.parseColor("#8BADAA"));
                    // Same ascending test as the name branch: 1 stores SizeAs and calls
                    // disableSortAndReload, while anything else stores SizeDe and calls
                    // disableSortAndReloadAlt.
                    if (g.ascending == 1) {
                        g.saveSortOrder("SizeAs");
                        g.disableSortAndReload();
                    } else {
                        g.saveSortOrder("SizeDe");
                        g.disableSortAndReloadAlt();
                    }
                }
                break;
            }
            case 2: {
                GallaryA g = gallery;
                if (!g.isBusy) {
                    RadioButton s = this.sizeRadio;
                    RadioButton d = this.dateRadio;
                    RadioButton n = this.nameRadio;
                    RadioButton t = this.typeRadio;
                    s.setChecked(false);
                    d.setChecked(true);
                    n.setChecked(false);
                    s.setTextColor(Color.parseColor("#8BADAA"));
                    d.setTextColor(Color.parseColor("#486DDF"));
                    n.setTextColor(Color.parseColor("#8BADAA"));
                    s.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#8BADAA")));
                    d.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#486DDF")));
                    n.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#8BADAA")));
                    t.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#8BADAA")));
                    t.setVisibility(View.VISIBLE);
                    t.setChecked(false);
                    t.setTextColor(Color.parseColor("#8BADAA"));
                    // Unlike the other three branches, the date branch also assigns sortOrderKey
                    // on the gallery itself before calling saveSortOrder with the same string.
                    if (g.ascending == 1) {
                        g.sortOrderKey = "DateAs";
                        g.saveSortOrder("DateAs");
                        g.disableSortAndRefresh();
                    } else {
                        g.sortOrderKey = "DateDe";
                        g.saveSortOrder("DateDe");
                        g.disableSortAndRefresh2();
                    }
                }
                break;
            }
            // Default covers mode 3 and any other value: none of size, date and name stays
            // checked, and the type button becomes the highlighted choice.
            default: {
                GallaryA g = gallery;
                if (!g.isBusy) {
                    RadioButton s = this.sizeRadio;
                    RadioButton d = this.dateRadio;
                    RadioButton n = this.nameRadio;
                    RadioButton t = this.typeRadio;
                    s.setChecked(false);
                    d.setChecked(false);
                    n.setChecked(false);
                    s.setTextColor(Color.parseColor("#8BADAA"));
                    d.setTextColor(Color.parseColor("#8BADAA"));
                    n.setTextColor(Color.parseColor("#8BADAA"));
                    s.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#8BADAA")));
                    d.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#8BADAA")));
                    n.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#8BADAA")));
                    t.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#486DDF")));
                    t.setVisibility(View.VISIBLE);
                    t.setChecked(true);
                    t.setTextColor(Color.parseColor("#486DDF"));
                    // Type ordering follows the same rule: ascending 1 gives TypeAs with
                    // disableSortAndReloadAlt2, otherwise TypeDe with disableSortAndReloadAlt3.
                    if (g.ascending == 1) {
                        g.saveSortOrder("TypeAs");
                        g.disableSortAndReloadAlt2();
                    } else {
                        g.saveSortOrder("TypeDe");
                        g.disableSortAndReloadAlt3();
                    }
                }
                break;
            }
        }
    }
}
