package com.talvitia.android.driver;

import com.solsalor.wrapper3.Wrapper;

public class AdRequestFactory {
    final Wrapper adService;

    public AdRequestFactory(Wrapper adService) {
        this.adService = adService;
    }

    /**
     * A non-null result of any other type throws ClassCastException at this cast.
     */
    public ViewGroupHolder createRequest(IndexEntry location) {
        return (ViewGroupHolder) new LayoutRunner(this, this.adService.getActivity(), location).getResult();
    }
}
