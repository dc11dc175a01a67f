package com.talvitia.android.jnilib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

class DownloadLauncher implements Runnable
{
    final LauncherActivityBase owner;
    final Activity activity;
    final Bundle[] files;
    
    DownloadLauncher(LauncherActivityBase o, Activity a, Bundle[] f)
    {
        owner = o;
        activity = a;
        files = f;
    }

    @Override
    public void run()
    {   // This runs on a worker thread, since the redirect check goes to the network; the download
        // control dialog is then launched on the UI thread.
        owner.checkForRedirect(); // Do this *before* launching download activity since it could update the URL!
        final Intent downloadIntent = new Intent(activity, N3vDownloadActivity.class);
        downloadIntent.setAction("com.talvitia.android.ACTION_DOWNLOAD_ARCHIVES");
        downloadIntent.putExtra("com.talvitia.android.jnilib.N3vDownloadActivity.FILES", files);
        int downloadScreen = owner.launcherConfig.getAppVersion(activity);
        downloadIntent.putExtra("com.talvitia.android.jnilib.N3vDownloadActivity.DOWNLOADSCREEN", downloadScreen);
        int downloadText = owner.launcherConfig.getDataVersion();
        downloadIntent.putExtra("com.talvitia.android.jnilib.N3vDownloadActivity.DOWNLOADTEXT", downloadText);
        int unpackText = owner.launcherConfig.getPlatformId();
        downloadIntent.putExtra("com.talvitia.android.jnilib.N3vDownloadActivity.UNPACKTEXT", unpackText);
        int iconResource = owner.launcherConfig.getIconResource();
        downloadIntent.putExtra("com.talvitia.android.jnilib.N3vDownloadActivity.DOWNLOADPROGRESS", iconResource);
        int logoResource = owner.launcherConfig.getLogoResource();
        downloadIntent.putExtra("com.talvitia.android.jnilib.N3vDownloadActivity.UNPACKPROGRESS", logoResource);
        int titleResource = owner.launcherConfig.getTitleResource();
        downloadIntent.putExtra("com.talvitia.android.jnilib.N3vDownloadActivity.CANCELBUTTON", titleResource);
        downloadIntent.putExtra("com.talvitia.android.jnilib.N3vDownloadActivity.URL", owner.redirectUrl);
        downloadIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        owner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                owner.startActivityForResult(downloadIntent, 13);
                owner.overridePendingTransition(0, 0);
            }
        });
        System.out.println("checkFiles: files not found - not continuing.");
    }
} // End DownloadLauncher
