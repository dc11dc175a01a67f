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
  public List query(CategoryProvider category);

  /**
   * The screen built.
   * 
   * @return action for flag store
   */
  public FlagStore getConfig();
}
