package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.wellarix.ifbrowser.GallaryA;
import com.wellarix.ifbrowser.WebTask;

import java.lang.ref.WeakReference;

/**
 * Click listeners of text-entry panels, chosen by mode. Mode 2 is the OK button of the gallery's
 * rename panel: the typed name replaces the file name of the selected file (GallaryActionTask
 * kind 4 left its directory in savedDirectory and its path in newFileName), and the rename runs
 * off the UI thread in WebTask kind 4, which then posts RunnableTask kind 5 to refresh the list.
 */
public final class c_2 implements View.OnClickListener {
    public final Object owner;
    public final EditText editText;
    public final int mode;

    public c_2(GallaryA owner, EditText editText, int mode) {
        this.owner = owner;
        this.editText = editText;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            default: {
                GallaryA gallery = (GallaryA) this.owner;
                try {
                    ((InputMethodManager) gallery.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
                } catch (Exception ignored) {
                }
                String newName = this.editText.getText().toString().trim();
                // An empty name leaves the panel open and renames nothing.
                if (newName.isEmpty()) {
                    return;
                }
                gallery.hideProgressLayout();
                gallery.renameFrom = gallery.newFileName;
                gallery.renameTo = gallery.savedDirectory + newName;
                WeakReference ref = new WeakReference(gallery);
                Runnable[] runnables = new Runnable[1];
                runnables[0] = new WebTask(this, ref, newName, runnables, 4);
                new Thread(runnables[0]).start();
                return;
            }
        }
    }
}
