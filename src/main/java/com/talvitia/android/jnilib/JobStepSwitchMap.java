/*
 * Table from each JobStep ordinal to a fixed case number (Connect 1, Read 2, Cleanup 3,
 * SetupTarget 4, Copy 5, Rename 6), so a switch can branch on stable numbers.
 */
package com.talvitia.android.jnilib;

/**
 * Maps JobStep values to switch case indices.
 *
 */
class JobStepSwitchMap
{
	/**
	 * Sized from JobStep.values(). Each assignment is guarded separately, so a missing constant
	 * leaves only its own slot at 0.
	 */
	static final int[]	jobStepOrdinals	= new int[JobStep.values().length];

	static
	{
		try
		{
			jobStepOrdinals[JobStep.Connect.ordinal()] = 1;
		}
		catch (NoSuchFieldError ignored)
		{
		}

		try
		{
			jobStepOrdinals[JobStep.Read.ordinal()] = 2;
		}
		catch (NoSuchFieldError ignored)
		{
		}

		try
		{
			jobStepOrdinals[JobStep.Cleanup.ordinal()] = 3;
		}
		catch (NoSuchFieldError ignored)
		{
		}

		try
		{
			jobStepOrdinals[JobStep.SetupTarget.ordinal()] = 4;
		}
		catch (NoSuchFieldError ignored)
		{
		}

		try
		{
			jobStepOrdinals[JobStep.Copy.ordinal()] = 5;
		}
		catch (NoSuchFieldError ignored)
		{
		}

		try
		{
			jobStepOrdinals[JobStep.Rename.ordinal()] = 6;
		}
		catch (NoSuchFieldError ignored)
		{
		}
	}
}
