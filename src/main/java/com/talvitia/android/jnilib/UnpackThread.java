package com.talvitia.android.jnilib;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.nvidia.devtech.NvUtil;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class UnpackThread extends Thread 
{
	final N3vDownloadService	service;
	
	UnpackThread(N3vDownloadService service)
	{
		super();
		this.service = service;
		setName(UNPACK_THREAD_NAME);
	}
	
	final static String UNPACK_THREAD_NAME = "UnpackThread";

	@Override
	public void run()
	{
		PowerManager powerManager = (PowerManager) service.getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running while archives unpack. It is released when the
		// loop ends.
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "N3vDownloadService.wakeLock_unpack");
		wakeLock.acquire();
		
		while (N3vDownloadService.running)
		{
			try
			{
				// The 10 second timeout makes the loop reread the running flag even when the
				// queue is empty.
				UnpackJob value = (UnpackJob) N3vDownloadService.queue.poll(10000L, TimeUnit.MILLISECONDS);

				// if there's a value, we can do work on it; otherwise, go
				// through our loop again, read the 'running' variable and
				// potentially exit
				if (value != null)
				{
					if (value.index >= 0)
					{
						// local copy to make sure lock scope is as short as
						// possible
						DownloadState localState;
						N3vDownloadService.lock.lock();
						try
						{
							localState = N3vDownloadService.activeJobs[value.index];
						}
						finally
						{
							N3vDownloadService.lock.unlock();
						}

						// A null slot is skipped, and its job is dropped.
						if (localState != null)
						{
							String basePath = NvUtil.getInstance().getAppLocalValue("STORAGE_DATA");
							File localFile = new File(localState.targetPath);
							// Files unpack into STORAGE_DATA/<version>.
							File destDir = new File(basePath, localState.version);
							JetArchive archive = new JetArchive(localFile);

							boolean success = archive.unpack(destDir, localState.unpackProgress);
							
							// Record success
							localState.downloadDone = success;
							// unpacked is set even on failure. Only downloadDone records whether
							// the unpack succeeded.
							localState.unpacked = true;
							Log.d(N3vMainActivity.appName, "N3vDownloadService::UnpackThread: UnpackDone.  success: " + success);

							// Record the version of the unpacked archive, once it unpacked
							if (success) {
								int fileVersion = archive.readFileVersion();
								LauncherActivityBase.saveUnpackVersion(new File(localState.targetPath).getName(), fileVersion);
							}

						}
					}
					else
					{
						// a negative index ends the unpack loop
						break;
					}
				}
			}
			catch (Exception e)
			{
				// An exception is logged and the loop carries on with the next job.
				Log.e(N3vMainActivity.appName, "N3vDownloadService::UnpackThread: Exception", e);
			}
		}
		
		wakeLock.release();
	}
}
