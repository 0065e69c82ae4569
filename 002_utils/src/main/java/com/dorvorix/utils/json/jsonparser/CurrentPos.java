package com.dorvorix.utils.json.jsonparser;

/** Index of the lexem the parser is at, moved on by the eval methods */
public class CurrentPos
{
   private int position;

   public CurrentPos(int _position)
   {
      position = _position;
   }

   public int getPosition()
   {
      return position;
   }

   /**
    * The holder can be changed, so each eval method moves on a position shared with its caller.
    */
   public void setPosition(int position)
   {
      this.position = position;
   }
}
