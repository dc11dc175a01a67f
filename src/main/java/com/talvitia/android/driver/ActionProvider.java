package com.talvitia.android.driver;

/**
 * Chooses the layout of a screen: one container, or a header above a list, a grid or a mix.
 */
public interface ActionProvider
{
    SessionProvider useSingleContainer();

    StyleSourceHolder useListContent();

    StyleSourceHolder useGridContent();

    StyleSourceHolder useMixedContent();

}
