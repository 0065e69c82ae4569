/*
 * Turns JSON text into a tree of JSONObject, JSONArray, JSONNumber and JSONString values in two
 * passes. lexemGenerator first scans the characters into a flat array of lexems: Character for
 * punctuation, JSONNumber for numbers, JSONString for quoted text and plain String for bare words
 * such as true, false, null or unquoted keys. evalValue then walks that array recursively through
 * evalObject and evalArray. All of them share one CurrentPos, which each call leaves on the last
 * lexem it consumed so the caller resumes right after it. Syntax errors are raised as
 * RuntimeException naming the lexem or character index.
 */
package com.dorvorix.utils.json.jsonparser;

import java.util.ArrayList;

public class JSONParser
{
   /**
    * Characters allowed in a bare, unquoted word: ASCII letters, digits and underscore.
    */
   String nameChars = "qwertyuiopasdfghjklzxcvbnm1234567890_QWERTYUIOPASDFGHJKLZXCVBNM";
   String punctChars = "[]{},:";
   /**
    * A lexem that starts with a minus sign or a digit is scanned as a number; input starting with
    * '+' or '.' matches no set and hits the syntax error in lexemGenerator.
    */
   String numericChars = "-0123456789";

   public JSONParser()
   {

   }

   /** Evaluate string representation of JSON data in
    *  object presentation
    *
    * @param jsonString string representation in JSON
    * @return object that realize JSONValue interface
    */
   public JSONValue eval(String jsonString)
   {
      // An empty or all-whitespace string produces no lexems, so evalValue's first array access
      // throws ArrayIndexOutOfBoundsException.
      if (jsonString == null) throw new RuntimeException("jsonString is null");
      Object[] lexems = lexemGenerator(jsonString);
      // Only the first value is evaluated; lexems after it are not inspected.
      return evalValue(lexems, new CurrentPos(0));
   }

   /** Evaluate Array, Object or single simple value
    *
    * @param lexems stream of lexems
    * @param pos current position
    * @return object that realize JSONValue interface
    */
   public JSONValue evalValue(Object[] lexems, CurrentPos pos)
   {
      // Punctuation may only open a container here; a ',', ':' or closing bracket in value
      // position is a syntax error.
      if (lexems[pos.getPosition()] instanceof Character)
      {
         Character punctuation = (Character)lexems[pos.getPosition()];
         switch (punctuation)
         {
            case '{':
               return evalObject(lexems, pos);
            case '[':
               return evalArray(lexems, pos);
            default:
               throw new RuntimeException("Wrong syntax at lexem " + pos.getPosition());
         }
      }

      // The lexer already built numbers and quoted strings as JSONValue objects, so they are
      // returned as they are and pos stays on them.
      if (lexems[pos.getPosition()] instanceof JSONString ||
          lexems[pos.getPosition()] instanceof JSONNumber
         ) return (JSONValue)lexems[pos.getPosition()];

      // Bare words are compared exactly, so "Null" or "TRUE" fall through to the syntax error;
      // JSON null yields Java null.
      if ("null".equals(lexems[pos.getPosition()]))
      {
         return null;
      }
      // Booleans become JSONString "true" or "false", so callers read them as text.
      if ("true".equals(lexems[pos.getPosition()]))
      {
         return new JSONString("true");
      }
      if ("false".equals(lexems[pos.getPosition()]))
      {
         return new JSONString("false");
      }
      throw new RuntimeException("Wrong syntax at lexem " + pos.getPosition());
   }

