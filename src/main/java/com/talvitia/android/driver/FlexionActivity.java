/*
 * Activity that reuses WrapperActivity and overrides only the wrapper name it returns.
 */
package com.talvitia.android.driver;

import com.solsalor.wrapper3.WrapperActivity;

public final class FlexionActivity extends WrapperActivity {

    @Override protected String getWrapperName() {
        return "com.talvitia.android.driver.driverlauncher";
    }
}
