/*
 * Acts on a string received from page scripts through a JsDataBridge for one web view, reaching
 * the MainActivity through bridge.owner. Mode 0 routes the string by marker: log lines, detected
 * video URLs, content from pages whose current URL passes a host check, and blob data handed to a
 * new thread; it then clears all pending scriptHandler work. Any other mode clears the
 * embedHandler queue, refreshes the menu button icon and may stop a page script.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class WebViewCallbackTask implements Runnable
{
	public final int mode;
	public final JsDataBridge bridge;
	public final String data;
	public final CCWebView webView;
	
	public WebViewCallbackTask(JsDataBridge bridge, String data, CCWebView webView, int mode)
	{
		this.mode = mode;
		this.bridge = bridge;
		this.data = data;
		this.webView = webView;
	}

	@Override
	public final void run()
	{
		int caseSwitchVar = mode;
				
		final String resultData = data;
		JsDataBridge bridge = this.bridge;
		CCWebView view = webView;
		
		switch (caseSwitchVar)
		{
			case 0:
			{	
			final ActivityHolder2 _this = bridge.owner;

		
			// Null data skips all routing but still reaches the scriptHandler clear at the end.
			if (resultData != null)
			{	
					
					if (resultData.startsWith("[["))
					{
						_this.activity.jsLog.append(resultData.substring(2)).append("\n");
					}
					else if (resultData.startsWith("#VidUrl:")) 
						{
						
							String NurlOpen=null;	
							try
							{
								view.evaluateJavascript("scriptIn2.stop();",null);
							}
							catch (Exception e){}
						
							try{
								
							int indexVd = resultData.indexOf("#VidUrl:") + "#VidUrl:".length();
					String vdPart = resultData.substring(indexVd);
					NurlOpen= vdPart.trim();
									
								try{
								// Only a URL accepted by isMediaUrl is stored and makes the video
								// icon visible with the cud image.
								if (_this.activity.isMediaUrl("", NurlOpen, true) )
								{
									
									_this.activity.videoUrl=NurlOpen ;
									if (_this.activity.videoIconRef != null)
									{ 	
										ImageView icon = (ImageView) _this.activity.videoIconRef.get();
										if (icon != null)
										{   icon.setImageResource(R.drawable.cud);
											icon.setVisibility(View.VISIBLE);
										}
									}
								}
								}catch (Exception e){}
								
								// scriptIn1 is stopped only once mediaLinks has content.
								if (_this.activity.mediaLinks.length() > 0)
								{
									try{
									view.evaluateJavascript("scriptIn1.stop();",null);
									} catch (Exception e){}	
								}
						
							}catch(Exception ex){}
						
						}
						else if (_this.activity.getCurrentUrl().contains("facebook."))
						{
							// On a page passing the host check, these branches win over the blob
							// branch below, even for data containing #%0A; text after #Error: is
							// shown as a toast.
							if ( resultData.startsWith("#Error:"))
							{
							
								try
								{
									int indexvd = resultData.indexOf("#Error:") + "#Error:".length();
									String vdPartud = resultData.substring(indexvd);
									MainActivity.showToast(_this.activity,vdPartud);
								}
								catch (Exception e){}
							
							}
							else if (resultData.contains("scontent") && resultData.contains(".jpg?"))
							{
						
								try
								{
									if (_this.activity.getCurrentUrl().contains("facebook.") )
										_this.activity.saveFacebookImage(view, resultData);
									
								}
								catch (Exception e){}
							}
							else  if (resultData.contains("mp4") || resultData.contains("fbcdn.net") || resultData.contains("ifpphttp")  )
							{
								try{
								// A null lastVideoUrl throws here and skips storing, but the page
								// script below is still stopped.
								if ( !resultData.contains( _this.activity.lastVideoUrl  ) && resultData.contains("mp4"))
								{
									_this.activity.fbVideoUrl = resultData;
									_this.activity.currentVideoUrl= resultData;
									
									if ( _this.activity.videoIconRef != null)
									{
										ImageView icon = (ImageView) _this.activity.videoIconRef.get();
										if (icon != null) {
											icon.setImageResource(R.drawable.cud);
											icon.setVisibility(View.VISIBLE);
										
										}
									}
								}
								}catch (Exception e){}	
							
							try{
								view.evaluateJavascript("FBscript.stop();",null);
								
							} catch (Exception e){}							
							}
						}
						else if ( resultData.contains("#%0A")
						|| ( resultData.startsWith("TuTuhttp") )  
						){
								
								try
								{
									// The blob task gets a weak reference to the activity and runs
									// in mode 1 on a new thread.
									WeakReference<MainActivity> MactRef = new WeakReference<MainActivity>(_this.activity);
									Runnable[] finalFbPageCheck0={new BlobFetchTask(bridge,MactRef,resultData,view,1)};
									new Thread(finalFbPageCheck0[0]).start();
									
								} catch (Exception e){}
								
						}
			}
		
		_this.activity.scriptHandler.removeCallbacksAndMessages(null);
		}break;
			default:
			{
				final MainActivity return_THIS = bridge.owner.activity;
				ImageButton button;
				Reference buttonRef5;
			// embedHandler is cleared first, even when the menu is locked.
			return_THIS.embedHandler.removeCallbacksAndMessages(null);	
		try
		{
		if ( return_THIS.menuLocked==false){
			buttonRef5 = return_THIS.menuButtonRef;
			
			ImageButton bt= buttonRef5!=null ? (ImageButton) buttonRef5.get()  : null;
			button=bt;
			
			if (button != null)
			{
				button.setScaleX(1.5f);
				button.setScaleY(1.5f);
				// Both icons use 1.5 scale; the downloading icon shows while a download or save is
				// in progress.
				if (return_THIS.isDownloading || return_THIS.isSaving)
					button.setImageResource(R.drawable.icdownloading);
				else
					button.setImageResource(R.drawable.ic_available);
			}
		}
		}
		catch (Exception e) {}
		
		try
		{
			// Null data throws here and is ignored; only data containing #%0A stops the page's
			// Embbedscript.
			if (resultData.contains("#%0A"))
			{
			try
			{
				view.evaluateJavascript("Embbedscript.stop();",null);
			}
					catch (Exception ee) {}
			}
		}
			catch (Exception ex) {}
			}break;
		}
	}
}
