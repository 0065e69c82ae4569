/*
 * A JSON object as a map from member name to parsed value that keeps members in insertion order;
 * number and string views throw UnsupportedOperationException.
 */
package com.dorvorix.utils.json.jsonparser;

import java.util.LinkedHashMap;

public class JSONObject extends LinkedHashMap<String, JSONValue> implements JSONValue
{
   public JSONNumber getNumber() 
   {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   public JSONString getString() 
   {
      throw new UnsupportedOperationException("Not supported yet.");
   }
}
