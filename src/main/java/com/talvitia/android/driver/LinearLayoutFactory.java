package com.talvitia.android.driver;

import com.solsalor.wrapper3.Wrapper;

public class LinearLayoutFactory {
    final Wrapper wrapper;

    public LinearLayoutFactory(Wrapper wrapper) {
        this.wrapper = wrapper;
    }

    /**
     * A non-null result of any other type throws ClassCastException at this cast.
     */
    public ViewGroupHolder build(LinearLayoutEntry entry) {
        return (ViewGroupHolder) new LayoutRunner(this, this.wrapper.getActivity(), entry).getResult();
    }
}
