/*
 * A serializable action holding a reload flag, a transition, a layout id and two id-to-id maps,
 * views and animations. It can be built from a map of string attributes, copied, written to and
 * read from a binary stream, or rendered as text. getName picks the text form from the owner's
 * category: owners below V3_2_0 get a layout action URL, while other owners and stores with no
 * owner get a name$key=value query. The binary form writes each map's size as a single byte before
 * its entries.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Action responsible for storing the flags modified
 * 
 */
public class FlagStore extends AbstractAction implements Serializable {

  /**
   * Keys shared by the Map constructor and buildQuery; view and animation entries use these as
   * prefixes followed by a running number.
   */
  static final String RELOAD_KEY = "reload";
  static final String TRANSITION_KEY = "transition";
  static final String LAYOUT_KEY = "layout";
  static final String VIEW_KEY = "view";
  static final String ANIMATION_KEY = "animation";

  private static final long serialVersionUID = 1L;
  /**
   * Transition stored when the five-argument constructor receives null.
   */
  public static final Integer DEFAULT_TRANSITION = -1;
  private boolean reload;
  private Integer transition;
  private Integer layout;
  private Map views;
  private Map animations;

  public FlagStore() {

  }

  /**
   * FlagStore copy constructor.
   * 
   * @param flagStore action flagstore
   */
  public FlagStore(FlagStore flagStore) {
    reload = flagStore.reload;
    // Unboxing requires a non-null transition and layout in the source; the maps are copied into
    // new LinkedHashMaps, so later puts on either store leave the other unchanged.
    transition = new Integer(flagStore.transition.intValue());
    layout = new Integer(flagStore.layout.intValue());
    views = new LinkedHashMap(flagStore.getViews());
    animations = new LinkedHashMap(flagStore.getAnimations());
  }

  /**
   * Popula o objeto FlagStore com os atributos a seguir: reload, transition, layout,
   * grouped views and animations.
   * 
   * @param attributes
   *            attributos
   */
  public FlagStore(Map attributes) {
    // reload is true only for the text "true" in any case, and false when absent; transition and
    // layout throw NumberFormatException when absent or not numeric.
    reload = Boolean.valueOf((String) attributes.get(RELOAD_KEY)).booleanValue();
    transition = Integer.valueOf((String) attributes.get(TRANSITION_KEY));
    views = new LinkedHashMap();
    animations = new LinkedHashMap();
    layout = Integer.valueOf((String) attributes.get(LAYOUT_KEY));
    // Each key starting with "view" or "animation" holds "containerId:value", so view1="5:2" puts
    // 5→2 into views; the number after the prefix is ignored, and a value without a colon throws
    // ArrayIndexOutOfBoundsException.
    for (String key : (Set<String>) attributes.keySet()) {
      if (key.startsWith(VIEW_KEY)) {
        String viewString = (String) attributes.get(key);
        String pair[] = viewString.split(":");
        views.put(Integer.parseInt(pair[0]), Integer.parseInt(pair[1]));
        continue;
      }
      if (key.startsWith(ANIMATION_KEY)) {
        String animationString = (String) attributes.get(key);
        String pair[] = animationString.split(":");
        animations.put(Integer.parseInt(pair[0]), Integer.parseInt(pair[1]));
      }
    }

  }

  /**
   * Popula o objeto FlagStore.
   * 
   * @param reload   reload
   * @param transition transition layout
   * @param layout   layout
   * @param views    ids and id of the web viewcontainers
   * @param animations Ids and animations of web view container.
   */
  public FlagStore(boolean reload, Integer transition, Integer layout, Map views, Map animations) {
    this.reload = reload;
    // The maps are kept by reference, not copied, so later changes to the caller's maps show
    // through here.
    if (transition == null) {
      this.transition = DEFAULT_TRANSITION;
    } else {
      this.transition = transition;
    }
    this.layout = layout;
    this.views = views;
    this.animations = animations;
  }

  /**
   * Metodo responsavel por efetuar a construcao da action de FlagStore.
   * 
   * @return string Ex.: &lt;name&gt;$reload=true&amp;transition=0&amp;layout=0&amp;view1=0:1
   */
  private String buildQuery() {
    // Example: name "x", reload false, transition -1, layout 2 and views {5→1} give
    // "x$reload=false&transition=-1&layout=2&view1=5:1"; entries are numbered from 1 in map
    // iteration order.
    StringBuilder builder = (new StringBuilder(super.getName())).append("$");
    builder.append(RELOAD_KEY + "=" + reload);
    builder.append("&" + TRANSITION_KEY + "=" + transition);
    builder.append("&" + LAYOUT_KEY + "=" + layout);
    int viewNumber = 1;
    for (Map.Entry viewEntry : (Set<Map.Entry>) this.views.entrySet()) {
      builder.append("&" + VIEW_KEY + viewNumber + "=" + viewEntry.getKey() + ":" + viewEntry.getValue());
      viewNumber++;
    }

    int animationNumber = 1;
    for (Map.Entry animationEntry : (Set<Map.Entry>) this.animations.entrySet()) {
      builder
              .append("&" + ANIMATION_KEY + animationNumber + "=" + animationEntry.getKey() + ":" + animationEntry.getValue());
      animationNumber++;
    }
    return builder.toString();
  }

