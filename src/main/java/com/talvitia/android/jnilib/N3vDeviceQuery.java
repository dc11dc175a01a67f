/*
 * Runs a short-lived activity that renders into a GLSurfaceView with an OpenGL ES 2 context, so a
 * DeviceQueryRenderer can read the GPU's details. It hands them back to the caller as result
 * extras. onCreate shows an optional splash dialog and installs the surface and renderer. onResume
 * schedules a poll task one second later, and onPause cancels it, pauses the surface and dismisses
 * the splash. finishWithResult reads the renderer's fields, so it relies on onCreate having
 * created the renderer.
 */
package com.talvitia.android.jnilib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.talvitia.android.driver.FlexionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * This class queries the device's GL capabilities through a
 * GLSurfaceView and returns them as the activity result.
 */
public class N3vDeviceQuery extends Activity {

	public static final String EXTRA_TEXTURE_TYPE = "com.talvitia.android.jnilib.N3vDeviceQuery.TEXTURE_TYPE";
	public static final String EXTRA_IS_TEGRA = "com.talvitia.android.jnilib.N3vDeviceQuery.IS_TEGRA";
	public static final String EXTRA_VIEW_WIDTH = "com.talvitia.android.jnilib.N3vDeviceQuery.VIEW_WIDTH";
	public static final String EXTRA_VIEW_HEIGHT = "com.talvitia.android.jnilib.N3vDeviceQuery.VIEW_HEIGHT";
	
	public static final String EXTRA_SPLASH_SCREEN_ID = "com.talvitia.android.jnilib.N3vDeviceQuery.SPLASH_SCREEN_ID";
	public static final String EXTRA_FULL_SCREEN_SPLASH = "com.talvitia.android.jnilib.N3vDeviceQuery.FULL_SCREEN_SPLASH";

	public static final String EXTRA_GPU_VENDOR = "com.talvitia.android.jnilib.N3vDeviceQuery.GPU_VENDOR";
	public static final String EXTRA_GPU_RENDERER = "com.talvitia.android.jnilib.N3vDeviceQuery.GPU_RENDERER";
	public static final String EXTRA_GPU_VERSION = "com.talvitia.android.jnilib.N3vDeviceQuery.GPU_VERSION";

	public static final int GL_CONTEXT_VERSION = 2;
	private GLSurfaceView surfaceView;
	DeviceQueryRenderer renderer;
	Handler handler = new Handler();

	
	@Override
	public String[] fileList() {
		// Hides four internal file names from the inherited listing and keeps the other names in
		// their original order.
		String[] super_files = super.fileList();
		List<String> newFiles = new ArrayList<String>(super_files.length);	
		
		for(String file : super_files) {
			if("alw.bin".equals(file) ||
			   "alw.res".equals(file) ||
			   "alw.ogp".equals(file) ||
			   "memory".equals(file)) {
				continue;
			}
			newFiles.add(file);
		}
		
		return newFiles.toArray(new String[newFiles.size()]);
	}
	
	/**
	 * Splash dialog shown while the query runs.
	 * It is dismissed when the activity pauses.
	 */
	private Dialog splashDialog = null;
	
	/**
	 * Pop up a "Splash" screen in a dialog without
	 * a title.
	 */
	protected void showSplash() {
		if(splashDialog == null) {
			Intent intent = getIntent();

			int id = intent.getIntExtra(EXTRA_SPLASH_SCREEN_ID, 0);
			boolean fullScreen = intent.getBooleanExtra(EXTRA_FULL_SCREEN_SPLASH, true);
			
			// The layout id defaults to 0 when the extra is missing, so no dialog appears unless
			// the caller passes a positive layout resource id. When the full-screen extra is
			// absent, a full-screen splash is used.
			if(id > 0) {
				if(fullScreen) {
					splashDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
				} else {
					splashDialog = new Dialog(this, android.R.style.Theme_Panel);
				}
				
				splashDialog.setContentView(id);
				
				// A panel-style splash does not cover the screen, so the activity behind it is
				// dimmed to 70% and blurred.
				if(!fullScreen) {							
					Window window = splashDialog.getWindow();
					WindowManager.LayoutParams params = window.getAttributes();			
					params.dimAmount = 0.7f;
					window.setAttributes(params);
					window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
				}
				
				splashDialog.show();
			}
		}
	}
		
