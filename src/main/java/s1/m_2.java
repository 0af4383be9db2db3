package s1;

/** A WebView feature that may or may not be supported on this device (see c_2). */
public abstract class m_2 {
}
