package com.wellarix.ifbrowser;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocaleHelperTest {

    @Test
    public void wrapAppliesTheChosenLanguageAndMapsRegionNames() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Lang", "pt-rBR").commit();
        Context wrapped = LocaleHelper.wrap(app);
        assertEquals("pt", wrapped.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("BR", wrapped.getResources().getConfiguration().getLocales().get(0).getCountry());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Lang", "Syst").commit();
        assertEquals(app.getResources().getConfiguration().getLocales().get(0),
                LocaleHelper.wrap(app).getResources().getConfiguration().getLocales().get(0));
    }

    /** Every code the settings' language list stores (after row 0, the system) is one wrap applies. */
    @Test
    public void everyLanguageOfTheSettingsListIsApplied() {
        Context app = RuntimeEnvironment.getApplication();
        String[] codes = app.getResources().getStringArray(R.array.langcodes);
        assertEquals("Syst", codes[0]);
        assertEquals("en", codes[1]);
        for (int i = 1; i < codes.length; i++) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Lang", codes[i]).commit();
            assertEquals(codes[i], codes[i].substring(0, 2),
                    LocaleHelper.wrap(app).getResources().getConfiguration().getLocales().get(0).getLanguage());
        }
    }
}
