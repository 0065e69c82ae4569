package com.dorvorix.utils;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.table.TableModel;

/**
 * This is an class for sorting entire jTable 
 */
class ColumnSorter {

    public static boolean ASCENDING = true;
    public static boolean DESCENDING = false;

    TableModel model;                                //Model of sortable table
    int colIndex1;                                 //First column to sort
    boolean ascending1;                              //Sort order in first column
    int colIndex2;                                 //Second column
    boolean ascending2;                              //Sort order in second


    /**
     * This sorts entire jTable  
     * @param model Model of sortable table
     * @param colIndex1 Column index in  model to sort first 
     * @param ascending1 Sorting Order in fist column
     * @param colIndex2 Column index in  model to sort second
     * @param ascending2 Sorting Order in second column
     */
    public static void sortAllRowsBy(TableModel model, int colIndex1, boolean ascending1,
            int colIndex2, boolean ascending2) {
        // Returns silently for a null or empty model, so no sorter is built and nothing is
        // touched.
        if (model == null || model.getRowCount() == 0) {
            System.out.println("RowTable, model =null or model.rowcount=0 ");
            return;
        }
        new ColumnSorter(model, colIndex1, ascending1, colIndex2, ascending2);
    }


    /**
     * Sorts rows start..end inclusive in place, using compare(int,int) for order and swap to move
     * rows.
     */
    private void doSort(int start, int end) {
        if (start >= end) {
            return;
        } //stop

        // Two rows need one compare and at most one swap.
        if (end - start == 1) {
            if (compare(start, end) > 0) {
                swap(start, end);
            }
            return;
        }

        int i = start;
        int j = end;
        // Picks the middle row as pivot; for start=2, end=9 this gives 2-((2-9)/2) = 5.
        int cur = i -((i -j) /2);

        // pivot is the middle position
        while (i < j) {
            // if there are numbers which are greater than
            // the pivot move them to right
            // move the marker
            while (i < cur) {
                // Stops on the first row left of the pivot that orders after it.
                if (compare(i, cur) > 0) {
                    break;
                } else {
                    i++;
                }
            }

            while (j > cur) {
                // Stops on the first row right of the pivot that orders before it.
                if (compare(cur, j) > 0) {
                    break;
                } else {
                    j--;
                }
            }


            if (i < j) {
                swap(i, j);
                // When the pivot row itself moved, cur follows it so later compares still use the
                // pivot.
                if (i == cur) {
                    // if pivot was swapped with some number
                    // bigger than itself set the marker to that
                    // position
                    cur = j;
                } else if (j == cur) {
                    cur = i;
                }

            }
        }

        // The pivot row is in final position after partitioning, so both halves leave it out.
        doSort(start, cur);
        doSort(cur + 1, end);
    }


     public void QuickSort( int start, int end ) throws Exception
        {
           
            if (end <= start) return;

            System.out.println("sort from "+start+" to "+end);
            if (end-start==2 ) {
                if (compare(start,end) >0)
                     swap(start,end);
                return;
            }else
                if (end-start > 0){

                int zz = (end + start) / 2;
                if (compare(start,zz)>0)   swap (start,zz);
                if (compare(start,end)>0)  swap (start,end);
                if (compare(zz,end)>0)     swap (zz,end);
                int j = end;
                int i=start;


                while (true)        // Look for 2 things
                {
                    do
                    {
                        // First, find the first value on left that belongs to the right
                        i++;
                    }
                    while (  compare(i,zz)<0 && i+1 <=end) ;

                    do {
                        // Find a value that belongs to the left
                        j--;
                    }
                    while (compare(j,zz)>=0 && j-1 >=start) ;

                    if(j<=i)break;     // Check if pointers cross.  If they do, split is done

                    swap (i,j);                // If not, Swap the  KEYS!

                }                 // End of WHILE LOOP

                if(start>=j)
                {
                      QuickSort(start+1,end);
                }
                if (end <= i )  QuickSort(start,end-1);
                QuickSort(start, j);     // Sort left side
                QuickSort(j + 1, end);   // Sort right side
            }
        }


