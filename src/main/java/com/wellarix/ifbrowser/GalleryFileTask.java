/*
 * Runs file work for the gallery screen on a worker and reports back by posting a follow-up task
 * to the activity's pasteHandler. Each branch first checks that activityRef still resolves, and
 * does nothing at all, not even posting, once it has been cleared; the work itself reads and
 * writes fields of the strongly held activity. Deletion and play-list building share searchPaths,
 * currentFolder and statusMessage: building the list copies currentFolder into statusMessage, and
 * deletion later compares the two to decide whether that list must be rebuilt. Extraction moves
 * currentFolder to the folder it wrote into unless the setup before it throws.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import app.base.DocFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Runnable run on a worker and driven by type: 0 deletes the selection, 1 builds the audio play
 * list, 2 finds the index of a path in that list, 3 defers a DownloadTask, and any other value
 * extracts the zip at path. Each branch hands its result back through pasteHandler.
 */
public final class GalleryFileTask implements Runnable
{
    /**
     * Selects the branch in run(); every field is final, so one instance always does the same
     * work.
     */
    public final int type;
    /**
     * All state is read and written here, and results are posted through its pasteHandler;
     * activityRef only serves as a liveness check before a branch starts.
     */
    public final GallaryA activity;
    public final WeakReference activityRef;
    /**
     * Passed through untouched to whichever follow-up task the branch posts.
     */
    public final Runnable[] callbacks;
    /**
     * Its use depends on type: a DocFile name that overrides each selection's own name for 0, the
     * file to mark as current for 1 and 2, the argument handed to DownloadTask for 3, and the zip
     * archive otherwise.
     */
    public final String path;

    /**
     * This constructor always sets type 3, so run() only posts a DownloadTask with this path after
     * 10 ms.
     */
    public GalleryFileTask(GallaryA activity, String path, WeakReference activityRef, Runnable[] callbacks)
    {
        this.type = 3; this.activity = activity; this.activityRef = activityRef; this.callbacks = callbacks; this.path = path;
    }

