package app.base;

import android.view.View;
import android.widget.AdapterView;

// Item click listener shared by a dialog list and a spinner popup; the kind selects which one is handled.
public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object owner;
    public final Object dialogHost;

    /**
     * Kind 0 expects DialogParams and a DialogController; any other kind expects a popup
     * and ignores obj2.
     */
    public ItemClickDispatcher(int type, Object obj1, Object obj2) {
        this.kind = type;
        this.owner = obj1;
        this.dialogHost = obj2;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        int type = this.kind;
        Object obj = this.owner;
        switch (type) {
            case 0:
                DialogParams params = (DialogParams) obj;
                params.clickListener.onClick(((DialogController) this.dialogHost).dialog, i);
                // The dialog is closed only when the list is not single-choice.
                if (!params.singleChoice) {
                    DialogController task = (DialogController) this.dialogHost;
                    task.dialog.dismiss();
                    return;
                }
                return;
            default:
                androidx.appcompat.widget.ListPopupWindow popup = (androidx.appcompat.widget.ListPopupWindow) obj;
                popup.getListView().setSelection(i);
                // The item click is forwarded only if the list has a listener, but the popup
                // closes either way.
                if (popup.getListView().getOnItemClickListener() != null) {
                    popup.getListView().performItemClick(view, i, popup.getListView().getAdapter().getItemId(i));
                }
                popup.dismiss();
                return;
        }
    }
}
