/*
 * Scans Throwable's public methods once, at class load, for an addSuppressed that takes exactly
 * one Throwable parameter. The first match goes into addSuppressedMethod, or null when none
 * matches. SuppressionHelper checks that field before each reflective call.
 */
package app.throwable;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Method;

public abstract class ThrowableSupport {
    public static final Method addSuppressedMethod;

    static {
        Method[] methods = Throwable.class.getMethods();
        Intrinsics.checkNotNullExpressionValue(methods, "throwableMethods");
        Method method = null;
        int i = 0;
        while (true) {
            if (i >= methods.length) {
                break;
            }
            Method method2 = methods[i];
            if (Intrinsics.areEqual(method2.getName(), "addSuppressed")) {
                Class[] parameterTypes = method2.getParameterTypes();
                Intrinsics.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");
                // A method with zero or several parameters yields null here, which never equals
                // Throwable.class, so only the one-argument form is accepted.
                if (Intrinsics.areEqual(parameterTypes.length == 1 ? parameterTypes[0] : null, Throwable.class)) {
                    method = method2;
                    break;
                }
            }
            i++;
        }
        // The field is assigned once, after the loop, so the final field is definitely set on both
        // the found and the not-found paths.
        addSuppressedMethod = method;
        // Looks up getSuppressed; the result is not kept.
        int length = methods.length;
        int i2 = 0;
        while (true) {
            if (i2 >= length) {
                break;
            } else if (Intrinsics.areEqual(methods[i2].getName(), "getSuppressed")) {
                break;
            } else {
                i2++;
            }
        }
    }
}
