package com.talvitia.android.driver;

public interface ActionRegistry {
  public Class getClassById(Integer id);

  public Integer getIdByObject(BinarySerializable object);
  
  public Integer getIdByClass(Class clazz);

  /**
   * Binds an id to both a class and a ResultParser; getFactory looks the parser up by id.
   */
  public void registerFactory(Integer id, Class clazz, ResultParser resultParser);

  public ResultParser getFactory(Integer id);

  public Class getRegisteredClass(Integer id);

  public BinarySerializable getObject(Integer id);
}
