package androidx.appcompat.widget;

/**
 * Called when a screen's expanded panel is closed (search or note panel collapsed): a() restores
 * the screen's normal views. Implemented by FolderPickerCallback (gallery) and NoteHost (notes).
 */
public interface k3_2 {
    void a();
}
