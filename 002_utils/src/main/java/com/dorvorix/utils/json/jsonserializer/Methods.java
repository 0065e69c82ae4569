/*
 * Bundles a property name with its getter and setter handles; the serializer reads the name and
 * invokes the getter.
 */
package com.dorvorix.utils.json.jsonserializer;

import java.lang.reflect.Method;

public class Methods {

  private Method getMethod;
  private Method setMethod;
  private String name;

  public Methods(String _name, Method _getMethod, Method _setMethod) {
    name = _name;
    getMethod = _getMethod;
    setMethod = _setMethod;
  }

  public Method getGetMethod() {
    return getMethod;
  }

  public Method getSetMethod() {
    return setMethod;
  }

  public String getName() {
    return name;
  }

}
