/*
 * Wraps a parsed JSON number as a mutable double that can be read as itself or as string text.
 */
package com.dorvorix.utils.json.jsonparser;

public class JSONNumber implements JSONValue
{
   private double value = 0;

   public JSONNumber(double _value)
   {
      value = _value;
   }

   public void setValue(double value)
   {
      this.value = value;
   }

   public double getValue()
   {
      return value;
   }

   @Override
   public String toString()
   {
      // Integral values within int range print without a fraction: 3.0 gives "3", while 1.5 gives
      // "1.5".
      if ((int)value == value) return "" + (int)value;
      return "" + value;
   }

   public JSONNumber getNumber()
   {
      return this;
   }

   public JSONString getString()
   {
      // Unlike toString, this keeps the fraction, so 3.0 gives "3.0".
      return new JSONString(String.valueOf(value));
   }
}
