/*
 * Drives app startup as a state machine that onResume runs until it must wait for a sub-activity,
 * a download thread or the user, and ends by launching the main activity named in LauncherConfig.
 * Each pass of doStateCheck first consumes the failure flags for the step just finished
 * (checkPendingState), then advances loadState and acts on the new request state
 * (processNewState). The steps are a device query for the asset type, an optional external
 * download and unpack through N3vAppStoreDownloadIface, a check of archive files and unpack stamps
 * that may start a download thread, and the launch. App versions, the asset type and the last seen
 * Android build are kept in SharedPreferences, so later starts can skip the query or clear old
 * data.
 */
package com.talvitia.android.jnilib;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.talvitia.android.driver.FlexionActivity;
import com.nvidia.devtech.NvAPKFileHelper;
import com.nvidia.devtech.NvEventQueueActivity;
import com.nvidia.devtech.NvUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.Set;

/**
 * The launcher
 */
public abstract class LauncherActivityBase extends N3vManagedActivity {

	/**
	 * Action set on the restart intent handed to the external download activity; it targets
	 * getRestartActivityClass with SINGLE_TOP, so an instance already on top receives it in
	 * onNewIntent.
	 */
	public static final String RESTART_AFTER_DOWNLOAD_ACTION = "com.talvitia.android.jnilib.N3vLauncher.RESTART_AFTER_DOWNLOAD"; 
	
	/**
	 * Same role as the download action but for the external unpack; the distinct action keeps the
	 * two PendingIntents apart even though both use request code 0.
	 */
	public static final String RESTART_AFTER_UNPACK_ACTION = "com.talvitia.android.jnilib.N3vLauncher.RESTART_AFTER_UNPACK";
	
	/** preference name for the main activity prefs file  */
	public static final String MAIN_ACTIVITY_PREFS = "N3VMainActivityPreferences";
	
	/** preference key for reading the installed version of this app. */
	public static final String KEY_INSTALLED_VERSION="InstalledVersion";
	
	/** prefs key for last checked version of this app */
	public static final String KEY_CHECKED_VERSION="CheckedVersion";
	
	/** Key to identify if android version was changed */
	public final static String KEY_LAST_ANDROID_VERSION = "LastAndroidVers";
		
	/** prefs key for version of this app for which deletion of old assets files should be bypassed. */
	public static final String KEY_IGNORE_DELETE_FOR_VERSION="IgnoreDeleteForVersion";
	
	
	/** preference name for the launcher prefs file */
	public static final String LAUNCHER_PREFS = "N3VLauncherPreferences";
	
	/** key for the asset type from last query */
	public static final String KEY_ASSET_TYPE="AssetType";
		
	/** preference to determine whether bad version data should be loaded anyway. The value is the version that should be forced.*/
	public static final String KEY_IGNORE_BAD_VERSIONS="IgnoreBadVersions";
	
	// Prefs file for receiving command line parameters, in the form: <name, value>
	/** Preference name for command line parameters */
	public static final String COMMAND_LINE_PREFS="CommandLinePreferences";
	
	/** Name used for unpacked prebuilt assets */
	protected static final String PREBUILT_UNPACKED_DIR = "prebuiltUnpacked";

	/** Name of optional file that may be present specifying the download base url for this application */
	private static final String REMOTE_DATA_URL_FILE = "remoteDataUrl.txt";
	
	/** command line param for ignoring the version check */
	private static final String IGNORE_VERSION_CHECK_PARAM = "ignoreVersionCheck";
	
	//handler ids for sub activities
	private static final int DOWNLOAD_REQUEST_ID = 13;
	private static final int EXT_DOWNLOAD_REQUEST_ID = 14;
	private static final int EXT_UNPACK_REQUEST_ID = 15;
	/**
	 * Request code for the N3vDeviceQuery sub-activity started by checkAssetType; onActivityResult
	 * reads the asset type and GPU details from results under this code.
	 */
	private static final int ASSET_TYPE_REQUEST_ID = 16;

	/**
	 * Current step of the startup state machine, moved by doStateCheck, processNewState and
	 * onActivityResult; LoadError makes doStateCheck return false, which stops the onResume loop
	 * until onCreate resets it.
	 */
	LoaderState loadState = LoaderState.Uninitialized;
	
	/**
	 * Built by createLauncherConfig in onCreate; most methods here dereference it, so they need
	 * onCreate to have run first.
	 */
	protected LauncherConfig launcherConfig = null;
	/**
	 * When null, the external download and unpack steps treat nothing as needed and move straight
	 * on.
	 */
	protected N3vAppStoreDownloadIface appStore = null;
	
	/**
	 * The id of the current application version.
	 */
	int currentVersion = 12345;
	
	/** The installed version read from the preferences */
	private int installedVersion = 0;
	
	/** The id of the last version we've checked.  */
	private int checkedVersion=0;
	
	/** Asset type query forced for next call. */
	private boolean needsDeviceQuery=false;
	
	/** external download check required but failed to complete */
	private boolean extDownloadCheckFailed=false;
	
	/** external download was requested but failed to complete */
	private boolean extDownloadFailed=false;
	
	/** external unpack failed */
	private boolean extUnpackFailed=false;
	
	/** there was some failure getting size of download */
	private boolean downloadSizeFailed=false;
	
	/** there was a network error during download */
	private boolean downloadNetworkFailed=false;
	
	/** user has cancelled download */
	private boolean cancelledByUser=false;
	
	/** we've run out of space on the device */
	private boolean noSpaceOnDevice=false;
	
	/** platform check failed - fatal */
	private boolean platformCheckFailed=false;

	/** The redirect info obtained from the server, if any */
	String redirectUrl = null; 
	
	/** Our temp file for storing redirect url */
	private File remoteDataFile=null;
	
	/** the asset type for this device */
	private String assetType=null;
	
	/** prebuild mode */
	private boolean prebuildMode=false;
	
	/** Our nvUtil instance */
	protected NvUtil nvUtil = null;
	
	/**
	 * Receives the Continue and Abort buttons of the version mismatch dialog shown by
	 * reCheckDownloadedFiles.
	 */
	private VersionDialogListener dialogListener=new VersionDialogListener(this);
	
	protected NvAPKFileHelper apkFileHelper = null;
	
	//-------------------------------------------------------
	//
	// Public methods
	//
	//-------------------------------------------------------
	
	/**
	 * Constructor
	 */
	protected LauncherActivityBase(String appName) {
		// Both targets are static, so the most recently constructed launcher is the one
		// N3vMainActivity refers to, and appName is set before onCreate logs with it.
		N3vMainActivity.appName=appName;
		N3vMainActivity.SetLauncher(this);
	}

	/**
	 * Reads a redirect URL with one read of at most 512 bytes, decoded with the platform default
	 * charset, so longer content is cut off and a short read is not repeated. Returns null on end
	 * of stream or read failure; the caller closes the stream.
	 */
	public static String extractRedirect(InputStream is) {
		String ret = null;
		try {
			// read in a buffer of 512 bytes.
			byte buffer[] = new byte[512];
			int numBytesRead = is.read(buffer);
			System.out.println("extractRedirect: numBytesRead " + numBytesRead);
			// An empty stream names no redirect, so the caller tries its next location.
			if (numBytesRead < 0) return ret;
			// This could include unwanted trailing characters such as line end, or blanks
			// find the last character from the tail that seems invalid
			int idx = numBytesRead;
			// Drops trailing bytes below 15, such as line feed (10) and carriage return (13); for
			// "abc\r\n" read as 5 bytes, idx falls from 5 to 3 and the result is "abc".
			while (idx > 0 ) {
				byte val = buffer[idx-1];
				System.out.println("numRead " + idx + "  val " + val);
				if (val < 15 )
					idx-- ;
				else 
					break;
			}

			ret = new String(buffer,0,idx);
			System.out.println("extractRedirect: Tokenizer word >>" + ret + "<<.");
			} catch (IOException e) {
				System.out.println("extractRedirect - failed to read input stream");
			}
		return ret;
	}
	
