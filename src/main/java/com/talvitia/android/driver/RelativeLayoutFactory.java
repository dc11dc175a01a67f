package com.talvitia.android.driver;

import com.solsalor.wrapper3.Wrapper;

/**
 * 
 * Builds screens from layout requests through a {@link LayoutBuildTask}.
 *
 */
public class RelativeLayoutFactory  {

	final Wrapper wrapper;
	
	public RelativeLayoutFactory(Wrapper wrapper) {
		this.wrapper = wrapper;
	}
	
	/**
	 * The cast relies on LayoutBuildTask always producing a ViewGroupHolder.
	 */
	public ViewGroupHolder build(RelativeLayoutEntry layoutRequest) {
		return (ViewGroupHolder) new LayoutBuildTask(this, wrapper.getActivity(), layoutRequest).getResult();
	}

}
