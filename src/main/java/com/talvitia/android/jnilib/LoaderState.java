/*
 * Steps of the launcher's start-up sequence, mostly grouped in request, in-progress and done
 * triples; next walks them in declaration order.
 */
package com.talvitia.android.jnilib;

enum LoaderState
{

    Uninitialized,
    PlatformCheckReq, 
    PlatformCheck, 
    PlatformCheckDone, 
    ExtDownloadCheckReq, 
    ExtDownloadCheck, 
    ExtDownloadCheckDone, 
    ExtDownloadingReq, 
    ExtDownloading, 
    ExtDownloadingDone, 
    ExtUnpackingReq, 
    ExtUnpacking, 
    ExtUnpackingDone, 
    DownloadReq, 
    Download, 
    DownloadDone, 
    LaunchMainProgram, 
    WaitingForUser, 
    LoadError;
    
    /**
     * The order depends on ordinal(), so reordering the constants changes the sequence; for
     * example PlatformCheckDone.next() is ExtDownloadCheckReq.
     */
    public LoaderState next()
    {
        // Advances up to LaunchMainProgram; later states stay as they are.
        return ordinal() < LaunchMainProgram.ordinal() ? values()[ordinal() + 1] : this;
    }
}
