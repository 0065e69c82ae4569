package com.dorvorix.utils.json.jsonparser;

/**
 * Common type of parsed values; objects and arrays throw from both accessors.
 */
public interface JSONValue
{
   /** Get java representation of number
    * 
    * @return JSONNumber
    */
   JSONNumber getNumber();
   /** Get string java representation
    *
    * @return JSONString
    */
   JSONString getString();
}
