/*
 * A JSON array as an ordered, growable list of parsed values; asking it for a number or string
 * view throws UnsupportedOperationException.
 */
package com.dorvorix.utils.json.jsonparser;

import java.util.ArrayList;

public class JSONArray extends ArrayList<JSONValue> implements JSONValue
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