	/**
	 * Writes the version stamp for an unpacked file under STORAGE_DATA/UserData/unpacked as a
	 * 4-byte big-endian int, which checkUnpackVersion reads back; write errors are only logged.
	 */
	public static void saveUnpackVersion(String filename, int version) {
		String packdir = NvUtil.getInstance().getAppLocalValue("STORAGE_DATA") + "/UserData/unpacked";
	    File unpacked = new File(packdir, filename);
	    unpacked.getParentFile().mkdirs();
	    // Deleting first matters because "rw" mode does not truncate, so an older, longer file
	    // would keep its extra bytes after the new int.
	    unpacked.delete();
	    try (RandomAccessFile rf=new RandomAccessFile(unpacked,"rw")) {
	        rf.writeInt(version);
	      } catch (IOException ioe) {
	        Log.e(N3vMainActivity.appName, "saveUnpackVersion exception while writing "+unpacked.getAbsolutePath(), ioe);
	    }
	}
	
	/**
	 * Returns true without reading the file when the ignoreVersionCheck parameter is "true", "1"
	 * or "on" in any case, or when devDataConfig is set; otherwise the version comes from
	 * JetArchive.readFileVersion.
	 */
	public static boolean checkFileVersion(File file, int minVersion, int maxVersion) {
		if (NvUtil.getInstance().getParameter(IGNORE_VERSION_CHECK_PARAM) != null && ( NvUtil.getInstance().getParameter(IGNORE_VERSION_CHECK_PARAM).equalsIgnoreCase("true") || NvUtil.getInstance().getParameter(IGNORE_VERSION_CHECK_PARAM).equalsIgnoreCase("1") || NvUtil.getInstance().getParameter(IGNORE_VERSION_CHECK_PARAM).equalsIgnoreCase("on"))) {
			System.out.println("Command line option \""+IGNORE_VERSION_CHECK_PARAM+"\" present.  Not doing version check.");
			return true;
		}
		if (NvAPKFileHelper.devDataConfig) {
			return true;
		}
		
		JetArchive archive = new JetArchive(file);
		int filever = archive.readFileVersion();
		// Passes only for minVersion <= filever <= maxVersion with filever not negative; e.g.
		// range 3 to 5 accepts 4 and rejects 6, and a negative result fails even when minVersion
		// is negative.
		boolean ret= ! (filever < 0 || filever < minVersion || filever > maxVersion);
		if (!ret) {
			System.out.println("checkVersions: File " + file.getName() + " is version " + filever + ".  The allowed version range is " + minVersion + " to "+ maxVersion );
		}
		return ret;
	}
	
	//======================================================
	// Protected-abstract 
	//======================================================
	
	protected abstract Class getRestartActivityClass();
	
	//----------------------------------------------------------------------------------------------------------
	//
	// Protected methods
	//
	//----------------------------------------------------------------------------------------------------------
	
    protected void deleteUnpackedFile(String filename) {
		// Removing the stamp makes checkUnpackVersion fail for this file until saveUnpackVersion
		// writes it again; skipped under devDataConfig, where checkUnpackVersion passes anyway.
		if (NvAPKFileHelper.devDataConfig) {
			return;
		}

    	String packdir = NvUtil.getInstance().getAppLocalValue("STORAGE_DATA") + "/UserData/unpacked";
    	// Only the last path component names the stamp, so "sub/a.ja" and "a.ja" share one stamp
    	// file.
    	File fl=new File(filename);
    	File unpacked = new File(packdir, fl.getName());
    	unpacked.delete();
    }
    
    /**
     * delete the given file from the device
     * @param donepath the download path
     * @param filename the filename only
     */
	protected void deleteDownloadedFile(String donepath, String filename) {
		// Deletion goes through N3vGenericService.deleteFile, the same call checkFiles uses for
		// stale archives.
		File doneFile= new File(donepath, filename);	
		N3vGenericService.deleteFile(this, doneFile);
	}
   	
	/**
	 * Checks whether the unpacked stamp of the given file has a version in the allowed range
	 */
    protected boolean checkUnpackVersion(String filename, int minVersion, int maxVersion) {
		// devDataConfig makes every stamp count as valid.
		if (NvAPKFileHelper.devDataConfig) {
			return true;
		}

    	String packdir = NvUtil.getInstance().getAppLocalValue("STORAGE_DATA") + "/UserData/unpacked";
    	File fl=new File(filename);
	    File unpacked = new File(packdir, fl.getName());
	    // A missing stamp means the file was never unpacked or deleteUnpackedFile removed the
	    // stamp, so the check fails.
	    if (! unpacked.exists()){
	    	Log.i(N3vMainActivity.appName, "CheckUnpackVersion: File " + unpacked.getName() + " does not exist.");
	    	return false;
	    }
	    try (RandomAccessFile rf=new RandomAccessFile(unpacked,"r")) {
	        // A stamp shorter than 4 bytes makes readInt throw EOFException, an IOException, so it
	        // also yields false.
	        int filever = rf.readInt();
			if (filever < minVersion || filever > maxVersion){
				Log.i(N3vMainActivity.appName, "CheckUnpackVersion: Unpack file " + unpacked.getName() + " has version " + filever + ".  The allowed version range is " + minVersion + " to "+ maxVersion );
				return false;
	    	}
	        
	      } catch (IOException ioe) {
	        Log.e(N3vMainActivity.appName, "CheckUnpackVersion exception while accessing "+unpacked.getAbsolutePath(), ioe);
	        return false;
	    }
		return true;
    }

	/**
	 * Returns true when the asset type is known; otherwise starts N3vDeviceQuery for a result and
	 * returns false, and the type then arrives in onActivityResult under ASSET_TYPE_REQUEST_ID.
	 */
	protected boolean checkAssetType(boolean needsDeviceQuery) {
		SharedPreferences launcherPrefs;

		// The field and the stored preference are consulted only when the field is null or a query
		// is forced; a forced query runs even when a stored value exists.
		if ( assetType==null || needsDeviceQuery ) {
			launcherPrefs = getSharedPreferences( LAUNCHER_PREFS, MODE_PRIVATE);
			assetType = launcherPrefs.getString(KEY_ASSET_TYPE, null);
			
			if ((assetType == null) || needsDeviceQuery) {
				// Switch to sub-activity to query the device
				Intent nvInt = new Intent(this,
						N3vDeviceQuery.class);
				nvInt.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				int resId = launcherConfig.getSplashScreenLayout(this);
				// Splash extras are added only for a positive layout resource id, so zero or a
				// negative id adds neither extra.
				if (resId > 0) {
					nvInt.putExtra(N3vDeviceQuery.EXTRA_SPLASH_SCREEN_ID, resId);
					nvInt.putExtra(N3vDeviceQuery.EXTRA_FULL_SCREEN_SPLASH, launcherConfig.isFullScreenSplash());
				}
				startActivityForResult(nvInt, ASSET_TYPE_REQUEST_ID);
				// Together with FLAG_ACTIVITY_NO_ANIMATION this switches to the query screen
				// without a transition.
				overridePendingTransition(0, 0);
				return false;
			}
		}
		return true;
	}
	
