package com.talvitia.android.jnilib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

public abstract class AppStoreDownloadActivity extends ProgressActivity implements N3vAppStoreDownloadIface
{
	protected LauncherConfig appConfig = null;
	
    @Override
    public Intent createDownloadIntent(Activity activity, boolean forDownload) {
    	// The intent targets this store's own concrete download activity, whether it is for a
    	// download or an unpack.
    	return new Intent(activity, getClass());
    }
    
    @Override
    public boolean needsDownload(Activity activity, int minVersion, int maxVersion)
    {
        // Both checks report false, whatever version range they receive.
        return false;
    }
    
    @Override
    public boolean needsUnpack(Activity activity, int minVersion, int maxVersion)
    {
        return false;
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
    	Log.i(logTag, "**** N3vAppStoreDownloader.onCreate");
		super.onCreate(savedInstanceState);
		
		Bundle extras = getIntent().getExtras();
        // Views are set up only when the intent carries a LauncherConfig. Otherwise no content
        // view is set.
        if(extras != null)
        {
        	appConfig = (LauncherConfig)extras.getSerializable(LAUNCHER_CONFIG);
    		if(appConfig != null)
    		{
    			int layoutId = appConfig.getLoadingScreenLayout(this);
    			int downloadTextId = appConfig.getDownloadTextId();
    			// The config's layout and download text ids go in as the layout and first text ids.
    			// The text id is looked up as a TextView next.
    			setupViews(layoutId, downloadTextId, 0, appConfig.getDownloadProgressBarId(), 0, appConfig.getCancelButtonId(), null, true);
    			
    			TextView textView = (TextView) this.findViewById(downloadTextId);
    			textView.setText(this.getString(StringIds.DetermingFiles));

    		}
        }
	}
	
    @Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replacing the intent lets later getIntent() calls see the newest extras.
		setIntent(intent);
	}
}
