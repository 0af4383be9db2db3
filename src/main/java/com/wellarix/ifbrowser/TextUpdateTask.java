/*
 * Cancels the pending callbacks[0] on the GallaryA pasteHandler, then rewrites the status text;
 * both mode branches run the same steps.
 */
package com.wellarix.ifbrowser;

import android.widget.TextView;

public final class TextUpdateTask implements Runnable {
	public final String text;
	public final String label;
	public final GallaryA gallery;
	public final Runnable[] callbacks;
	public final int mode;

	public TextUpdateTask(GallaryA gallery, Runnable[] callbacks, String text, String label, int mode) {
		this.mode = mode;
		this.gallery = gallery;
		this.callbacks = callbacks;
		this.text = text;
		this.label = label;
	}

	public void run() {
		if(mode==0) {
			gallery.pasteHandler.removeCallbacks(callbacks[0]);
			// The text reads statusLabel, label, the count in brackets, then text on a new line:
			// label Copying, count 3 and text a.jpg give statusLabel plus " Copying [3]" with
			// a.jpg on the next line. Null text or a collected view leaves the text unchanged.
			if (text != null && gallery.statusTextRef!=null) {
				TextView tv=(TextView) gallery.statusTextRef.get();
				if(tv!=null)
					tv.setText(gallery.statusLabel + " " + label + " [" + gallery.statusCount + "]\n" + text);
			}
		}else{
			gallery.pasteHandler.removeCallbacks(callbacks[0]);
			if (text != null && gallery.statusTextRef!=null) {
				TextView tv=(TextView) gallery.statusTextRef.get();
				if(tv!=null)
					tv.setText(gallery.statusLabel + " " + label + " [" + gallery.statusCount + "]\n" + text);
			}
		}
	}
}
