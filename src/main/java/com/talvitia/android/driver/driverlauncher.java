package com.talvitia.android.driver;

import com.talvitia.android.jnilib.SplashActivityBase;

import java.util.ArrayList;
import java.util.List;

public class driverlauncher extends SplashActivityBase {

    public driverlauncher() {
        super("Driver");
    }

    /**
     * Returns the Activity class of this launcher.
     */
    protected Class getRestartActivityClass() {
        // Uses the runtime class, so a subclass reports itself, not driverlauncher.
        return getClass();
    }


    // hides internal files from the listing
    public String[] fileList() {
        List<String> fileStrings = new ArrayList<String>();
        for (String fileString : super.fileList()) {
            if (!("alw.bin".equals(fileString)) &&
                (!"alw.res".equals(fileString)) &&
                (!"alw.ogp".equals(fileString)) &&
                (!"memory".equals(fileString)))
                fileStrings.add(fileString);
        }
        String[] result = new String[fileStrings.size()];
        return fileStrings.toArray(result);
        
    }

    public void onResume() {
        // super.onResume runs on both paths because Android requires it; on a failed check the
        // launcher is finished first, so its steps do not run.
        if (!FlexionActivity.isResumePermitted(this)) {
            FlexionActivity.finishActivity(this);
            super.onResume();
            return;
        }
        super.onResume();
    }


}