   /** Evaluate Object
    *
    * @param lexems stream of lexems
    * @param pos current position
    * @return object that realize JSONValue interface 
    */
   public JSONObject evalObject(Object[] lexems, CurrentPos pos)
   {
      // Expects pos on the '{'. valueAdded records whether a member has been read since the last
      // comma; this detects a leading or doubled comma and a comma right before '}'. An empty
      // object is the one case where '}' may follow '{' directly.
      JSONObject newObject = new JSONObject();
      boolean valueAdded = false;
      int start = pos.getPosition();
      for (int i = start + 1; i < lexems.length; i++)
      {
         // Keeping pos in step with i means the returned object leaves pos on its closing '}' for
         // the caller.
         pos.setPosition(i);
         Object current = lexems[i];

         if (current instanceof String || current instanceof JSONString)
         {
            valueAdded = true;
            // Keys may be quoted strings or bare words, so {a:1} is accepted alongside {"a":1}.
            String name = current instanceof JSONString ? ((JSONString)current).getValue() : current.toString();
            i++;
            if (i >= lexems.length)
               throw new RuntimeException("Wrong syntax at lexem " + i);
            current = lexems[i];
            // Example: for {"a":1} the lexems are '{', "a", ':', 1, '}'; here i points at ':' and
            // the value is evaluated from the next index.
            if (!(current instanceof Character) || ((Character)current) != ':')
               throw new RuntimeException("Wrong syntax \":\" not found at lexem " + i);
            i++;
            pos.setPosition(i);
            if (pos.getPosition() >= lexems.length)
               throw new RuntimeException("Wrong syntax at lexem " + i);
            JSONValue value = evalValue(lexems, pos);
            // evalValue leaves pos on the value's last lexem, such as a nested '}', so the loop's
            // increment moves on to the next separator.
            i = pos.getPosition();
            // A null value is dropped, so "a":null leaves no key; a repeated key overwrites the
            // earlier value but keeps its original position in the map.
            if (value != null) newObject.put(name, value);
            continue;
         }
         if (current instanceof Character &&
             ((Character)current).charValue() == ',')
         {
            if (!valueAdded)
               throw new RuntimeException("Wrong syntax 'empty field' at lexem " + i);
            valueAdded = false;
            continue;
         }
         if (current instanceof Character &&
            ((Character)current).charValue() == '}')
         {
            if (!valueAdded && i != start + 1)
               throw new RuntimeException("Wrong syntax 'empty field at end' at lexem " + i);
            return newObject;
         }
         throw new RuntimeException("Wrong syntax 'unexpected lexem' at lexem " + i);
      }
      // Reached when the lexems run out before a closing '}'.
      throw new RuntimeException("Unexpected end");
   }

   /** Evaluate Array
    *
    * @param lexems stream of lexems
    * @param pos current position
    * @return array of evaluated values
    */
   public JSONArray evalArray(Object[] lexems, CurrentPos pos)
   {
      // Expects pos on the '['. Like evalObject, it rejects a comma with no value before it and
      // stops at ']'. Unlike object members, null elements are added, so [null] has size one.
      JSONArray newArray = new JSONArray();
      boolean valueAdded = false;
      for (int i = pos.getPosition() + 1; i < lexems.length; i++)
      {
         pos.setPosition(i);
         Object current = lexems[i];

         if (current instanceof Character &&
             ((Character)current).charValue() == ',')
         {
            if (!valueAdded)
               throw new RuntimeException("Wrong syntax 'empty field' at lexem " + i);
            valueAdded = false;
            continue;
         }
         if (current instanceof Character &&
            ((Character)current).charValue() == ']')
         {
            return newArray;
         }
         // Any lexem other than ',' or ']' starts an element; afterwards i jumps to that element's
         // last lexem.
         JSONValue value = evalValue(lexems, pos);
         i = pos.getPosition();
         newArray.add(value);
         valueAdded = true;
      }
      throw new RuntimeException("Unexpected end");
   }

