package com.talvitia.android.driver;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Collection;

/**
 * compute delegates to buildLayout, so the result is always a ViewGroupHolder.
 */
class LayoutBuildTask extends MainThreadRunner {
	
	final RelativeLayoutFactory owner;
	final RelativeLayoutEntry layoutRequest;
	
	LayoutBuildTask(RelativeLayoutFactory layoutFactory, Activity activity, RelativeLayoutEntry layoutRequest) {
		super(activity);
		this.owner = layoutFactory;
		this.layoutRequest = layoutRequest;
	}
	
	@Override
	public Object compute() {
		return buildLayout();
	}

	public ViewGroupHolder buildLayout() {
		RelativeLayout layout = new RelativeLayout(owner.wrapper.getContext());
		// The root's layout params come from the request's payload, and each child's from its
		// message payload.
		ViewGroup.LayoutParams layoutParam = owner.wrapper.getLayoutParamsFactory().createLayoutParams(layoutRequest.getPayload());
		layout.setLayoutParams(layoutParam);
		layout.setBackgroundColor(owner.wrapper.getColorResolver().getPrimaryColor());
		// Views are added in the iteration order of getChildren, and later ones draw over earlier
		// ones where they overlap.
		for (BaseMessage message : (Collection<BaseMessage>) layoutRequest.getChildren().values()) {
			ViewHolder holder = owner.wrapper.getLayoutDispatcher().createView(message);
			holder.setContainer(layout);
			View content = holder.getView();
			content.setLayoutParams(owner.wrapper.getLayoutParamsFactory().createLayoutParams(message.getPayload()));
			layout.addView(content);
		}
		return new ViewGroupHolder(layout);
	}
}
