/*
 * Builds a centred LinearLayout for a LinearLayoutEntry when compute runs, drawing context, layout
 * params, the primary colour, child views and page state from the factory's wrapper, and returns
 * it inside a ViewGroupHolder.
 */
package com.talvitia.android.driver;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Collection;

class LayoutRunner extends MainThreadRunner
{
	final LinearLayoutFactory factory;
	final LinearLayoutEntry spec;

	LayoutRunner(LinearLayoutFactory factory, Activity activity, LinearLayoutEntry layoutSpec)
	{
		super(activity);

		this.factory = factory;
		this.spec = layoutSpec;
	}

	public ViewGroupHolder buildLayout()
	{
		final LinearLayout container = new LinearLayout( factory.wrapper.getContext() );

		// The container is sized from the entry's payload through the same params factory that
		// sizes each child from its own payload.
		container.setLayoutParams( factory.wrapper.getLayoutParamsFactory().createLayoutParams( spec.getPayload() ) );
		container.setOrientation( spec.getOrientation() );
		container.setGravity( Gravity.CENTER );
		// With baseline alignment off, children are placed without lining up their text baselines.
		container.setBaselineAligned( false );

		container.setBackgroundColor(factory.wrapper.getColorResolver().getPrimaryColor());

		// Children are added in the iteration order of the children map's values, and that order
		// fixes their order in the container.
		for (BaseMessage child : (Collection<BaseMessage>) spec.getChildren().values())
		{
			// For each child, a view is created, sized from the child's payload, added to the
			// container, and registered under its message id.
			final ViewHolder viewHolder = factory.wrapper.getLayoutDispatcher().createView(child);

			final ViewGroup.LayoutParams itemParams = factory.wrapper.getLayoutParamsFactory().createLayoutParams( child.getPayload() );

			viewHolder.setContainer(container);

			viewHolder.getView().setLayoutParams( itemParams );

			container.addView( viewHolder.getView() );

			factory.wrapper.getPageManager().getState().putContainer(child.getCode(), viewHolder);
		}

		return new ViewGroupHolder( container );
	}

	@Override
	public ViewGroupHolder compute()
	{
		return buildLayout();
	}
}
