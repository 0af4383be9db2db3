package com.wellarix.ifbrowser;

import android.os.Handler;

/**
 * Both modes cancel a pending tasks[0] on uiHandler4. When refresh is set, mode 0 (an address
 * replaced) reloads the pages and mode 1 (a page chosen) leaves the list.
 */
public final class HideRunnable implements Runnable {
	
	public final int mode;
	public final Wlist list;
	public final Runnable[] tasks;
	public final boolean refresh;
	
	public HideRunnable(Wlist list, Runnable[] tasks, boolean refresh, int mode){
		this.mode = mode;
		
		this.list = list;
		this.tasks = tasks;
		this.refresh = refresh;
	}

	@Override
	public final void run() {
		int mode = this.mode;
		boolean refresh = this.refresh;
		
		Runnable[] tasks = this.tasks;
		Wlist list = this.list;
		
		switch (mode) {
			case 0:
				Handler handler = list.uiHandler4;
				// The cancel runs before the reload, so a queued copy of tasks[0] cannot run a
				// second time afterwards.
				handler.removeCallbacks(tasks[0]);
				
				if(refresh){
					list.reloadPages();
				}
				return;
				
			default:
				handler = list.uiHandler4;
				handler.removeCallbacks(tasks[0]);
				
				if(refresh){
					list.loadPageList();
				}
				return;
		}
	}
}
