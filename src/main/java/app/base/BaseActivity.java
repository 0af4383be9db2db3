package app.base;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.wellarix.ifbrowser.LocaleHelper;

/**
 * The screens' common base: an AppCompatActivity whose base context carries the language chosen
 * in the preferences.
 */
public class BaseActivity extends AppCompatActivity {

    public BaseActivity() {
        super();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Screens that already wrapped the context pass a LocaleHelper; it is not wrapped twice.
        if (newBase instanceof LocaleHelper) {
            super.attachBaseContext(newBase);
            return;
        }
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }
}
