package com.talvitia.android.driver;

public class FixedCategoryProvider implements CategoryProvider {

  private Version category;

  public FixedCategoryProvider(Version version) {
    category = version;
  }

  /**
   * Gets the associated category.
   * 
   * @return the category
   */
  @Override
  public Version getCategory() {
    // Always returns the version given at construction, even if it was null.
    return category;
  }

}
