/*
 * Holds one result row as a map. put stores keys upper-cased, and the typed getters upper-case the
 * requested column name, so lookups through them ignore case. Numeric getters cast the stored
 * value to Number and convert it. A missing value returns the caller's default when nullable is
 * true and throws otherwise. A value of the wrong class becomes a RuntimeException that names its
 * actual class.
 */
package com.dorvorix.utils.database;

import java.util.Date;
import java.util.HashMap;

/**
 * This class provides specified getters for each data type preceded by columnName parameter.
 * @see HashMap
 *
 */
public class MyRow extends HashMap {
    /**
     * Trims a String column and parses it as an int, so " 42 " gives 42, while null or blank text
     * counts as missing. Non-integer text throws NumberFormatException, which the catch below does
     * not handle.
     */
    public int getStringAsIntegerValue(String columnName, boolean nullable, int defaultValue) {
    	try {
    		String valstr=(String)get(columnName.toUpperCase());
    		Number value=(valstr==null || valstr.trim().length()==0) ? null : Integer.valueOf(valstr.trim());
    		if (value == null) {
    			if (nullable) {
    				return defaultValue;
    			}else{
    				throw new RuntimeException("Empty "+columnName);
    			}
    		}
			return value.intValue();
    	}catch (ClassCastException ex) {
    		throw new RuntimeException("Incompatible type of "+columnName+" must be String but "+get(columnName.toUpperCase()).getClass().getName());
    	}

    }
    /**
     * Any Number is converted through intValue, so a Double 2.9 gives 2 and a Long beyond int
     * range wraps.
     */
    public int getIntegerValue(String columnName, boolean nullable, int defaultValue) {
    	try {
    		Number value=(Number)get(columnName.toUpperCase());
    		if (value == null) {
    			if (nullable) {
    				return defaultValue;
    			}else{
    				throw new RuntimeException("Empty "+columnName);
    			}
    		}
			return value.intValue();
    	}catch (ClassCastException ex) {
    		throw new RuntimeException("Incompatible type of "+columnName+" must be Number but "+get(columnName.toUpperCase()).getClass().getName());
    	}

    }
    /**
     * An Integer 3 gives 3.0f; large Long or Double values can lose precision in the float
     * conversion.
     */
    public float getFloatValue(String columnName, boolean nullable, float defaultValue) {
    	try {
    		Number value=(Number)get(columnName.toUpperCase());
    		if (value == null) {
    			if (nullable) {
    				return defaultValue;
    			}else{
    				throw new RuntimeException("Empty "+columnName);
    			}
    		}
			return value.floatValue();
    	}catch (ClassCastException ex) {
    		throw new RuntimeException("Incompatible type of "+columnName+" must be Float but "+get(columnName.toUpperCase()).getClass().getName());
    	}

    }

	/**
	 * The default is an int widened to long, so a missing nullable value can only default to an
	 * int-range number.
	 */
	public long getLongValue(String columnName, boolean nullable, int defaultValue) {
    	try {
    		Number value=(Number)get(columnName.toUpperCase());
    		if (value == null) {
    			if (nullable) {
    				return defaultValue;
    			}else{
    				throw new RuntimeException("Empty "+columnName);
    			}
    		}
			return value.longValue();
    	}catch (ClassCastException ex) {
    		throw new RuntimeException("Incompatible type of "+columnName+" must be Long but "+get(columnName.toUpperCase()).getClass().getName());
    	}

    }


    /**
     * Returns null both for a column that is absent and for a stored null, since no nullable check
     * is made here.
     */
    public String getString(String columnName) {
    	try {
    		return (String)get(columnName.toUpperCase());
    	}catch (ClassCastException ex) {
    		throw new RuntimeException("Incompatible type of "+columnName+" must be String but "+get(columnName.toUpperCase()).getClass().getName());
    	}

    }
    /**
     * A java.sql.Timestamp passes this cast, because it extends java.util.Date.
     */
    public Date getDate(String columnName) {
    	try {
    		return (Date)get(columnName.toUpperCase());
    	}catch (ClassCastException ex) {
    		throw new RuntimeException("Incompatible type of "+columnName+" must be Date but "+get(columnName.toUpperCase()).getClass().getName());
    	}

    }

	/**
	 * The key must be a String: other types throw ClassCastException and a null key throws
	 * NullPointerException. get is not overridden, so a direct get needs the upper-case key.
	 */
	@Override
	public Object put(Object key, Object value) {

		return super.put(((String)key).toUpperCase(), value);
	}
}
