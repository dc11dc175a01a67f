/*
 * Outcome of a download job; DS_Undefined marks a job that has not finished.
 */
package com.talvitia.android.jnilib;

public enum DownloadStatus {
	DS_Undefined,
	DS_Successful,
	DS_FailureNetwork,
	DS_FailureDevice,
	DS_FailureOther,
	DS_NoJob,
	DS_Cancelled
}
