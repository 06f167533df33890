/*
 * Checks that Introspector builds property descriptors from a bean's public getters, is-getters
 * and setters. A read method and a write method are paired only when their types agree. The
 * describe helper indexes the descriptors by property name, so each test can look one up or get
 * null when none was made.
 */
package oracle.adfmf.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class IntrospectorTest {

    /**
     * Each member covers one case: name is a read-write pair, active is a boolean is-getter with
     * no setter, count has only a setter, size pairs an Integer getter with an int setter, and
     * value has two overloaded setters and no getter.
     */
    public static class Bean {
        public String getName() { return null; }
        public void setName(String name) { }
        public boolean isActive() { return false; }
        public void setCount(int count) { }
        public Integer getSize() { return null; }
        public void setSize(int size) { }
        public void setValue(int value) { }
        public void setValue(String value) { }
    }

    /**
     * A descriptor whose name was already put replaces the earlier one in the map, and a name with
     * no descriptor comes back from get as null.
     */
    private static Map<String, PropertyDescriptor> describe(Class c) throws IntrospectionException {
        Map<String, PropertyDescriptor> map = new HashMap<String, PropertyDescriptor>();
        for (PropertyDescriptor pd : Introspector.getBeanInfo(c).getPropertyDescriptors()) {
            map.put(pd.getName(), pd);
        }
        return map;
    }

    @Test
    public void describesReadAndWriteMethodsWithTheirTypes() throws Exception {
        Map<String, PropertyDescriptor> props = describe(Bean.class);
        PropertyDescriptor name = props.get("name");
        assertEquals(Bean.class.getMethod("getName"), name.getReadMethod());
        assertEquals(Bean.class.getMethod("setName", String.class), name.getWriteMethod());
        assertEquals(String.class, name.getPropertyType());
        // An is-getter gives the primitive boolean type, and with no setActive the descriptor has
        // no write method.
        assertEquals(boolean.class, props.get("active").getPropertyType());
        assertNull(props.get("active").getWriteMethod());
        // With only a setter, the property is write-only and its type is taken from the int
        // parameter of setCount.
        assertEquals(int.class, props.get("count").getPropertyType());
        assertNull(props.get("count").getReadMethod());
    }

    @Test
    public void leavesOutSettersThatMatchNoTypeAndAmbiguousSetters() throws Exception {
        Map<String, PropertyDescriptor> props = describe(Bean.class);
        // getSize returns Integer and setSize takes int: no pair, so the property is read-only
        assertEquals(Bean.class.getMethod("getSize"), props.get("size").getReadMethod());
        assertNull(props.get("size").getWriteMethod());
        // Two setters with different parameter types and no getter give no descriptor at all.
        assertNull(props.get("value"));
        // Every bean gets a read-only class property from the getClass method it inherits from
        // Object.
        assertEquals(Object.class.getMethod("getClass"), props.get("class").getReadMethod());
    }
}
