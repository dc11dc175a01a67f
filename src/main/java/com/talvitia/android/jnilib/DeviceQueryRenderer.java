/*
 * GL renderer that probes the device. When the surface is created, it reads the extension string
 * to pick one compressed texture format, records the vendor, renderer and GL version, and marks
 * NVIDIA vendors as Tegra. Each surface callback and each confirm() call reruns refreshState().
 * That method reports failure to the owning N3vDeviceQuery when no format matched. It reports
 * success once it knows a non-zero size, a texture type and a created surface, and either the user
 * confirmed or the surface has changed at least twice.
 */
package com.talvitia.android.jnilib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DeviceQueryRenderer implements GLSurfaceView.Renderer
{
	public int			viewWidth;
	public int			viewHeight;
	public String		textureType;
	public String		vendor;
	public String		rendererName;
	public String		glVersion;
	public boolean		isTegra;

	protected boolean	surfaceCreated;
	protected boolean	noTextureSupport;
	protected boolean	userConfirmed;
	protected int		surfaceChangeCount;

	protected N3vDeviceQuery	deviceQuery		= null;

	public DeviceQueryRenderer(N3vDeviceQuery deviceQuery)
	{
		viewWidth = 0;
		viewHeight = 0;
		textureType = null;
		isTegra = false;

		surfaceCreated = false;
		noTextureSupport = false;
		userConfirmed = false;
		surfaceChangeCount = 0;

		this.deviceQuery = deviceQuery;
	}

	public void confirm()
	{
		userConfirmed = true;
		refreshState();
	}

	/**
	 * Whole-word match in a space-separated list: the token can be at the start, at the end,
	 * between spaces, or the entire list. For "A B C", token "B" matches through " B ", while "AB"
	 * matches nothing.
	 */
	public boolean containsToken(String list, CharSequence token)
	{
		boolean tokenFound = list.startsWith(token + " ");
		if (!tokenFound)
		{
			String fullToken = " " + token;
			tokenFound = list.endsWith(fullToken) || list.contains(fullToken + " ");
		}

		if (!tokenFound)
		{
			// handle special case where there's exactly one token
			tokenFound = list.contentEquals(token);
		}

		return tokenFound;
	}

	/**
	 * Runs after every state change. When no texture format matched, textureType stays null, so
	 * only the failure result can be reported.
	 */
	protected void refreshState()
	{
		// check if we need to exit because of an error
		if (noTextureSupport)
			deviceQuery.finishWithResult(false);

		// check if we need to exit because of success
		if ((viewWidth != 0) && (viewHeight != 0) && (textureType != null) && surfaceCreated && (userConfirmed || (surfaceChangeCount >= 2)))
			deviceQuery.finishWithResult(true);
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		gl.glClearColor(0.1f, 0.1f, 0.3f, 1.0f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		System.out.println("N3vDeviceQueryView.onSurfaceChanged: New surface: " + width + ", " + height);
		gl.glViewport(0, 0, width, height);

		viewWidth = width;
		viewHeight = height;
		// A second surface change counts in place of user confirmation in refreshState().
		++surfaceChangeCount;

		refreshState();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		String extensions = gl.glGetString(GL10.GL_EXTENSIONS);

		// Formats are tried in a fixed order and the first match wins: S3TC, then either ATC name,
		// then PVRTC, then ETC1.
		if (containsToken(extensions, "GL_EXT_texture_compression_s3tc"))
		{
			textureType = new String("S3TC");
		}
		else if (containsToken(extensions, "GL_AMD_compressed_ATC_texture")
				|| containsToken(extensions, "GL_ATI_texture_compression_atitc")
				)
		{
			textureType = new String("ATC");

		}
		else if (containsToken(extensions, "GL_IMG_texture_compression_pvrtc"))
		{
			textureType = new String("PVRTC");
		}
		else if (containsToken(extensions, "GL_OES_compressed_ETC1_RGB8_texture"))
		{
			textureType = new String("ETC1");
		}
		else
		{
			System.out.println("N3vDeviceQueryView: No supported texture types.");
			noTextureSupport = true;
		}

		if (textureType != null)
		{
			System.out.println("N3vDeviceQueryView: Using texture type " + textureType);
		}

		vendor = gl.glGetString(GL10.GL_VENDOR);
		rendererName = gl.glGetString(GL10.GL_RENDERER);
		glVersion = gl.glGetString(GL10.GL_VERSION);

		// NVIDIA must appear as a whole word in the vendor string, or be the entire string, for
		// isTegra to be set.
		if (containsToken(vendor, "NVIDIA"))
		{
			System.out.println("N3vDeviceQueryView: We are running on Tegra.");
			isTegra = true;
		}
		else
		{
			System.out.println("N3vDeviceQueryView: Not a Tegra platform.");
		}

		surfaceCreated = true;
		refreshState();
	}

}