    @Override public final void run()
    {
        final Runnable[] callbacks = this.callbacks; final int type = this.type; WeakReference activityRef = this.activityRef; GallaryA activity = this.activity; String path = this.path;
        switch(type)
        {
            case 0:
            {
                int sdk = GallaryA.SDK;
                Activity activity2 = (Activity) activityRef.get();
                if (activity2 != null)
                {
                    boolean LongTap = false;
                    try
                    {
                        // Selected paths, walked from the last entry to the first; the list itself
                        // is not modified in this branch.
                        ArrayList<String> temp1 = activity.selectedIndexes;
                        int le = temp1.size();
                        if (le > 0)
                        {
                            // True when the folder on screen is the one the audio play list was
                            // last built from, because case 1 copies currentFolder into
                            // statusMessage; only then can a deletion leave stale entries in
                            // searchPaths.
                            boolean enter1 = (activity.currentFolder.equals(activity.statusMessage));
                            for (int ki = (le - 1); ki >= 0; ki--)
                            {
                                try
                                {
                                    String str1 = (String) temp1.get(ki);
                                    File mf = new File(str1);
                                    if (mf.exists())
                                    {
                                        // Directories and unwritable files go to
                                        // deleteFolderContents instead of a plain delete, and a
                                        // trailing slash on a directory changes how its DocFile
                                        // name is derived.
                                        LongTap = mf.isDirectory();
                                        String sds = "";
                                        // Legacy storage deletes through java.io.File; otherwise
                                        // the item is removed through the DocFile tree under
                                        // docFolder, looked up by name.
                                        if (activity.legacyStorage)
                                        {
                                            Uri contentUri = Uri.fromFile(mf);
                                            if (!LongTap && mf.canWrite())
                                            {
                                                try
                                                {
                                                    // The thumbnail name is the whole path with every
                                                    // slash removed, so /sdcard/a/b.png maps to
                                                    // thumbFolder/sdcardab.png.jpg; failures here are
                                                    // ignored so the file itself is still deleted.
                                                    String testThumbPath = activity.thumbFolder + "/" + str1.replaceAll("/", "") + ".jpg";
                                                    File testThumbFile = new File(testThumbPath);
                                                    if (testThumbFile.exists() && !testThumbFile.isDirectory()){testThumbFile.delete();}
                                                }
                                                catch(Exception e){}
                                                mf.delete();
                                                // Deleting a PDF also clears the temp folder unless
                                                // keepTempFolder is set.
                                                if (str1.toLowerCase().endsWith(".pdf") && !activity.keepTempFolder)
                                                {
                                                    activity.clearTempFolder();
                                                }
                                                try
                                                {
                                                    // Flags the play list for the rebuild after the
                                                    // loop; only audio files in the listed folder can be
                                                    // in it.
                                                    if (enter1 && MainActivity.isAudioFile(str1)){activity.playListChanged = true; activity.pendingAdLoad = false;}
                                                }
                                                catch(Exception e){}
                                            }
                                            else
                                            {
                                                activity.deleteFolderContents(mf, true);
                                            }
                                            // Sent for files and folders alike so the media store
                                            // sees the removal; contentUri was taken before the
                                            // delete.
                                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                            mediaScanIntent.setData(contentUri);
                                            activity.sendBroadcast(mediaScanIntent);
                                        }
                                        else 
                                        {
                                            if (activity.docFolder != null)
                                            {
                                                // A non-empty path replaces the name derived from
                                                // each selected entry, so every selection then looks
                                                // up the same DocFile.
                                                if (!path.isEmpty())
                                                {
                                                    sds = path;
                                                }
                                                else
                                                {
                                                    try
                                                    {
                                                        // A folder entry ending in a slash is named by
                                                        // removing currentFolder and all slashes, e.g.
                                                        // /x/pics/old/ shown in /x/pics/ gives old.
                                                        if (LongTap && str1.endsWith("/"))
                                                        {sds = str1.replace(activity.currentFolder, "").replaceAll("/", "");}
                                                        else
                                                        {
                                                            int pos1 = (str1).lastIndexOf("/");
                                                            int pos99 = pos1 + 1;
                                                            int len1 = (str1).length();
                                                            // Keeps the text after the last slash: in
                                                            // /x/y/song.mp3 the last slash is at 4, so pos99 is
                                                            // 5 and sds is song.mp3. A path with no slash gives
                                                            // pos99 0, leaves sds empty, and nothing is deleted.
                                                            if (pos99 >= 1 && pos99 <= len1){sds = str1.substring(pos99);}
                                                        }
                                                    }
                                                    catch(Exception ex55){}
                                                }
                                                if (!sds.isEmpty())
                                                {
                                                    final DocFile targetDocFile = activity.docFolder.findFile(sds);
                                                    if (targetDocFile != null)
                                                    {
                                                        // Images and videos get a scan broadcast before the
                                                        // DocFile is deleted.
                                                        if (MainActivity.isImageFile(sds) || MainActivity.isVideoFile(sds))
                                                        {
                                                            try{
                                                                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                                mediaScanIntent.setData(Uri.fromFile(mf));
                                                                activity.sendBroadcast(mediaScanIntent);
                                                            }
                                                            catch(Exception ex1){}
                                                        }
                                                        targetDocFile.delete();
                                                        // In this branch any PDF clears the temp folder,
                                                        // without the keepTempFolder check of the legacy
                                                        // branch.
                                                        if (str1.toLowerCase().endsWith(".pdf")){activity.clearTempFolder();}
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                catch(Exception er2){}
                            }
                            // Rebuilds searchPaths with only the audio files still present; names
                            // are appended to statusMessage directly, so it must end with a
                            // separator.
                            if (enter1 && activity.playListChanged)
                            {
                                try
                                {
                                    String sdsf = "";
                                    ArrayList<String> templist = activity.searchPaths;
                                    templist.clear();
                                    String[] files = new File(activity.statusMessage).list();
                                    if (files != null && files.length > 0)
                                    {
                                        for (String str5 : files)
                                        {
                                            try
                                            {
                                                if (str5 != null)
                                                {
                                                    sdsf = activity.statusMessage + str5;
                                                    File itemfile = new File(sdsf);
                                                    if (itemfile.exists() && !itemfile.isDirectory() && MainActivity.isAudioFile(str5))
                                                    {templist.add(sdsf);}
                                                }
                                            }
                                            catch(Exception e){}
                                        }
                                    }
                                }
                                catch(Exception e){}
                            }
                        }
                    }
                    catch(Exception e){}
                    // Posted whenever the activity is alive, even if the deletion threw, so the
                    // screen gets a completion for every run of this branch.
                    activity.pasteHandler.post(new GallaryActionTask(activity, callbacks, 22)); 
                }
                return;
            }
            case 1:
            {
                int sdk = GallaryA.SDK;
                Activity activityRef2 = (Activity) activityRef.get();
                if (activityRef2 != null)
                {
                    // listLoading is set before any work so a second request while this one is
                    // outstanding does nothing; nothing in this branch clears it again.
                    if (!activity.listLoading)
                    {
                        activity.listLoading = true;
                        ArrayList<String> templist = activity.searchPaths;
                        templist.clear();
                        int pos1 = 0;
                        String path2 = activity.currentFolder;
                        // Stores the folder and sort key with a synchronous commit before listing
                        // starts.
                        SharedPreferences te1 = activity.getSharedPreferences("UpdateLoadList",0);
                        SharedPreferences.Editor spEditor = te1.edit();
                        spEditor.putString("PlayFolder", path2);
                        spEditor.putString("Mp3Sort", activity.sortOrderKey);
                        spEditor.commit();
                        try
                        {
                            String sds = "";
                            // Records which folder searchPaths is built from; case 0 compares
                            // currentFolder against it.
                            activity.statusMessage = activity.currentFolder;
                            String[] files = new File(activity.statusMessage).list();
                            // -1 means not found until a listed audio file equals path.
                            activity.currentIndex = -1;
                            if (files != null && files.length > 0)
                            {
                                for (String str5 : files)
                                {
                                    try
                                    {
                                        if (str5 != null)
                                        {
                                            sds = activity.statusMessage + str5;
                                            File itemfile = new File(sds);
                                            if (itemfile.exists() && !itemfile.isDirectory())
                                            {
                                                if (MainActivity.isAudioFile(str5))
                                                {
                                                    // pos1 counts only added audio files, so
                                                    // currentIndex indexes searchPaths: listing a.txt,
                                                    // b.mp3, c.mp3 with path equal to the folder plus
                                                    // c.mp3 gives 1. Entries follow the order File.list
                                                    // returns, which is unspecified and not sorted here.
                                                    templist.add(sds);
                                                    if (path.equals(sds)){activity.currentIndex = pos1;}
                                                    pos1++;
                                                }
                                            }
                                        }
                                    }
                                    catch(Exception e){}
                                }
                            }
                        }
                        catch(Exception e){}
                        int py = templist.size();
                        int ty = activity.currentIndex;
                        // Clamps into range; a missing match and an empty list both leave ty at -1
                        // and give 0.
                        if (ty < 0){activity.currentIndex = 0;}
                        else if (ty > (py - 1)){activity.currentIndex = py - 1;}
                        // Hands on the list size and the preferences after 200 ms.
                        activity.pasteHandler.postDelayed(new com.applovin.impl.u8(activity, callbacks, py, te1, 2),200L);
                    }
                }
                return;
            }
            case 2:
            {
                int sdk = GallaryA.SDK;
                Activity activityRef2 = (Activity) activityRef.get();
                if (activityRef2 != null)
                {
                    ArrayList<String> templist = activity.searchPaths;
                    int leq = templist.size();
                    // With one entry or none the index is 0 without searching.
                    if (leq > 1)
                    {
                        activity.currentIndex = 0;
                        for (int jj = 0; jj < leq; jj++)
                        {
                            try
                            {
                                String ttgq = (String) templist.get(jj);
                                // Matches by suffix, so path may be a bare file name; the first
                                // matching entry wins and no match leaves 0.
                                if (ttgq.endsWith(path)){activity.currentIndex = jj; break;}
                            }
                            catch(Exception e){}
                        }
                    }
                    else{activity.currentIndex = 0;}
                    // Posted after 200 ms whether or not a match was found.
                    activity.pasteHandler.postDelayed(new GallaryActionTask(activity, callbacks, 25),200L);
                }
                return;
            }
            case 3:
            {
                int sdk = GallaryA.SDK;
                Activity activityRef2 = (Activity) activityRef.get();
                if (activityRef2 != null)
                {
                    // Only defers work: DownloadTask is posted with this path and 7 as its last
                    // argument after 10 ms.
                    activity.pasteHandler.postDelayed(new DownloadTask(activity, callbacks, path, 7),10L);
                }
                return;
            }
            default:
            {
                int sdk = GallaryA.SDK;
                Activity activityref = (Activity) activityRef.get();
                if (activityref != null)
                {
                    // Each entry name is passed through this helper's decrypt before being used as
                    // a path.
                    CipherHelper lock = activity.cipherHelper;
                    // stays true when the extraction fails
                    boolean boool = true;
                    try
                    {
                        // Throws when path has no lower-case .zip, which skips extraction and
                        // posts with boool still true. For /sdcard/Pics/album.zip, thumbFold is
                        // /sdcard/Pics/album and chexk becomes /sdcard/Pics/.
                        String thumbFold = path.substring(0, path.lastIndexOf(".zip"));
                        String sds = GallaryA.lastPathSegment(thumbFold);
                        String chexk = "";
                        if (thumbFold.contains("/")){int pos1 = thumbFold.lastIndexOf("/"); chexk = thumbFold.substring(0, pos1 + 1);}
                        else {chexk = thumbFold + File.separator;}
                        String np1 = "";
                        // When currentFolder lies outside rootFolder, the target prefix is swapped
                        // from currentFolder to rootFolder and lastFolderPath gets rootFolder
                        // instead of currentFolder.
                        if (activity.currentFolder.contains(activity.rootFolder))
                        {activity.lastFolderPath = activity.currentFolder;}
                        else
                        {np1 = activity.rootFolder;
                        activity.lastFolderPath = np1;
                        chexk = chexk.replace(activity.currentFolder, np1);
                        }
                        // One buffer is shared by all entries.
                        byte[] bytes = new byte[831488];
                        // extract into a new dated folder when the first entry already exists
                        try
                        {
                            // A separate stream reads only the first entry to test for a clash;
                            // any failure here just skips the test and extraction goes into chexk
                            // as is.
                            FileInputStream teststream = new FileInputStream(path);
                            ZipEntry testentry = new ZipInputStream(teststream).getNextEntry();
                            if (testentry != null)
                            {
                                // A name that decrypt does not take (one the gallery did not
                                // encrypt) stays the raw entry name, here and for every entry below.
                                String testname; try {testname = lock.decrypt(testentry.getName());} catch (IllegalArgumentException notEncrypted) {testname = null;}
                                if (testname == null){testname = testentry.getName();}
                                if (new File(chexk + testname).exists())
                                {
                                    // For the example above with an existing album entry, chexk
                                    // becomes /sdcard/Pics/ plus a ten-digit time stamp, an
                                    // underscore, sds and a slash.
                                    chexk = chexk + new SimpleDateFormat("MMddhhmmss", Locale.getDefault()).format(Calendar.getInstance().getTimeInMillis()) + "_" + sds + "/";
                                    new File(chexk).mkdirs();
                                }
                            }
                        }
                        catch(Exception ex4){}
                        FileInputStream stream = new FileInputStream(path);
                        try
                        {
                            ZipInputStream zipStream = new ZipInputStream(stream);
                            ZipEntry entry = zipStream.getNextEntry();
                            // Canonical target with a trailing separator, the prefix every file
                            // entry's canonical path must start with.
                            String destRoot = new File(chexk).getCanonicalPath() + File.separator;
                            while (entry != null)
                            {
                                if (entry.isDirectory())
                                {
                                    String entryname; try {entryname = lock.decrypt(entry.getName());} catch (IllegalArgumentException notEncrypted) {entryname = null;}
                                    if (entryname == null){entryname = entry.getName();}
                                    File folder = new File(chexk + entryname);
                                    // mkdir creates one level only; file entries below create
                                    // their own parent folders.
                                    folder.mkdir();
                                }
                                else
                                {
                                    String entryname; try {entryname = lock.decrypt(entry.getName());} catch (IllegalArgumentException notEncrypted) {entryname = null;}
                                    if (entryname == null){entryname = entry.getName();}
                                    File f = new File(chexk + entryname);
                                    String pat2 = f.getCanonicalPath();
                                    // entries that resolve outside the target folder are skipped
                                    if (pat2.startsWith(destRoot))
                                    {
                                        // Splits the canonical path at its last slash into parent
                                        // folder and file name, creating the parent before the
                                        // file.
                                        int il = pat2.lastIndexOf("/"); int fj = il + 1;
                                        String fil = pat2.substring(fj);
                                        String rt = pat2.substring(0,pat2.lastIndexOf("/")); 
                                        f = new File(rt); f.mkdirs();
                                        f = new File(rt,fil); f.createNewFile();
                                        FileOutputStream outstream = new FileOutputStream(f);
                                        int bytesread = 1;
                                        // Copies until the current entry is exhausted; read
                                        // returns -1 at the entry's end, and getNextEntry then
                                        // moves on.
                                        while (bytesread > 0)
                                        {
                                            bytesread = zipStream.read(bytes);
                                            if (bytesread > 0)
                                            {outstream.write(bytes, 0, bytesread);}
                                        }
                                        outstream.close();
                                    }
                                }
                                entry = zipStream.getNextEntry();
                            }
                            // Cleared only once every entry has been read without an exception.
                            boool = false;
                        }
                        catch(Exception e){boool = true;}
                        // The screen moves to the extraction folder even when extraction failed
                        // partway.
                        activity.currentFolder = chexk;
                    }
                    catch(Exception e){}
                    // Posted with the failure flag whenever the activity is alive.
                    activity.pasteHandler.post(new GalleryUpdateTask(0, activity, boool, callbacks));
                }
                return;
            }
        }
    }

    /**
     * Used for every type; type picks the branch of run().
     */
    public GalleryFileTask(GallaryA activity, WeakReference activityRef, String path, Runnable[] callbacks, int type)
    {
        this.type = type; this.activity = activity; this.activityRef = activityRef; this.path = path; this.callbacks = callbacks;
    }
}
