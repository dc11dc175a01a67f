package com.talvitia.android.driver;

import com.solsalor.wrapper3.WrapperHost;

/**
 * 
 * Builds screens from layout requests through a {@link LayoutBuildTask}.
 *
 */
public class LayoutFactory2  {

	final WrapperHost wrapper;
	
	public LayoutFactory2(WrapperHost wrapper) {
		this.wrapper = wrapper;
	}
	
	/**
	 * The cast relies on LayoutBuildTask always producing a Screen.
	 */
	public Screen build(LinkedMapAction layoutRequest) {
		LayoutBuildTask runner = new LayoutBuildTask(this, wrapper.getActivity(), layoutRequest);
		return (Screen) runner.getResult();
	}

}
