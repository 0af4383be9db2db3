package registry;

import android.util.Log;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The listeners told of app-update install states that arrive by broadcast, and the log the
 * receiving side writes to.
 */
public final class ListenerRegistry {
    public final Logger logger;
    public final Set<Object> listeners = new HashSet<>();

    public ListenerRegistry(String tag) {
        this.logger = new Logger(tag);
    }

    /**
     * Writes formatted lines at info level under one tag.
     */
    public static final class Logger {
        public final String tag;

        public Logger(String tag) {
            this.tag = tag;
        }

        public final void log(String format, Object... args) {
            Log.i(this.tag, args.length == 0 ? format : String.format(Locale.US, format, args));
        }
    }
}
