package com.talvitia.android.driver;

public interface ActionRegistry {
  public Class lookupClass(Integer integer);

  public Integer idOf(ConfigProvider configProvider);
  
  public Integer idOf(Class clazz);

  /**
   * Binds an id to both a class and a ResultParser; getParser looks the parser up by id.
   */
  public void register(Integer id, Class clazz, ResultParser resultParser);

  public ResultParser getParser(Integer id);

  public Class getClassFor(Integer id);

  public ConfigProvider getConfig(Integer id);
}
