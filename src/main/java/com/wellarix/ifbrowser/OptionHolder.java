/*
 * Holds a string value with an enabled flag and no behaviour.
 */
package com.wellarix.ifbrowser;

public final class OptionHolder
{
    public String value;
    public boolean enabled;

    public OptionHolder()
    {
    }
}
