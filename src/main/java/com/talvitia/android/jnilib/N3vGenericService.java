/*
 * Runs three background jobs requested by intent: killing the app's own process, deleting one
 * renamed file, and emptying the tbd folders of the app's internal and external storage. The
 * static helpers run on the caller's thread and mainly build and start intents. The exception is
 * deleteFile, which first moves a file into a tbd folder or renames it with a .tbd suffix. Files
 * moved into a tbd folder are not deleted until deletePendingFiles is called. onHandleIntent
 * handles the intents one at a time on the IntentService worker thread.
 */
package com.talvitia.android.jnilib;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.nvidia.devtech.NvUtil;

import java.io.File;

public class N3vGenericService extends IntentService {

	/**
	 * These strings are only compared against the intent action in onHandleIntent.
	 */
	private static final String ACTION_KILL_APP = "com.talvitia.android.jnilib.N3vGenericService.ACTION_KILL_APP";
	private static final String ACTION_DELETE_PENDING = "com.talvitia.android.jnilib.N3vGenericService.ACTION_DELETE_PENDING";
	private static final String ACTION_DELETE_FILE = "com.talvitia.android.jnilib.N3vGenericService.ACTION_DELETE_FILE";
	private static final String FILENAME_EXTRA = "FILENAME";

	public N3vGenericService() {
		super("N3vGenericService");
	}
	
	/**
	 * A null context does nothing; the kill happens later in the service, so this returns at once.
	 */
	public static void killApplication(Context context) {
		Log.i(N3vMainActivity.appName, "N3vGenericService.killApplication: entry");
		if (context != null) {
			Intent intent = new Intent(context, N3vGenericService.class);
			intent.setAction(ACTION_KILL_APP);
			Log.i(N3vMainActivity.appName, "N3vGenericService.killApplication: starting service");
			context.startService(intent);
		}
	}
	
	public static void deleteFile(Context context, File targetFile) {
		Log.i(N3vMainActivity.appName, "N3vGenericService.DeleteFile: entry");
		if (context != null) {
			// Both storage roots come from NvUtil app-local values and are matched by a plain
			// string prefix on the absolute path.
			String intStorage = NvUtil.getInstance().getAppLocalValue("STORAGE_DATA");
			String extStorage = NvUtil.getInstance().getAppLocalValue("EXT_STORAGE_DATA");
			String targetPath = targetFile.getAbsolutePath();

			// Files inside the internal or external storage directories are moved
			// into a tbd folder there prior to deleting.
			if (targetPath.startsWith(intStorage)) {
				moveFile(intStorage, targetFile);
			} else if (targetPath.startsWith(extStorage)) {
				moveFile(extStorage, targetFile);
				// All other files in other locations just have their name changed prior to delete
			} else {
				String tbdFileName = targetPath + ".tbd";
				// Rename the file, then launch the service to delete it.
				File tbdFile = new File(tbdFileName);
				// Example: /sdcard/Other/a.dat becomes /sdcard/Other/a.dat.tbd and only that name
				// is passed to the service; if the rename fails the file stays and no service
				// starts.
				if (targetFile.renameTo(tbdFile) ) {
					Log.i(N3vMainActivity.appName, "N3vGenericService.DeleteFile: Renaming " + targetPath + " to " + tbdFileName);
					Intent intent = new Intent(context, N3vGenericService.class);
					intent.setAction(ACTION_DELETE_FILE);
					intent.putExtra(FILENAME_EXTRA, tbdFileName);
					Log.i(N3vMainActivity.appName, "N3vGenericService.DeleteFile: starting service");
					context.startService(intent);
				} else {
					Log.e(N3vMainActivity.appName, "N3vGenericService.DeleteFile: Failed to rename " + targetPath + " to " + tbdFileName + " prior to deleting.");
				}
			}
		}
	}
	
	/**
	 * Moves the file flat into storageDir/tbd under its own name, dropping subfolders: with root
	 * R, R/maps/a.bin goes to R/tbd/a.bin. A failure is only logged, and no deletion is started
	 * here.
	 */
	private static void moveFile(String storageDir, File targetFile) {
		String tbdPath = storageDir + "/tbd";
		File tbdFile = new File(tbdPath, targetFile.getName());
		String targetPath = targetFile.getAbsolutePath();
		// Make sure the tbd directory exists that we want to move
		// the file to in the associated storage directory.
		new File(tbdPath).mkdirs();
		if (targetFile.renameTo(tbdFile)) {
			Log.i(N3vMainActivity.appName, "Moved " + targetPath + " to " + tbdFile.getAbsolutePath() + " prior to delete.");
		} else {
			Log.e(N3vMainActivity.appName, "N3vGenericService.MoveFile: Failed to rename " + targetPath + " to " + tbdFile.getAbsolutePath() + " prior to deleting.");
		}
	}
	
	/**
	 * Needed to delete what moveFile queued; deleteFile never does so itself.
	 */
	public static void deletePendingFiles(Context context) {
		Log.i(N3vMainActivity.appName, "N3vGenericService.DeletePendingFiles: entry");
		if (context != null) {
			Intent intent = new Intent(context, N3vGenericService.class);
			intent.setAction(ACTION_DELETE_PENDING);
			Log.e(N3vMainActivity.appName, "N3vGenericService.DeletePendingFiles: starting service");
			context.startService(intent);
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		final String action = intent.getAction();
		Log.i(N3vMainActivity.appName, "N3vGenericService.onHandleIntent: action: " + action);

		// A null or unknown action matches no branch and the intent is ignored.
		if ((action != null) && action.equals(ACTION_KILL_APP)) {
			int processNumber = Process.myPid();
			Log.i(N3vMainActivity.appName, "N3vGenericService.onHandleIntent: about to kill self (pid: " + processNumber + ").");
			// Ends the whole process hosting this service, not only the service.
			Process.killProcess(processNumber);
		} else if ((action != null) && action.equals(ACTION_DELETE_FILE)) {
			String fileName = intent.getStringExtra(FILENAME_EXTRA);
			if (fileName != null) {
				Log.i(N3vMainActivity.appName, "N3vGenericService.onHandleIntent: Deleting file: " + fileName);
				// Deletion is left to N3vFileUtil with the .tbd name that deleteFile sent.
				N3vFileUtil.deletePath(fileName);
			}
		} else if ((action != null) && action.equals(ACTION_DELETE_PENDING)) {
			String intStorage = NvUtil.getInstance().getAppLocalValue("STORAGE_DATA");
			String extStorage = NvUtil.getInstance().getAppLocalValue("EXT_STORAGE_DATA");
			Log.i(N3vMainActivity.appName, "N3vGenericService.onHandleIntent: Deleting files marked for deletion.");
			// Both folders are processed every time, whichever storage the files came from.
			N3vFileUtil.deleteDirectoryContents(intStorage + "/tbd");
			N3vFileUtil.deleteDirectoryContents(extStorage + "/tbd");
			Log.i(N3vMainActivity.appName, "N3vGenericService.onHandleIntent: Finished deleting files marked for deletion.");
		}
	}

}