  /**
   * Obtem a url de action do layout.
   * 
   * @return retorna url layoutAction e changeViewAction.
   */
  private String buildActionUrl() {
    StringBuilder builder = new StringBuilder("action://" + Constants.LAYOUT_ACTION);
    builder.append("$layoutId=");
    builder.append(layout);
    for (Map.Entry viewEntry : (Set<Map.Entry>) views.entrySet()) {
      builder.append(
              (new StringBuilder(",")).append(Constants.CHANGE_VIEW_ACTION).append("$viewContainerId=").append(viewEntry.getKey()).append("&viewId=")
                      .append(viewEntry.getValue()).toString());
    }

    return builder.toString();
  }

  /**
   * obtem o codigo da action.
   * 
   * @return codigo da action
   */
  @Override
  public Integer getCode() {
    return Constants.FLAG_STORE_ACTION;
  }

  @Override
  public void readFrom(DataInputStream in) throws IOException {
    // Field order must mirror writeTo exactly: reload, transition, layout, then each map as a
    // count byte followed by key/value int pairs.
    reload = in.readBoolean();
    transition = Integer.valueOf(in.readInt());
    if (transition == null) {
      transition = DEFAULT_TRANSITION;
    }
    layout = Integer.valueOf(in.readInt());
    // The count is a signed byte, so only sizes up to 127 read back as written; maps come back as
    // HashMaps, so entry order is not kept across a round trip.
    int count = in.readByte();
    views = new HashMap(count);
    for (int index = 0; index < count; index++) {
      int containerViewId = in.readInt();
      Integer viewId = in.readInt();
      views.put(containerViewId, viewId);
    }

    count = in.readByte();
    animations = new HashMap(count);
    for (int index = 0; index < count; index++) {
      int containerViewId = in.readInt();
      Integer animation = in.readInt();
      animations.put(containerViewId, animation);
    }

  }

  @Override
  public void writeTo(DataOutputStream os) throws IOException {
    os.writeBoolean(reload);
    // transition and layout are unboxed, so both must be non-null, and every map key and value
    // must be an Integer or the casts throw ClassCastException.
    os.writeInt(transition.intValue());
    os.writeInt(layout.intValue());
    // writeByte keeps only the low 8 bits of the size, which readFrom reads back as a signed byte.
    os.writeByte(views.size());
    for (Map.Entry viewEntry : (Set<Map.Entry>) views.entrySet()) {
      os.writeInt(((Integer) viewEntry.getKey()).intValue());
      os.writeInt(((Integer) viewEntry.getValue()).intValue());
    }

    os.writeByte(animations.size());
    for (Map.Entry animationsEntry : (Set<Map.Entry>) animations.entrySet()) {
      os.writeInt(((Integer) animationsEntry.getKey()).intValue());
      os.writeInt(((Integer) animationsEntry.getValue()).intValue());
    }

  }

  /**
   * Stores null as given, without the DEFAULT_TRANSITION fallback the constructor applies; writeTo
   * needs a non-null value.
   */
  public void setTransition(Integer transition) {
    this.transition = transition;
  }

  public void setAnimations(Map animations) {
    this.animations = animations;
  }

  public void setReload(boolean b) {
    reload = b;
  }

  public boolean isReload() {
    return reload;
  }

  @Override
  public String getName() {
    // An owner whose category is below V3_2_0 gets the action URL; a store with no owner, or with
    // an owner at V3_2_0 or newer, gets the query string.
    return getOwner() != null && !getOwner().getCategory().isAtLeast(Version.V3_2_0) ? buildActionUrl() : buildQuery();
  }

  @Override
  public Version getCategory() {
    // This is the action's own category, separate from the owner's category that getName checks.
    return Version.V3_2_0;
  }

  public Integer getTransition() {
    return transition;
  }

  /**
   * Returns the stored map itself, so changes made by callers alter this store.
   */
  public Map getViews() {
    return views;
  }

  public Integer getLayout() {
    return layout;
  }

  public Map getAnimations() {
    return animations;
  }
}
