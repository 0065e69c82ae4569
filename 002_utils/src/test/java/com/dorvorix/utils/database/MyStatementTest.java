/*
 * Checks how MyStatement turns :name parameters into JDBC ? marks. Names outside quotes and
 * comments are replaced and are listed upper-cased in their order, repeats included. A quote left
 * open is rejected.
 */
package com.dorvorix.utils.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class MyStatementTest {

    @Test
    public void namedParametersOutsideQuotesAndComments() {
        MyStatement statement = new MyStatement(
                "select ':no', \"a:b\", 'it''s :no' -- :comment\n from t /* :x */ where a = :First and b=:second_2 and c = :first and d ':' and e = a : b");
        assertEquals("select ':no', \"a:b\", 'it''s :no' -- :comment\n from t /* :x */ where a = ? and b=? and c = ? and d ':' and e = a : b",
                statement.preparedSql);
        // :First and :first both become FIRST, so names match regardless of case, and a repeat
        // gets its own place.
        assertArrayEquals(new String[]{"FIRST", "SECOND_2", "FIRST"}, statement.paramNames);

        MyStatement cast = new MyStatement("select a::text from t where b = :b");
        assertEquals("select a::text from t where b = ?", cast.preparedSql);
        assertArrayEquals(new String[]{"B"}, cast.paramNames);
    }

    @Test
    public void unendedQuotesAreRejected() {
        // An opening quote with no closing quote raises an exception.
        assertThrows(RuntimeException.class, () -> new MyStatement("select 'abc"));
        assertThrows(RuntimeException.class, () -> new MyStatement("select \"abc"));
    }
}
