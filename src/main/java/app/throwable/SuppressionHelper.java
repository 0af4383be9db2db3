/*
 * Attaches one throwable to another as suppressed through the Throwable.addSuppressed handle that
 * ThrowableSupport looks up once by reflection. It also hands out a Kotlin
 * FallbackThreadLocalRandom.
 */
package app.throwable;

import kotlin.random.FallbackThreadLocalRandom;
import kotlin.random.Random;
import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Method;

public class SuppressionHelper {
    public void addSuppressed(Throwable th, Throwable th2) {
        Intrinsics.checkNotNullParameter(th, "cause");
        Intrinsics.checkNotNullParameter(th2, "exception");
        Method method = ThrowableSupport.addSuppressedMethod;
        // When the lookup found no matching addSuppressed, the call quietly does nothing.
        if (method != null) {
            try {
                method.invoke(th, new Object[]{th2});
            } catch (Throwable thrown) {
                // Failures from invoke, such as InvocationTargetException, escape without being
                // wrapped. The throw form only satisfies the compiler, since sneakyThrow never
                // returns.
                throw sneakyThrow(thrown);
            }
        }
    }

    public Random createSink() {
        return new FallbackThreadLocalRandom();
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
