package app.throwable;

import app.suppress.DefaultSuppressionSink;
import app.suppress.SuppressionSink;
import app.util.ParamChecks;

import java.lang.reflect.Method;

public class SuppressionHelper {
    /**
     * Both arguments must be non-null. When addSuppressed was not found, the call does nothing.
     */
    public void addSuppressed(Throwable th, Throwable th2) {
        ParamChecks.checkNotNullParameter(th, "cause");
        ParamChecks.checkNotNullParameter(th2, "exception");
        Method method = ThrowableSupport.addSuppressedMethod;
        if (method != null) {
            try {
                // Any failure from the reflective call, including InvocationTargetException, is
                // rethrown as is, unwrapped and undeclared.
                method.invoke(th, new Object[]{th2});
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }
    }

    public SuppressionSink createSink() {
        return new DefaultSuppressionSink();
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
