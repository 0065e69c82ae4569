/*
 * Serializes an object graph into indented JSON-like text appended to a StringBuilder. The private
 * writeObject dispatches each value: null and scalars are written inline, objects already met in
 * the same top-level call become LinkedObject stubs, arrays go to printArray, and everything else
 * goes to writeObjectOnly. writeObjectOnly writes the values of the getters listed by
 * analyzeClass, then adds an ARRAY or TIME member for collections, maps and dates. Getter lists
 * are cached on the instance across calls, while the link map lives for one top-level call only.
 */
package com.dorvorix.utils.json.jsonserializer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public class JSONObjectOutput extends JSONObjectOperators {

  /**
   * Keyed by class name and filled lazily by writeObjectOnly, so each class is analyzed once for
   * the life of this instance.
   */
  HashMap<String, MethodsArray> classTypeCache = new HashMap<>();

  /**
   * A fresh link map per call means an object written by an earlier call is written in full again,
   * not as a link. The starting prefix is a newline, so each nested member starts a new line with
   * one more tab per level.
   */
  public void writeObject(StringBuilder resultBuffer, Object object) throws IOException {
    StringBuilder buffer = new StringBuilder();
    String prefix = "\n";
    HashMap<Integer, Object> linkHash = new HashMap<>();
    writeObject(resultBuffer, object, prefix, buffer, linkHash);
    resultBuffer.append('\n');
  }

  private void writeObject(StringBuilder resultBuffer, Object object, String prefix, StringBuilder buffer, HashMap<Integer, Object> linkHash) throws IOException {
    if (object == null) {
      resultBuffer.append("null");
      return;
    }

    // Plain values are printed as they are and never linked: boxes and strings are shared freely.
    if (object.getClass().isPrimitive() || Number.class.isAssignableFrom(object.getClass()) || String.class.isAssignableFrom(object.getClass())) {
      // Numbers and strings are quoted, so an Integer 5 comes out as "5"; Booleans below are
      // written bare as true or false.
      resultBuffer.append('"');
      printString(resultBuffer, object.toString());
      resultBuffer.append('"');
      return;
    } else if (Boolean.class.isAssignableFrom(object.getClass())) {
      printString(resultBuffer, object.toString());
      return;
    }

    // The object is recorded before its members are written. A cycle back to it, or any later
    // reference in this call, therefore prints a LinkedObject whose UNIQUE_HASH equals the ADDRESS
    // printed at the first occurrence, and recursion stops there.
    int uniqueHash = System.identityHashCode(object);
    Object linkedObject = linkHash.get(uniqueHash);
    if (linkedObject != null) {
      printLinkedObject(resultBuffer, prefix, uniqueHash);
      return;
    }
    linkHash.put(uniqueHash, object);

    if (object.getClass().isArray()) {
      printArray(resultBuffer, object, prefix, buffer, linkHash);
    } else {
      writeObjectOnly(resultBuffer, object, prefix, buffer, linkHash);
    }
  }

  private void writeObjectOnly(StringBuilder resultBuffer, Object object, String prefix, StringBuilder buffer, HashMap<Integer, Object> linkHash) throws IOException {
    String subprefix = prefix + "\t";

    resultBuffer.append('{');

    // analyzeClass runs only on a cache miss for this class name.
    MethodsArray array = classTypeCache.get(object.getClass().getName());
    if (array == null) {
      array = analyzeClass(object.getClass(), buffer);
      classTypeCache.put(object.getClass().getName(), array);
    }

    // print object class name
    resultBuffer.append(subprefix);
    resultBuffer.append("\"CLASS_NAME\":");
    resultBuffer.append('"');
    printString(resultBuffer, object.getClass().getName());
    resultBuffer.append('"');
    resultBuffer.append(',');

    // print unique object ID
    resultBuffer.append(subprefix);
    resultBuffer.append("\"ADDRESS\":");
    resultBuffer.append('"');
    printString(resultBuffer, Integer.toString(System.identityHashCode(object)));
    resultBuffer.append('"');

    // Each property is preceded by a comma, which is always valid because ADDRESS was written just
    // before. The getter's result is written recursively one tab deeper.
    for (int i = 0; i < array.size(); i++) {
      Methods methods = array.get(i);

      resultBuffer.append(',');
      resultBuffer.append(subprefix);

      resultBuffer.append('"');
      printString(resultBuffer, methods.getName());
      resultBuffer.append('"');

      resultBuffer.append(':');
      try {
        writeObject(resultBuffer, methods.getGetMethod().invoke(object), subprefix, buffer, linkHash);
      } catch (Exception ex) {
        throw new IOException("Can not read property " + methods.getName(), ex);
      }
    }

    // Only the first matching kind adds its extra member after the ordinary properties.
    if (object instanceof AbstractCollection) {
      resultBuffer.append(',');
      printCollection(resultBuffer, (AbstractCollection) object, prefix, buffer, linkHash);
    } else if (object instanceof Date) {
      resultBuffer.append(',');
      printDate(resultBuffer, (Date) object, prefix, buffer, linkHash);
    } else if (object instanceof AbstractMap) {
      resultBuffer.append(',');
      printMap(resultBuffer, (AbstractMap) object, prefix, buffer, linkHash);
    }

    resultBuffer.append(prefix);
    resultBuffer.append('}');
  }

  /**
   * Writes a two-member stub in place of the object's contents; the hash is appended raw because
   * digits and a minus sign need no escaping.
   */
  public void printLinkedObject(StringBuilder resultBuffer, String prefix, int uniqueHash) throws IOException {
    String subprefix = prefix + "\t";
    resultBuffer.append('{');
    resultBuffer.append(subprefix);
    resultBuffer.append("\"CLASS_NAME\":\"LinkedObject\",");
    resultBuffer.append(subprefix);
    resultBuffer.append("\"UNIQUE_HASH\":\"");
    resultBuffer.append(Integer.toString(uniqueHash));
    resultBuffer.append('"');
    resultBuffer.append(prefix);
    resultBuffer.append('}');
  }

  public void printCollection(StringBuilder resultBuffer, AbstractCollection object, String prefix, StringBuilder buffer, HashMap<Integer, Object> linkHash) throws IOException {
    String subprefix = prefix + "\t";
    resultBuffer.append(subprefix);
    resultBuffer.append("\"ARRAY\":");
    // toArray yields a new array, so the contents appear as an array object with its own ADDRESS,
    // while the elements are still linked through linkHash.
    writeObject(resultBuffer, object.toArray(), subprefix, buffer, linkHash);
    resultBuffer.append(prefix);
  }

  public void printDate(StringBuilder resultBuffer, Date object, String prefix, StringBuilder buffer, HashMap<Integer, Object> linkHash) throws IOException {
    String subprefix = prefix + "\t";
    resultBuffer.append(subprefix);
    resultBuffer.append("\"TIME\":");
    // getTime is boxed to Long and takes the Number branch, so the epoch instant prints as
    // "TIME":"0".
    writeObject(resultBuffer, object.getTime(), subprefix, buffer, linkHash);
    resultBuffer.append(prefix);
  }

  public void printArray(StringBuilder resultBuffer, Object object, String prefix, StringBuilder buffer, HashMap<Integer, Object> linkHash) throws IOException {
    String subprefix = prefix + "\t";
    resultBuffer.append('{');
    resultBuffer.append(subprefix);
    resultBuffer.append("\"CLASS_NAME\":\"");
    resultBuffer.append(object.getClass().getName());
    resultBuffer.append("\",");
    resultBuffer.append(subprefix);
    resultBuffer.append("\"ADDRESS\":\"");
    resultBuffer.append(Integer.toString(System.identityHashCode(object)));
    resultBuffer.append('"');
    resultBuffer.append(',');
    resultBuffer.append(subprefix);
    resultBuffer.append("\"ELEMENTS\":[");
    String subprefix2 = subprefix + "\t";
    boolean isFirst = true;
    // Array.get boxes primitive elements, so int[]{1, 2} gives elements "1" and "2". A comma goes
    // before every element except the first.
    for (int i = 0; i < Array.getLength(object); i++) {
      Object arrayElem = Array.get(object, i);
      if (!isFirst) {
        resultBuffer.append(',');
      } else {
        isFirst = false;
      }
      resultBuffer.append(subprefix2);
      writeObject(resultBuffer, arrayElem, subprefix2, buffer, linkHash);
    }
    resultBuffer.append(subprefix);
    resultBuffer.append(']');
    resultBuffer.append(prefix);
    resultBuffer.append('}');
  }

  public void printString(StringBuilder resultBuffer, String value) throws UnsupportedEncodingException, IOException {
    try {
      for (int i = 0; i < value.length(); i++) {
        char current = value.charAt(i);
        switch (current) {
          case '"':
            resultBuffer.append("\\\"");
            break;
          case '\\':
            resultBuffer.append("\\\\");
            break;
          case '/':
            resultBuffer.append("\\/");
            break;
          case '\b':
            resultBuffer.append("\\b");
            break;
          case '\f':
            resultBuffer.append("\\f");
            break;
          case '\n':
            resultBuffer.append("\\n");
            break;
          case '\r':
            resultBuffer.append("\\r");
            break;
          case '\t':
            resultBuffer.append("\\t");
            break;
          default:
            // Code points 0 through 32, including the space, and anything above 255 become a
            // backslash-u escape with four lowercase hex digits. For example, the space becomes
            // 0020 and the euro sign becomes 20ac, while Latin-1 letters such as 233 pass through
            // unchanged.
            if ((current >= 0) && (current <= 32) || (current > 255)) {
              resultBuffer.append("\\u");
              String hex = Integer.toHexString(current);
              // Pads to four digits: char 1 gives hex "1", so three zeros are added.
              for (int j = 0; j < (4 - hex.length()); j++) {
                resultBuffer.append('0');
              }
              resultBuffer.append(hex);
            } else {
              resultBuffer.append(current);
            }
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void printMap(StringBuilder resultBuffer, AbstractMap abstractMap, String prefix, StringBuilder buffer, HashMap<Integer, Object> linkHash) throws IOException {
    String subprefix = prefix + "\t";
    // Keys are snapshotted first and each value is fetched by key. The map is written as an ARRAY
    // with one PairEntity per key, in the map's iteration order.
    Object[] keys = abstractMap.keySet().toArray();
    Object[] array = new Object[keys.length];
    for (int i = 0; i < array.length; i++) {
      array[i] = new PairEntity(keys[i], abstractMap.get(keys[i]));
    }
    resultBuffer.append(subprefix);
    resultBuffer.append("\"ARRAY\":");
    writeObject(resultBuffer, array, subprefix, buffer, linkHash);
    resultBuffer.append(prefix);
  }

  /**
   * test3 appears twice in both the list and the vector, so within each of those calls its second
   * occurrence prints as a LinkedObject.
   */
  public static void main(String[] args) {
    TestObject test1 = new TestObject("test1", "test\tval1", 1, new Date(), true);
    TestObject test2 = new TestObject("test2", "testval2", 2, new Date(), true);
    TestObject test3 = new TestObject("test2", null, 2, new Date(), true);

    StringBuilder buffer = new StringBuilder();

    try {
      JSONObjectOutput output = new JSONObjectOutput();
      output.writeObject(buffer, test1);
      output.writeObject(buffer, test2);
      output.writeObject(buffer, test3);
      output.writeObject(buffer, new TestObject2(test3));
      output.writeObject(buffer, new TestObject2[]{new TestObject2(test3), new TestObject2(test3)});
      ArrayList list = new ArrayList();
      list.add(test3);
      list.add(test3);
      output.writeObject(buffer, list);
      Vector list2 = new Vector();
      list2.add(test3);
      list2.add(test3);
      output.writeObject(buffer, list2);
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    System.out.println(buffer.toString());
  }
}
