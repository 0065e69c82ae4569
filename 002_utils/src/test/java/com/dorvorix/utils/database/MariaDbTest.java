/*
 * Runs named-parameter statements against a live MySQL or MariaDB server through both a
 * MyConnection and a PooledMySqlConnection. Both are opened once before the tests and closed once
 * after them, so every test shares them. The words table, the stamps table and the count_words
 * procedure are rebuilt first, so each run starts empty. Each test works on its own table, and the
 * row counts it expects hold only for a single pass through the class.
 */
package com.dorvorix.utils.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.dorvorix.utils.database.params.DateParam;
import com.dorvorix.utils.database.params.GenericNamedParam;
import com.dorvorix.utils.database.params.IntegerParam;
import com.dorvorix.utils.database.params.ParamList;
import com.dorvorix.utils.database.params.StringParam;
import com.dorvorix.utils.database.params.mysql.MyDateParam;
import com.dorvorix.utils.database.params.mysql.MyIntegerParam;
import com.dorvorix.utils.database.params.mysql.MyStringParam;

import java.util.ArrayList;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs against a MySQL or MariaDB server: -Ddb.url=jdbc:mysql://host:port/database -Ddb.user=...
 * -Ddb.password=... (the defaults are the local test database that .ci/run makes).
 */
public class MariaDbTest {

    /**
     * Read once when the class loads, so they must be passed as -D options on the JVM command
     * line, not set later.
     */
    static final String URL = System.getProperty("db.url", "jdbc:mysql://localhost:3306/utils_test");
    static final String USER = System.getProperty("db.user", "utils");
    static final String PASSWORD = System.getProperty("db.password", "utils");

    static MyConnection connection;
    static PooledMySqlConnection pooled;

    /**
     * Wraps the varargs into a ParamList; the DDL below calls it with no arguments to get an empty
     * list.
     */
    static ParamList params(GenericNamedParam... params) {
        return new ParamList(params);
    }

    @BeforeClass
    public static void createTables() throws Exception {
        connection = new MyConnection(URL, USER, PASSWORD);
        pooled = new PooledMySqlConnection("com.mysql.cj.jdbc.Driver", URL, USER, PASSWORD);
        // Dropping before creating clears rows left by an earlier run and starts auto_increment
        // again.
        connection.execute(new MyStatement("drop table if exists words"), params());
        connection.execute(new MyStatement("create table words (id int auto_increment primary key, word varchar(50), sura int, aya int)"), params());
        connection.execute(new MyStatement("drop table if exists stamps"), params());
        connection.execute(new MyStatement("create table stamps (stamp datetime, num_text varchar(10))"), params());
        // count_words puts into its second parameter the number of rows whose word equals the
        // first.
        connection.execute(new MyStatement("drop procedure if exists count_words"), params());
        connection.execute(new MyStatement("create procedure count_words(in w varchar(50), out n int) begin select count(*) into n from words where word = w; end"), params());
    }

    @AfterClass
    public static void close() {
        connection.closeAll();
        pooled.closeAll();
    }

    @Test
    public void namedParametersSelectInsertAndCall() throws Exception {
        MyStatement insert = new MyStatement("insert into words (word, sura, aya) values (:word, :sura, :aya)");
        // One insert binds the MySQL param classes and the other the generic ones through the same
        // statement; insert returns the generated id, and the test expects the two ids to be
        // consecutive.
        int first = pooled.insert(insert, params(new MyStringParam("word", "rabb"), new MyIntegerParam("sura", 1), new MyIntegerParam("aya", 2)));
        int second = pooled.insert(insert, params(new StringParam("word", "rabb"), new IntegerParam("sura", 114), new IntegerParam("aya", 1)));
        assertTrue(first > 0);
        assertEquals(first + 1, second);

        // the same name twice and names in another order than the map's are bound by place
        ArrayList rows = connection.selectAll(new MyStatement(
                "select id, word from words where aya = :aya and sura >= :sura and word = :word and sura <= :sura order by id"),
                params(new IntegerParam("word_unused", 0), new StringParam("word", "rabb"), new IntegerParam("sura", 1), new IntegerParam("aya", 2)));
        // Only the (rabb, 1, 2) row passes: aya = 2 and 1 <= sura <= 1, while the sura 114 row has
        // aya 1. The unused word_unused entry does not stop the query.
        assertEquals(1, rows.size());
        assertEquals(first, ((MyRow) rows.get(0)).getIntegerValue("id", false, -1));
        assertEquals("rabb", ((MyRow) rows.get(0)).getString("word"));
        // The driver decides the Java type of count(*), so the cell is cast to Number and compared
        // as a long; 2 counts both rabb rows.
        assertEquals(2L, ((Number) pooled.selectOneCell(new MyStatement("select count(*) from words where word = :w"), params(new StringParam("w", "rabb")))).longValue());
        // isExist takes plain SQL with no parameter list.
        assertTrue(pooled.isExist("select 1 from words where sura = 114"));

        // The returned MyRow holds the procedure's output by name, and n is 2 from the two inserts
        // above.
        MyRow out = connection.call(new MyStatement("{call count_words(:w, :n)}"), params(new StringParam("w", "rabb"), new MyIntegerParam("n", 0, true)));
        assertEquals(2, out.getIntegerValue("n", false, -1));
    }

    @Test
    public void datetimeAndNullTextReadBack() throws Exception {
        // 1700000000000 ms is a whole number of seconds, so it survives a datetime column that
        // stores no fraction of a second.
        Date written = new Date(1700000000000L);
        MyStatement insert = new MyStatement("insert into stamps (stamp) values (:stamp)");
        // One row goes in through each connection, one with MyDateParam and one with DateParam.
        connection.execute(insert, params(new MyDateParam("stamp", written)));
        pooled.insert(insert, params(new DateParam("stamp", written)));

        MyStatement select = new MyStatement("select stamp, num_text from stamps");
        ArrayList rows = connection.selectAll(select, params());
        rows.addAll(pooled.selectAll(select, params()));
        // Each connection's select sees both stored rows, so two selects of two rows each give 4.
        assertEquals(4, rows.size());
        for (Object row : rows) {
            assertEquals(written.getTime(), ((MyRow) row).getDate("stamp").getTime());
        }
        // num_text is never written, so it reads as NULL, and the call returns its last argument,
        // 7.
        assertEquals(7, ((MyRow) rows.get(0)).getStringAsIntegerValue("num_text", true, 7));
        // A null date is held as a null value rather than raising an error.
        assertNull(new MyDateParam("stamp", null).getValue());
    }

    @Test
    public void failedQueryIsThrownNotEmpty() {
        MyStatement missing = new MyStatement("select word from no_such_table where id = :id");
        ParamList id = params(new IntegerParam("id", 1));
        // The missing table must raise an exception, not come back as an empty result.
        assertThrows(RuntimeException.class, () -> pooled.selectAll(missing, id));
        assertThrows(RuntimeException.class, () -> pooled.selectOneRow(missing, id));
    }
}
