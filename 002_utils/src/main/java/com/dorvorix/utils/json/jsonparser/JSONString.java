package com.dorvorix.utils.json.jsonparser;

public class JSONString implements JSONValue
{
   private String value;

   public JSONString(String _value)
   {
      value = _value;
   }

   public String getValue()
   {
      return value;
   }

   @Override
   public String toString()
   {
      return value;
   }

   /** Numbers, addresses and hashes are written quoted, so they are read back from the text */
   public JSONNumber getNumber()
   {
      // Parsed as a double, so "3" comes back as 3.0. Text that is not a number throws
      // NumberFormatException.
      return new JSONNumber(Double.parseDouble(value));
   }

   public JSONString getString()
   {
      return this;
   }
}