	/**
	 * Exit with a result indicating some sort of failure.
	 * 
	 * @param status the result code to finish with.
	 */
	protected void finishWithFailure(int status) {
		// The logged number is one less than the result code, so finishWithResult(false), which
		// passes 2, logs 1.
		System.out.println("N3vDeviceQuery failure: " + (status - 1));
		setResult(status);
		finish();
	}		
	
	/**
	 * Finish with the renderer's query results, or with a
	 * failure code if the query did not succeed.
	 */
	public void finishWithResult(boolean success) { 
		if(success) {
			Intent resultIntent = new Intent();
			// These keys are the public EXTRA_ constants, so the caller reads the results back
			// with the same names.
			resultIntent.putExtra(EXTRA_TEXTURE_TYPE, renderer.textureType);
			resultIntent.putExtra(EXTRA_IS_TEGRA, renderer.isTegra);
			resultIntent.putExtra(EXTRA_VIEW_WIDTH, renderer.viewWidth);
			resultIntent.putExtra(EXTRA_VIEW_HEIGHT, renderer.viewHeight);
			
			resultIntent.putExtra(EXTRA_GPU_VENDOR, renderer.vendor);
			resultIntent.putExtra(EXTRA_GPU_RENDERER, renderer.rendererName);
			resultIntent.putExtra(EXTRA_GPU_VERSION, renderer.glVersion);
			
			setResult(RESULT_OK, resultIntent);
			
			finish();	
			// Passing zero for both animations makes the activity close without a transition.
			overridePendingTransition(0, 0);
		} else {
			finishWithFailure(2);
		}
	}
	
	/**
	 * Dismiss the splash dialog.
	 */
	protected void dismissSplash() {
		if(splashDialog != null) {
			splashDialog.dismiss();
			// Clearing the field lets a later showSplash call build a fresh dialog.
			splashDialog = null;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		System.out.println("**** N3vDeviceQuery.onConfigurationChanged");
        super.onConfigurationChanged(newConfig);		
        		        
        String readable = newConfig.toString();             
        System.out.println("newConfig: >>" + readable + "<<");             
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {			
		// When FlexionActivity.isCreatePermitted(this) is false, only the base onCreate runs and
		// FlexionActivity.finishActivity(this) is called. No surface view or renderer is created.
		if(!FlexionActivity.isCreatePermitted(this)) {
			super.onCreate(savedInstanceState);	
			FlexionActivity.finishActivity(this);
			return;
		}		
		System.out.println("**** N3vDeviceQuery.onCreate");
		super.onCreate(savedInstanceState);
		
		// Force landscape orientation for N3vDeviceQuery.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			// The sensor-landscape constant exists only from Gingerbread on, so older devices keep
			// their default orientation.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		
		showSplash();
		
		surfaceView = new GLSurfaceView(this);
		// The client version must be set before setRenderer; GLSurfaceView rejects it once a
		// renderer is installed.
		surfaceView.setEGLContextClientVersion(GL_CONTEXT_VERSION);
		renderer = new DeviceQueryRenderer(this);
		surfaceView.setRenderer(renderer);
		setContentView(surfaceView);
		

	}
	
	@Override
	public void onDestroy() {
		// Both branches run the base onDestroy; the driver's finish helper is called only when
		// starting is not permitted.
		if(FlexionActivity.isStartPermitted(this)) {
			super.onDestroy();
		} else {
			super.onDestroy();	
			FlexionActivity.finishActivity(this);
		}
	}

	/**
	 * Built during construction with this activity, so each instance has its own task, and that
	 * task is the one onPause and onResume cancel.
	 */
	Runnable pollTask = new DeviceQueryPollRunnable(this);
	
	@Override
	protected void onPause() {
		System.out.println("**** N3vDeviceQuery.onPause");
		super.onPause();
		
		surfaceView.onPause();
		
		dismissSplash();
		
		// Without this the delayed poll could still fire while the activity is paused.
		handler.removeCallbacks(pollTask);
	}

	@Override
	protected void onResume() {		
		if(!FlexionActivity.isResumePermitted(this)) {
			super.onResume();	
			FlexionActivity.finishActivity(this);
			return;
		}		
		System.out.println("**** N3vDeviceQuery.onResume");
		super.onResume();
		
		surfaceView.onResume();
		
		// Removing any pending task before posting keeps at most one poll queued, even after
		// repeated resumes.
		handler.removeCallbacks(pollTask);
		handler.postDelayed(pollTask, 1000L);
	}

		
	
}
