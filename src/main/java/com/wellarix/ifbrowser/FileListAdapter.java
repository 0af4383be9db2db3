/*
 * Binds a list of PageEntry records to file-browser rows on a GallaryA screen. getView inflates a
 * row only when no view is passed in and caches its views in a GallaryViewHolder tag. It then
 * fills in the name, the size or item count, the date, the path and the colours, and picks an icon
 * by the entry's numeric type: embedded artwork for types 1–9, a background thumbnail task for
 * 10–24 and 50, fixed icons for 25–31 and 100, and an extension badge otherwise. The GallaryA
 * fields showPaths, currentDir, searchDir, downloadDir and selectionMode steer the output, and the
 * row's click handlers are set again on each bind.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class FileListAdapter extends BaseAdapter
{
	/**
	 * Static, so every adapter instance reads the list passed to the most recent constructor call;
	 * getView casts each element to PageEntry.
	 */
	public static ArrayList items;
	/**
	 * Directory prefix for the thumbnail JPEG paths handed to ThumbnailLoadTask.
	 */
	public final String thumbnailDir;
	/**
	 * Held as a Context but cast to GallaryA throughout getView, so it must really be a GallaryA,
	 * as the constructor's parameter type ensures.
	 */
	public final Context context;
	
	public FileListAdapter(GallaryA context,ArrayList items, String thumbDir)
	{
		this.context=context;
		this.items=items;
		this.thumbnailDir = thumbDir;
	}

	@Override
	public int getCount() {
		
		return items.size();
	}

	@Override
	public Object getItem(int position) {

		return items.get(position);
	}

	@Override
	public long getItemId(int p1) {
		
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	
	@Override
	public int getViewTypeCount() {
		// Rows are kept out of the recycler, so convertView is never another position's layout.
		int current_size = getCount();
		// One type per row; with an empty list the base count is returned, because an adapter must
		// report at least one view type.
		return current_size>0 ? current_size : super.getViewTypeCount();
	}
	
		@Override
		public int getItemViewType(int position) {
			// Rows are kept out of the recycler, so a view is never reused for another row.
			return IGNORE_ITEM_VIEW_TYPE;
		}
		
	

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View v=convertView;
        final GallaryViewHolder h;
		// A fresh row is inflated only when no view is passed in; otherwise the holder stored by
		// setTag is reused.
		if (v == null) {
			h = new  GallaryViewHolder();
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.itemview, null);
			h.checkBox = v.findViewById(R.id.viewcheckbox);
			h.titleView = v.findViewById(R.id.Motitle);
			h.extensionView = v.findViewById(R.id.ttexten);
			h.sizeView = v.findViewById(R.id.Mosize);
			h.dateView = v.findViewById(R.id.Modate);
			h.iconView = v.findViewById(R.id.iconI);
			h.optionView = v.findViewById(R.id.viewoption);
			h.pathView = v.findViewById(R.id.Modir);
			h.playButton = v.findViewById(R.id.playVid);
			h.iconView.setImageBitmap(null);
			v.setTag(h);
		}else{
			h=(GallaryViewHolder) v.getTag();
		}
		// A position at or past the list end skips binding and returns the view unchanged; an
		// exception anywhere in the try below also returns the view as it stands.
		if(position<items.size())
		try{
		    
			String sizetype="",displayName="";
			// Paths are shown when the user asked for them or when the listing is a search result;
			// this method never hides the path view again.
			if(((GallaryA)context).showPaths || ((GallaryA)context).currentDir.equals(((GallaryA)context).searchDir) ){
				h.pathView.setVisibility(View.VISIBLE);
			}
			h.iconView.setImageDrawable(null);
			h.extensionView.setVisibility(View.GONE);
			// PageEntry fields are reused here: name is the file name, count the type code, token
			// the full path, startTime the size (or the item count for type 100) and endTime the
			// modified time in milliseconds.
			final PageEntry o = (PageEntry)items.get(position);
			String filename=o.name;
			final int filetype=o.count;
			final String path=o.token;
			long size=o.startTime;
			long modifiedDate=0;
			try{
				modifiedDate=o.endTime;
			}catch(Exception e){}
			String formattedDate="";
			if(modifiedDate!=0){
				try{
					SimpleDateFormat formatter = new SimpleDateFormat( "yyyy MMM dd h:mm a", Locale.getDefault());
					formattedDate = formatter.format(modifiedDate);
				}catch(Exception e){}
			}
			// For type 100, size is an item count: 0 or 1 picks the singular string, and 3 gives
			// "3" plus the plural string.
			if(filetype==100){
				if (size <= 1) {
					sizetype = " "+context.getString(R.string.file1);
				} else {
					sizetype = " "+context.getString(R.string.files);
				}
			}

			if(filetype==100){
				displayName=""+size+""+sizetype;
			}else{
				displayName=MainActivity.formatSize(size);
			}
			
			h.titleView.setText((filename));
			h.sizeView.setText( displayName);
			h.dateView.setTextColor(Color.parseColor("#36393F"));
			h.titleView.setTextColor(Color.parseColor("#36393F"));
			h.sizeView.setTextColor(Color.parseColor("#36393F"));
			h.extensionView.setTextColor(Color.parseColor("#5C5B5B"));
			h.pathView.setTextColor(Color.parseColor("#4676D5"));
			h.optionView.setTextColor(Color.parseColor("#5C5B5B"));
			h.dateView.setText( formattedDate);
			h.checkBox.setChecked(o.active);
			File sdc=null;
			// The path text and the hidden-file colouring apply only when the path exists on disk.
			if(path!=null){
				sdc = new File(path);
				if(sdc.exists()){
					// For a file, the name is cut out of its path, so /sdcard/Music/a.mp3 with
					// name a.mp3 shows /sdcard/Music/; folders show the full path.
					if(path.contains(filename) && !sdc.isDirectory()){
						h.pathView.setText(path.replace(filename,""));
					}else{
						h.pathView.setText(path);
					}
					// Hidden files and folders switch every text view to one shared light colour.
					if(sdc.isHidden()){
						h.dateView.setTextColor(Color.parseColor("#E4E4E4"));
						h.titleView.setTextColor(Color.parseColor("#E4E4E4"));
						h.sizeView.setTextColor(Color.parseColor("#E4E4E4"));
						h.extensionView.setTextColor(Color.parseColor("#E4E4E4"));
						h.pathView.setTextColor(Color.parseColor("#E4E4E4"));
						h.optionView.setTextColor(Color.parseColor("#E4E4E4"));
					}
				}
			}
			// The play button starts hidden, and only the thumbnail branch shows it again.
			h.playButton.setVisibility(View.GONE);
		try{
		    
			
			// Types 1–9 read embedded artwork synchronously; a decode failure or missing artwork
			// falls back to the icms drawable.
			if(filetype>0 && filetype<10){
					MediaMetadataRetriever mt = new MediaMetadataRetriever();
				    mt.setDataSource(path);
				    byte[] artwork = mt.getEmbeddedPicture();
				    mt.release();
					if(artwork!=null)
							//get artwork
							try {
								h.iconView.setImageBitmap(BitmapFactory.decodeByteArray(
										artwork, 0, artwork.length));
							} catch (Exception e) {
								h.iconView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(parent.getContext(),R.drawable.icms));
							}
					else 
						h.iconView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(parent.getContext(),R.drawable.icms));
						
			}else if(filetype==50 ||(filetype>=10 && filetype<25)){ 
				try{
						
						// Type 18 gets a thumbnail but no play button.
						if(filetype!=18){
							h.playButton.setVisibility(View.VISIBLE);
						}
						//load thumbnail
						if(path!=null) {
							final File videoFile = new File(path);
							if (videoFile.exists()) {
								// The thumbnail name is the source path with every slash removed,
								// so /sdcard/v.mp4 becomes thumbnailDir plus "/sdcardv.mp4.jpg".
								final String thumbPath = thumbnailDir + "/" + path.replaceAll("/", "") + ".jpg";
								ThumbnailLoadTask task = new ThumbnailLoadTask(thumbPath, filetype, path, videoFile);
								// Runs on AsyncTask's shared thread pool rather than the serial
								// executor, so several rows can load at once; the holder is the
								// only execute argument.
								task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, h);
							}
						}

					
				}catch(Exception e){}


			}else if(filetype==25)
				h.iconView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(parent.getContext(),R.drawable.ic_pdf));
			else if(filetype==26)
				h.iconView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(parent.getContext(),R.drawable.ictxt));
			else if(filetype==27)
				h.iconView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(parent.getContext(),R.drawable.icmw));
			else if(filetype==28)
				h.iconView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(parent.getContext(),R.drawable.iccompress));
			else if(filetype==29){
				h.iconView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(parent.getContext(),R.drawable.icrar));
			}
			else if(filetype==30)
				h.iconView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(parent.getContext(),R.drawable.icpt));
			else if(filetype==31)
				h.iconView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(parent.getContext(),R.drawable.icex));
			else if(filetype==100){
						// Type 100 rows get special icons: a folder named emulated is titled
						// internal storage, the download folder gets its own icon, and a
						// nine-character name containing a dash, such as ABCD-1234, is titled
						// external storage with the name in brackets.
						if(filename.equals("emulated")){
							h.iconView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(parent.getContext(),R.drawable.intern));
							h.titleView.setText(context.getString(R.string.internalstg));
						}else if(((GallaryA)context).downloadDir.equals(path)){
							h.iconView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(parent.getContext(),R.drawable.mydown));
						}else if(filename.length()==9 && filename.contains("-") ){
							h.iconView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(parent.getContext(),R.drawable.remov));
							h.titleView.setText(context.getString(R.string.externalstg)+" ["+filename+"]" );
						}else{
							h.iconView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(parent.getContext(),R.drawable.folder));
						}
			}else{

						// Other types show a generic file icon plus an uppercase extension badge
						// of at most four characters, taken after the last dot: report.backup
						// gives BACK, while a name that ends in a dot or has no dot shows no
						// badge.
						h.iconView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(parent.getContext(),R.drawable.ic_file));
						final 	ByteArrayInputStream fs=MainActivity.sharedInputStream;

						String exten = "";
						try{

							final String type = filename.toLowerCase();
							if(type.contains(".")){
								exten=filename.substring(filename.toLowerCase().lastIndexOf(".") + 1);
								if(!exten.isEmpty())
									exten=exten.toUpperCase();
							}
						}catch(Exception e){}
						if (!exten.isEmpty()) {
							if(exten.length()>4)
								exten=exten.substring(0,4);
							h.extensionView.setText(exten);
							h.extensionView.setVisibility(View.VISIBLE);
						}
			}
			}catch(Exception e){
				
			}
			// The checkbox carries the row view under the btnplusview key and the position as its
			// plain tag.
			h.checkBox.setTag(R.integer.btnplusview,v);
			h.checkBox.setTag(position);
			// Selection mode swaps the options button for the checkbox.
			if(((GallaryA)context).selectionMode){
				h.checkBox.setVisibility(View.VISIBLE);
				h.optionView.setVisibility(View.GONE);
			}
			else{
				h.checkBox.setVisibility(View.GONE);
				h.optionView.setVisibility(View.VISIBLE);
			}
		
			// Listeners are built fresh on each bind, so they capture this row's position, holder
			// and entry.
			h.iconView.setOnClickListener(new ClickHandler3(
				FileListAdapter.this,
				position,
				h,
				5
			));
			h.iconView.setOnLongClickListener(new LongClickHandler(
				FileListAdapter.this,
				0
			));
			h.playButton.setOnClickListener(new ClickDispatcher(
				FileListAdapter.this,
				o,
				position,
				h,
				5
			));
			h.playButton.setOnLongClickListener(new LongClickHandler(
				FileListAdapter.this,
				1
			));
			h.checkBox.setOnClickListener(
			new ClickDispatcher2(
			FileListAdapter.this,
				h,
				o,
				10
			));
			h.optionView.setOnClickListener(
			new FileMenuClickListener(
		FileListAdapter.this,
			o,size,filetype,path,filename,position
			)
		);
		}catch(Exception e){}
		return v;
	}

}
