/*
 * Declares how activities are finished and started, by intent or by class name, and how services
 * are started and stopped; UiThreadLauncher implements it.
 */
package com.solsalor.wrapper3;

import android.app.Activity;
import android.content.Intent;

public interface ActivityLauncher {

	public abstract void finishActivity(Activity activity);

	public abstract void startActivity(Intent intent);

	public abstract void startActivityByName(String className);

	public abstract void startService2(Intent intent);

	public abstract void stopService2(Intent intent);
}
