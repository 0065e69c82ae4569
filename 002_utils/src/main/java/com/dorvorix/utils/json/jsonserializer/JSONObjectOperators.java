/*
 * Shared reflection helper that pairs each public getter with its matching public setter, giving
 * subclasses such as JSONObjectInput a property list per class.
 */
package com.dorvorix.utils.json.jsonserializer;

import java.lang.reflect.Method;

public class JSONObjectOperators
{

   protected MethodsArray analyzeClass(Class newclass, StringBuilder buffer)
   {
      MethodsArray result = new MethodsArray();
      Method[] method = newclass.getMethods();
      for (int i = 0; i < method.length; i++)
      {
         Method getMethod = method[i];
         // Any public method whose name starts with get or is counts, inherited ones included;
         // getClass yields property Class, which has no setClass and is skipped.
         if ((getMethod.getName().startsWith("get") || getMethod.getName().startsWith("is")) && getMethod.getReturnType() != null)
         {
            String propertyName = null;
            if (getMethod.getName().startsWith("is"))
            {
               propertyName = getMethod.getName().substring(2);
            }
            else
            {
               propertyName = getMethod.getName().substring(3);
            }

            buffer.setLength(0);
            buffer.append("set");
            buffer.append(propertyName);
            try
            {
               // The setter must be named set plus the property and take exactly the getter's
               // return type: getName returning String pairs with setName(String) as property
               // Name. A missing setter throws NoSuchMethodException, which leaves the property
               // out without a message.
               Method setMethod = newclass.getMethod(buffer.toString(), getMethod.getReturnType());
               if (setMethod != null)
               {
                  result.add(new Methods(propertyName, getMethod, setMethod));
               }
            }
            catch (NoSuchMethodException noex)
            {
            }
            catch (Exception ex)
            {
               ex.printStackTrace();
            }
         }
      }
      return result;
   }
}
