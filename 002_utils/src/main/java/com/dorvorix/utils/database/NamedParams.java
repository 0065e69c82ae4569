/*
 * Declares an empty class with no fields or methods beyond the default constructor.
 */
package com.dorvorix.utils.database;

public class NamedParams {
}
