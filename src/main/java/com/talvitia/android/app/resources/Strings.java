/*
 * Holds int constants named after string resources: build and configuration entries first, then
 * texts for buttons, failures and progress. As static final int literals, their values are inlined
 * wherever they are used. Changing one takes effect only after its callers are recompiled, and
 * nothing here checks a value against the generated resource table.
 */
package com.talvitia.android.app.resources;

/**
 * Static library for resolving string ids.
 *
 */
public final class Strings {

    /**
     * Entries named for languages, the download location, build details and app names.
     */
    public static final int allowed_languages = 0x7f040000;
    public static final int default_language = 0x7f040001;
    public static final int downloadURL = 0x7f040002;
    public static final int buildbranch = 0x7f040003;
    public static final int buildmachine = 0x7f040004;
    public static final int builddate = 0x7f040005;
    public static final int buildargs = 0x7f040006;
    public static final int buildtexturetype = 0x7f040007;
    public static final int buildtextureid = 0x7f040008;
    public static final int configname = 0x7f040009;
    public static final int app_name = 0x7f04000a;
    public static final int short_app_name = 0x7f04000b;
    /**
     * Entries named for dialog buttons and for download, install and startup failure texts.
     */
    public static final int CancelDownload = 0x7f04000c;
    public static final int EnterTextHere = 0x7f04000d;
    public static final int OK = 0x7f04000e;
    public static final int Cancel = 0x7f04000f;
    public static final int Continue = 0x7f040010;
    public static final int Abort = 0x7f040011;
    public static final int Quit = 0x7f040012;
    public static final int Download = 0x7f040013;
    public static final int DetermingFiles = 0x7f040014;
    public static final int DownloadFailedBadNetwork = 0x7f040015;
    public static final int DownloadFailedOutOfStorageSpace = 0x7f040016;
    public static final int DownloadFailedUnknown = 0x7f040017;
    public static final int DownloadCancelledByUser = 0x7f040018;
    public static final int DownloadFailedToGetSize = 0x7f040019;
    public static final int BadPlatformConfiguration = 0x7f04001a;
    public static final int AllicationMisConfigured = 0x7f04001b;
    public static final int DownloadFailedToInstall = 0x7f04001c;
    public static final int DownloadVersionMismatch = 0x7f04001d;
    public static final int ApplicationMoved = 0x7f04001e;
    public static final int DownloadedDataMoved = 0x7f04001f;
    public static final int NoExternalData = 0x7f040020;
    public static final int InitializationFailed = 0x7f040021;
    public static final int ApplicationClose = 0x7f040022;
    /**
     * Entries named for size and progress texts of download, unpack and install.
     */
    public static final int DownloadSize = 0x7f040023;
    public static final int DownloadProgress = 0x7f040024;
    public static final int UnpackProgress = 0x7f040025;
    public static final int InstallProgress = 0x7f040026;
    public static final int UndeterminedProgres = 0x7f040027;
    /**
     * The last two entries, buildsync and app_name_the9, come after the progress texts rather than
     * with the groups their names match.
     */
    public static final int buildsync = 0x7f040028;
    public static final int app_name_the9 = 0x7f040029;
}
