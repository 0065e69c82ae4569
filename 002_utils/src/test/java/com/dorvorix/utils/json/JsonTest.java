/*
 * Checks that JSONObjectOutput and JSONObjectInput rebuild object graphs. An object referenced
 * several times comes back as one shared instance, whether it sits in a list, in a map or behind
 * two properties. Also checks boxed properties, JSONParser on numbers and empty objects, and
 * rejection of malformed text.
 */
package com.dorvorix.utils.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.dorvorix.utils.json.jsonparser.JSONObject;
import com.dorvorix.utils.json.jsonparser.JSONParser;
import com.dorvorix.utils.json.jsonserializer.JSONObjectInput;
import com.dorvorix.utils.json.jsonserializer.JSONObjectOutput;
import com.dorvorix.utils.json.jsonserializer.PairEntity;
import com.dorvorix.utils.json.jsonserializer.TestHashMap;
import com.dorvorix.utils.json.jsonserializer.TestObject;
import com.dorvorix.utils.json.jsonserializer.TestObject3;

import java.util.Date;

import org.junit.Test;

public class JsonTest {

    @Test
    public void objectGraphIsReadBackEqual() throws Exception {
        // The values hold a quote, a newline, a slash and a non-ASCII character to test escaping,
        // plus a date with milliseconds.
        TestObject shared = new TestObject("name \"1\"", "line\nnext/\u0627", 42, new Date(1700000000123L), true);
        TestHashMap map = new TestHashMap("map");
        map.put("key", shared);
        TestObject3 list = new TestObject3("list");
        list.add(shared);
        list.add(shared);
        // shared is now referenced three times: twice from the list and once from inside the map.
        list.add(map);

        StringBuilder json = new StringBuilder();
        new JSONObjectOutput().writeObject(json, list);
        TestObject3 read = (TestObject3) new JSONObjectInput().readObject(json.toString());

        assertEquals("list", read.getVal1());
        assertEquals(3, read.size());
        TestObject first = (TestObject) read.get(0);
        assertEquals(shared.toString(), first.toString());
        assertEquals(shared.getDate(), first.getDate());
        // Identity, not just equal content: the second list entry is the very object read first.
        assertSame(first, read.get(1));
        TestHashMap readMap = (TestHashMap) read.get(2);
        assertEquals("map", readMap.getValue());
        // The reference stays shared across containers, so the map's value is the same instance as
        // the list entries.
        assertSame(first, readMap.get("key"));
    }

    @Test
    public void objectHeldByTwoPropertiesIsReadBackOnce() throws Exception {
        // Null string and date values are included so that nulls are written and read too.
        TestObject shared = new TestObject("shared", null, 1, null, false);
        StringBuilder json = new StringBuilder();
        new JSONObjectOutput().writeObject(json, new PairEntity(shared, shared));
        PairEntity read = (PairEntity) new JSONObjectInput().readObject(json.toString());

        assertEquals(shared.toString(), read.getKey().toString());
        // Two properties that point at one object give one instance after reading, not two copies.
        assertSame(read.getKey(), read.getValue());
    }

    /**
     * A public static nested class that declares no constructor, so it gets the default
     * no-argument one; its only property is a boxed Integer.
     */
    public static class Boxed {
        private Integer count;

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }
    }

    @Test
    public void boxedPropertyIsReadBack() throws Exception {
        Boxed boxed = new Boxed();
        boxed.setCount(-7);
        StringBuilder json = new StringBuilder();
        new JSONObjectOutput().writeObject(json, boxed);
        // A negative value must come back as an Integer equal to -7.
        assertEquals(Integer.valueOf(-7), ((Boxed) new JSONObjectInput().readObject(json.toString())).getCount());
    }

    @Test
    public void plainJsonNumbersAndEmptyObjects() {
        // 16777217 is 2^24 + 1, the smallest integer a float cannot hold exactly, so reading it
        // back unchanged shows the parser does not store numbers as float; 1.5e3 must read as
        // 1500.
        JSONObject object = (JSONObject) new JSONParser().eval("{\"empty\":{},\"minus\":-2.5,\"exp\":1.5e3,\"id\":16777217}");
        assertEquals(0, ((JSONObject) object.get("empty")).size());
        assertEquals(-2.5, object.get("minus").getNumber().getValue(), 0);
        assertEquals(1500, object.get("exp").getNumber().getValue(), 0);
        assertEquals(16777217, object.get("id").getNumber().getValue(), 0);
    }

    @Test
    public void malformedTextIsRejected() {
        JSONParser parser = new JSONParser();
        // A missing value, a trailing comma and an unended string must each raise an exception.
        assertThrows(RuntimeException.class, () -> parser.eval("{\"a\":}"));
        assertThrows(RuntimeException.class, () -> parser.eval("{\"a\":1,}"));
        assertThrows(RuntimeException.class, () -> parser.eval("[\"unended]"));
        // An object with no CLASS_NAME cannot be rebuilt and must raise an exception.
        assertThrows(RuntimeException.class, () -> new JSONObjectInput().readObject("{\"ADDRESS\":\"1\"}"));
        // a value the setter does not take
        assertThrows(RuntimeException.class, () -> new JSONObjectInput().readObject(
                "{\"CLASS_NAME\":\"" + TestObject.class.getName() + "\",\"ADDRESS\":\"1\",\"Date\":\"soon\"}"));
    }
}