	protected LauncherConfig createLauncherConfig() {
		return LauncherConfig.load(this);
	}
	
	/**
	 * Looks for a redirect file at path/remoteDataName: an absolute path is read from the file
	 * system, a relative one through NvAPKFileHelper.openFileAndroid. Returns null when the file
	 * is absent or unreadable.
	 */
	protected String checkForLocalRedirect(String path, String remoteDataName) {
		String redirectUrl = null;
		File remoteDataFile=new File(path,remoteDataName);
	    System.out.println("CheckForLocalRedirect: path " + remoteDataFile.getAbsolutePath());

	    if( remoteDataFile.isAbsolute() ){
		try {
			FileInputStream fis = new FileInputStream(remoteDataFile);
			String url = extractRedirect(fis);
			fis.close();
			redirectUrl = url;
	    } catch( IOException e) {
	    	System.out.println("checkForLocalRedirect file " + remoteDataFile.getAbsolutePath() + " not found.");
	    	return redirectUrl;
	    }	

		}
	    else {
		    // use the asset manager
	    	NvAPKFileHelper.NvAPKFile afd = NvAPKFileHelper.getInstance().openFileAndroid(remoteDataFile.getPath());
	    	// A null handle means the helper could not open the file, leaving the result null.
	    	if (afd != null) {
				redirectUrl = extractRedirect(afd.is);
	    		NvAPKFileHelper.getInstance().closeFileAndroid(afd);
	    	}
	    }

		if (redirectUrl!=null){
			redirectUrl = redirectUrl.trim();
			// Trims whitespace, then strips every trailing slash so callers can append "/" plus a
			// name; e.g. " base/x// " becomes "base/x".
			while (redirectUrl.endsWith("/")) {
				redirectUrl = redirectUrl.substring(0, redirectUrl.length() - 1);
			}
		}
		return redirectUrl;
	}

	/** Hook called before the activity is created; subclasses may override. */
	void onBeforeCreate() {
	}

	/**
	 * method called to perform the next operation.
	 * @return true if we should check what is the next state now, false if we want to wait for the outside world to check state for us 
	 */
	protected boolean doStateCheck() {
    	// One pass through the loader; onResume keeps calling it while it returns true.
    	Log.i(N3vMainActivity.appName, "DoStateCheck: Entry.  Current state " + loadState);
		// Process pending state and determine next load state:
		if (! checkPendingState()) {
	    	Log.i(N3vMainActivity.appName, "DoStateCheck: Returning false after CheckPendingState().  State now " + loadState);
			return false;
		}
    		
		// Reached when onActivityResult or an earlier pass already left LoadError, since
		// checkPendingState matches no case for that state and returns true.
		if(loadState ==LoaderState.LoadError) {
			Log.e(N3vMainActivity.appName, "onResume: Load state is error.  We cannot continue.");
			return false;
		}

		// States from LaunchMainProgram on are not advanced, so they reach processNewState
		// unchanged.
		if (loadState.compareTo(LoaderState.LaunchMainProgram) < 0) {
			loadState = loadState.next();
		}
		Log.i(N3vMainActivity.appName, "DoStateCheck: State updated.  State now " + loadState);
		return processNewState();
	}

	/**
	 * do anything needed for the current state before processing the next state
	 * @return false if we should return later, true if need to come back as soon as possible to process the next step
	 */
	protected boolean checkPendingState() {
		// process result from previous step
    	Log.i(N3vMainActivity.appName, "CheckPendingState: Entry: " + loadState);
		// Each finished state is tested against its failure flags in a fixed order; the first set
		// flag is cleared, the state becomes LoadError and false stops the onResume loop. Some
		// failures show a fatal dialog, others only log.
		if (loadState == LoaderState.PlatformCheckDone && platformCheckFailed) {
			NvEventQueueActivity.ExShowFatalDialog(this, getString(StringIds.BadPlatformConfiguration));
			platformCheckFailed=false;
			loadState = LoaderState.LoadError;
			Log.e(N3vMainActivity.appName, "CheckPendingState: loadState == LoaderState.PlatformCheckDone.  Bad platform.  Showing fatal dialog.");
			return false;
		}	
		if (loadState == LoaderState.ExtDownloadCheckDone && extDownloadCheckFailed) {
			extDownloadCheckFailed=false;
			loadState = LoaderState.LoadError;
	        Log.e(N3vMainActivity.appName, "CheckPendingState: loadState == LoaderState.ExtDownloadCheckDone.  External download check failed.  NOT!! Showing fatal dialog.");
	        return false;
		}
		if (loadState == LoaderState.ExtDownloadingDone) {
			if (extDownloadFailed) {
				extDownloadFailed=false;
				loadState = LoaderState.LoadError;
		        Log.e(N3vMainActivity.appName, "CheckPendingState: loadState == LoaderState.ExtDownloadingDone.  External download failed.  NOT!! Showing fatal dialog.");
		        return false;
			}
			if ( noSpaceOnDevice) {
				noSpaceOnDevice=false;
				loadState = LoaderState.LoadError;
		        Log.e(N3vMainActivity.appName, "CheckPendingState: loadState == LoaderState.ExtDownloadingDone.  External download failed due to no space on device.  NOT!! Showing fatal dialog.");
		        return false;
			}
			if ( cancelledByUser) {
				NvEventQueueActivity.ExShowFatalDialog(this, getString(StringIds.DownloadCancelledByUser));
				cancelledByUser=false;
				loadState = LoaderState.LoadError;
		        Log.e(N3vMainActivity.appName, "CheckPendingState: loadState == LoaderState.ExtDownloadingDone.  External download cancelled by user.  Showing fatal dialog.");
		        return false;
			}
				
		}
		if (loadState == LoaderState.ExtUnpackingDone) {
			if (extUnpackFailed) {
				extUnpackFailed=false;
				loadState = LoaderState.LoadError;
		        Log.e(N3vMainActivity.appName, "CheckPendingState: loadState == LoaderState.ExtUnpackingDone.  External unpack failed.  NOT!! Showing fatal dialog.");
		        return false;
			}
			if ( cancelledByUser) {
				NvEventQueueActivity.ExShowFatalDialog(this, getString(StringIds.DownloadCancelledByUser));
				cancelledByUser=false;
				loadState = LoaderState.LoadError;
		        Log.e(N3vMainActivity.appName, "CheckPendingState: loadState == LoaderState.ExtUnpackingDone.  External unpack cancelled by user.  Showing fatal dialog.");
		        return false;
			}
				
		}
		// Tested in order: size failure, network failure, out of space, user cancel; only when
		// none is set are the downloaded files rechecked.
		if (loadState == LoaderState.DownloadDone) {
			if ( downloadSizeFailed ) {
				NvEventQueueActivity.ExShowFatalDialog(this, getString(StringIds.DownloadFailedToGetSize));
				downloadSizeFailed = false;
				loadState = LoaderState.LoadError;
		        Log.e(N3vMainActivity.appName, "CheckPendingState: loadState == LoaderState.DownloadDone.  Download failed.  Could not connect to server.  Showing fatal dialog.");
		        return false;
			}
			if ( downloadNetworkFailed) {
				NvEventQueueActivity.ExShowFatalDialog(this, getString(StringIds.DownloadFailedBadNetwork));
				downloadNetworkFailed = false;
				loadState = LoaderState.LoadError;
		        Log.e(N3vMainActivity.appName, "CheckPendingState: loadState == LoaderState.DownloadDone.  Download failed.  Showing fatal dialog.");
		        return false;
			}
			if (noSpaceOnDevice) {
				NvEventQueueActivity.ExShowFatalDialog(this, getString(StringIds.DownloadFailedOutOfStorageSpace));
				noSpaceOnDevice = false;
				loadState = LoaderState.LoadError;
		        Log.e(N3vMainActivity.appName, "CheckPendingState: loadState == LoaderState.DownloadDone.  Download failed due to no space on device.");
		        return false;
			}
			if ( cancelledByUser) {
				NvEventQueueActivity.ExShowFatalDialog(this, getString(StringIds.DownloadCancelledByUser));
				cancelledByUser = false;
				loadState = LoaderState.LoadError;
		        Log.e(N3vMainActivity.appName, "CheckPendingState: loadState == LoaderState.DownloadDone.  Download cancelled by user.  Showing fatal dialog.");
		        return false;
			}	
			// A missing file or a version mismatch moves the loader to WaitingForUser while
			// reCheckDownloadedFiles shows its dialog; true is still returned.
			if ( !reCheckDownloadedFiles() ) {
				loadState = LoaderState.WaitingForUser;
				Log.e(N3vMainActivity.appName, "CheckPendingState: loadState == LoaderState.DownloadDone.  Inconsistant asset versions. Showing version dialog.");
			}
		}
		Log.i(N3vMainActivity.appName, "CheckPendingState: End.  State now: " + loadState);
		return true;
	}

