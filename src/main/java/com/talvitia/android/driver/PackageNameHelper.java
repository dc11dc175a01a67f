package com.talvitia.android.driver;

import com.solsalor.wrapper3.WrapperActivity;

public class PackageNameHelper {

    /**
     * Reported in place of the wrapper's own package name.
     */
    static final String PACKAGE_NAME = "com.realarcade.DOJ";

    /**
     * Returns the application's package name in place of the wrapper's package name.
     */
    public static String resolve(final String pkgName){
        // Names other than the wrapper package, including null, pass through unchanged.
        return WrapperActivity.class.getPackage().getName().equals(pkgName) ? PACKAGE_NAME : pkgName;
    }
}
