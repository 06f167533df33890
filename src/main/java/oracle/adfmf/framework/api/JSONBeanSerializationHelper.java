package oracle.adfmf.framework.api;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.adfmf.beans.Introspector;
import oracle.adfmf.beans.PropertyDescriptor;
import oracle.adfmf.json.JSONObject;

import org.json.JSONArray;

/**
 * Turns values, arrays, collections, maps and beans into their JSON form.
 */
public class JSONBeanSerializationHelper {

    private JSONBeanSerializationHelper() {
    }

    /**
     * Null stays null; strings, numbers and booleans are kept, enums give their name; JSON objects
     * are kept and JSONSerializable objects give their own JSON; arrays and collections become
     * JSON arrays and maps JSON objects, element by element; any other object becomes a JSON object
     * of its readable bean properties, passed to modifyJSON when it is PostJSONSerializable.
     */
    public static Object toJSON(Object object) throws Exception {
        // A JSONObject subclass, including the framework's own, also passes through unchanged.
        if (object == null || object instanceof String || object instanceof Number ||
            object instanceof Boolean || object instanceof org.json.JSONObject) {
            return object;
        }
        if (object instanceof Enum) {
            return ((Enum) object).name();
        }
        // Checked before the array, collection and map paths, so the object's own form wins.
        if (object instanceof JSONSerializable) {
            return ((JSONSerializable) object).toJSON();
        }
        // Arrays, primitive ones too, are boxed into a list for the collection path; int[]{1, 2}
        // gives [1,2].
        if (object.getClass().isArray()) {
            List elements = new ArrayList();
            for (int i = 0; i < Array.getLength(object); i++) {
                elements.add(Array.get(object, i));
            }
            object = elements;
        }
        if (object instanceof Collection) {
            // JSON arrays hold nulls as the JSON null value
            JSONArray array = new JSONArray();
            for (Iterator it = ((Collection) object).iterator(); it.hasNext(); ) {
                Object value = toJSON(it.next());
                array.put(value == null ? org.json.JSONObject.NULL : value);
            }
            return array;
        }
        JSONObject json = new JSONObject();
        if (object instanceof Map) {
            for (Iterator it = ((Map) object).entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                // A null key is written as "null", and keys that print alike collide, with the one
                // iterated later winning.
                json.put(String.valueOf(entry.getKey()), toJSON(entry.getValue()));
            }
            return json;
        }
        // Any other object is read as a bean; a getter that throws makes this whole call throw.
        PropertyDescriptor[] properties = Introspector.getBeanInfo(object.getClass()).getPropertyDescriptors();
        for (int i = 0; properties != null && i < properties.length; i++) {
            Method read = properties[i].getReadMethod();
            if (read != null && !"class".equals(properties[i].getName())) {
                json.put(properties[i].getName(), toJSON(read.invoke(object)));
            }
        }
        // modifyJSON's result replaces the built object, even when it is a different one.
        return (object instanceof PostJSONSerializable) ? ((PostJSONSerializable) object).modifyJSON(json) : json;
    }
}
