/*
 * Handles the choice made in a file row's popup menu by matching the item id and acting on the
 * hosting activity, which is the adapter's context cast to GallaryA. Each branch reads or writes
 * that activity's shared selection state (selectedCount, the active flag on entries in the static
 * FileListAdapter.items list, and the three field strings) and then calls one of its actions.
 * Several branches first make the clicked row the only selection when the current count is out of
 * range. Favourites are stored in the "FavFolder" preferences, and some work is handed to
 * background runnables. Every branch returns false, and most swallow exceptions.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Each instance is built for one row and holds that row's full path, the root prefix, its adapter
 * position and its entry.
 */
public final class FolderMenuListener implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener
{
    public final String path;
    public final String root;
    public final FileListAdapter adapter;
    public final int position;
    public final PageEntry entry;

    public FolderMenuListener(FileListAdapter adapter, String path, String root, int position, PageEntry entry)
    {
        this.adapter = adapter;
        this.path = path;
        this.root = root;
        this.position = position;
        this.entry = entry;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item2)
    {
        String path = this.path;
        String root = this.root;
        int position = this.position;
        PageEntry entry = this.entry;
        FileListAdapter adapter = this.adapter;
        // Dereferences the adapter so that a null adapter throws NullPointerException here, before
        // any branch runs.
        adapter.getClass();
        int itemId = item2.getItemId();
        // Every branch casts this context to GallaryA; a ClassCastException is caught only where
        // the cast sits inside a try.
        Context ctx = adapter.context;
        
        if (itemId == R.id.OpenFolder)
        {
            try
            {
                GallaryA ga = (GallaryA) ctx;
                // Gives the path relative to the root, e.g. root "/storage/emulated/0" and path
                // "/storage/emulated/0/DCIM" give "/DCIM".
                ga.currentPath = path.replace(root, "");
                // While search is shown, closing the search bar is the only step taken; the reload
                // and the path label update happen only when search is off.
                if (ga.searchActive)
                {
                    ga.hideSearchBar(false);
                    ga.searchActive = false;
                }
                else
                {
                    ga.reloadCurrentFolder();
                    // The path label is held weakly, so the text is set only if the view still
                    // exists.
                    if (ga.pathTextRef != null)
                    {
                        TextView tv = ga.pathTextRef.get();
                        if (tv != null)
                            tv.setText(ga.currentPath);
                    }
                }
            }
            catch (Exception e)
            {
            }
            return false;
        }
        
        if (itemId == R.id.homeshortcut)
        {
            {
                GallaryA ga = (GallaryA) ctx;
                // The background check starts only when no scan, busy state or pending item
                // exists; scanning is set before the thread starts, so a second tap goes to the
                // favourite branch instead.
                if (!ga.scanning && !ga.busy && ga.pendingItems.isEmpty())
                {
                    Handler h = new Handler(ctx.getMainLooper());
                    ga.scanning = true;
                    WeakReference<GallaryA> wr = new WeakReference<>(ga);
                    // The one-slot array is filled after the runnable is built, which lets the
                    // runnable reach its own instance through the array it was given.
                    Runnable[] task = new Runnable[1];
                    task[0] = new ActivityCheckRunnable(adapter, wr, h, task, 1);
                    new Thread(task[0]).start();
                }
                else
                {
                    try
                    {
                        // Favourites are kept as a "Size" count plus keys "Path0" through
                        // "Path{Size-1}" in private mode preferences.
                        SharedPreferences prefs = ctx.getSharedPreferences("FavFolder", 0);
                        int size = prefs.getInt("Size", 0);
                        SharedPreferences.Editor editor = prefs.edit();
                        GallaryA ga2 = (GallaryA) ctx;
                        // Membership is tested against the newline-joined favoritePaths text; the
                        // trailing newline stops "/a" from matching an entry "/ab".
                        if (ga2.favoritePaths.toString().contains(path + "\n"))
                        {
                            Handler h = new Handler(ctx.getMainLooper());
                            Runnable[] task = new Runnable[1];
                            WeakReference<GallaryA> wr = new WeakReference<>((GallaryA) ctx);
                            // Removal runs on a new thread, with the current size, preferences,
                            // editor and position handed to HistoryRemover.
                            task[0] = new HistoryRemover(adapter, wr, size, prefs, path, editor, position, h, task);
                            new Thread(task[0]).start();
                        }
                        else
                        {
                            // Appends at the next index: with Size 3 this writes "Path3" and sets
                            // Size to 4, and commit writes synchronously.
                            editor.putInt("Size", size + 1);
                            editor.putString("Path" + size, path);
                            editor.commit();
                            ((GallaryA) ctx).pendingItems.add(entry);
                            ((GallaryA) ctx).favoritePaths.append(path).append("\n");
                            ((GallaryA) ctx).showToast("");
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
            return false;
        }
        
        try
        {
            if (itemId == R.id.preDelete)
            {
                GallaryA ga = (GallaryA) ctx;
                int sc = ga.selectedCount;
                // A count outside 1..items.size() is taken as no valid selection, so the clicked
                // row becomes the only selection and its name is passed; otherwise "" is passed.
                if (sc <= 0 || sc > FileListAdapter.items.size())
                {
                    ga.selectedCount = 1;
                    ((PageEntry) FileListAdapter.items.get(position)).active = true;
                    ga.openFolderAction(((PageEntry) FileListAdapter.items.get(position)).name);
                }
                else
                {
                    ga.openFolderAction("");
                }
                return false;
            }
            
            if (itemId == R.id.Join)
            {
                GallaryA ga = (GallaryA) ctx;
                if (ga.statusTextRef != null)
                {
                    TextView tv = ga.statusTextRef.get();
                    if (tv != null)
                        tv.setText("1 " + ctx.getString(R.string.nselect));
                }
                // Starts selection mode with just this row; all three fields are seeded with
                // newline-terminated values, and first and third both take the entry's count.
                ga.selectionActive = true;
                ga.selectedCount = 1;
                PageEntry pe = (PageEntry) FileListAdapter.items.get(position);
                ga.firstField = pe.count + "\n";
                ga.secondField = pe.token + "\n";
                ga.thirdField = pe.count + "\n";
                pe.active = true;
                // Redraws the list so the row's new active flag shows.
                adapter.notifyDataSetChanged();
                return false;
            }
        }
        catch (Exception e)
        {
            return false;
        }
            
        if (itemId == R.id.preConvert)
        {
            GallaryA ga = (GallaryA) ctx;
            // While an operation is running or pending, a notice is shown instead of opening the
            // selection.
            if (!ga.operationRunning && !ga.operationPending)
            {
                try
                {
                    if (ga.selectedCount > 0 && ga.selectedCount <= FileListAdapter.items.size())
                    {
                        ga.openSelection();
                    }
                    else
                    {
                        ga.selectedCount = 1;
                        ((PageEntry) FileListAdapter.items.get(position)).active = true;
                        ga.openSelection();
                    }
                }
                catch (Exception e)
                {
                }
            }
            else
            {
                MainActivity.showNotice(ctx, 1, 3, ctx.getString(R.string.downtoast), ga.toastListener);
            }
            return false;
        }
            
        if (itemId == R.id.Removeaudio)
        {
            GallaryA ga = (GallaryA) ctx;
            if (!ga.operationRunning && !ga.operationPending)
            {
                try
                {
                    // Acts only when the selection is empty; with any nonzero count this item does
                    // nothing.
                    if (ga.selectedCount == 0)
                    {
                        ga.selectedCount = 1;
                        ga.singleOpen = true;
                        ((PageEntry) FileListAdapter.items.get(position)).active = true;
                        ga.openSelection();
                    }
                }
                catch (Exception e)
                {
                }
            }
            return false;
        }
            
        try
        {
            if (itemId == R.id.Mux)
            {
                GallaryA ga = (GallaryA) ctx;
                if (ga.statusTextRef != null)
                {
                    TextView tv = ga.statusTextRef.get();
                    if (tv != null)
                    {
                        // The status text is chosen by whether the file at path has a track whose
                        // description contains "mime=audio".
                        if (((GallaryA) ctx).hasTrackWithMime(path, "mime=audio"))
                            tv.setText(ctx.getString(R.string.validvideo));
                        else
                            tv.setText(ctx.getString(R.string.validaudio));
                    }
                }
                ga.selectionActive = true;
                ga.selectedCount = 1;
                PageEntry pe = (PageEntry) FileListAdapter.items.get(position);
                ga.firstField = pe.count + "\n";
                ga.secondField = pe.token + "\n";
                ga.thirdField = pe.count + "\n";
                pe.active = true;
                adapter.notifyDataSetChanged();
                return false;
            }
            
            if (itemId == R.id.preShare)
            {
                GallaryA ga = (GallaryA) ctx;
                int sc = ga.selectedCount;
                // Uses the same range rule as the delete branch, written as a lower bound of 1.
                if (sc < 1 || sc > FileListAdapter.items.size())
                {
                    ga.selectedCount = 1;
                    ((PageEntry) FileListAdapter.items.get(position)).active = true;
                    ga.startFolderScan();
                }
                else
                {
                    ga.startFolderScan();
                }
                return false;
            }
        }
        catch (Exception e)
        {
            return false;
        }
            
        if (itemId == R.id.preCopi)
        {
            GallaryA ga = (GallaryA) ctx;
            // Resets every selection and mode flag listed below, then records this path as the
            // only entry in selectedPaths.
            ga.selectMode = 1;
            try
            {
                ga.selectedPaths = new StringBuilder();
                ga.selectedPaths.append(path).append("\n");
                ga.selectedIndexes.clear();
                ga.selectedNames.clear();
                ga.firstField = "";
                ga.thirdField = "";
                ga.secondField = "";
                ga.selectedCount = 0;
                ga.scrollPosition = 0;
                ga.selectAll = false;
                ga.copyMode = false;
                ga.sortAscending = false;
                ga.renameMode = false;
                ga.hideMode = false;
                ga.zipMode = false;
                ga.moveMode = false;
                ga.showActions = true;
                ga.showMenu = true;
                if (ga.searchActive)
                {
                    ga.hideSearchBar(false);
                    ga.searchActive = false;
                    // pendingRefresh is cleared only when this branch closes an open search bar.
                    ga.pendingRefresh = false;
                }
                ga.updateToolbarButtons(false);
            }
            catch (Exception e)
            {
            }
            return false;
        }
            
        if (itemId == R.id.preSize)
        {
            GallaryA ga = (GallaryA) ctx;
            // The path reaches the task through searchKeyword; the thread pool executor lets the
            // task run alongside other AsyncTasks.
            ga.searchKeyword = path;
            new DownloadTask2(ga, 3).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            return false;
        }
            
        try
        {
            if (itemId == R.id.preRename)
            {
                GallaryA ga = (GallaryA) ctx;
                int sc = ga.selectedCount;
                // Uses the same range rule as delete and share before loading thumbnails.
                if (sc <= 0 || sc > FileListAdapter.items.size())
                {
                    ga.selectedCount = 1;
                    ((PageEntry) FileListAdapter.items.get(position)).active = true;
                    ga.startThumbnailLoad();
                }
                else
                {
                    ga.startThumbnailLoad();
                }
                return false;
            }
            
            if (itemId == R.id.preHide)
            {
                GallaryA ga = (GallaryA) ctx;
                ((PageEntry) FileListAdapter.items.get(position)).active = true;
                ga.selectedCount = 1;
                ga.copySelectedFiles();
                return false;
            }
            
            if (itemId == R.id.preOpenwith)
            {
                GallaryA ga = (GallaryA) ctx;
                // Passes the entry's token, not this listener's path field.
                String tk = ((PageEntry) FileListAdapter.items.get(position)).token;
                ga.openWithExternalApp(tk, true);
                return false;
            }
            
            if (itemId == R.id.preZip)
            {
                GallaryA ga = (GallaryA) ctx;
                String tk = ((PageEntry) FileListAdapter.items.get(position)).token;
                ga.startMoveTask(tk, false);
                return false;
            }
            
            if (itemId == R.id.preunZip)
            {
                GallaryA ga = (GallaryA) ctx;
                String tk = ((PageEntry) FileListAdapter.items.get(position)).token;
                ga.startCopyTask(tk);
                return false;
            }
        }
        catch (Exception e)
        {
        }
        // Ids matched by no branch, and exceptions in the last group, end here.
        return false;
    }
}
