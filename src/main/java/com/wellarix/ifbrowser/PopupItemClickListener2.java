/*
 * Handles a tap on a popup row by closing the popup first. Then, if a network is available and
 * checkStoragePermission(0) passes, it hands the link stored at index in pageLinks to
 * scanVideoUrl.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.PopupWindow;

public final class PopupItemClickListener2 implements View.OnClickListener
{
	public final PopupWindow popup;
	public final Pages page;
	public final int index;
	public final boolean firstLineOnly;

	public PopupItemClickListener2(Pages a, PopupWindow b, int c, boolean d)
	{
		page = a;
		popup = b;
		index = c;
		firstLineOnly = d;
	}

	@Override
	public void onClick(View view)
	{
		popup.dismiss();
		if(!page.isNetworkAvailable())
		{
			page.showToast(page.getString(R.string.nocnect));
		}
		else
		{
			if(page.checkStoragePermission(0))
			{
				try
				{
					String U = page.pageLinks.get(index);
					if(firstLineOnly)
					{
						// With no newline, indexOf gives -1, substring throws, and the catch drops
						// the tap without scanning.
						page.scanVideoUrl(U.substring(0, U.indexOf("\n")));
					}
					else
					{
						page.scanVideoUrl(U);
					}
				}
				catch(Exception e){}
			}
		}
	}
}
