package com.talvitia.android.jnilib;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.talvitia.android.driver.FlexionActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This activity downloads the files listed in the launching
 * intent from a remote server, unpacks them where requested
 * and shows the progress.
 */
public class N3vDownloadActivity extends ProgressActivity
{		
	/*------------------------------------------------------------------
	 * 						CONSTANTS
	 *------------------------------------------------------------------*/
	
	private static final String ACTION_DOWNLOAD_SIZE = "com.talvitia.android.jnilib.N3vDownloadActivity.DOWNLOAD_SIZE";
	
	/**
	 * Failure result codes 7 to 11. pollProgress also finishes with the plain code 5 on a device
	 * failure.
	 */
	public static final int ERROR_NO_FILES			= 0x7;
	public static final int ERROR_NO_URL			= 0x8;
	public static final int ERROR_DOWNLOAD_FAILED	= 0x9;
	public static final int ERROR_UNPACK_FAILED		= 0xa;
	public static final int ERROR_ZERO_DOWNLOAD_SIZE = 0xb;	
	
	public static final String EXTRA_URL      		= "com.talvitia.android.jnilib.N3vDownloadActivity.URL";
	public static final String EXTRA_FILES    		= "com.talvitia.android.jnilib.N3vDownloadActivity.FILES";
	public static final String EXTRA_FILENAME 		= "com.talvitia.android.jnilib.N3vDownloadActivity.FILENAME";
	public static final String EXTRA_UNPACK_TO		= "com.talvitia.android.jnilib.N3vDownloadActivity.UNPACKTO";
	public static final String EXTRA_DO_DOWNLOAD	= "com.talvitia.android.jnilib.N3vDownloadActivity.DODOWNLOAD";
	
	public static final String EXTRA_DOWNLOAD_SCREEN = "com.talvitia.android.jnilib.N3vDownloadActivity.DOWNLOADSCREEN";
	public static final String EXTRA_DOWNLOAD_SPLASH = "com.talvitia.android.jnilib.N3vDownloadActivity.DOWNLOADSPLASH";
	public static final String EXTRA_DOWNLOAD_TEXT   = "com.talvitia.android.jnilib.N3vDownloadActivity.DOWNLOADTEXT";
	public static final String EXTRA_UNPACK_TEXT     = "com.talvitia.android.jnilib.N3vDownloadActivity.UNPACKTEXT";
	public static final String EXTRA_DOWNLOAD_PROGRESS = "com.talvitia.android.jnilib.N3vDownloadActivity.DOWNLOADPROGRESS";
	public static final String EXTRA_UNPACK_PROGRESS  = "com.talvitia.android.jnilib.N3vDownloadActivity.UNPACKPROGRESS";
	public static final String EXTRA_CONNECT_TIMEOUT = "com.talvitia.android.jnilib.N3vDownloadActivity.CONNECTTIMEOUT";
	public static final String EXTRA_READ_TIMEOUT    = "com.talvitia.android.jnilib.N3vDownloadActivity.READTIMEOUT";	
	public static final String EXTRA_CANCEL_BUTTON   = "com.talvitia.android.jnilib.N3vDownloadActivity.CANCELBUTTON";
	
	public static final String EXTRA_DOWNLOAD_SIZE = "com.talvitia.android.jnilib.N3vDownloadActivity.DOWNLOAD_SIZE";
	
	public static final String PREFS_NAME = "N3VDownloadActivityPreferences";
	public static final String KEY_USER_OK_VERSION = "UserOKVersion";
	
	
	/*------------------------------------------------------------------
	 * 						INSTANCE DATA
	 *------------------------------------------------------------------*/	
	private DownloadItem[] downloadItems;
	/**
	 * The 1-based index of the last item that reported download progress. It keeps the "n of
	 * total" label from falling back when no job reports progress in a poll.
	 */
	private int lastDownloadIndex = 0;
	private boolean downloadStarted = false;
	
	@Override
	protected void onCancelled() {
		N3vDownloadService.reset();	
	}
	
