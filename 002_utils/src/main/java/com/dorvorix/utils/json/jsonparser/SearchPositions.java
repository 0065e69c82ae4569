/*
 * Carries a fixed start index and a movable stop index between JSONParser's scanners and
 * lexemGenerator, which resumes from the stop index.
 */
package com.dorvorix.utils.json.jsonparser;

class SearchPositions
{
   private int startPos = 0;
   private int stopPos = 0;
   public SearchPositions(int _startPos)
   {
      startPos = _startPos;
      stopPos = _startPos;
   }

   public int getStartPos()
   {
      return startPos;
   }

   public int getStopPos()
   {
      return stopPos;
   }

   public void setStopPos(int stopPos)
   {
      this.stopPos = stopPos;
   }
}
