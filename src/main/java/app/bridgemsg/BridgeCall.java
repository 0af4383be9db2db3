package app.bridgemsg;

/**
 * One call on a native bridge; the bridge answers it through respond.
 */
public final class BridgeCall {
    public BridgeCall() {
    }
}
