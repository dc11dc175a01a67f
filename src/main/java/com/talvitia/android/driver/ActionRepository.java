package com.talvitia.android.driver;

import java.util.List;

/**
 * Provides actions grouped by category.
 * 
 */

public interface ActionRepository {

  /**
   * Get list of actions grouped by category indicated.
   * 
   * @param category category type {@link CategoryProvider}
   * @return list of actions by category
   */
  public List getActions(CategoryProvider category);

  /**
   * Getter of the flag store action.
   * 
   * @return action for flag store
   */
  public FlagStore getFlagStore();
}
