package com.talvitia.android.jnilib;

/**
 * copyStream writes progress and checks cancelled after every chunk.
 */
public class CopyProgress
{
	public float progress = 0.0f;
	public boolean cancelled = false;  // set to true externally to cause the processing to stop and delete any files partially copied so far.
	
	public CopyProgress()
	{
		
	}
	
	public CopyProgress( CopyProgress src )
	{
		progress = src.progress;
		cancelled = src.cancelled;
	}
}
