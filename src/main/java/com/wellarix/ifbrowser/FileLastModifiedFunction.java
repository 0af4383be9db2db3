/*
 * Maps a File to its File.lastModified() milliseconds, 0 for a missing file, giving a long key for
 * date ordering.
 */
package com.wellarix.ifbrowser;

import java.io.File;
import java.util.function.ToLongFunction;

public final class FileLastModifiedFunction implements ToLongFunction {
    public final int mode;

    public FileLastModifiedFunction(int m) {
        this.mode = m;
    }

    @Override
    public final long applyAsLong(Object obj) {
        return ((File) obj).lastModified();
    }
}
