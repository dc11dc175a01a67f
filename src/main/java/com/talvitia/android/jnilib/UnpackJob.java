/*
 * Queue entry holding a job index; a negative index stops unpacking.
 */
package com.talvitia.android.jnilib;

class UnpackJob {
	final N3vDownloadService service;
	int						index;

	UnpackJob(N3vDownloadService service, int index) 
	{
		this.service = service;
		this.index = index;
	}
};
