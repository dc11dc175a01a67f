package com.talvitia.android.driver;

import android.graphics.Typeface;
import android.util.DisplayMetrics;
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

  public LoadingViewFactory(Wrapper paramSdkWrapperContext)
  {
    this.host = paramSdkWrapperContext;
  }

  /**
   * Passing true throws away the cached views and builds new ones. Text, text color and background
   * are refreshed on every call, so settings changes show without a rebuild.
   */
  public final View createView(FillStyle paramFillStyle, boolean paramBoolean)
  {
    // Build the views on first use or when a rebuild is forced
    if ((this.rootLayout == null) || (paramBoolean))
    {
      this.contentLayout = new LinearLayout(this.host.getContext());
      RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
      // Rule 13 centers the content block inside the root layout.
      localLayoutParams2.addRule(13);
      this.contentLayout.setLayoutParams(localLayoutParams2);
      this.contentLayout.setOrientation(1);
      this.contentLayout.setGravity(17);
      DisplayMetrics localDisplayMetrics = new DisplayMetrics();
      this.host.getActivity().getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
      ProgressBar localProgressBar = new ProgressBar(this.host.getContext());
      localProgressBar.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
      this.contentLayout.addView(localProgressBar);
      this.messageView = new TextView(this.host.getContext());
      this.messageView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
      this.messageView.setGravity(17);
      this.messageView.setTypeface(Typeface.DEFAULT_BOLD);
      // Unit 0 is pixels, so this adds 7 px to the default size. For example, 14 px becomes 21 px.
      this.messageView.setTextSize(0, 7.0F + this.messageView.getTextSize());
      this.contentLayout.addView(this.messageView);
      this.rootLayout = new RelativeLayout(this.host.getContext());
      this.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
      this.rootLayout.addView(this.contentLayout);
    }
    String str = this.host.getSettings().getStringEntry(Constants.bS, IndexedTaggedValue.EMPTY2).getText();
    this.messageView.setText(str);
    this.messageView.setTextColor(this.host.getSettings().getIntPairEntry(Constants.dl, ResourceKey.ZERO).getValue().intValue());
    // Both layouts get the same color, so the content block does not stand out as a separate box.
    int i = this.host.getColorResolver().colorFor(paramFillStyle);
    this.contentLayout.setBackgroundColor(i);
    this.rootLayout.setBackgroundColor(i);
    return this.rootLayout;
  }
}
