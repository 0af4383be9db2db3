/*
 * Empty subclass of Android's Binder that adds no fields or methods of its own.
 */
package com.wellarix.ifbrowser;

import android.os.Binder;

public final class LocalBinder extends Binder {

}