   /** Generate stream of lexems of JSON data
    *  
    *
    * @param jsonString string representation in JSON
    * @return array of lexems in object presentation
    */
   public Object[] lexemGenerator(String jsonString)
   {
      // The for loop's own increment steps past each lexem. Each branch therefore leaves position
      // on the lexem's last character: stopPos - 1 for numbers and bare words, and the closing
      // quote for strings.
      ArrayList<Object> objects = new ArrayList<Object>();
      char[] chars = jsonString.toCharArray();
      for (int position = 0; position < chars.length; position++)
      {
         position = skipSpace(chars, position);
         if (position >= chars.length) break;
         // Punctuation characters become single Character lexems, which is how evalValue and the
         // container parsers tell them apart from values.
         if (punctChars.indexOf(chars[position]) != -1)
         {
            objects.add(new Character(chars[position]));
            continue;
         }
         if (numericChars.indexOf(chars[position]) != -1)
         {
            // Example: for "12," starting at 0, the scan stops at the comma with stopPos 2, so
            // position becomes 1 and the loop's increment lands on the comma.
            SearchPositions pos = new SearchPositions(position);
            objects.add(getNumericValue(chars, pos));
            position = pos.getStopPos() - 1;
            continue;
         }
         if (chars[position] == '"')
         {
            // Scanning starts after the opening quote; getStringValue leaves stopPos on the
            // closing quote.
            SearchPositions pos = new SearchPositions(position + 1);
            objects.add(new JSONString(getStringValue(chars, pos)));
            position = pos.getStopPos();
            continue;
         }
         if (nameChars.indexOf(chars[position]) != -1)
         {
            SearchPositions pos = new SearchPositions(position);
            objects.add(getNameValue(chars, pos));
            position = pos.getStopPos() - 1;
            continue;
         }        

         // Any other character, such as an apostrophe, '+' or '.', cannot start a lexem.
         throw new RuntimeException("Wrong syntax at " + (position));
      }
      return  objects.toArray();
   }

   /** Evaluate non-quoted string
    *  
    *
    * @param chars array of chars of JSON data
    * @param pos search and stop positions
    * @return string
    */
   public String getNameValue(char[] chars, SearchPositions pos)
   {
      // stopPos is stored before each test, so when a non-name character ends the word it holds
      // that character's index, which lexemGenerator treats as exclusive.
      int stopPos = pos.getStartPos();
      for (; stopPos < chars.length; stopPos++)
      {
         pos.setStopPos(stopPos);
         if (nameChars.indexOf(chars[stopPos]) != -1) 
            continue;
         return new String(chars, pos.getStartPos(), stopPos - pos.getStartPos());
      }
      // At end of input, stopPos is set one past the length so that lexemGenerator's stopPos - 1
      // equals the length and its loop ends.
      pos.setStopPos(chars.length + 1);
      return new String(chars, pos.getStartPos(), chars.length - pos.getStartPos());
   }

   /** Evaluate string as is
    *  
    *
    * @param chars array of chars of JSON data
    * @param pos search and stop positions
    * @return string
    */
   public String getStringValue(char[] chars, SearchPositions pos)
   {
      // Decodes text from the character after the opening quote up to the first unescaped quote,
      // handling backslash escapes as it goes; an escaped quote never ends the string.
      StringBuilder buffer = new StringBuilder();
      int stopPos = pos.getStartPos();
      for (; stopPos < chars.length; stopPos++)
      {
         pos.setStopPos(stopPos);
         if (chars[stopPos] == '\\')
         {
            stopPos++;
            if (stopPos >= chars.length)
            {
               throw new RuntimeException("Unexpected end of string");
            }
            switch (chars[stopPos])
            {
               case '\"':
                  buffer.append('"');
                  break;
               case '\\':
                  buffer.append('\\');
                  break;
               case 'b':
                  buffer.append('\b');
                  break;
               case 'f':
                  buffer.append('\f');
                  break;
               case 'n':
                  buffer.append('\n');
                  break;
               case 'r':
                  buffer.append('\r');
                  break;
               case 't':
                  buffer.append('\t');
                  break;
               case 'u':
                  if (stopPos + 4 >= chars.length)
                  {
                     throw new RuntimeException("Unexpected end of string for \\u");
                  }
                  StringBuilder buffer2 = new StringBuilder();
                  buffer2.append(chars[stopPos + 1]);
                  buffer2.append(chars[stopPos + 2]);
                  buffer2.append(chars[stopPos + 3]);
                  buffer2.append(chars[stopPos + 4]);
                  buffer.append((char) Integer.parseInt(buffer2.toString(), 16));
                  // Skips the four digits; the loop's increment then moves past the last of them.
                  stopPos += 4;
                  break;
               case '/':
                  buffer.append('/');
                  break;
               default:
                  // An unknown escape keeps the escaped character and drops the backslash, so \q
                  // yields q.
                  buffer.append(chars[stopPos]);
                  break;
            }
            continue;
         }
         // Returns with stopPos on this quote; raw newlines and other control characters inside
         // the quotes are copied unchanged.
         if (chars[stopPos] == '"') return buffer.toString();
         buffer.append(chars[stopPos]);
      }
      // Reached when input ends before a closing quote.
      throw new RuntimeException("Unended string");
   }

