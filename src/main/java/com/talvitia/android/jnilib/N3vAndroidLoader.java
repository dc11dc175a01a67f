/*
 * Loads the native "AndroidLoader" library when the class is first used and forwards load requests
 * to native methods. The load type comes from the launching intent's "soLoadType" extra. Every
 * loadSO call bumps a static counter that all instances share.
 */
package com.talvitia.android.jnilib;

import android.app.Activity;
import android.content.Intent;

public class N3vAndroidLoader {	
	
	public class LoadStatus {
		public boolean status;
		public String reason;
	}	
		
	static {
		System.loadLibrary("AndroidLoader");
	}
	
	protected static int loadCount = 0;
	
	public int getLoadCount() {
		return loadCount;
	}
	
	/**
	 * The counter is raised before the native call, so it also counts attempts that return a
	 * failing status.
	 */
	public LoadStatus loadSO(String localPath, boolean allowReload) {
		loadCount++;
		return reloadSONative(localPath, allowReload);
	}
	
	public void applyLoadTypeFromIntent(Activity activity) {				
		// Stays 0 when the extra is absent or matches neither "neon" (1) nor "tegra" (2). The
		// names are compared without regard to case.
		int loadType = 0;		
		{
			Intent intent = activity.getIntent();
			String soLoadType = intent.getStringExtra("soLoadType");

			if(soLoadType != null && soLoadType != "") {
				if(soLoadType.equalsIgnoreCase("neon")) {
					loadType = 1;
				} else if(soLoadType.equalsIgnoreCase("tegra")) {
					loadType = 2;
				}				
			}			
		}
		
		SetLoadType(loadType);
	}
	
	public native void SetLoadType(int loadType);
	
	public native LoadStatus reloadSONative(String localPath, boolean allowReload);
	
	public native void unloadSO();
}
