package app.bridgemsg;

import java.util.Map;

/**
 * What a bridge call carries: the named parameters handed to the page.
 */
public final class BridgeMessage {
    public final Map<String, String> params;

    public BridgeMessage(Map<String, String> params) {
        this.params = params;
    }
}
