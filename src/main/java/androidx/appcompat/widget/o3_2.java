package androidx.appcompat.widget;

import android.os.Parcel;
import android.os.Parcelable;

import app.layout.LayoutSavedState;

/**
 * Parcel creator of saved view states, chosen by mode. Mode 2 rebuilds an app.layout
 * LayoutSavedState (the saved child states of a coordinator layout).
 */
public final class o3_2 implements Parcelable.ClassLoaderCreator {
    public final int mode;

    public o3_2(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object createFromParcel(Parcel in, ClassLoader loader) {
        switch (this.mode) {
            default:
                return new LayoutSavedState(in, loader);
        }
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        return createFromParcel(in, null);
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.mode) {
            default:
                return new LayoutSavedState[size];
        }
    }
}
