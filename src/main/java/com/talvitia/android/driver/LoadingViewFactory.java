package com.talvitia.android.driver;

import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsalor.wrapper3.Wrapper;

/**
 * Builds a full-screen loading view once and caches it. The view is a centered spinner above a
 * bold message.
 */
public final class LoadingViewFactory
{
  private Wrapper host;
  private RelativeLayout rootLayout;
  private TextView messageView;
  private LinearLayout contentLayout;

  public LoadingViewFactory(Wrapper host)
  {
    this.host = host;
  }

  /**
   * Passing true throws away the cached views and builds new ones. Text, text color and background
   * are refreshed on every call, so settings changes show without a rebuild.
   */
  public final View createView(FillStyle style, boolean rebuild)
  {
    // Build the views on first use or when a rebuild is forced
    if ((this.rootLayout == null) || (rebuild))
    {
      this.contentLayout = new LinearLayout(this.host.getContext());
      RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // The rule centers the content block inside the root layout.
      contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      this.contentLayout.setLayoutParams(contentParams);
      this.contentLayout.setOrientation(LinearLayout.VERTICAL);
      this.contentLayout.setGravity(Gravity.CENTER);
      DisplayMetrics displayMetrics = new DisplayMetrics();
      this.host.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
      ProgressBar progressBar = new ProgressBar(this.host.getContext());
      progressBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      this.contentLayout.addView(progressBar);
      this.messageView = new TextView(this.host.getContext());
      this.messageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      this.messageView.setGravity(Gravity.CENTER);
      this.messageView.setTypeface(Typeface.DEFAULT_BOLD);
      // The unit is pixels, so this adds 7 px to the default size. For example, 14 px becomes 21 px.
      this.messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 7.0F + this.messageView.getTextSize());
      this.contentLayout.addView(this.messageView);
      this.rootLayout = new RelativeLayout(this.host.getContext());
      this.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      this.rootLayout.addView(this.contentLayout);
    }
    String message = this.host.getSettings().getStringEntry(Constants.bS, IndexedTaggedValue.EMPTY2).getText();
    this.messageView.setText(message);
    this.messageView.setTextColor(this.host.getSettings().getIntPairEntry(Constants.dl, ResourceKey.ZERO).getValue().intValue());
    // Both layouts get the same color, so the content block does not stand out as a separate box.
    int color = this.host.getColorResolver().colorFor(style);
    this.contentLayout.setBackgroundColor(color);
    this.rootLayout.setBackgroundColor(color);
    return this.rootLayout;
  }
}
