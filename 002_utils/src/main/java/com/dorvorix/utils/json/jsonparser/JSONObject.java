package com.dorvorix.utils.json.jsonparser;

import java.util.Hashtable;

public class JSONObject extends Hashtable<String, JSONValue> implements JSONValue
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
