/*
 * Base activity for progress screens. setupViews() inflates a layout, stores up to two
 * text/progress-bar id pairs, shrinks the text on short screens and wires up a cancel button.
 * Subclasses implement pollProgress(), which ProgressPollRunnable calls every 100 ms while the
 * activity is resumed. Failure and user cancel both end in finishWithResult(), which clears
 * downloading, calls onResultSet, sets the result and finishes without animation.
 */
package com.talvitia.android.jnilib;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Special activity designed to allow simple creation of progress bars and other
 * status information as well as listening for button clicks in a layout.
 * 
 */
public abstract class ProgressActivity extends N3vManagedActivity
{

	/**
	 * Result codes returned to the caller. finishWithResult logs resultCode - 1, so RESULT_FAILED
	 * is logged as 3.
	 */
	public static final int	RESULT_STILL_DOWNLOADING	= 2;
	public static final int	RESULT_CANCELLED			= 3;
	public static final int	RESULT_FAILED				= 4;
	public static final int	RESULT_UNPACK_FAILED		= 5;
	public static final int	RESULT_OTHER				= 6;

	/**
	 * Created with no looper argument while the activity is built, so posted polls run on the main
	 * thread.
	 */
	Handler					handler						= new Handler();

	/**
	 * Zero means no view. updateProgress skips a text/progress pair unless both of its ids are
	 * positive.
	 */
	private int				textId						= 0;
	private int				secondTextId				= 0;
	private int				progressBarId				= 0;
	private int				secondProgressBarId			= 0;

	protected boolean		downloading					= true;
	protected boolean		progressVisible				= true;

	private final int		referenceHeight				= 600;

	Runnable				pollRunnable				= new ProgressPollRunnable(this);

	View.OnClickListener	cancelClickListener			= new CancelDownloadClickListener(this);

	/**
	 * Finishes with RESULT_FAILED when the layout id is 0. The first text id must name a TextView
	 * whenever the screen is short or a message is given.
	 */
	protected void setupViews(int layout_resource, int text1_resource, int text2_resource, int progress1_resource, int progress2_resource, int button_resource, String message, boolean show_progress)
	{
		if (layout_resource == 0)
		{
			this.finishWithResult(RESULT_FAILED);
			return;
		}
		setContentView(layout_resource);
		textId = text1_resource;
		secondTextId = text2_resource;
		progressBarId = progress1_resource;
		secondProgressBarId = progress2_resource;

		if (button_resource != 0)
		{
			Button button = (Button) this.findViewById(button_resource);
			if (button != null)
			{
				button.setOnClickListener(cancelClickListener);
			}
		}

		ViewSize size = N3vMainActivity.getRealViewSize(this);

		// Scale is 0.75 × height / 600, with a floor of 0.5. A height of 480 gives 0.6, so 20 px
		// text becomes 12 px; a height of 300 gives 0.375, which is raised to 0.5. The second text
		// gets the first text's scaled size.
		if (size.height < referenceHeight)
		{
			TextView textView = (TextView) this.findViewById(textId);

			float currentTextSize = textView.getTextSize();
			float smallest = .75f;
			float nonReducedSmallest = ((float) size.height) / referenceHeight;
			nonReducedSmallest *= smallest;
			if (nonReducedSmallest < .5f)
			{
				nonReducedSmallest = .5f;
			}

			currentTextSize *= nonReducedSmallest;
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
			if (secondTextId > 0)
			{
				TextView textView2 = (TextView) this.findViewById(secondTextId);
				textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
			}
		}

		View contentView = this.findViewById(android.R.id.content);
		if (contentView != null)
		{
			// Views tagged scaleview0 to scaleview3 get drawable level 6000; each tagged view must
			// be an ImageView that has a drawable.
			for (int c = 0; c < 4; c++)
			{
				ImageView image = (ImageView) contentView.findViewWithTag("scaleview" + c);
				if (image != null)
				{
					image.getDrawable().setLevel(6000);
				}
			}
		}

		// need this in all cases, to be called here as it is the first place
		// where we are assured the textId
		// has already been established
		progressVisible = show_progress;
		if ((message != null) && (message != ""))
		{
			TextView textView = (TextView) this.findViewById(textId);
			textView.setText(message);
		}
	}

	/**
	 * Does nothing when show_progress was false. A null message hides its text and bar; otherwise
	 * the text and progress are set and both are made visible.
	 */
	protected void updateProgress(String message, int progress, String message2, int progress2)
	{
		if (progressVisible)
		{
			if ((textId > 0) && (progressBarId > 0))
			{
				TextView textView = (TextView) this.findViewById(textId);
				ProgressBar progressBar = (ProgressBar) this.findViewById(progressBarId);

				if (message != null)
				{
					textView.setText(message);
					progressBar.setProgress(progress);

					textView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.VISIBLE);
				}
				else
				{
					textView.setVisibility(View.INVISIBLE);
					progressBar.setVisibility(View.INVISIBLE);
				}
			}
			if ((secondTextId > 0) && (secondProgressBarId > 0))
			{
				TextView textView = (TextView) this.findViewById(secondTextId);
				ProgressBar progressBar = (ProgressBar) this.findViewById(secondProgressBarId);

				if (message2 != null)
				{
					textView.setText(message2);
					progressBar.setProgress(progress2);

					textView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.VISIBLE);
				}
				else
				{
					textView.setVisibility(View.INVISIBLE);
					progressBar.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	abstract protected void pollProgress();

	// This gets called by finishWithResult() before the result is set.
	protected void onResultSet(int result)
	{

	}

	// This gets called by onUserCancel() before the activity is finished.
	protected void onCancelled()
	{

	}

	void onUserCancel()
	{
		Log.d(logTag, "N3vProgressActivity.onCancelDownload - Downloads cancelled by user.");
		downloading = false;
		onCancelled();
		finishWithResult(RESULT_CANCELLED);

	}

	/**
	 * Clears downloading and runs onResultSet before setResult. overridePendingTransition(0, 0)
	 * removes the closing animation.
	 */
	protected void finishWithResult(int resultCode)
	{
		Log.e(logTag, "N3vProgressActivity failure: " + (resultCode - 1));
		downloading = false;
		onResultSet(resultCode);
		setResult(resultCode);
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public void onBackPressed()
	{
		Log.d(logTag, "**** N3vProgressActivity.onBackPressed");
		// Leaving with back during a download reports RESULT_STILL_DOWNLOADING instead of the
		// default result.
		if (downloading)
		{
			Log.d(logTag, "Still downloading, setting result to " + RESULT_STILL_DOWNLOADING);
			setResult(RESULT_STILL_DOWNLOADING);

		}
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle bundle)
	{
		initAppName();
		Log.d(logTag, "**** N3vProgressActivity.onCreate");
		super.onCreate(bundle);
		downloading = true;
	}

	@Override
	protected void onPause()
	{
		Log.d(logTag, "**** N3vProgressActivity.onPause");
		super.onPause();
		// Polling stops while paused, and onResume restarts it.
		handler.removeCallbacks(pollRunnable);
	}

	@Override
	protected void onResume()
	{
		Log.d(logTag, "**** N3vProgressActivity.onResume");
		super.onResume();
		// Removing before posting keeps only one pending poll even if onResume runs twice; the
		// first poll comes 100 ms later.
		handler.removeCallbacks(pollRunnable);
		handler.postDelayed(pollRunnable, 100);
	}

}
