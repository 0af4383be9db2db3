package intents;

import android.content.Intent;

/**
 * Takes the intents a ReceiverCallback of kind 1 receives.
 */
public interface IntentHandler {
    void handleIntent(Intent intent);
}