	/**
	 * Acts on the state doStateCheck just entered; true asks for another pass at once, false means
	 * the next step comes from a sub-activity result, the download thread or the user.
	 */
	protected boolean processNewState() {
    	Log.i(N3vMainActivity.appName, "ProcessNewState: Entry " + loadState);

		// Determine what needs to be done next.
		if (loadState == LoaderState.PlatformCheckReq) {
	    	Log.i(N3vMainActivity.appName, "ProcessNewState: calling checkAssetType.  needsDeviceQuery " + needsDeviceQuery);
			// True means the type is known, so PlatformCheckDone is set directly and the next pass
			// moves on; false means N3vDeviceQuery was started and the state advances once more to
			// await its result.
			if (checkAssetType(needsDeviceQuery)) {
				loadState = LoaderState.PlatformCheckDone;
				Log.i(N3vMainActivity.appName, "ProcessNewState: checkAssetType returned true.  loadState now " + loadState);
				return true;
			}
			else {
				loadState = loadState.next();
				Log.i(N3vMainActivity.appName, "ProcessNewState: checkAssetType returned false.  loadState now " + loadState);
				return false;
			}	

		} else if (loadState == LoaderState.ExtDownloadCheckReq) {
			// No external check runs here; this step always succeeds.
			loadState = LoaderState.ExtDownloadCheckDone;
			return true;
		} else if (loadState == LoaderState.ExtDownloadingReq) {	
			// We need to make sure the current version falls in the range specified in onDownload check

			int min_vers=launcherConfig.getMinVersion();
			int max_vers=launcherConfig.getBaseVersion();
			// A value of -1 is replaced by the app's current version; e.g. min -1 and base 120
			// with current version 118 give the range 118 to 120.
			if (min_vers == -1 ) min_vers = N3vMainActivity.GetCurrentVersion(this);
			if (max_vers == -1 ) max_vers = N3vMainActivity.GetCurrentVersion(this);

			if (appStore != null && appStore.needsDownload(this, min_vers, max_vers)) {
				Intent nvInt = appStore.createDownloadIntent(this, true);		
				nvInt.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				nvInt.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				nvInt.setAction(N3vAppStoreDownloadIface.ACTION_DOWNLOAD_DATA);
				nvInt.putExtra(N3vAppStoreDownloadIface.ICON_RESOURCE_STRING, launcherConfig.getIconResource() );
				nvInt.putExtra(N3vAppStoreDownloadIface.LOGO_RESOURCE_STRING, launcherConfig.getLogoResource() );

				Intent restartInt = new Intent(this, getRestartActivityClass());
				restartInt.setAction(RESTART_AFTER_DOWNLOAD_ACTION);
				restartInt.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// FLAG_IMMUTABLE is required for PendingIntents on recent Android versions;
				// ONE_SHOT lets the restart fire once, and UPDATE_CURRENT refreshes the extras of
				// a matching pending restart.
				PendingIntent restartPendingInt = PendingIntent.getActivity(this, 0, restartInt,  PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);		    
				nvInt.putExtra(N3vAppStoreDownloadIface.RESTART_INTENT_STRING, restartPendingInt);
								
				startActivityForResult(nvInt, EXT_DOWNLOAD_REQUEST_ID);
				overridePendingTransition(0, 0);
				loadState = loadState.next();
		    	// The launcher finishes itself, so this instance will not get the result; the way
		    	// back handed to the download activity is the restart PendingIntent, and
		    	// onResume's loop stops on isFinishing.
		    	finish();
				Log.i(N3vMainActivity.appName, "ProcessNewState: External download required.  loadState now " + loadState);
				return false;
			}
			// Reached when there is no app store or it reports nothing to download.
			loadState = LoaderState.ExtDownloadingDone;
			return true;
		} else if (loadState == LoaderState.ExtUnpackingReq) {	
			// We need to make sure the current version falls in the range specified in onDownload check

			int min_vers=launcherConfig.getMinVersion();
			int max_vers=launcherConfig.getBaseVersion();
			if (min_vers == -1 ) min_vers = N3vMainActivity.GetCurrentVersion(this);
			if (max_vers == -1 ) max_vers = N3vMainActivity.GetCurrentVersion(this);

			if (appStore!=null && appStore.needsUnpack(this, min_vers, max_vers)){
				Intent nvInt = appStore.createDownloadIntent(this, false);			
				nvInt.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);	
				nvInt.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);	
				nvInt.setAction(N3vAppStoreDownloadIface.ACTION_UNPACK_DATA);
				Bundle bundle = new Bundle();
				// The whole LauncherConfig travels as a Serializable extra, so it has to remain
				// serializable.
				bundle.putSerializable(N3vAppStoreDownloadIface.LAUNCHER_CONFIG, launcherConfig);
				nvInt.putExtras(bundle);
				
				String tarbase=NvUtil.getInstance().getAppLocalValue("STORAGE_DATA") + "/TrainzResources";
		        
		        Log.i(N3vMainActivity.appName, "ProcessNewState: using currentVersion for ext unpack intent " + currentVersion);

		        nvInt.putExtra(N3vAppStoreDownloadIface.BASE_DIR_STRING,tarbase);
		        nvInt.putExtra(N3vAppStoreDownloadIface.ICON_RESOURCE_STRING, launcherConfig.getIconResource() );
				nvInt.putExtra(N3vAppStoreDownloadIface.LOGO_RESOURCE_STRING, launcherConfig.getLogoResource() );


				Intent restartInt = new Intent(this, getRestartActivityClass());
				restartInt.setAction(RESTART_AFTER_UNPACK_ACTION);
				restartInt.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				PendingIntent restartPendingInt = PendingIntent.getActivity(this, 0, restartInt,  PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);		    
				nvInt.putExtra(N3vAppStoreDownloadIface.RESTART_INTENT_STRING, restartPendingInt);
				
				
				// Unlike the download branch the launcher stays alive, so the result comes back to
				// onActivityResult under EXT_UNPACK_REQUEST_ID.
				startActivityForResult(nvInt, EXT_UNPACK_REQUEST_ID);
				overridePendingTransition(0, 0);
				loadState = loadState.next();
				Log.i(N3vMainActivity.appName, "ProcessNewState: External unpack required.  loadState now " + loadState);
				return false;
			} 
			
