/*
 * Shares one click listener between two owners, picked by mode. In modes 0 and 1 the owner must be
 * a MenuPagerAdapter: a click dismisses its popupRef4 window if it is showing, then restores the
 * search bar. In any other mode the owner must be a Music screen, and a click opens a sort menu
 * with the current sort choice checked.
 */
package com.wellarix.ifbrowser;

import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;

import listeners.CloseListener;

final public class MenuClickListener5 implements View.OnClickListener {


    public final int mode;
    public final Object owner;

    public MenuClickListener5(Object owner, int i) {
        mode = i;
        this.owner = owner;
    }

    /**
     * Both branches do the same work on a MenuPagerAdapter owner. If hiddenLayoutRef is null or
     * any view is missing, the exception is swallowed and later steps are skipped, which can leave
     * the bar partly restored.
     */
    public final void restoreSearchBar() {

        switch (mode) {
            case 0: {
                MenuPagerAdapter menuPagerAdapter = (MenuPagerAdapter) owner;
                try {
                    if (menuPagerAdapter.holder.adapter.pages.hiddenLayoutRef.get() != null) {
                        menuPagerAdapter.holder.adapter.pages.hiddenLayoutRef.get().setVisibility(View.GONE);
                        menuPagerAdapter.holder.bookmarkIcon.setVisibility(View.GONE);
                        menuPagerAdapter.holder.tabLayout.setVisibility(View.VISIBLE);
                        menuPagerAdapter.holder.bottomLayout.setVisibility(View.GONE);
                        // The find field is emptied and focused so the restored bar is ready for
                        // new input.
                        menuPagerAdapter.holder.findField.setText("");
                        menuPagerAdapter.holder.findField.requestFocus();
                        // The home button comes back only while the menu is marked visible and a
                        // reference to it exists.
                        if (menuPagerAdapter.holder.adapter.pages.menuVisible && menuPagerAdapter.holder.adapter.pages.homeButtonRef != null) {
                            ImageButton button = menuPagerAdapter.holder.adapter.pages.homeButtonRef.get();
                            if (button != null) button.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            }
            default: {
                MenuPagerAdapter menuPagerAdapter = (MenuPagerAdapter) owner;
                try {
                    if (menuPagerAdapter.holder.adapter.pages.hiddenLayoutRef.get() != null) {
                        menuPagerAdapter.holder.adapter.pages.hiddenLayoutRef.get().setVisibility(View.GONE);
                        menuPagerAdapter.holder.bookmarkIcon.setVisibility(View.GONE);
                        menuPagerAdapter.holder.tabLayout.setVisibility(View.VISIBLE);
                        menuPagerAdapter.holder.bottomLayout.setVisibility(View.GONE);
                        menuPagerAdapter.holder.findField.setText("");
                        menuPagerAdapter.holder.findField.requestFocus();
                        if (menuPagerAdapter.holder.adapter.pages.menuVisible && menuPagerAdapter.holder.adapter.pages.homeButtonRef != null) {
                            ImageButton button = menuPagerAdapter.holder.adapter.pages.homeButtonRef.get();
                            if (button != null) button.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onClick(View view) {

        switch (mode) {
            case 0: {
                MenuPagerAdapter menuPagerAdapter = (MenuPagerAdapter) owner;
                // Both the reference and its referent are checked before the cast, because the
                // weak reference may be null or already cleared.
                if (menuPagerAdapter.holder.adapter.pages.popupRef4 != null && menuPagerAdapter.holder.adapter.pages.popupRef4.get() != null) {
                    if (((android.widget.PopupWindow) menuPagerAdapter.holder.adapter.pages.popupRef4.get()).isShowing())
                        ((android.widget.PopupWindow) menuPagerAdapter.holder.adapter.pages.popupRef4.get()).dismiss();
                }
                restoreSearchBar();
                break;
            }
            case 1: {
                MenuPagerAdapter menuPagerAdapter = (MenuPagerAdapter) owner;
                if (menuPagerAdapter.holder.adapter.pages.popupRef4 != null && menuPagerAdapter.holder.adapter.pages.popupRef4.get() != null) {
                    if (((android.widget.PopupWindow) menuPagerAdapter.holder.adapter.pages.popupRef4.get()).isShowing())
                        ((android.widget.PopupWindow) menuPagerAdapter.holder.adapter.pages.popupRef4.get()).dismiss();
                }
                restoreSearchBar();
                break;
            }
            default: {
                try {
                    // Sort menu for a Music owner. Casting any other owner type throws, and the
                    // catch below hides that, so no menu appears.
                    PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                    MenuBuilder menu = (MenuBuilder) popupMenu.getMenu();
                    popupMenu.inflate(R.menu.sort);
                    MenuItem nameDesc = menu.findItem(R.id.sname);
                    MenuItem dateDesc = menu.findItem(R.id.sdate);
                    MenuItem sizeDesc = menu.findItem(R.id.ssize);

                    // Ascending and descending variants of a key check the same item. An unknown
                    // value leaves all three unchecked. A null pendingAction throws on the string
                    // switch and is caught, so no menu is shown.
                    switch (((Music) owner).pendingAction) {
                        case "DateDe":
                        case "DateAs": {
                            nameDesc.setChecked(false);
                            dateDesc.setChecked(true);
                            sizeDesc.setChecked(false);
                            break;
                        }
                        case "NameDe":
                        case "NameAs": {
                            nameDesc.setChecked(true);
                            dateDesc.setChecked(false);
                            sizeDesc.setChecked(false);
                            break;
                        }
                        case "SizeAs":
                        case "SizeDe": {
                            nameDesc.setChecked(false);
                            dateDesc.setChecked(false);
                            sizeDesc.setChecked(true);
                            break;
                        }
                        default: {
                            nameDesc.setChecked(false);
                            dateDesc.setChecked(false);
                            sizeDesc.setChecked(false);
                        }
                    }

                    // Item clicks go to CloseListener, which gets this listener and the value 6.
                    popupMenu.setOnMenuItemClickListener(new CloseListener(this, 6));
                    // The menu is shown through MenuPopupHelper instead of popupMenu.show(), so
                    // that icons can be forced visible. If forcing icons fails, the menu still
                    // shows.
                    MenuPopupHelper popup = new MenuPopupHelper(view.getContext(), menu, view);
                    try {
                        popup.setForceShowIcon(true);
                    } catch (Exception ignored) {
                    }
                    popup.show();

                } catch (Exception ignored) {
                }
            }
        }

    }
}
