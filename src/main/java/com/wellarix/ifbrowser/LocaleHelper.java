/*
 * Wraps a Context so that its resources follow the language saved under "Lang" in the default
 * shared preferences. A value starting with "Syst", which is also the default, leaves the
 * context's configuration unchanged. "zh-rTW" maps to Locale.TAIWAN and "pt-rBR" to Portuguese for
 * Brazil. Any other value becomes a Locale with that string as its language.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

public final class LocaleHelper extends ContextWrapper {

    /**
     * Wraps no base context, like the null result at the end of wrap.
     */
    protected LocaleHelper() {
        super(null);
    }

    protected LocaleHelper(Context base) {
        super(base);
    }

    public static LocaleHelper wrap(Context c) {
        try {
            if (c != null) {
                SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(c);
                String wanted = mySharedPreferences.getString("Lang", "Syst");
                if (!wanted.startsWith("Syst")) {
                    Configuration config = c.getResources().getConfiguration();
                    Locale locale = new Locale(wanted);
                    if (wanted.equals("zh-rTW")) {
                        locale = Locale.TAIWAN;
                    } else if (wanted.equals("pt-rBR")) {
                        locale = new Locale("pt", "BR");
                    }
                    // Locale.setDefault also changes the process-wide default, so locale-sensitive
                    // formatting elsewhere follows this choice too.
                    Locale.setDefault(locale);
                    config.setLocale(locale);
                    c = c.createConfigurationContext(config);
                    return new LocaleHelper(c);

                } else {
                    return new LocaleHelper(c);
                }
            }
        } catch (Exception ex) {
            // On any failure, the context is wrapped as it stands.
            return new LocaleHelper(c);
        }
        // A null context gives a wrapper around null.
        return new LocaleHelper(null);
    }

}
