package com.talvitia.android.jnilib;

/**
 * Job steps, as the download service processes each download
 * these steps will change
 *
 */
enum JobStep
{
	/**
	 * Ordinals follow this declaration order, and JobStepSwitchMap indexes its array by them.
	 */
	Connect, SetupTarget, Read, Copy, Rename, Cleanup
}
