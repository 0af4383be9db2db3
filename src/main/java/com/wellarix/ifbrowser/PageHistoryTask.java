/*
 * Performs one of two page-list steps for a Wlist screen, chosen by kind, then schedules the next
 * step as a WlistStepTask on uiHandler4, sharing the same tasks array. Both steps return early,
 * without scheduling anything, when the activity behind the WeakReference has been collected. Kind
 * 0 records the url in the CallfromList preferences and posts step 5 after 50 ms; any other kind
 * appends a new page at index maximumPage and posts step 6 after 200 ms.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class PageHistoryTask
    implements Runnable
{
    public final Wlist list;
    public final WeakReference activityRef;
    public final String url;
    /**
     * Passed on to each WlistStepTask this task posts.
     */
    public final Runnable tasks[];
    public final int kind;

    @Override
    public final void run()
    {
        Wlist wlist = list;
        String s = url;
        switch(kind)
        {
        default:
            int flags = Wlist.DEFAULT_INT;
            Activity activity = (Activity)activityRef.get();
            if(activity == null)
            {
                return;
            }
            // Starts a fresh page holding only this url and makes it the current one
            try
            {
                // Clears the saved GoList and stores nothingchange as false before the new page is
                // written.
                wlist.setEditEn = false;
                android.content.SharedPreferences.Editor editor = wlist.getSharedPreferences("dta", 0).edit();
                editor.putBoolean("nothingchange", wlist.setEditEn);
                editor.remove("GoList");
                editor.commit();
                int pageno = wlist.maximumPage;
                // Each page has its own BkPage file; both histories start as just this url and a
                // newline. Example: maximumPage 3 writes BkPage3, PageUrl3 and PageTitle3, then
                // totalpage and currpageNo become 4.
                android.content.SharedPreferences.Editor editor1 = wlist.getSharedPreferences((new StringBuilder("BkPage")).append(pageno).toString(), 0).edit();
                editor1.putString("BackwardHistory", (new StringBuilder()).append(s).append("\n").toString());
                editor1.putString("ForwardHistory", (new StringBuilder()).append(s).append("\n").toString());
                editor1.commit();
                wlist.prefsEditor.putString((new StringBuilder("PageUrl")).append(pageno).toString(), s);
                // The url also serves as the page title.
                wlist.prefsEditor.putString((new StringBuilder("PageTitle")).append(pageno).toString(), s);
                android.content.SharedPreferences.Editor editor2 = wlist.prefsEditor;
                int more_pages = pageno + 1;
                editor2.putInt("totalpage", more_pages);
                wlist.prefsEditor.putInt("currpageNo", more_pages);
                wlist.prefsEditor.commit();
                // currentpage takes the incremented maximumPage, so it matches the stored
                // currpageNo count rather than the new page's index.
                wlist.currentpage = ++wlist.maximumPage;
            }
            catch(Exception exc) { }
            // Posted even when the writes above failed, because the catch only swallows the error.
            wlist.uiHandler4.postDelayed(new WlistStepTask(wlist, tasks, 6), 200L);
            return;

        case 0:
            int flags1 = Wlist.DEFAULT_INT;
            Activity activity1 = (Activity)activityRef.get();
            if(activity1 == null)
            {
                return;
            } else
            {
                // Records that a page with this url was added, for readers of the CallfromList
                // preferences.
                android.content.SharedPreferences.Editor editor3 = wlist.getSharedPreferences("CallfromList", 0).edit();
                editor3.putInt("BackFmWlist", 0);
                editor3.putBoolean("Pageadded", true);
                editor3.putString("PageaddedUrl", s);
                editor3.commit();
                wlist.uiHandler4.postDelayed(new WlistStepTask(wlist, tasks, 5), 50L);
                return;
            }
        }
    }

    public PageHistoryTask(int i, Wlist wlist, String s, WeakReference weakreference, Runnable aobj[])
    {
        kind = i;
        list = wlist;
        activityRef = weakreference;
        url = s;
        tasks = aobj;
    }
}
