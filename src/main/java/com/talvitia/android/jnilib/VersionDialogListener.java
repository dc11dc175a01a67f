/*
 * Handles clicks on the launcher's version-warning dialog. The positive button stores the current
 * version under KEY_IGNORE_BAD_VERSIONS in the launcher preferences and starts the main activity.
 * The negative button marks a load error and closes the launcher. Any other button, such as
 * neutral, does nothing.
 */
package com.talvitia.android.jnilib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class VersionDialogListener  implements OnClickListener
{
    final LauncherActivityBase owner;
    
    protected VersionDialogListener(LauncherActivityBase o)
    {
        owner = o;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch (which){
        case DialogInterface.BUTTON_POSITIVE:
            
            SharedPreferences prefs = owner.getSharedPreferences(LauncherActivityBase.LAUNCHER_PREFS, Context.MODE_PRIVATE);
            Editor edit = prefs.edit();
            edit.putInt(LauncherActivityBase.KEY_IGNORE_BAD_VERSIONS, owner.currentVersion);
            // commit writes synchronously, so the stored version is in place before the main
            // activity is started.
            edit.commit();

            owner.loadState = LoaderState.LaunchMainProgram;
            owner.launchMainActivity();
            break;

        case DialogInterface.BUTTON_NEGATIVE:
            owner.loadState = LoaderState.LoadError;
            owner.finish();
            break;
        }
    }
}
