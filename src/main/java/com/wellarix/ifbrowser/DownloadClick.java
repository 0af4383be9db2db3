/*
 * A click handler for a row in the download list. Whatever mode it was built with, it casts the
 * adapter's context to DownloadPr and opens a preview of the stored URL under the stored name.
 */
package com.wellarix.ifbrowser;

import android.view.View;

public final class DownloadClick implements View.OnClickListener {
	
	public final int mode;
	public final DownloadListAdapter owner;
	public final String url;
	public final String name;
	
	public DownloadClick(DownloadListAdapter downloadListAdapter, String url, String name, int mode){
		this.mode = mode;
		
		this.owner = downloadListAdapter;
		this.url = url;
		this.name = name;
	}

	@Override
	public final void onClick(View view) {
		
		int mode = this.mode;
		String name = this.name;
		String url = this.url;
		
		DownloadListAdapter owner = this.owner;
		
		switch(mode){
			case 0:
				// The cast needs the adapter to have a DownloadPr context. Any other context
				// throws ClassCastException from inside the click.
				DownloadPr pr = (DownloadPr)owner.context;
				pr.openPreview(url, name);
				return;
			case 1:
				DownloadPr pr1 = (DownloadPr)owner.context;
				pr1.openPreview(url, name);
				return;
			default:
				DownloadPr pr21 = (DownloadPr)owner.context;
				pr21.openPreview(url, name);
				return;
		}
	}
}
