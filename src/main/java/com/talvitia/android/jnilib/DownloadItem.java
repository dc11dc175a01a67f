package com.talvitia.android.jnilib;

public class DownloadItem 
{
	// Where the element unpacks to, or null.
	String			unpackTo;

	// Element's URL.
	String			url;

	// Where element is going to be saved.
	String			localPath;

	// Is the element to be downloaded or unpacked at all?
	boolean			active;

	// Is the element to be downloaded?
	boolean			doDownload;

	// Store an instance of the activity.
	final N3vDownloadActivity	activity;

	/**
	 * Both flags start false. The activity reference is fixed at construction.
	 */
	public DownloadItem(N3vDownloadActivity activity)
	{
		this.activity = activity;

		active = false;
		doDownload = false;
	}
}
