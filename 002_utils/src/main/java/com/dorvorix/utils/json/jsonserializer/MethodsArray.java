/*
 * A list of properties in insertion order that is also indexed by name. For a repeated name, the
 * list keeps both entries and the map keeps the last.
 */
package com.dorvorix.utils.json.jsonserializer;

import java.util.ArrayList;
import java.util.HashMap;

public class MethodsArray extends ArrayList<Methods> {

  HashMap<String, Methods> methodsMap = new HashMap<>();

  @Override
  public boolean add(Methods e) {
    super.add(e);
    methodsMap.put(e.getName(), e);
    return true;
  }

  public Methods get(String name) {
    return methodsMap.get(name);
  }
}
