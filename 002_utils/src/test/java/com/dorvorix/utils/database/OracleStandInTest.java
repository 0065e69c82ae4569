/*
 * Writes a row containing an NVarcharString and reads it back through PooledConnection, using the
 * JDBC driver in oraclestandin. That driver passes each call to an embedded H2 database in Oracle
 * mode. DB_CLOSE_DELAY=-1 keeps H2's in-memory database alive between connections for the life of
 * the JVM.
 */
package com.dorvorix.utils.database;

import static org.junit.Assert.assertEquals;

import com.dorvorix.utils.database.params.IntegerParam;
import com.dorvorix.utils.database.params.NVarcharString;
import com.dorvorix.utils.database.params.ParamList;
import com.dorvorix.utils.database.params.StringParam;

import java.util.ArrayList;

import org.junit.Test;

/**
 * PooledConnection through the Oracle stand-in of stubs/ (an H2 database in Oracle mode).
 */
public class OracleStandInTest {

    @Test
    public void nationalTextIsReadBackIntact() throws Exception {
        PooledConnection connection = new PooledConnection("oraclestandin.OracleStandInDriver", "jdbc:oracle-standin:mem:utils;DB_CLOSE_DELAY=-1", "sa", "");
        String text = "\u0628\u0650\u0633\u0652\u0645\u0650 \u041f\u0440\u0438\u0432\u0435\u0442";
        // The driver rewrites nvarchar2 in CREATE TABLE to its NATIONAL_TEXT domain, so isNCHAR
        // reports true for body; note stays an ordinary varchar2.
        connection.execute(new MyStatement("create table ayat (id number(10), body nvarchar2(200), note varchar2(50))"), new ParamList());
        connection.execute(new MyStatement("insert into ayat (id, body, note) values (:id, :body, :note)"),
                new ParamList(new com.dorvorix.utils.database.params.GenericNamedParam[]{
                    new IntegerParam("id", 1), new NVarcharString("body", text), new StringParam("note", "plain")}));

        ArrayList rows = connection.selectAll(new MyStatement("select body, note from ayat where id = :id"),
                new ParamList(new com.dorvorix.utils.database.params.GenericNamedParam[]{new IntegerParam("id", 1)}));
        assertEquals(1, rows.size());
        // The non-ASCII body must come back equal to what was written, and note checks the
        // ordinary column on the same row.
        assertEquals(text, ((MyRow) rows.get(0)).getString("body"));
        assertEquals("plain", ((MyRow) rows.get(0)).getString("note"));
        connection.closeAll();
    }
}
