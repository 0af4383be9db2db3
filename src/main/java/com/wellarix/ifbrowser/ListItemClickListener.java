/*
 * Handles taps on three lists of a LinkPagerAdapter: the speed dial, the list behind
 * bookmarkAdapter, and the history list. The mode decides which list a listener serves. A tap
 * either opens a link or, while a selection mode is on, toggles the item's selection mark, keeps
 * the matching counter on the activity within bounds, and refreshes the select-all box, the count
 * label and the warning label. Each of those views is reached through a weak reference that may
 * already be cleared. Exceptions are caught and dropped at several levels, so a failing tap stops
 * without any report.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class ListItemClickListener implements AdapterView.OnItemClickListener {
  /**
   * Mode 0 routes to the speed dial, 1 to the bookmark list, and 2 or any other value to history.
   */
  public final int mode;

  /**
   * Holds the item lists and the LinkList activity. Every handler reads and writes the activity's
   * selection counters and weak view references.
   */
  public final LinkPagerAdapter owner;

  public ListItemClickListener(LinkPagerAdapter owner, int mode) {
    this.mode = mode;
    this.owner = owner;
  }

  /**
   * Does nothing when homeItems is empty. Outside bookmark selection, a tap opens the item, except
   * for two fixed entries at positions 0 and 1 that open popups anchored at view. During bookmark
   * selection, a tap toggles the item's selected flag.
   */
  public final void onSpeedDialItemClick(int position, View view) {
    int maxSize = owner.homeItems.size();
    if (maxSize > 0) {
      try {
        // Position 0 opens its popup only while its title matches the cbo string, and position 1
        // only while its url equals socinet. Otherwise they open like any other item.
        if (!owner.activity.bookmarkSelecting) {
          if ((position == 0) &&
              ((SelectableItem) owner.homeItems.get(position)).title.equals(
                  owner.activity.getString(R.string.cbo))) {
            owner.activity.setPopUpAl(view);
          } else if ((position == 1) &&
                     ((SelectableItem) owner.homeItems.get(position)).url.equals("socinet")) {
            owner.activity.setPopUpSoci(view);
          } else {
            SelectableItem item = (SelectableItem) owner.homeItems.get(position);
            String link2 = item.path;
            // The item's url goes into lastKeyword and its path is passed to openUrl. A null url
            // skips opening entirely.
            owner.activity.lastKeyword = item.url;
            if (owner.activity.lastKeyword != null) {
              owner.activity.openUrl(link2);
            }
          }
        } else if ((maxSize > 2) && (position != -1)) {
          SelectableItem item2 = (SelectableItem) owner.homeItems.get(position);
          String linkName2 = item2.url;
          String linkValue2 = item2.title;
          // An item with an empty url or title cannot be toggled, and the counters stay unchanged.
          if (!linkName2.isEmpty() && !linkValue2.isEmpty()) {
            if (item2.selected) {
              item2.selected = false;
              // speedDialSelected is clamped between 0 and two less than the shortcuts size. With
              // 10 shortcuts it never goes above 8, even if more items are toggled on.
              owner.activity.speedDialSelected -= 1;
              if (owner.activity.speedDialSelected < 0) {
                owner.activity.speedDialSelected = 0;
              }
            } else {
              item2.selected = true;
              owner.activity.speedDialSelected += 1;
              if (owner.activity.speedDialSelected >
                  (owner.shortcuts.size() - 2)) {
                owner.activity.speedDialSelected = owner.shortcuts.size() - 2;
              }
            }

            // Redraws the grid so the toggled state shows. If the adapter has been collected, the
            // redraw is skipped.
            Reference weakReference = owner.activity.speedDialAdapter;
            if (weakReference != null) {
              LinkItemAdapter adapter3 = (LinkItemAdapter)weakReference.get();
              if (adapter3 != null) {
                adapter3.notifyDataSetChanged();
              }
            }

            Reference weakReference2 = owner.activity.countLabel;
            if (weakReference2 != null) {
              TextView textView = (TextView)weakReference2.get();
              if (textView != null) {
                textView.setVisibility(View.VISIBLE);
              }
            }

            Reference weakReference3 = owner.activity.selectAllCheck;
            if (weakReference3 != null) {
              CheckBox checkBox2 = (CheckBox)weakReference3.get();
              if (checkBox2 != null) {
                // The select-all box is checked only when the count equals the homeItems size
                // minus two, for example 10 selected out of 12 items. The box is made visible if
                // it was gone.
                if (owner.activity.speedDialSelected != (owner.homeItems.size() - 2)) {
                  checkBox2.setChecked(false);
                } else {
                  checkBox2.setChecked(true);
                }
                if (checkBox2.getVisibility() == View.GONE) {
                  checkBox2.setVisibility(View.VISIBLE);
                }
              }
            }

            // While any selection mode is on, the count label sums up all three selections as name
            // [selected/total] groups. With 2 of 10 speed dial entries, 0 of 5 list entries and 1
            // of 20 history entries, it reads [2/10] + [0/5] + [1/20] after the three names. The
            // size warning is hidden during selection.
            if (owner.activity.bookmarkSelecting ||
                owner.activity.speedDialSelecting ||
                owner.activity.historySelecting) {
              Reference weakReference4 = owner.activity.countLabel;
              if (weakReference4 != null) {
                TextView textView = (TextView)weakReference4.get();
                if (textView != null) {
                  StringBuilder builder =
                      new StringBuilder(owner.activity.getString(R.string.speeddial));
                  builder.append(" [");
                  builder.append(owner.activity.speedDialSelected);
                  builder.append('/');
                  builder.append(owner.shortcuts.size());
                  builder.append("] + ");
                  builder.append(owner.activity.getString(R.string.listt));
                  builder.append(" [");
                  builder.append(owner.activity.bookmarkSelected);
                  builder.append('/');
                  builder.append(owner.recentItems.size());
                  builder.append("] + ");
                  builder.append(owner.activity.getString(R.string.histories));
                  builder.append(" [");
                  builder.append(owner.activity.historySelected);
                  builder.append('/');
                  builder.append(owner.topSites.size());
                  builder.append("] ");
                  textView.setText(builder.toString());
                }
              }
              Reference weakReference5 = owner.activity.warningLabel;
              if (weakReference5 != null) {
                TextView warningLabel = (TextView)weakReference5.get();
                if (warningLabel != null) {
                  warningLabel.setVisibility(View.GONE);
                }
              }
            } else {
              // Outside selection, and unless selectionMode is set, the label shows the shortcuts
              // total followed by the backupc text. The warning appears once shortcuts holds more
              // than 300 entries.
              if (!owner.activity.selectionMode) {
                Reference weakReference6 = owner.activity.countLabel;
                if (weakReference6 != null) {
                  TextView countLabel = (TextView)weakReference6.get();
                  if (countLabel != null) {
                    StringBuilder builder2 = new StringBuilder();
                    builder2.append(owner.shortcuts.size());
                    builder2.append(' ');
                    builder2.append(owner.activity.getString(R.string.backupc));
                    countLabel.setText(builder2.toString());
                  }
                }
              }
              Reference weakReference7 = owner.activity.warningLabel;
              if (weakReference7 != null) {
                TextView warningLabel2 = (TextView)weakReference7.get();
                if (warningLabel2 != null) {
                  if (owner.shortcuts.size() > 300) {
                    warningLabel2.setText(
                        owner.activity.getString(R.string.warningspeed));
                    warningLabel2.setVisibility(View.VISIBLE);
                  } else {
                    warningLabel2.setVisibility(View.GONE);
                  }
                }
              }
            }
          }
        }
      } catch (Exception e) {
      }
    }
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    // Taps with a null view are ignored. For the bookmark and history lists, taps are also ignored
    // while the activity's editing flag is set. Each handler call is wrapped, so any exception
    // ends the tap quietly.
    switch (mode) {
      case 0:
        if (view != null) {
          try {
            onSpeedDialItemClick(position, view);
          } catch (Exception e) {
          }
        }
        break;
      case 1:
        try {
          if (!owner.activity.editing) {
            if (view != null) {
              onListItemClick(position, view);
            }
          }
        } catch (Exception e) {
        }
        break;
      case 2:
      default:
        try {
          if (!owner.activity.editing) {
            if (view != null) {
              onHistoryItemClick(position, view);
            }
          }
        } catch (Exception e) {
        }
    }
  }

  /**
   * Works on the adapter behind bookmarkAdapter. If the reference or the adapter is gone, or the
   * adapter is empty, the tap has no effect. The DownloadRecord's finished flag is used as its
   * selection mark.
   */
  public final void onListItemClick(int position, View view) {
    int bookmarkListSize;
    Reference<VisitedAdapter> listAdapterRef = owner.activity.bookmarkAdapter;
    if (listAdapterRef != null) {
      VisitedAdapter adapter = listAdapterRef.get();
      if (adapter != null) {
        bookmarkListSize = adapter.getCount();
        if (bookmarkListSize > 0) {
          // The item is cast to DownloadRecord without a check, and position is used as given.
          DownloadRecord item = (DownloadRecord)adapter.getItem(position);

          // Toggling happens while speedDialSelecting is set, and bookmarkSelected is kept between
          // 0 and the recentItems size. For example, with 5 recent items, a sixth toggle-on leaves
          // it at 5.
          if (owner.activity.speedDialSelecting) {
            if (!item.finished) {
              item.finished = true;
              ++owner.activity.bookmarkSelected;
              if (owner.activity.bookmarkSelected >
                  owner.recentItems.size()) {
                owner.activity.bookmarkSelected = owner.recentItems.size();
              }
            } else {
              item.finished = false;
              owner.activity.bookmarkSelected -= 1;
              if (owner.activity.bookmarkSelected < 0) {
                owner.activity.bookmarkSelected = 0;
              }
            }

            Reference<CheckBox> checkBoxRef =
                owner.activity.selectAllCheck;
            if (checkBoxRef != null) {
              CheckBox checkbox = checkBoxRef.get();
              if (checkbox != null) {
                // The select-all box is checked only when bookmarkSelected equals the favorites
                // size.
                if (owner.activity.bookmarkSelected !=
                    owner.favorites.size()) {
                  checkbox.setChecked(false);
                } else {
                  checkbox.setChecked(true);
                }

                if (checkbox.getVisibility() == View.GONE) {
                  checkbox.setVisibility(View.VISIBLE);
                }
              }
            }

            // Builds the same three-part summary as the speed dial handler, and also forces the
            // label visible.
            if (owner.activity.bookmarkSelecting ||
                owner.activity.speedDialSelecting ||
                owner.activity.historySelecting) {
              Reference<TextView> countLabelRef =
                  owner.activity.countLabel;
              if (countLabelRef != null) {
                TextView countLabel = countLabelRef.get();
                if (countLabel != null) {
                  StringBuilder countLabelText = new StringBuilder(
                      owner.activity.getString(R.string.speeddial));
                  countLabelText.append(" [");
                  countLabelText.append(owner.activity.speedDialSelected);
                  countLabelText.append('/');
                  countLabelText.append(owner.shortcuts.size());
                  countLabelText.append("] + ");
                  countLabelText.append(owner.activity.getString(R.string.listt));
                  countLabelText.append(" [");
                  countLabelText.append(owner.activity.bookmarkSelected);
                  countLabelText.append('/');
                  countLabelText.append(owner.recentItems.size());
                  countLabelText.append("] + ");
                  countLabelText.append(owner.activity.getString(R.string.histories));
                  countLabelText.append(" [");
                  countLabelText.append(owner.activity.historySelected);
                  countLabelText.append('/');
                  countLabelText.append(owner.topSites.size());
                  countLabelText.append("] ");
                  countLabel.setVisibility(View.VISIBLE);
                  countLabel.setText(countLabelText.toString());
                }
              }
              Reference<TextView> warningLabelRef =
                  owner.activity.warningLabel;
              if (warningLabelRef != null) {
                TextView warningLabel = warningLabelRef.get();
                if (warningLabel != null) {
                  warningLabel.setVisibility(View.GONE);
                }
              }

            } else {

              if (!owner.activity.selectionMode) {
                Reference<TextView> countLabelRef =
                    owner.activity.countLabel;
                if (countLabelRef != null) {
                  TextView countLabel = countLabelRef.get();
                  if (countLabel != null) {
                    // The total shown here comes from the adapter's count rather than a list size.
                    // The warning threshold is more than 700 recentItems entries.
                    String message = bookmarkListSize + " " +
                                     owner.activity.getString(R.string.backupc);
                    countLabel.setVisibility(View.VISIBLE);
                    countLabel.setText(message);
                  }
                }
              }
              Reference<TextView> warningLabelRef =
                  owner.activity.warningLabel;
              if (warningLabelRef != null) {
                TextView warningLabel = warningLabelRef.get();
                if (warningLabel != null) {
                  if (owner.recentItems.size() > 700) {
                    warningLabel.setText(
                        owner.activity.getString(R.string.warningspeed));
                    warningLabel.setVisibility(View.VISIBLE);
                  } else {
                    warningLabel.setVisibility(View.GONE);
                  }
                }
              }
            }

            // The adapter is refreshed last so the rows show the toggled finished flag. An
            // exception from the refresh is dropped.
            try {
              adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }

          } else {
            // If at least one bookmark is already selected, a plain tap does not open the row.
            // Instead it starts a CheckTask in mode 5 on a new thread, passing the adapter and its
            // count.
            if (owner.activity.bookmarkSelected >= 1) {

              WeakReference<LinkList> activityRef =
                  new WeakReference<LinkList>(owner.activity);
              // The one-slot array is filled with the task itself after construction and before
              // the thread starts. So the array the task holds already contains it when run
              // begins.
              final Runnable[] runnables = new Runnable[1];
              Runnable task = new CheckTask(this, activityRef, bookmarkListSize,
                                            runnables, adapter, 5);
              runnables[0] = task;
              // Start running the task in a new thread.
              new Thread(task).start();
            } else {

              try {
                // Otherwise, the URL text shown in the row's lurl view goes into lastKeyword, and
                // openUrl is called with an empty argument. A row without that view does nothing.
                TextView urlTextView = (TextView)view.findViewById(R.id.lurl);
                if (urlTextView != null) {
                  owner.activity.lastKeyword = urlTextView.getText().toString();
                  owner.activity.openUrl("");
                }
              } catch (Exception e) {
              }
            }
          }
        }
      }
    }
  }

  /**
   * Follows the same steps as onListItemClick, but for the history adapter. While historySelecting
   * is set, taps toggle the record's finished flag. Otherwise a tap opens the row or, if any
   * history entries are already selected, starts a CheckTask.
   */
  public final void onHistoryItemClick(int position, View view1) {
    int historyListSize;
    Reference<VisitedAdapter2> historyRef = owner.activity.historyAdapter;
    if (historyRef != null) {
      VisitedAdapter2 adapter = historyRef.get();
      if (adapter != null) {
        historyListSize = adapter.getCount();
        if (historyListSize > 0) {
          DownloadRecord entry = (DownloadRecord)adapter.getItem(position);

          if (owner.activity.historySelecting) {
            if (!entry.finished) {
              entry.finished = true;
              ++owner.activity.historySelected;
              // historySelected is kept between 0 and the topSites size. With 20 top sites, an
              // extra toggle-on leaves it at 20, and an extra toggle-off at 0 leaves it at 0.
              if (owner.activity.historySelected >
                  owner.topSites.size()) {
                owner.activity.historySelected = owner.topSites.size();
              }
            } else {
              entry.finished = false;
              owner.activity.historySelected -= 1;
              if (owner.activity.historySelected < 0) {
                owner.activity.historySelected = 0;
              }
            }

            Reference<CheckBox> checkBoxRef =
                owner.activity.selectAllCheck;
            if (checkBoxRef != null) {
              CheckBox checkbox = checkBoxRef.get();
              if (checkbox != null) {
                // Here the select-all box compares against the history list size, not against
                // topSites.
                if (owner.activity.historySelected !=
                    owner.history.size()) {
                  checkbox.setChecked(false);
                } else {
                  checkbox.setChecked(true);
                }

                if (checkbox.getVisibility() == View.GONE) {
                  checkbox.setVisibility(View.VISIBLE);
                }
              }
            }

            if (owner.activity.bookmarkSelecting ||
                owner.activity.speedDialSelecting ||
                owner.activity.historySelecting) {
              Reference<TextView> countLabelRef =
                  owner.activity.countLabel;
              if (countLabelRef != null) {
                TextView countLabel = countLabelRef.get();
                if (countLabel != null) {
                  StringBuilder countText = new StringBuilder(
                      owner.activity.getString(R.string.speeddial));
                  countText.append(" [");
                  countText.append(owner.activity.speedDialSelected);
                  countText.append('/');
                  countText.append(owner.shortcuts.size());
                  countText.append("] + ");
                  countText.append(owner.activity.getString(R.string.listt));
                  countText.append(" [");
                  countText.append(owner.activity.bookmarkSelected);
                  countText.append('/');
                  countText.append(owner.recentItems.size());
                  countText.append("] + ");
                  countText.append(owner.activity.getString(R.string.histories));
                  countText.append(" [");
                  countText.append(owner.activity.historySelected);
                  countText.append('/');
                  countText.append(owner.topSites.size());
                  countText.append("] ");
                  countLabel.setVisibility(View.VISIBLE);
                  countLabel.setText(countText.toString());
                }
              }
              Reference<TextView> warningLabelRef =
                  owner.activity.warningLabel;
              if (warningLabelRef != null) {
                TextView warningLabel = warningLabelRef.get();
                if (warningLabel != null) {
                  warningLabel.setVisibility(View.GONE);
                }
              }

            } else {
              if (!owner.activity.selectionMode) {
                Reference<TextView> countLabelRef =
                    owner.activity.countLabel;
                if (countLabelRef != null) {
                  TextView countLabel = countLabelRef.get();
                  if (countLabel != null) {
                    String backupText = owner.activity.getString(R.string.backupc);
                    // The total shown is the adapter's count. The warning appears once topSites
                    // holds more than 850 entries.
                    String countMsg = historyListSize + " " + backupText;
                    countLabel.setVisibility(View.VISIBLE);
                    countLabel.setText(countMsg);
                  }
                }
              }
              Reference<TextView> warningLabelRef =
                  owner.activity.warningLabel;
              if (warningLabelRef != null) {
                TextView warningLabel = warningLabelRef.get();
                if (warningLabel != null) {
                  if (owner.topSites.size() > 850) {
                    warningLabel.setText(
                        owner.activity.getString(R.string.warningspeed));
                    warningLabel.setVisibility(View.VISIBLE);
                  } else {
                    warningLabel.setVisibility(View.GONE);
                  }
                }
              }
            }

            try {
              adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }

          } else {
            if (owner.activity.historySelected >= 1) {

              WeakReference<LinkList> activityRef =
                  new WeakReference<LinkList>(owner.activity);
              final Runnable[] runnables = new Runnable[1];
              // Uses CheckTask mode 6 with the history adapter and its count on a new thread. This
              // is the same hand-off as mode 5 for the bookmark list, with the array filled before
              // start.
              Runnable task = new CheckTask(this, activityRef, historyListSize,
                                            runnables, adapter, 6);
              runnables[0] = task;
              // Start running the task in a new thread.
              new Thread(task).start();

            } else {
              try {
                // The row's lurl text becomes lastKeyword before openUrl is called with an empty
                // argument. Exceptions here are dropped.
                TextView urlTextView = (TextView)view1.findViewById(R.id.lurl);
                if (urlTextView != null) {
                  owner.activity.lastKeyword = urlTextView.getText().toString();
                  owner.activity.openUrl("");
                }
              } catch (Exception e) {
              }
            }
          }
        }
      }
    }
  }
}