   /** Evaluate number
    *  
    *
    * @param chars array of chars of JSON data
    * @param pos search and stop positions
    * @return JSONNumber
    */
   public JSONNumber getNumericValue(char[] chars, SearchPositions pos)
   {
      // Collects a run of digits, 'e', 'E', '+', '-' and at most one '.', then leaves validation
      // to Double.parseDouble, which throws NumberFormatException for runs such as "1-2" or "-".
      boolean dotFound = false;
      int stopPos = pos.getStartPos();
      for (; stopPos < chars.length; stopPos++)
      {
         pos.setStopPos(stopPos);
         // A second '.' fails this test and ends the run; lexemGenerator then rejects it, because
         // no lexem can start with '.'.
         if ((chars[stopPos] >= '0' && chars[stopPos] <= '9') || "eE+-".indexOf(chars[stopPos]) != -1 ||
             (chars[stopPos] == '.' && !dotFound))
         {
            if (chars[stopPos] == '.')
            {
               if (dotFound) throw new RuntimeException(
                  "wrong number format at " + new String(chars, pos.getStartPos(), stopPos - pos.getStartPos() ));
               dotFound = true;
            }
            continue;
         }
         // Ended by a non-number character: stopPos is that character's index, exclusive, as in
         // getNameValue.
         return new JSONNumber(Double.parseDouble(new String(chars, pos.getStartPos(), stopPos - pos.getStartPos())));
      }
      // At end of input the loop leaves stopPos at the length; adding one makes lexemGenerator's
      // stopPos - 1 equal the length, which ends its loop.
      stopPos++;
      pos.setStopPos(stopPos);
      return new JSONNumber(Double.parseDouble(new String(chars, pos.getStartPos(), chars.length - pos.getStartPos())));
   }

   /** Skip space symbols in JSON data
    *  
    *
    * @param chars array of chars of JSON data
    * @param startPos start position
    * @return shifted position
    */
   public int skipSpace(char[] chars, int startPos)
   {
      // Returns the index of the first character that is not a space, newline, carriage return or
      // tab, or the length if only those remain; other whitespace such as form feed is not skipped
      // and becomes a syntax error.
      int stopPos = startPos;
      for (; stopPos < chars.length; stopPos++)
      {
         if (chars[stopPos] != ' ' &&
             chars[stopPos] != '\n' &&
             chars[stopPos] != '\r' &&
             chars[stopPos] != '\t')
         {
            break;
         }
      }
      return stopPos;
   }

   public static void main(String[] args)
   {
      // Prints the lexems of a sample object, then the evaluated tree of a sample holding a nested
      // array.
      JSONParser parser = new JSONParser();
      Object[] temp = parser.lexemGenerator("{\"responce\":0, \"data\":\"Нормуль\\z\\n\\u005a\"}");
      for (int i = 0; i < temp.length; i++)
      {
         Object object = temp[i];
         System.out.println("object[" + i + "]=" + object);
      }
      JSONValue value = parser.eval("{\"responce\":0, \"data\":[\"Нормуль\\1\\n\\u005A\",10,1.1]}");
      System.out.println("value = " + value);
   }
}
