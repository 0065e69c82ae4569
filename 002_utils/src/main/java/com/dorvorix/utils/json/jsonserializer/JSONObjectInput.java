/*
 * Rebuilds Java objects from JSON text by reflection. readObject parses the text with JSONParser;
 * each JSONObject node names its class in CLASS_NAME and an id in ADDRESS. A node of class
 * LinkedObject instead refers by UNIQUE_HASH to an id registered earlier in the same call, so a
 * shared instance comes back as one object. Object arrays, AbstractCollection, Date and
 * AbstractMap instances take their contents from ELEMENTS, ARRAY or TIME. Each remaining key is
 * set through a public setter that analyzeClass finds and that is cached per class name, with
 * scalars converted to the setter's parameter type.
 */
package com.dorvorix.utils.json.jsonserializer;

import com.dorvorix.utils.json.jsonparser.JSONArray;
import com.dorvorix.utils.json.jsonparser.JSONNumber;
import com.dorvorix.utils.json.jsonparser.JSONObject;
import com.dorvorix.utils.json.jsonparser.JSONParser;
import com.dorvorix.utils.json.jsonparser.JSONString;
import com.dorvorix.utils.json.jsonparser.JSONValue;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class JSONObjectInput extends JSONObjectOperators
{
   /**
    * Maps a class name to its getter and setter pairs; it lives as long as this instance, so
    * analyzeClass runs once per class across all readObject calls.
    */
   HashMap<String, MethodsArray> classTypeCache = new HashMap<String, MethodsArray>();
   JSONParser parser = new JSONParser();

   public JSONObjectInput()
   {

   }

   public Object readObject(String jsonString) throws ClassNotFoundException, InstantiationException,
                                                      IllegalAccessException, NoSuchMethodException    
   {
      // The id table is fresh for each document, so ADDRESS and UNIQUE_HASH values only match
      // within one call.
      HashMap<Integer, Object> linkHash = new HashMap<Integer, Object>();
      JSONValue value = parser.eval(jsonString);
      return readObject(value, linkHash);
   }

   private Object readObject(JSONValue value, HashMap<Integer, Object> linkHash)
      throws ClassNotFoundException, InstantiationException,
             IllegalAccessException, NoSuchMethodException
   {
      // Only JSONObject nodes are accepted here; a number, string, array or null node reaching
      // this point fails with "Wrong JSON serialization".
      if (value instanceof JSONObject)
      {
         JSONObject object = (JSONObject)value;
         // Meta keys are removed from the parsed node as they are read, so deserializeProperties
         // later sees only property names; left in place, each would fail as "No such property".
         JSONString classNameObj = (JSONString)object.get("CLASS_NAME");
         object.remove("CLASS_NAME");
         if (classNameObj == null)
         {
            throw new RuntimeException("ClassName is null");
         }
         String className = classNameObj.getValue();
         if (className.equals("LinkedObject"))
         {
            // A back-reference carries no ADDRESS or contents; its id is looked up in linkHash,
            // which returns null if that id has not been registered yet.
            JSONNumber uniqueHashObj = object.get("UNIQUE_HASH") == null ? null : object.get("UNIQUE_HASH").getNumber();
            object.remove("UNIQUE_HASH");
            if (uniqueHashObj == null)
            {
               throw new RuntimeException("uniqueHash is null");
            }
            int uniqueHash = (int)uniqueHashObj.getValue();
            return linkHash.get(uniqueHash);
         }
         // getNumber throws UnsupportedOperationException if ADDRESS holds an object or array
         // node.
         JSONNumber addressObj = object.get("ADDRESS") == null ? null : object.get("ADDRESS").getNumber();
         object.remove("ADDRESS");
         if (addressObj == null)
         {
            throw new RuntimeException("address is null");
         }
         // receivedObject starts either as an array sized from ELEMENTS or as an instance made
         // through the class's accessible no-argument constructor.
         Object receivedObject = null;
         // A name such as "[Lpkg.Item;" denotes an object array; the regex strips "[L" and ";" to
         // get the element class pkg.Item, and each element is rebuilt recursively.
         if (className.matches("^\\[L.*;$"))
         {

            JSONArray arrayObj = (JSONArray)object.get("ELEMENTS");
            object.remove("ELEMENTS");
            if (arrayObj == null) throw new RuntimeException("ELEMENTS is null");
            Class arrayClass = Class.forName(className.replaceAll("^\\[L(.*);$", "$1"));
            receivedObject = Array.newInstance(arrayClass, arrayObj.size());
            for (int i = 0; i < arrayObj.size(); i++)
            {
               JSONValue jSONValue = arrayObj.get(i);
               Array.set(receivedObject, i, readObject(jSONValue, linkHash));
            }
         }
         else
            receivedObject = Class.forName(className).newInstance();
         // Collections are refilled from ARRAY, itself a serialized array node, so its elements go
         // through the same reference handling before being added in order.
         if (receivedObject instanceof AbstractCollection)
         {
            AbstractCollection collection = (AbstractCollection)receivedObject;
            JSONObject arrayObj = (JSONObject)object.get("ARRAY");
            object.remove("ARRAY");
            if (arrayObj == null) throw new RuntimeException("Array is null");
            Object array = readObject(arrayObj, linkHash);
            for (int i = 0; i < Array.getLength(array); i++)
            {
               collection.add(Array.get(array, i));
            }
         }
         else
         {
            // The fresh Date instance is discarded and replaced by one built from TIME.
            if (receivedObject instanceof Date)
            {
               receivedObject = deserializeDate(object);
            }
            else
            {
               // Maps are filled in place from ARRAY, an array of PairEntity nodes.
               if (receivedObject instanceof AbstractMap)
               {
                  receivedObject = deserializeMap(object, (AbstractMap)receivedObject, linkHash);
               }
            }
         }

         // This runs after array elements and collection or map contents are read but before
         // properties. A back-reference inside a property therefore resolves to this instance,
         // while the object's own contents cannot yet find it. The double id is cast to int, so
         // 3.0 becomes key 3.
         linkHash.put((int)addressObj.getValue(), receivedObject);
         deserializeProperties(object, receivedObject, linkHash);
         return receivedObject;
      }
      throw new RuntimeException("Wrong JSON serialization");
   }
   
   private void deserializeProperties(JSONObject object, Object receivedObject, HashMap<Integer, Object> linkHash)
      throws ClassNotFoundException, InstantiationException,
             IllegalAccessException, NoSuchMethodException
   {
      // The class is analyzed only the first time its name is used in this instance; later objects
      // of that class reuse the cached result.
      MethodsArray methodsArray = classTypeCache.get(receivedObject.getClass().getName());
      if (methodsArray == null)
         {
            methodsArray = analyzeClass(receivedObject.getClass(), new StringBuilder());
            classTypeCache.put(receivedObject.getClass().getName(), methodsArray);
         }
      for (Iterator<String> it = object.keySet().iterator(); it.hasNext();)
      {
         String name = it.next();
         Method setMethod = null;
         try
         {
            // Lookup errors are printed and treated as a missing setter, which then fails below
            // with "No such property".
            Methods methods = methodsArray.get(name);
            if (methods != null) setMethod = methods.getSetMethod();
         }
         catch (Exception ex)
         {
            ex.printStackTrace();
         }

         // Every key left in the node must match a property with a setter, so an unknown key
         // aborts the whole read.
         if (setMethod == null) throw new RuntimeException("No such property " + name);
         JSONValue valueObj = object.get(name);
         Object obj = null;
         // The setter's single parameter type decides the conversion; nested JSONObject values are
         // rebuilt recursively with the same linkHash, and any other node, such as a JSONArray,
         // leaves obj null.
         if (valueObj instanceof JSONNumber)
         {
            obj = convertFromJSONNumber(setMethod.getParameterTypes()[0], (JSONNumber)valueObj);
         }
         else if (valueObj instanceof JSONString)
         {
            obj = convertFromJSONString(setMethod.getParameterTypes()[0], (JSONString)valueObj);
         }
         else if (valueObj instanceof JSONObject)
         {
            JSONObject subobject = (JSONObject)valueObj;
            obj = readObject(subobject, linkHash);
         }
         try
         {
            // Reflection failures, including a null passed to a primitive parameter, are wrapped
            // with the property name.
            setMethod.invoke(receivedObject, obj);
         }
         catch (Exception ex)
         {
            throw new RuntimeException("Can not set property " + name, ex);
         }
      }
   }

   /**
    * Dispatches on the node kind to the number or string converter; an object, an array or null
    * cannot become a scalar and throws.
    */
   private Object convertFromJSONValue(Class returnType, JSONValue value)
   {
      if (value instanceof JSONNumber)
      {
         return convertFromJSONNumber(returnType, (JSONNumber)value);
      }
      if (value instanceof JSONString)
      {
         return convertFromJSONString(returnType, (JSONString)value);
      }
      throw new RuntimeException("Can not convert Object to primitive type");
   }

   private Object convertFromJSONNumber(Class returnType, JSONNumber value)
   {
      // Starts as the boxed Double, which is also what any target type not listed below receives.
      Object obj = value.getValue();
      if (String.class.isAssignableFrom(returnType))
      {
         // String targets get Double.toString, so 5 becomes "5.0".
         obj = Double.toString(value.getValue());
      }
      else
      {
         if (returnType == Integer.TYPE || returnType == Integer.class)
         {
            // Integer targets truncate toward zero through the cast, so 2.9 gives 2.
            obj = (int)value.getValue();
         }
         else
         {
            if (returnType == Byte.TYPE || returnType == Byte.class)
            {
               // The byte cast goes through int and wraps, so 300 gives 44; short wraps the same
               // way at its own range.
               obj = (byte)value.getValue();
            }
            else
            {
               if (returnType == Short.TYPE || returnType == Short.class)
               {
                  obj = (short)value.getValue();
               }
               else
               {
                  if (returnType == Long.TYPE || returnType == Long.class)
                  {
                     obj = (long)value.getValue();
                  }
                  else
                  {
                     if (returnType == Float.TYPE || returnType == Float.class)
                     {
                        obj = (float)value.getValue();
                     }
                     else
                     {
                        if (returnType == Double.TYPE || returnType == Double.class)
                        {
                           obj = value.getValue();
                        }
                     }
                  }
               }
            }
         }
      }
      return obj;
   }

   private Object convertFromJSONString(Class returnType, JSONString value)
   {
      // Starts as the raw text; String and unlisted target types receive it unchanged.
      Object obj = value.getValue();
      if (Boolean.class.isAssignableFrom(returnType) || returnType == Boolean.TYPE)
      {
         // parseBoolean gives true only for "true" in any letter case and false for anything else;
         // the parser turns JSON true and false into strings, so booleans arrive here.
         obj = Boolean.parseBoolean((String)obj);
      }
      else
      {
         if (String.class.isAssignableFrom(returnType))
         {
            ;
         }
         else
         {
            if (returnType == Integer.TYPE || returnType == Integer.class)
            {
               // Numeric targets parse the text and throw NumberFormatException if it does not fit
               // the type, for example "1.5" for an int.
               obj = Integer.parseInt((String)obj);
            }
            else
            {
               if (returnType == Byte.TYPE || returnType == Byte.class)
               {
                  obj = Byte.parseByte((String)obj);
               }
               else
               {
                  if (returnType == Short.TYPE || returnType == Short.class)
                  {
                     obj = Short.parseShort((String)obj);
                  }
                  else
                  {
                     if (returnType == Long.TYPE || returnType == Long.class)
                     {
                        obj = Long.parseLong((String)obj);
                     }
                     else
                     {
                        if (returnType == Float.TYPE || returnType == Float.class)
                        {
                           obj = Float.parseFloat((String)obj);
                        }
                        else
                        {
                           if (returnType == Double.TYPE || returnType == Double.class)
                           {
                              obj = Double.parseDouble((String)obj);
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      return obj;
   }

   private Date deserializeDate(JSONObject object)
   {
      // TIME is consumed from the node so that it is not later treated as a property; new Date
      // reads it as milliseconds since the epoch.
      JSONValue timeObj = object.get("TIME");
      object.remove("TIME");
      if (timeObj == null)
      {
         throw new RuntimeException("TIME is null");
      }
      // For numbers and numeric strings, converting to long.class yields a Long, so this cast
      // holds; non-numeric text throws NumberFormatException.
      long time = (Long)convertFromJSONValue(long.class, timeObj);
      return new Date(time);
   }

   private AbstractMap deserializeMap(JSONObject object, AbstractMap map, HashMap<Integer, Object> linkHash)
      throws ClassNotFoundException, InstantiationException,
             IllegalAccessException,
             NoSuchMethodException
   {
      // ARRAY must be an object node for an array of PairEntity; each pair's key and value are put
      // into the given map, so for a repeated key the later value wins.
      JSONObject arrayObj = (JSONObject)object.get("ARRAY");
      object.remove("ARRAY");
      if (arrayObj == null) throw new RuntimeException("Map Array is null");
      Object array = readObject(arrayObj, linkHash);
      for (int i = 0; i < Array.getLength(array); i++)
      {
         PairEntity pair = (PairEntity)Array.get(array, i);
         map.put(pair.getKey(), pair.getValue());
      }
      return map;
   }

   /**
    * Round-trips sample objects through JSONObjectOutput and this reader: a plain object, a nested
    * one, an object array, a type filled with add and one filled with put, the last three holding
    * the same test1 instance twice.
    */
   public static void main(String[] args)
   {
      TestObject test1 = new TestObject("test1", "test\nval1", 1, new Date(), true);
      TestObject2 test2 = new TestObject2(test1);
      StringBuilder buffer = new StringBuilder();
      try
      {
         System.out.println("test1:" + test1);
         JSONObjectOutput output = new JSONObjectOutput();
         output.writeObject(buffer, test1);
         System.out.println(buffer.toString());
         JSONObjectInput input = new JSONObjectInput();
         test1 = (TestObject)input.readObject(buffer.toString());
         System.out.println("test1:" + test1);
         System.out.println("---------------------------------------");
         buffer.setLength(0);
         output.writeObject(buffer, test2);
         System.out.println(buffer.toString());
         test2 = (TestObject2)input.readObject(buffer.toString());
         System.out.println("test2:" + test2);
         buffer.setLength(0);
         output.writeObject(buffer, new TestObject[]
         {test1, test1
         });
         System.out.println(buffer.toString());
         TestObject[] tests = (TestObject[])input.readObject(buffer.toString());
         for (int i = 0; i < tests.length; i++)
         {
            TestObject testObject = tests[i];
            System.out.println("test" + i + ":" + testObject);
         }
         buffer.setLength(0);
         TestObject3 tests2 = new TestObject3("Preved");
         tests2.add(test1);
         tests2.add(test1);
         output.writeObject(buffer, tests2);
         System.out.println(buffer.toString());
         tests2 = (TestObject3)input.readObject(buffer.toString());
         System.out.println("tests2:" + tests2);
         buffer.setLength(0);
         TestHashMap tests3 = new TestHashMap("zirt");
         tests3.put("preved", test1);
         tests3.put("preved2", test1);
         output.writeObject(buffer, tests3);
         System.out.println(buffer.toString());
         tests3 = (TestHashMap)input.readObject(buffer.toString());
         System.out.println("tests3:" + tests3);
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }
}
