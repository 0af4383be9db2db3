package com.wellarix.ifbrowser;

import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The tab list screen (reached from the main menu, see TabsTest). */
@RunWith(RobolectricTestRunner.class)
public class WlistTest {

    @Test
    public void screenLeftBeforeItsSetupRanStaysClosed() throws Exception {
        keystore.AndroidKeyStoreProvider.install();
        // As the main menu's tab list button sends it (ActivityActionRunnable.startTab).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Wlist.class);
        intent.putExtra("totalpage", 1);
        intent.putExtra("currpageNo", 1);
        intent.putExtra("Privatemode", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ActivityController<Wlist> controller = Robolectric.buildActivity(Wlist.class, intent).create().start().resume();
        Wlist wlist = controller.get();
        // The settings are read on a worker, which then posts the screen's setup (the main looper
        // is not run yet); the user goes back before that setup has run.
        Thread.sleep(2000);
        wlist.getOnBackPressedDispatcher().onBackPressed();
        controller.pause().stop().destroy();
        BrowsingTest.settle();
        assertNull("no tab list built on the closed screen", wlist.findViewById(R.id.wlismain));
    }
}
