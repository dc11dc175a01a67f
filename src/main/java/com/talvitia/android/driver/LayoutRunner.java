package com.talvitia.android.driver;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Collection;

class LayoutRunner extends MainThreadRunner
{
	final AdRequestFactory factory;
	final IndexEntry spec;

	LayoutRunner(AdRequestFactory adFactory, Activity activity, IndexEntry layoutSpec)
	{
		super(activity);

		this.factory = adFactory;
		this.spec = layoutSpec;
	}

	public ViewGroupHolder buildLayout()
	{
		final LinearLayout container = new LinearLayout( factory.adService.getContext() );

		container.setLayoutParams( factory.adService.getLayoutParamsFactory().createLayoutParams( spec.getPayload() ) );
		container.setOrientation( spec.getIndex() );
		container.setGravity( Gravity.CENTER );
		// Baseline alignment is off, so children are not aligned on their text baselines.
		container.setBaselineAligned( false );

		container.setBackgroundColor(factory.adService.getColorResolver().getPrimaryColor());

		// Values must all be BaseMessage, or the unchecked cast fails inside the loop.
		for (BaseMessage b : (Collection<BaseMessage>) spec.getChildren().values())
		{
			// For each child, a view is created, sized from the child's payload, added to the
			// container, and registered under its message id.
			final ViewHolder viewHolder = factory.adService.getRegistry().createView(b);

			final ViewGroup.LayoutParams itemParams = factory.adService.getLayoutParamsFactory().createLayoutParams( b.getPayload() );

			viewHolder.setContainer(container);

			viewHolder.getView().setLayoutParams( itemParams );

			container.addView( viewHolder.getView() );

			factory.adService.getTaskQueue().getState().putContainer(b.getCode(), viewHolder);
		}

		return new ViewGroupHolder( container );
	}

	@Override
	public ViewGroupHolder compute()
	{
		return buildLayout();
	}
}
