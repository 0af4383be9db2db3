/*
 * Dialog click listener with an empty onClick. The mode passed to the constructor is stored but
 * never read in this class.
 */
package com.wellarix.ifbrowser;

import android.content.DialogInterface;

public final class PositiveButtonListener implements DialogInterface.OnClickListener
{
    public final int mode;

    public PositiveButtonListener(int mode1)
    {
        mode = mode1;
    }//PositiveButtonListener

    @Override
    public final void onClick(DialogInterface dialogInterface, int item)
    {
        // These buttons only close their dialog.
    }//onClick
}