			loadState = LoaderState.ExtUnpackingDone;
			Log.i(N3vMainActivity.appName, "ProcessNewState: No need for external unpack.  loadState now " + loadState);
			return true;
		}
		else if (loadState == LoaderState.DownloadReq) {	
			// checkFiles returns false only after starting the download thread; the state advances
			// to wait for it.
			if (!checkFiles()) {
				loadState = loadState.next();
				return false;
			}
			System.out.println("files checked ok - OK to start main activity.");
			// Jumps straight to LaunchMainProgram; the next pass leaves that state unadvanced and
			// processNewState launches.
			loadState = LoaderState.LaunchMainProgram;
			return true;
		} else if (loadState == LoaderState.LaunchMainProgram) {
			// Returns false because launchMainActivity always finishes this activity.
			launchMainActivity();
			return false;
		}
		return false;	
	}
	
	public LauncherConfig getLauncherConfig() {
		return launcherConfig;
	}
	
    protected void launchMainActivity() {
    	// The main activity is named by class name in LauncherConfig and loaded by reflection, so
    	// renaming that class needs the config to change with it.
    	String mainClassName = launcherConfig.getMainClass();
    	try {	
			Class activityClass = Class.forName(mainClassName);
			Intent intent = new Intent(this,activityClass);
			// NEW_TASK starts the main activity in its own task, since this launcher finishes
			// right after.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		
			// read all the command line parameters and add them to the main activity param list
			SharedPreferences arg_prefs = getSharedPreferences(COMMAND_LINE_PREFS,MODE_PRIVATE);
			try {
				// Every CommandLinePreferences entry becomes an extra with the same key; values
				// must be stored as strings because of the cast below.
				Map <String,?> tmpMap = arg_prefs.getAll();
				Set <String> keyset = tmpMap.keySet();
				boolean displaymsg = true;
				for (String key:keyset) {
					String value = (String)tmpMap.get(key);
					if(displaymsg) { 
						System.out.println("N3vLauncher: Launching main activity - command line arguments found...");
						displaymsg = false; 
					}
					System.out.println("      Command line argument: " + key + " = " + value);
					intent.putExtra(key, value);
				}
				// Prebuild mode is passed on under N3vMainActivity.prebuildKey with the value
				// "true".
				if (prebuildMode) {
					intent.putExtra(N3vMainActivity.prebuildKey, "true");
				}
			} catch (NullPointerException e) {
				// Nothing to worry about
			}
			startActivity(intent);
			overridePendingTransition(0, 0);
			
    	} catch (ClassNotFoundException e) {
    		System.out.println("**** FLAG_ACTIVITY_NEW_TASK : Failed to get class for class name " + mainClassName);
    		e.printStackTrace();
    	}
    	// Runs even when the class was not found, so the launcher then closes without starting
    	// anything.
    	finish();
    }
    

	// handle start of program - these are values to help us determine our current state, or to change our state
	protected boolean getVersionInfo() {
		
		// Returns true when no upgrade cleanup is due: version checks bypassed, devDataConfig set,
		// no installed version recorded (0 or less), or a version not newer than the installed
		// one. onCreate ignores the result.
		if (NvUtil.getInstance().getParameter(IGNORE_VERSION_CHECK_PARAM) != null && ( NvUtil.getInstance().getParameter(IGNORE_VERSION_CHECK_PARAM).equalsIgnoreCase("true") || NvUtil.getInstance().getParameter(IGNORE_VERSION_CHECK_PARAM).equalsIgnoreCase("1") || NvUtil.getInstance().getParameter(IGNORE_VERSION_CHECK_PARAM).equalsIgnoreCase("on"))) {
			System.out.println("Command line option \""+IGNORE_VERSION_CHECK_PARAM+"\" present.  Not doing version check.");
			return true;
		}
		if (NvAPKFileHelper.devDataConfig) {
			return true;
		}

		// Also caches the version in currentVersion for the later steps; a value of 0 shows the
		// misconfiguration dialog.
		currentVersion = N3vMainActivity.GetCurrentVersion( this);
		if (currentVersion == 0) {
			NvEventQueueActivity.ExShowFatalDialog(this, getString(StringIds.AllicationMisConfigured));
		}
				
		SharedPreferences prefs = getSharedPreferences( MAIN_ACTIVITY_PREFS, MODE_PRIVATE);
		installedVersion = prefs.getInt(KEY_INSTALLED_VERSION,0);
		
		checkedVersion = prefs.getInt(KEY_CHECKED_VERSION, 0);
		int ignoreDeleteVersion = prefs.getInt(KEY_IGNORE_DELETE_FOR_VERSION, 0);
		// The build identity joins codename, incremental and release, so an OS update changes the
		// string and forces a new device query.
		String curVer = Build.VERSION.CODENAME + " " + Build.VERSION.INCREMENTAL + " " + Build.VERSION.RELEASE;
		System.out.println("getVersionInfo thisVer " + currentVersion + "  installedVer " + installedVersion + "  checkedVer " + checkedVersion);

		if (!needsDeviceQuery) {
			boolean androidModified = false;
			String androidVersion = prefs.getString(KEY_LAST_ANDROID_VERSION, "");
			if(androidVersion.compareTo(curVer) != 0) {
				androidModified = true;
			}
			// A query is forced when this app version has not been checked or the Android build
			// changed; e.g. checked 110 and current 120 force it. Once true it stays set until a
			// successful query result clears it.
			needsDeviceQuery =  ( checkedVersion != currentVersion || androidModified);
			if (androidModified) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(KEY_LAST_ANDROID_VERSION, curVer);
				editor.commit();
			}
		}	

		// e.g. installed 110 and current 120 continue to the cleanup below; installed 120 and
		// current 120 return here.
		if ( (currentVersion <= installedVersion )|| (installedVersion <= 0) ) {
			return true;
		}
		
		// the thisVer tests to see if we've already checked for materials and we still need to exit
		// the program on first check after switching to old mode.
		if ( currentVersion != checkedVersion ) {
			String paths[];
			String localpath = NvUtil.getInstance().getAppLocalValue("STORAGE_DATA");
		    String basedir = localpath + "/TrainzResources";
		    String userdir = localpath + "/UserData";
		    
		    // Check to see if we previously got an ignore of version check
		    if (ignoreDeleteVersion != currentVersion){
			    // Old data file names for the step from installed to current version come from
			    // LauncherConfig, and null entries are skipped; the whole deletion is skipped when
			    // KEY_IGNORE_DELETE_FOR_VERSION equals the current version.
			    paths = launcherConfig.getOldDataFiles(installedVersion, currentVersion);
			    if (paths!=null){
			    	System.out.println("BaseDir " + basedir);
	    			for (int i = 0; i < paths.length; i++) {
	    				Log.i(N3vMainActivity.appName, "N3vLauncher.getVersionInfo: Upgrade - Deleting old data file: " + paths[i] );
	    				if (paths[i]!=null) {
	    					deleteDownloadedFile(basedir, paths[i]);
	    				}
	    			}
			    }
		    }

		    // Recording the checked version makes this block run once per version, since on the
		    // next start currentVersion equals checkedVersion; needsDeviceQuery was computed
		    // above, so this start still queries.
		    SharedPreferences.Editor editor = prefs.edit();
		    editor.putInt(KEY_CHECKED_VERSION, currentVersion);
		    editor.commit();

			// tad.ok is deleted on each upgrade pass, even when old data deletion was skipped.
			deleteDownloadedFile(basedir, "tad.ok");
		}
		// False signals that upgrade handling ran; KEY_INSTALLED_VERSION is not written here.
		return false;
	}
	
	protected boolean shouldDownloadJavaAssets() {
		// noJavaDownload set to "true", "1" or "on" skips the archive check entirely, so
		// checkFiles returns true without looking at any file.
		if (NvUtil.getInstance().getParameter("noJavaDownload") != null && ( NvUtil.getInstance().getParameter("noJavaDownload").equalsIgnoreCase("true") || NvUtil.getInstance().getParameter("noJavaDownload").equalsIgnoreCase("1") || NvUtil.getInstance().getParameter("noJavaDownload").equalsIgnoreCase("on"))) {
			System.out.println("Bypassing java asset download due to command line option.");
			return false;
		}

		SharedPreferences launcherPrefs = getSharedPreferences( LAUNCHER_PREFS, MODE_PRIVATE);
		
		//
		// allow the intentional clearing of prefs to disable bad version checks
		//
		if (NvUtil.getInstance().getParameter("clearDisableVersionCheck") != null && ( NvUtil.getInstance().getParameter("clearDisableVersionCheck").equalsIgnoreCase("true") || NvUtil.getInstance().getParameter("clearDisableVersionCheck").equalsIgnoreCase("1") || NvUtil.getInstance().getParameter("clearDisableVersionCheck").equalsIgnoreCase("on"))) {
			// The key is removed before the read below, so clearDisableVersionCheck takes effect
			// on this same start.
			SharedPreferences.Editor editor = launcherPrefs.edit();
			editor.remove(KEY_IGNORE_BAD_VERSIONS);
			editor.commit();
		}
		
		boolean ret = true;
		int ignoreBad = launcherPrefs.getInt(KEY_IGNORE_BAD_VERSIONS, 0);
		// The stored value counts only for the exact current version; e.g. stored 120 with current
		// 121 resumes the checks.
		if (ignoreBad == currentVersion){ 
			System.out.println("Ignoring asset file version check at request of user.");
			ret=false;
		}
		return ret;
	}
	
	/**
	 * Returns true when each listed archive is present with a valid version and each needed unpack
	 * stamp is valid; otherwise hands one Bundle per archive to a DownloadLauncher thread and
	 * returns false.
	 */
	protected boolean checkFiles() {
		
		boolean allfound=true;
		if ( shouldDownloadJavaAssets() ) {
		
		AssetEntry[] asset_desc = launcherConfig.getArchives();
		
		String trainzres_path=NvUtil.getInstance().getAppLocalValue("STORAGE_DATA") + "/TrainzResources";

		// The arrays stay aligned with getArchives, so downloads[i] describes asset_desc[i]; each
		// entry gets a Bundle, including files that need nothing.
		File[] files = new File[asset_desc.length];
		Bundle[] downloads = new Bundle[asset_desc.length];
		for (int i = 0; i < asset_desc.length; i++){
			files[i]=new File(trainzres_path, asset_desc[i].name);
			System.out.println("Checking file " + files[i].getAbsolutePath());
			boolean dodownload = false;
			boolean ignorethis=false;
			// In prebuild mode prebuilt.ja is deleted instead of checked and is never unpacked.
			if (prebuildMode && asset_desc[i].name.equals("prebuilt.ja")) {
				ignorethis=true;
			}
			if (ignorethis) {
				// if we're to ignore these assets, delete them (if they exist), and do not do any further processing
				N3vGenericService.deleteFile(this, files[i]);
			}
			else if (asset_desc[i].vendorMapped) {
				// vendor-mapped files are not checked here
			}
			else if (!files[i].exists()){
				dodownload = true;
				System.out.println("File >>" + files[i].getAbsolutePath() + "<< Does not exist - Queueing for download");
			}
			else if (!checkFileVersion(files[i],asset_desc[i].minVersion,asset_desc[i].maxVersion)){
				dodownload = true;
				System.out.println("File >>" + files[i].getAbsolutePath() + "<< Invalid version - Queueing for download");
				// The stale copy is deleted before it is queued, so only the new download can
				// satisfy reCheckDownloadedFiles.
				N3vGenericService.deleteFile(this, files[i]);
			}
			
			downloads[i] = new Bundle();
			downloads[i].putSerializable(N3vDownloadActivity.EXTRA_FILENAME,files[i]);
			// EXTRA_DO_DOWNLOAD is written before the unpack test below, so an entry queued only
			// for unpacking carries false here but gets EXTRA_UNPACK_TO.
			downloads[i].putBoolean(N3vDownloadActivity.EXTRA_DO_DOWNLOAD, dodownload);
			// run through all the desc unpackTo records
			// unpack if the file is getting downloaded
			// also unpack if the current unpacked version looks bad (eg: deleted for some reason)
			if (!ignorethis && asset_desc[i].unpackTo!=null && asset_desc[i].unpackTo.length()>0  && (dodownload || !checkUnpackVersion(asset_desc[i].name,asset_desc[i].minVersion,asset_desc[i].maxVersion))){
				// Setting dodownload here only marks pending work so allfound becomes false; the
				// Bundle's download flag is already written.
				dodownload = true;
				Log.d(N3vMainActivity.appName, "Unpack-> File needs unpacking: " + asset_desc[i].name );
				downloads[i].putString(N3vDownloadActivity.EXTRA_UNPACK_TO,asset_desc[i].unpackTo);
				// delete the unpacked file stamp before the file is unpacked again
				deleteUnpackedFile(asset_desc[i].name);
			}
			// One pending entry is enough to start the thread, which receives all Bundles.
			if (dodownload) {
				allfound = false;
			}
		}
		if(!allfound) {
			//--- 
			// hand off to the new service downloader thread
			//---
			new Thread(new DownloadLauncher(this, this, downloads)).start();	
			// The download thread now drives progress; false leaves the loader waiting.
			return false;
		}
		System.out.println("checkFiles: All files found - continuing");
		}
		return true;
	}

	
    
	/**
	 * Runs after a download finishes: returns false at the first missing file after a fatal
	 * dialog, or after checking every file when any has a bad version, showing a single
	 * Continue/Abort dialog.
	 */
	protected boolean reCheckDownloadedFiles() {
		AssetEntry[] asset_desc = launcherConfig.getArchives();
		File[] files = new File[asset_desc.length];
								
    	String trainzres_path=NvUtil.getInstance().getAppLocalValue("STORAGE_DATA") + "/TrainzResources";
    	boolean result=true;
    	boolean dialogShown = false;
		// Vendor-mapped archives and, in prebuild mode, prebuilt.ja are not checked, matching what
		// checkFiles skipped.
		for (int i = 0; i < asset_desc.length; i++){
			if (asset_desc[i].vendorMapped) {
				// these are handled outside this concept
				Log.i(N3vMainActivity.appName, "reCheckDownloadedFiles: File is mapped to vendor download.  Ignoring version check: " + asset_desc[i].name );
			}
			else if (prebuildMode && asset_desc[i].name.equals("prebuilt.ja")) {
				// in these cases, the file may or may not exist
			}
			else {
				files[i]= new File(trainzres_path, asset_desc[i].name);
				if (!files[i].exists()) {
					Log.e(N3vMainActivity.appName, "reCheckDownloadedFiles: File: " + asset_desc[i].name + " did not install.");
					NvEventQueueActivity.ExShowFatalDialog(this, getString(StringIds.DownloadFailedToInstall));
					result=false;
					return result;
				}
				
				// Uses the same range test as checkFiles, so ignoreVersionCheck and devDataConfig
				// bypass it here too.
				boolean fileOk =checkFileVersion(files[i],asset_desc[i].minVersion,asset_desc[i].maxVersion);
				if (!fileOk) {
					// dialogShown keeps several bad files from stacking dialogs; the listener
					// decides what follows.
					if(! dialogShown ) {
						// Show dialog to allow user to continue
						new AlertDialog.Builder(this)    
						.setMessage(getString(StringIds.DownloadVersionMismatch))
					       .setPositiveButton(getString(StringIds.Continue), dialogListener)
					       .setNegativeButton(getString(StringIds.Abort), dialogListener)
					       .show();
						dialogShown=true;
					}
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * Determines the remote data url, from local redirect files or from the server.
	 */
	protected void checkForRedirect() {
		// Sets redirectUrl, the base for remote data, from the first local redirect file found or
		// a configured default, then asks the server for a redirect file; assetType is appended,
		// so this belongs after the asset type is known.
		boolean foundIt=false;
		boolean createRedirectFile=false;
	    String basedir=NvUtil.getInstance().getAppLocalValue("STORAGE_DATA");
	    // Search order: remoteDataUrl.txt in STORAGE_DATA, remoteDataUrl.txt under the relative
	    // resources path read through NvAPKFileHelper, the configured redirect file under
	    // /data/data, then that file in PUBLIC_DOWNLOAD_PATH.
	    String baseUrl= checkForLocalRedirect(basedir, REMOTE_DATA_URL_FILE);
	    String fn = launcherConfig.getRedirectFileName();
		if (baseUrl != null) foundIt=true;

	    String redirectPath = "TrainzResources";
		if (!foundIt) {
		    baseUrl= checkForLocalRedirect(redirectPath, REMOTE_DATA_URL_FILE);
			if (baseUrl != null) foundIt=true;
		}
	    String stdPath = "/data/data";
	    
		if (!foundIt) {
		    baseUrl= checkForLocalRedirect(stdPath, fn);
			if (baseUrl != null) foundIt=true;
		}
		if (!foundIt) {
		    baseUrl= checkForLocalRedirect(NvUtil.getInstance().getAppLocalValue("PUBLIC_DOWNLOAD_PATH"), fn);
			if (baseUrl != null) foundIt=true;
		}
		if (!foundIt) {
			// Fallback is the configured download URL plus the current version, e.g. version 120
			// gives downloadUrl + "/120"; createRedirectFile records that this fallback was used.
			baseUrl = launcherConfig.getDownloadUrl(this) +"/" + currentVersion;
			createRedirectFile=true;
		}
		
		basedir=NvUtil.getInstance().getAppLocalValue("STORAGE_DATA");
		// The server's redirect file is saved in STORAGE_DATA under the configured name and
		// deleted once read.
		remoteDataFile=new File(basedir, fn);

	    String url = baseUrl + "/" + fn;
	    System.out.println("Checking for remote redirect file with url "+url);
	    // download the listing of info files
		if (N3vDownloadService.downloadFileNow(url, remoteDataFile.getAbsolutePath()) == DownloadStatus.DS_Successful) {
			try {
		        FileInputStream fis= new FileInputStream(remoteDataFile);
		        redirectUrl = extractRedirect(fis);
		        fis.close();
		        remoteDataFile.delete();
		      } catch( IOException e) {
		    	  System.out.println("checkForRedirect file " + remoteDataFile.getAbsolutePath() + " not found.");
		      }	
			// A downloaded redirect replaces the base URL and always gets the asset type as a last
			// path segment.
			redirectUrl += "/" + assetType;
		}
		else {
			// Without a server redirect the base URL gets a trailing slash, and the asset type
			// follows only for the configured fallback, not for a URL from a local redirect file.
			redirectUrl = baseUrl + "/";
			if (createRedirectFile) redirectUrl += assetType;
		}

	}
	
	//-------------------------------------------------------
	//
	// Overrides
	//
	//-------------------------------------------------------
	
	//======================================================
	// Public Overrides 
	//======================================================
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// clear the error flags before handling the new result
		downloadSizeFailed=false;
		// extUnpackFailed, extDownloadFailed and extDownloadCheckFailed are not cleared here; they
		// are reset only where checkPendingState consumes them.
		downloadNetworkFailed=false;
		noSpaceOnDevice=false;
		cancelledByUser=false;
		platformCheckFailed=false;

		System.out.println("N3vLauncher: java onActivityResult  request " + requestCode + "  result " + resultCode + "   ok -1  cancelled 0");
		// Result of the download run; any code not matched below counts as a network failure.
		if (requestCode == DOWNLOAD_REQUEST_ID) {
			// Uninitialized is accepted too, because a newly created launcher starts there; the
			// state is forced to Download so next() lands on the step after it.
			if (loadState == LoaderState.Download || loadState == LoaderState.Uninitialized) {
				loadState  = LoaderState.Download;
				// Each outcome except code 2 advances the state so the next checkPendingState pass
				// sees the flag set here; code 2 finishes the launcher without advancing.
				if (resultCode == RESULT_OK) {
					System.out.println("N3vLauncher: All downloads complete.");
			    	loadState = loadState.next();
				}
				else if (resultCode == 2){
					System.out.println("N3vLauncher: Back key pressed, exiting for now.");
					finish();
				}
				else if (resultCode == 3){
					cancelledByUser=true;
					loadState = loadState.next();
				}
				else if (resultCode == 5 || resultCode == 10){
					noSpaceOnDevice=true; 
			        loadState = loadState.next();
				}
				else if (resultCode == 11){
					// we could not connect to the server to get the size.  we can't continue.
					downloadSizeFailed=true; 
			        loadState = loadState.next();
				}
				else {
					downloadNetworkFailed = true; 
			        loadState = loadState.next();
				}
			}
			else {
				Log.e(N3vMainActivity.appName, "onActivityResult: Illegal loadState for DO_DOWNLOAD_ID. expected Download, current state: " + loadState);  
				loadState = LoaderState.LoadError;
			}
		}
		if (requestCode == ASSET_TYPE_REQUEST_ID) {
			// Same Uninitialized rule as the download result; any non-OK result sets
			// platformCheckFailed, which checkPendingState turns into a fatal dialog.
			if (loadState == LoaderState.PlatformCheck || loadState == LoaderState.Uninitialized) {
				loadState  = LoaderState.PlatformCheck;
		        
				if (resultCode == RESULT_OK) {
			        // The asset type is stored in LAUNCHER_PREFS so later starts can reuse it in
			        // checkAssetType without a query.
			        assetType = data.getStringExtra(N3vDeviceQuery.EXTRA_TEXTURE_TYPE);
					boolean isTegra = data.getBooleanExtra(N3vDeviceQuery.EXTRA_IS_TEGRA, false);
					int viewWidth = data.getIntExtra(N3vDeviceQuery.EXTRA_VIEW_WIDTH, 0);
					int viewHeight = data.getIntExtra(N3vDeviceQuery.EXTRA_VIEW_HEIGHT, 0);
					String gpuVendor = data.getStringExtra(N3vDeviceQuery.EXTRA_GPU_VENDOR);
					String gpuRenderer = data.getStringExtra(N3vDeviceQuery.EXTRA_GPU_RENDERER);
					String gpuVersion = data.getStringExtra(N3vDeviceQuery.EXTRA_GPU_VERSION);
	
					Log.i(N3vMainActivity.appName, "N3vLauncher: onActivityResult for GET_ASSET_TYPE_ID:  assetType "+assetType+", Tegra " + isTegra + "  viewSize " + viewWidth + "x" + viewHeight + ".");
					Log.i(N3vMainActivity.appName, "GPU Vendor:   " + gpuVendor);
					Log.i(N3vMainActivity.appName, "GPU Renderer: " + gpuRenderer);
					Log.i(N3vMainActivity.appName, "GPU Version:  " + gpuVersion);
	
					SharedPreferences prefs = getSharedPreferences( LAUNCHER_PREFS, MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString(KEY_ASSET_TYPE, assetType);
					editor.commit();
					
					SharedPreferences mainPrefs = getSharedPreferences( MAIN_ACTIVITY_PREFS, MODE_PRIVATE);
					// KEY_CHECKED_VERSION is written only when unset, so the next getVersionInfo
					// for this version does not force another query.
					int ckver = mainPrefs.getInt(KEY_CHECKED_VERSION,0);
					if (ckver == 0) {
						SharedPreferences.Editor mainEditor = mainPrefs.edit();
						mainEditor.putInt(KEY_CHECKED_VERSION, currentVersion);
						mainEditor.commit();
					}
					// Clearing the forced query lets checkAssetType accept the stored type on the
					// next platform check; view size and GPU details are saved through
					// N3vMainActivity.
					needsDeviceQuery=false;
					N3vMainActivity.SaveRealViewSize(this, viewWidth, viewHeight);
					N3vMainActivity.SaveGPUInfo(this, isTegra, gpuVendor, gpuRenderer, gpuVersion);
				}
				else {
					// check failed.  
					platformCheckFailed=true;
				}
				loadState = loadState.next();
			}
			else {
				Log.e(N3vMainActivity.appName, "onActivityResult: Illegal loadState for GET_ASSET_TYPE_ID. expected PlatformCheck, current state: " + loadState);  
				loadState=LoaderState.LoadError;
			}
		}
		// Unpack results map like download results: OK advances, 2 finishes, 3 is a user cancel,
		// anything else sets extUnpackFailed.
		if (requestCode == EXT_UNPACK_REQUEST_ID) {
			if (loadState == LoaderState.ExtUnpacking || loadState == LoaderState.Uninitialized) {
				loadState  = LoaderState.ExtUnpacking;

				if (resultCode == RESULT_OK) {
					System.out.println("N3vLauncher: All external unpacking complete.");
					loadState  = loadState.next();
				}
				else if (resultCode == 2){
					System.out.println("N3vLauncher: Back key pressed, exiting for now.");
					finish();
				}
				else if (resultCode == 3){
					cancelledByUser=true;
					loadState = loadState.next();
				}
				else {
					extUnpackFailed = true; 
			        loadState = loadState.next();
				}
			}
			else {
				Log.e(N3vMainActivity.appName, "onActivityResult: Illegal loadState for DO_EXT_UNPACK_ID. expected ExtUnpacking, current state: " + loadState);  
				loadState=LoaderState.LoadError;
			}
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// When the driver check forbids creation, super.onCreate still runs first because Android
		// requires it before the activity may finish.
		if(!FlexionActivity.isCreatePermitted(this)) {
			super.onCreate(savedInstanceState);
			FlexionActivity.finishActivity(this);
			return;
		}

		System.out.println("**** N3vLauncher.onCreate");
		// A LoadError left from an earlier run is cleared so this start runs the loader again.
		if (loadState == LoaderState.LoadError) {
			loadState = LoaderState.Uninitialized;
		}
		// Orientation is requested before super.onCreate and the content view; SENSOR_LANDSCAPE
		// exists from API 9, hence the version test.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);	
		}
		// The subclass hook runs before super.onCreate, so it cannot rely on anything set up
		// below.
		onBeforeCreate();

		super.onCreate(savedInstanceState);
		// The config is loaded from this activity; getVersionInfo, checkAssetType and every loader
		// step need it.
		this.launcherConfig = createLauncherConfig();

		// Our initialization routines need to know who we are:
		nvUtil = NvUtil.getInstance();
		apkFileHelper = NvAPKFileHelper.getInstance();
    	// NvUtil and NvAPKFileHelper are singletons pointed at this activity before any of their
    	// lookups below.
    	nvUtil.setActivity(this);
    	apkFileHelper.setContext(this);

		// check to see if we are entering prebuild mode
		if (NvUtil.getInstance().getParameter("prebuild") != null) {
			System.out.println("**** N3vLauncher.onCreate - Entering prebuild mode.");
			prebuildMode = true;
		}

    	// The loading screen layout is shown, and the download text id names the status TextView
    	// inside it.
    	int layoutId = launcherConfig.getLoadingScreenLayout(this);
        // The download text id must name a TextView in the loading layout, since findViewById's
        // result is cast and used without a null check.
        int infoId = this.launcherConfig.getDownloadTextId();
		setContentView(layoutId);
		
		TextView infoTextView = (TextView) findViewById(infoId);
		infoTextView.setText( getString(StringIds.DetermingFiles));
		infoTextView.setVisibility(TextView.VISIBLE);

		// Runs before any onResume pass, so currentVersion and needsDeviceQuery are set before the
		// loader starts.
		getVersionInfo();
		// clean up files pending deletion
		N3vGenericService.deletePendingFiles(this);

		if (loadState == LoaderState.LoadError) {
			loadState = LoaderState.Uninitialized;
		}
    }

	@Override
	protected void onNewIntent(Intent intent) {
		
		System.out.println("**** N3vLauncher.onNewIntent: " + intent.toString());
		
		super.onNewIntent(intent);
		// setIntent makes getIntent return this new intent, such as a restart action, instead of
		// the one that created the activity.
		setIntent(intent);
		
	}
	
	@Override
	protected void onPause() {
		System.out.println("**** N3vLauncher.onPause");
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		System.out.println("**** N3vLauncher.onResume:  loadState: " + loadState);
		// Each resume runs passes until one returns false or the activity is finishing, so a chain
		// of immediate steps completes in one resume.
		super.onResume();
		// try stepping through as many steps as it makes sense to perform 
		while (!isFinishing() && doStateCheck()) {
			// do the next step
		}
    	Log.i(N3vMainActivity.appName, "onResume: Exiting.  Current state " + loadState);
	}


}