    private void  InsertionSort( int lo0, int hi0 ) throws Exception
    {
        for(int i=lo0+1;i<=hi0;i++)
        {
            int zz=i;
            int j=i;


            while((j>lo0) && (compare(j-1,zz)>0) )
            {
                   swap (j,j-1);
                j=j-1;
            }
            swap(j,zz);

        }
    }



    /**
     * Constructor that sorts the whole table
     * @param _model           {@link TableModel} to sort
     * @param colIndex1        Column index in  model to sort first 
     * @param ascending1       Sorting Order in fist column
     * @param colIndex2        Column index in  model to sort second
     * @param ascending2       Sorting Order in second column
     */    
    ColumnSorter(TableModel _model, int colIndex1, boolean ascending1, int colIndex2,
            boolean ascending2) {
        try {
            model = _model;
            this.colIndex1 = colIndex1;
            this.ascending1 = ascending1;
            this.colIndex2 = colIndex2;
            this.ascending2 = ascending2;
            // Sorts rows 0..rowCount-1 inclusive; any exception thrown while sorting is logged
            // here and not passed on.
            doSort(0, model.getRowCount() - 1);

        } catch (Exception ex) {
            Logger.getLogger(ColumnSorter.class.getName()).log(Level.SEVERE, null, ex);
        }
    }


    /**
     * Treats an empty String as a null object
     */
    Object testString(Object obj) {
        // Empty strings become null so they share the null rule and always sort last.
        if (obj instanceof String) {
            if (((String) obj).length() == 0) {
                return null;
            }
        }
        return obj;
    }


    /**
     * Compare  objects using comparator  
     * @param o1   first object to compare
     * @param o2   second object to compare
     * @param ascending Ordering beetween first and second  objects::
     * ASCENDING  first object should is smaller then second
     * DESCENDING second object should plase before first
     * @return negative if o1 goes first,
     *         positive if o2 goes first,
     *         0 if equal; null objects go last
     */
    int compare(Object o1, Object o2, boolean ascending) {
        // Nulls go last in both orders, because this check comes before the ascending flag is
        // read.
        if (o1 == null && o2 == null) {
            return 0;
        } else if (o1 == null) {
            return 1;
        } else if (o2 == null) {
            return -1;
        } else if (!o1.getClass().equals(o2.getClass()) || !(o1 instanceof Comparable)) {
            if (ascending) {
                if (o1.toString() == null && o2.toString() == null) {
                    return 0;
                } else if (o1.toString() == null) {
                    return 1;
                } else if (o2.toString() == null) {
                    return -1;
                }

                return o1.toString().compareTo(o2.toString());
            } else {
                if (o1.toString() == null && o2.toString() == null) {
                    return 0;
                } else if (o2.toString() == null) {
                    return 1;
                } else if (o1.toString() == null) {
                    return -1;
                }

                return o2.toString().compareTo(o1.toString());
            }
        }



        // Same-class Comparable values use their natural order, reversed for descending.
        if (ascending) {
            return ((Comparable) o1).compareTo(o2);
        }

        return ((Comparable) o2).compareTo(o1);
    }

    /**
     * Rows are only exchanged when the model is also a Vector; for any other model this does
     * nothing.
     */
    public void swap(int a, int b) {
        if (model instanceof Vector) {
            Vector v = (Vector) model;
            Object temp = v.get(a);
            v.set(a, v.get(b));
            v.set(b, temp);
        }

    }


    /**
     * Orders rows a and b by the first column, and by the second column only when the first is
     * equal.
     */
    public int compare(int a, int b) {
        Object o11 = model.getValueAt(a, colIndex1);
        Object o12 = model.getValueAt(b, colIndex1);
        Object o21 = model.getValueAt(a, colIndex2);
        Object o22 = model.getValueAt(b, colIndex2);
        o11=testString(o11);
        o12=testString(o12);
        o21=testString(o21);
        o22=testString(o22);

        int firstTest=compare(o11,o12,ascending1);
        if (firstTest==0){
             return compare(o21,o22,ascending2);
        }
        return firstTest;
    }

}
