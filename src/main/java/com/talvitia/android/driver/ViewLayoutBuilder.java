/*
 * Builds a screen layout description through a fluent chain in which every interface method
 * returns this same builder, narrowed to the next interface. Header flags are gathered first.
 * getPage then turns them into a header type stored under the header container and sets a default
 * fill value. getItem and addPlaceholderItem fill the following content containers in order.
 * getConfig or query finishes the chain by filling the current container with the default and
 * producing a FlagStore, or a list of LayoutAction and ViewTarget items for older categories.
 */
package com.talvitia.android.driver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ViewLayoutBuilder implements PageProvider, ConfigHolder, ServiceProvider, ActionRepository,
        StyleSourceHolder, DataSource, FlagBuilder, SessionProvider, HeaderBuilder,
        StyleSource, ContentBuilder, ActionProvider {

    // Container ids in display order; the first one holds the header
    private static final List containerIds;
    private boolean showHeader;
    private Integer transition;
    private Integer contentType;
    private Integer contentValue;
    private boolean hasBack;
    private boolean hasMenu;
    private boolean hasSearch;
    private boolean closeEnabled;
    private boolean hasHomeButton;
    /**
     * Position in containerIds of the next content container to fill; list, grid and mixed layouts
     * start it at 1, just after the header at 0.
     */
    private int containerIndex;
    /**
     * Insertion order is kept, which fixes the order of the ViewTarget items buildItems returns.
     */
    private final Map contents = new LinkedHashMap();
    private final Map extras = new LinkedHashMap();

    static {
        containerIds = Arrays.asList(new Integer[]{
                Constants.HEADER_CONTAINER, Constants.FIRST_CONTENT_CONTAINER,
                Constants.SECOND_CONTENT_CONTAINER, Constants.THIRD_CONTENT_CONTAINER
        });
    }

    /**
     * Expected map size, header included: 1 for single, 3 for list, 4 for grid and mixed, and 0
     * for any other type or null.
     */
    private int containerCount(Integer type) {
        return Constants.SINGLE_LAYOUT.equals(type) ? 1 : Constants.LIST_LAYOUT.equals(type) ? 3
                : !Constants.GRID_LAYOUT.equals(type) && !Constants.MIXED_LAYOUT.equals(type) ? 0 : 4;
    }

    private FlagStore buildLayout() {
        // Non-single layouts put the getPage default into the container after the last item. A
        // list layout with one getItem has the header at 0, the item at 1 and containerIndex 2, so
        // the default goes to 2 and the size reaches 3.
        if (!Constants.SINGLE_LAYOUT.equals(contentType)) {
            contents.put(containerIds.get(containerIndex), contentValue);
        }
        // A grid layout with one getItem ends with three entries instead of four and throws here.
        // With three getItem calls, containerIndex reaches 4 and containerIds.get throws
        // IndexOutOfBoundsException before this check.
        if (contents.size() != containerCount(contentType)) {
            throw new IllegalStateException("Content must be defined for all of the ViewContainers");
        }
        return new FlagStore(showHeader, transition, contentType, contents, extras);
    }

    /**
     * Older output form: a LayoutAction for the type, then one ViewTarget per container in map
     * order, without the size check that buildLayout makes.
     */
    private List buildItems() {
        List list = new ArrayList();
        list.add(new LayoutAction(contentType.intValue()));
        if (!Constants.SINGLE_LAYOUT.equals(contentType)) {
            contents.put(containerIds.get(containerIndex), contentValue);
        }
        for (Map.Entry entry : (Set<Map.Entry>) contents.entrySet()) {
            list.add(new ViewTarget((Integer) entry.getKey(), (Integer) entry.getValue()));
        }
        return list;
    }

    /**
     * Cases are checked top to bottom and the first match wins. Search alone gives HEADER_SEARCH,
     * and back with close but no home button gives HEADER_BACK_CLOSE. Menu with close matches no
     * case and ends at HEADER_PLAIN.
     */
    private Integer resolveHeaderType() {
        return !hasBack && !hasMenu && !hasSearch && !hasHomeButton && !closeEnabled
                ? Constants.HEADER_PLAIN
                : hasBack && !hasHomeButton && closeEnabled
                ? Constants.HEADER_BACK_CLOSE
                : hasSearch && !hasHomeButton && closeEnabled
                ? Constants.HEADER_SEARCH_CLOSE
                : hasSearch && !hasHomeButton && !closeEnabled
                ? Constants.HEADER_SEARCH
                : hasBack && hasHomeButton && closeEnabled
                ? Constants.HEADER_BACK_HOME_CLOSE
                : hasSearch && !hasHomeButton && !closeEnabled
                ? Constants.HEADER_SEARCH
                : hasSearch && !hasHomeButton && !closeEnabled
                ? Constants.HEADER_SEARCH
                : hasBack && hasHomeButton && !closeEnabled
                ? Constants.HEADER_BACK
                : hasBack && !hasHomeButton && !closeEnabled
                ? Constants.HEADER_BACK
                : hasMenu && !hasHomeButton && !closeEnabled
                ? Constants.HEADER_MENU
                : !hasBack && !hasMenu && !hasHomeButton && closeEnabled ? Constants.HEADER_CLOSE : Constants.HEADER_PLAIN;
    }

    @Override
    public ConfigHolder setCloseEnabled(boolean b) {
        closeEnabled = b;
        return this;
    }

    @Override
    public FlagStore getConfig() {
        return buildLayout();
    }

    @Override
    public DataSource setExtra(Integer extraValue) {
        // Targets the container filled last, at containerIndex - 1. Straight after useListContent
        // that is the header container; with containerIndex 0 the lookup throws
        // IndexOutOfBoundsException.
        Integer containerId = (Integer) containerIds.get(containerIndex - 1);
        extras.put(containerId, extraValue);
        return this;
    }

    @Override
    public List query(CategoryProvider provider) {
        // A non-null provider whose category is below V3_2_0 gets the item list; a null or newer
        // provider gets a one-element list holding the FlagStore.
        return provider != null && !provider.getCategory().isAtLeast(Version.V3_2_0) ? buildItems() : Arrays.asList(new ActionHandler[]{buildLayout()});
    }

    @Override
    public DataSource asDataSource() {
        return this;
    }

    @Override
    public ActionProvider useTransition(Integer transition) {
        this.transition = transition;
        return this;
    }

    @Override
    public DataSource getSession() {
        return this;
    }

    @Override
    public ContentBuilder getItem(Integer viewId) {
        contents.put(containerIds.get(containerIndex++), viewId);
        return this;
    }

    @Override
    public SessionProvider asSessionProvider() {
        return this;
    }

    @Override
    public PageProvider getPage() {
        // The header type is fixed from the flags set so far, so flags set after getPage do not
        // change it; DEFAULT_CONTENT becomes the value buildLayout adds after the items.
        contents.put(containerIds.get(0), resolveHeaderType());
        contentValue = Constants.DEFAULT_CONTENT;
        return this;
    }

    @Override
    public FlagBuilder setHasBack() {
        hasBack = true;
        return this;
    }

    @Override
    public FlagBuilder setHasMenu() {
        hasMenu = true;
        return this;
    }

    @Override
    public FlagBuilder setHasSearch() {
        hasSearch = true;
        return this;
    }

    @Override
    public FlagBuilder asFlagBuilder() {
        return this;
    }

    @Override
    public ConfigHolder asConfigHolder() {
        return this;
    }

    @Override
    public ConfigHolder asConfigHolderAlt() {
        return this;
    }

    @Override
    public FlagBuilder addHomeButton() {
        if (hasHomeButton) {
            throw new IllegalStateException("Home button is already added to header");
        } else {
            hasHomeButton = true;
            return this;
        }
    }

    @Override
    public ConfigHolder enableClose() {
        closeEnabled = true;
        return this;
    }

    @Override
    public ConfigHolder disableClose() {
        closeEnabled = false;
        return this;
    }

    @Override
    public StyleSource getStyleSource() {
        return this;
    }

    @Override
    public SessionProvider useSingleContainer() {
        // containerIndex is left unchanged and buildLayout adds no default for this type, so a
        // single layout must end with exactly one map entry.
        contentType = Constants.SINGLE_LAYOUT;
        return this;
    }

    @Override
    public StyleSourceHolder useListContent() {
        contentType = Constants.LIST_LAYOUT;
        containerIndex = 1;
        return this;
    }

    @Override
    public StyleSourceHolder useGridContent() {
        contentType = Constants.GRID_LAYOUT;
        containerIndex = 1;
        return this;
    }

    @Override
    public StyleSourceHolder useMixedContent() {
        contentType = Constants.MIXED_LAYOUT;
        containerIndex = 1;
        return this;
    }

    @Override
    public ActionProvider useDefaultTransition() {
        transition = FlagStore.DEFAULT_TRANSITION;
        return this;
    }

    @Override
    public ActionProvider hideHeader() {
        showHeader = false;
        return this;
    }

    @Override
    public HeaderBuilder showHeader() {
        showHeader = true;
        return this;
    }

    @Override
    public ContentBuilder addPlaceholderItem() {
        contents.put(containerIds.get(containerIndex++), Constants.PLACEHOLDER_CONTENT);
        return this;
    }
}
