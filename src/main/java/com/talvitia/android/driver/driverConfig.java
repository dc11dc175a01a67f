/*
 * Supplies launcher settings: layout, view, drawable and string resource ids, the main activity
 * class name, a redirect file name and the list of archives to fetch.
 */
package com.talvitia.android.driver;

import android.content.Context;

import com.talvitia.android.jnilib.AssetEntry;
import com.talvitia.android.jnilib.LauncherConfig;
import com.talvitia.android.trx.driver.R;

public class driverConfig extends LauncherConfig {
	
	/**
	 * Returns null for any revision and container.
	 */
	public String[] getOldDataFiles(int lisenceRev, int container){return null;}

	public int getMinVersion(){ return 53658; }
	public int getSplashScreenLayout(Context resEngine){ return R.layout.start_splash_con_logo; }
	
	/**
	 * Shared by all instances; filled on the first getArchives call and reused afterwards.
	 */
	static AssetEntry[] downloadSources=null;
	public int getBaseVersion(){
		return 0;
	}
	public int getLoadingScreenLayout(Context resEngine){ return R.layout.loadingscreen; }
	public String getDownloadUrl(Context resEngine){ return resEngine.getString(R.string.downloadURL); }
	public int getDownloadTextId(){ return R.id.downloadtext; }
	public int getUnpackTextId(){ return R.id.unpacktext; }
	public int getDownloadProgressBarId(){ return R.id.downloadProgressBar; }
	public int getUnpackProgressBarId(){ return R.id.unpackProgressBar; }
	public int getCancelButtonId(){ return R.id.cancelDownload; }
	public int getIconResource(){ return R.drawable.icon_driver; }
	public int getLogoResource(){ return R.drawable.logo_phone; }
	
	
	public boolean isFullScreenSplash(){
		return true;
	}
	
	public String getMainClass(){
		return "com.talvitia.android.driver.driver";
	}
	
	public String getRedirectFileName(){
		return "redirectDriver.txt";
	}
	public AssetEntry[] getArchives(){
		// Built once, so every later call returns the same five-entry array, and any change a
		// caller makes to it is seen by later callers.
		if(downloadSources==null){
			downloadSources=new AssetEntry[5];
			// Only this entry passes an extra path string; the other four take just a name and a
			// number.
			downloadSources[0]=new AssetEntry("prebuilt.ja","/TrainzResources/prebuilt", 53513);
			downloadSources[1]=new AssetEntry("Data.ja", 53449);
			downloadSources[2]=new AssetEntry("builtin/mobile-1.ja", 53449);
			downloadSources[3]=new AssetEntry("builtin/phone-1.ja", 53449);
			downloadSources[4]=new AssetEntry("Base.ja",53513);
		}
		return downloadSources;
	}

}