	@Override
	protected void onResultSet(int resultCode) {
		// Clears the jobs of active items only, then resets the service.
		if(downloadItems != null) {
			for(int i = 0; i < downloadItems.length; ++i) {
				if(downloadItems[i].active) {
					N3vDownloadService.clearJobs(downloadItems[i].url, true);
				}
			}
		}
		
		N3vDownloadService.reset();	
	}

	
	/**
	 * Enqueue a download for every active item.
	 */
	protected void startDownloads( )
	{				
		Intent intent = getIntent();
		
		// If the extras are absent, the defaults are 20000 and 300000.
		int connectTimeout = intent.getIntExtra(EXTRA_CONNECT_TIMEOUT, N3vDownloadService.DEFAULT_CONNECT_TIMEOUT);
		int readTimeout = intent.getIntExtra(EXTRA_READ_TIMEOUT, N3vDownloadService.DEFAULT_READ_TIMEOUT);
		
		for(int i = 0; i < downloadItems.length; ++i) {				
			if(downloadItems[i].active) {
				// Flag bits: 128 when progress is visible, 1 when a download is requested, 2
				// when an unpack target is set. A visible item to download with an unpack target
				// gets 131.
				int flags = 0;
				
				if(progressVisible) {
					flags |= N3vDownloadService.FLAG_LOG;
				}
				
				if(downloadItems[i].doDownload) {
					flags |= N3vDownloadService.FLAG_DOWNLOAD;
				}
				
				if(downloadItems[i].unpackTo != null) {
					flags |= N3vDownloadService.FLAG_UNPACK;
				}
				
				N3vDownloadService.enqueueDownload(getApplicationContext(), downloadItems[i].url, 
						downloadItems[i].localPath, downloadItems[i].unpackTo, connectTimeout, readTimeout, flags);
			}			
		}
		
		// Set only after everything is enqueued. Until then, pollProgress does nothing.
		downloadStarted = true;
	}
	
	@Override
	protected void pollProgress() {
		if(downloadStarted) {				
			boolean pendingDownload = false;
			boolean pendingUnpack = false;
			float downloadProgressPercent = 0;
			int downloadIndex = lastDownloadIndex;
			float unpackProgressPercent = 0;
			int unpackIndex = 0;

			for(int i = 0; i < downloadItems.length; ++i) {
				DownloadState job = N3vDownloadService.findJob(downloadItems[i].url);

				if(job != null) {
					if(!job.finished)  {
						pendingDownload = true;
						
						if(progressVisible) {								
							if(job.progressPercent > 0.0f) {
								// The job reports a fraction, which becomes a percentage here:
								// 0.25 gives 25.
								downloadProgressPercent = job.progressPercent * 100;
								lastDownloadIndex = downloadIndex = i + 1;
							}	
						}
					}
					
					if(!job.unpacked) {
						pendingUnpack = true;
						
						if(progressVisible) {
							if(job.unpackProgress.scale > 0.0f) {
								unpackProgressPercent = job.unpackProgress.scale * 100;
								unpackIndex = i + 1;
							}
						}
					}
					
					// A job is cleared from the service once both stages end, whatever its status.
					// A failure therefore ends the activity at most once per job.
					if(job.finished && job.unpacked) {
						N3vDownloadService.clearJobs(downloadItems[i].url, false);
						
						if(job.status == DownloadStatus.DS_Successful) {
							// A successful status without downloadDone is reported as an unpack
							// failure.
							if(job.downloadDone) {
								continue;
							} else {
								finishWithResult(ERROR_UNPACK_FAILED);
								return;
							}
						} else {
							if(job.status == DownloadStatus.DS_FailureDevice) {
								finishWithResult(5);
							} else {
								finishWithResult(ERROR_DOWNLOAD_FAILED);
							}
							return;
						}
					}
				}
			}			

			// Items with no job in the service count as complete. If none is pending, the activity
			// finishes with RESULT_OK.
			if(!pendingDownload && !pendingUnpack) {					
				// All downloaded and unpack operations succeeded.
				System.out.println("N3vDownloadActivity All downloads complete.");												
				setResult(RESULT_OK);
				downloading = false;
				
				N3vDownloadService.completeAll();
				
				finish();
				overridePendingTransition(0, 0);
			} else {									
				// The unpack label appears only while an unpack is pending and has reported some
				// progress.
				updateProgress(pendingDownload ? getString(StringIds.DownloadProgress, downloadIndex, downloadItems.length) : null, (int)downloadProgressPercent,
						(pendingUnpack && unpackProgressPercent > 0.0f) ? getString(StringIds.UnpackProgress, unpackIndex, downloadItems.length) : null,
								(int)unpackProgressPercent);
			}			
		}
	}
	
