/*
 * Saved state for a layout that keeps each child's Parcelable state under an int id. writeToParcel
 * writes the superclass state, the entry count, the ids and the states, in that order. The Parcel
 * constructor reads them back in the same order into a SparseArray.
 */
package app.layout;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.appcompat.widget.o3_2;

import androidx.customview.view.AbsSavedState;

public final class LayoutSavedState extends AbsSavedState {
    public static final Parcelable.Creator<LayoutSavedState> CREATOR =
            new o3_2(2);
    public SparseArray childStates;

    public LayoutSavedState(
            Parcel in,
            ClassLoader loader) {
        super(in, loader);
        int size = in.readInt();
        int[] ids = new int[size];
        in.readIntArray(ids);
        Parcelable[] min =
                in.readParcelableArray(loader);
        childStates = new SparseArray<>(size);
        // ids[i] and min[i] were written from the same index, so each id is paired with its own
        // state again.
        for (int i = 0; i < size; i++)
            childStates.append(ids[i], min[i]);
    }

    @Override
    public final void writeToParcel(
            Parcel dest, int flags) {
        dest.writeParcelable(getSuperState(), flags);
        // A null childStates is written as zero entries and reads back as an empty SparseArray.
        int size =
                childStates != null
                        ? childStates.size()
                        : 0;
        dest.writeInt(size);
        int[] ids = new int[size];
        Parcelable[] xmin = new Parcelable[size];
        for (int i = 0; i < size; i++) {
            ids[i] = childStates.keyAt(i);
            xmin[i] =
                    (Parcelable) childStates.valueAt(i);
        }
        dest.writeIntArray(ids);
        dest.writeParcelableArray(xmin, flags);
    }
}
