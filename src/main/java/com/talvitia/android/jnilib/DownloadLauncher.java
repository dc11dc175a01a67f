/*
 * Runs on a worker thread to refresh the redirect URL, then builds an intent for the download
 * activity. The intent carries the file list, the layout and widget ids from the launcher config,
 * and the resolved URL. It then posts startActivityForResult to the UI thread. The intent is final
 * so the inner Runnable can capture it, and the outcome returns to the owner under request code
 * 13.
 */
package com.talvitia.android.jnilib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

class DownloadLauncher implements Runnable
{
    final LauncherActivityBase owner;
    final Activity activity;
    /**
     * Bundles describing the archives to fetch, passed through unchanged as the EXTRA_FILES extra.
     */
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
        downloadIntent.putExtra(N3vDownloadActivity.EXTRA_FILES, files);
        int downloadScreen = owner.launcherConfig.getLoadingScreenLayout(activity);
        downloadIntent.putExtra(N3vDownloadActivity.EXTRA_DOWNLOAD_SCREEN, downloadScreen);
        int downloadText = owner.launcherConfig.getDownloadTextId();
        downloadIntent.putExtra(N3vDownloadActivity.EXTRA_DOWNLOAD_TEXT, downloadText);
        int unpackText = owner.launcherConfig.getUnpackTextId();
        downloadIntent.putExtra(N3vDownloadActivity.EXTRA_UNPACK_TEXT, unpackText);
        int downloadProgressBar = owner.launcherConfig.getDownloadProgressBarId();
        downloadIntent.putExtra(N3vDownloadActivity.EXTRA_DOWNLOAD_PROGRESS, downloadProgressBar);
        int unpackProgressBar = owner.launcherConfig.getUnpackProgressBarId();
        downloadIntent.putExtra(N3vDownloadActivity.EXTRA_UNPACK_PROGRESS, unpackProgressBar);
        int cancelButton = owner.launcherConfig.getCancelButtonId();
        downloadIntent.putExtra(N3vDownloadActivity.EXTRA_CANCEL_BUTTON, cancelButton);
        // Read after checkForRedirect returns, so the intent carries whatever URL that call left
        // in redirectUrl.
        downloadIntent.putExtra(N3vDownloadActivity.EXTRA_URL, owner.redirectUrl);
        downloadIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Starting an activity and overriding its transition must happen on the UI thread, so only
        // this part is posted.
        owner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                owner.startActivityForResult(downloadIntent, 13);
                // Zero for both enter and exit animations, matching FLAG_ACTIVITY_NO_ANIMATION
                // above, so the download screen appears without a transition.
                owner.overridePendingTransition(0, 0);
            }
        });
        System.out.println("checkFiles: files not found - not continuing.");
    }
} // End DownloadLauncher