	@Override
	public String[] fileList() {
		String[] super_files = super.fileList();
		List<String> newFiles = new ArrayList<String>(super_files.length);	
		
		for(String file : super_files) {
			if("alw.bin".equals(file) ||
			   "alw.res".equals(file) ||
			   "alw.ogp".equals(file) ||
			   "memory".equals(file)) {
				continue;
			}
			newFiles.add(file);
		}
		
		return newFiles.toArray(new String[newFiles.size()]);
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {			
		if(!FlexionActivity.isCreatePermitted(this)) {
			super.onCreate(savedInstanceState);	
			FlexionActivity.finishActivity(this);
			return;
		}
		System.out.println("**** N3vDownloadActivity.onCreate");
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		int downloadScreenId = intent.getIntExtra(EXTRA_DOWNLOAD_SCREEN, 0);
		int downloadTextId = intent.getIntExtra(EXTRA_DOWNLOAD_TEXT, 0);
		int unpackTextId = intent.getIntExtra(EXTRA_UNPACK_TEXT, 0);
		int downloadProgressId = intent.getIntExtra(EXTRA_DOWNLOAD_PROGRESS, 0);
		int unpackProgressId = intent.getIntExtra(EXTRA_UNPACK_PROGRESS, 0);
		int cancelButtonId = intent.getIntExtra(EXTRA_CANCEL_BUTTON, 0);
		String splashImage = intent.getStringExtra(EXTRA_DOWNLOAD_SPLASH);
		
		setupViews(downloadScreenId, downloadTextId, unpackTextId, downloadProgressId, 
				unpackProgressId, cancelButtonId, splashImage, splashImage == null || splashImage.isEmpty());

		// Get the files from the intent.
		Parcelable[] parcels = intent.getParcelableArrayExtra(EXTRA_FILES);
				
		if(parcels == null) {
			finishWithResult(ERROR_NO_FILES);
			return;
		}			
					
		String url = intent.getStringExtra(EXTRA_URL);
		if(url == null) {
			finishWithResult(ERROR_NO_URL);
			return;
		}
		
		// Each file name is appended to the base URL. A base ending in "files" becomes "files/",
		// and then "files/a.obb".
		if(!url.endsWith("/")){
			url = url + "/";
		}			
					        
		// Sets the service's running flag, which lets it take requests until reset.
		N3vDownloadService.cancelAll();
					        
		downloadItems = new DownloadItem[parcels.length];

		int verifiableItems = 0;
		
		for(int i = 0; i < parcels.length; ++i) {
			Bundle b = (Bundle)parcels[i];			  
			boolean download = b.getBoolean(N3vDownloadActivity.EXTRA_DO_DOWNLOAD);
			String unpackTo = b.getString(N3vDownloadActivity.EXTRA_UNPACK_TO);
						
					        	        
			downloadItems[i] = new DownloadItem(this);				        
			// An item is active when a download is requested or an unpack target is given. Only
			// active items get a url and path and are enqueued.
			downloadItems[i].active = download || (unpackTo != null);
			
			if(downloadItems[i].active) {
				// Every active bundle must carry a File under EXTRA_FILENAME.
				File file = (File)b.getSerializable(N3vDownloadActivity.EXTRA_FILENAME);
				String fileUrl = url + file.getName();
				downloadItems[i].url = fileUrl;
				downloadItems[i].localPath = file.getAbsolutePath();
				downloadItems[i].unpackTo = unpackTo;
				downloadItems[i].doDownload = download;			        	
				
				// Only items to be downloaded count toward the size query.
				if(download) {
					verifiableItems++;
				}
			}        	  
		}

				
		// If the user has not yet been shown the message and
		// clicked "OK" then we have to pop open a dialog to show
		// the total download size before we begin any of the 
		// downloads.  Nothing is done here if the activity was
		// started to deliver the download size.
		
		if(!intent.getAction().equals(ACTION_DOWNLOAD_SIZE)) {
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			// The size dialog is needed whenever the stored version (default 0) differs from the
			// current version code.
			int userVersion = settings.getInt(KEY_USER_OK_VERSION, 0);
			int versionCode = N3vMainActivity.GetCurrentVersion(this);
			
			// The size is only fetched when there are files to download
			// and the user has not clicked OK for this version yet.
			if(verifiableItems > 0 && userVersion != versionCode) {										
				TextView text = (TextView)this.findViewById(downloadTextId);
				text.setText(getString(StringIds.DetermingFiles));
				text.setVisibility(View.VISIBLE);
				
				// Relaunches this activity with ACTION_DOWNLOAD_SIZE. With SINGLE_TOP, the running
				// instance receives it through onNewIntent. fillIn copies the original extras and
				// keeps the new action.
				Intent downloadSizeIntent = new Intent(this, this.getClass());
				downloadSizeIntent.setAction(ACTION_DOWNLOAD_SIZE);
				downloadSizeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				downloadSizeIntent.fillIn(intent, 0);						
				// FLAG_UPDATE_CURRENT makes an existing matching PendingIntent carry the new
				// extras; it is mutable because the service fills in the size.
				PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, downloadSizeIntent, 
						              PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
						
			    N3vDownloadService.queryDownloadSize(getApplicationContext(), downloadItems,
			    		pendingIntent);
			} else {
				// User has confirmed the sizes, or there are no files to be downloaded, so we 
				// can move out with the download.
				startDownloads();
			}
		}		
			
	}
	
	/**
	 * The user declined the download: the activity ends as cancelled by the user.
	 */
	void onDisallowed() {
		onUserCancel();
	}

	@Override 
	protected void onNewIntent(Intent intent) {
		Log.i(logTag, "**** onNewIntent");
		super.onNewIntent(intent);
		
		// Replaces the intent so that onResume sees the size-delivery action and the
		// EXTRA_DOWNLOAD_SIZE value.
		setIntent(intent);
	}

	@Override
	protected void onPause() {
		System.out.println("**** N3vDownloadActivity.onPause");
		super.onPause();
	}

	@Override
	protected void onResume() {	
		if(!FlexionActivity.isResumePermitted(this)) {
			super.onResume();	
			FlexionActivity.finishActivity(this);
			return;
		}		
		System.out.println("**** N3vDownloadActivity.onResume");
		super.onResume();		
		
		// Here, see if the sizing request is being serviced.  
		// If so, proceed to the final OK dialog.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		int userVersion = settings.getInt(KEY_USER_OK_VERSION, 0);
		int versionCode = N3vMainActivity.GetCurrentVersion(this);
				
		if(getIntent().getAction().equals(ACTION_DOWNLOAD_SIZE)) {
			if(userVersion != versionCode)
			{						
				long downloadSize = getIntent().getLongExtra(EXTRA_DOWNLOAD_SIZE, 0);
				Log.i(logTag, "Total download size is: " + downloadSize);
	
				// A total of zero ends the activity with ERROR_ZERO_DOWNLOAD_SIZE instead of
				// asking the user.
				if(downloadSize == 0) {
					finishWithResult(ERROR_ZERO_DOWNLOAD_SIZE);
				} else {					
					// Converts bytes to MiB for display: 5242880 becomes 5.0.
					String message = getString(StringIds.DownloadSize, downloadSize / 1048576.0f);
					 
					new AlertDialog.Builder(this)
						.setMessage(message)
						.setCancelable(false)
						.setPositiveButton(getString(StringIds.OK), new AllowDownloadClickListener(this))
						.setNegativeButton(getString(StringIds.Cancel), new DisallowDownloadClickListener(this))
						.show();
				}
			} else {
				// The user already confirmed this version, so
				// start the downloads.
				startDownloads();
			}
		}
	}
}
