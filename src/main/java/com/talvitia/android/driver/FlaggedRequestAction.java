/*
 * A FlaggedItem with type id 3 whose id/range constructor always passes true as the flag.
 */
package com.talvitia.android.driver;

public class FlaggedRequestAction extends FlaggedItem {

  public FlaggedRequestAction() {
    super();
  }

  public FlaggedRequestAction(Integer id, RangeEntry range) {
    super(id, range, true);
  }

  @Override
  public Integer getTypeId() {
    return 3;
  }

}
