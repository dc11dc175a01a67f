package com.nvidia.devtech;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Stand-in for NVIDIA's NvEventQueueActivity, the activity base of the native engine, which no
 * registry serves. It keeps the members the game uses: the current instance, the engine's flags
 * and hooks, a surface whose size it reports, and the fatal dialog. The engine entries do
 * nothing here.
 */
public abstract class NvEventQueueActivity extends Activity implements SurfaceHolder.Callback {

    protected static NvEventQueueActivity G;

    /** EGL alpha size. */
    protected int aa = 0;
    /** Volume keys drive the music stream. */
    protected boolean B = true;
    /** The engine is active. */
    protected boolean C = false;
    /** The engine's init state. */
    protected int S = 0;
    protected boolean T = false;
    /** Surface scale. */
    protected float V = 1.0f, W = 1.0f;
    protected boolean devKitHacks = false;
    protected boolean loadLibrary = false;
    protected int startupFlags = 0;

    public static NvEventQueueActivity getInstance() {
        return G;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        G = this;
        NvUtil.getInstance().setActivity(this);
        NvAPKFileHelper.getInstance().setContext(this);
        // The stand-in sets up no EGL, so the hook gets no display.
        FixBufferParameters(null, null);
        SurfaceView view = new SurfaceView(this);
        view.getHolder().addCallback(this);
        setContentView(view);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void surfaceCreated(SurfaceHolder holder) {
        scaleView(holder);
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        SaveRealViewSizeInt(width, height);
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    protected void FixBufferParameters(EGL10 egl, EGLDisplay eglDisplay) {
    }

    protected void scaleView(SurfaceHolder holder) {
    }

    public void SaveRealViewSizeInt(int width, int height) {
    }

    /** The engine's start; the stand-in has no engine to start. */
    public void onCreateNative() {
    }

    /** The engine's quit; the stand-in has no engine to stop. */
    public void onPostQuitNative() {
    }

    public void ShowFatalDialog(String message) {
        ExShowFatalDialog(this, message);
    }

    /** Shows the message; closing it finishes the activity. */
    public static void ExShowFatalDialog(final Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.finish()).show();
    }
}
