/*
 * Declares an empty interface, so implementing it adds no methods or behavior.
 */
package com.dorvorix.utils.database;

public interface ConnectionOperator {
}
