package oracle.adfmf.json;

import java.util.Collection;
import java.util.Map;

/**
 * The framework's JSON object, an org.json JSONObject whose put keeps the key when the value is
 * null: the key is written with the JSON null value.
 */
public class JSONObject extends org.json.JSONObject {

    public JSONObject() {
        super();
    }

    @Override
    public JSONObject put(String key, Object value) throws JSONException {
        try {
            // Replacing null with NULL keeps the key, where org.json's put would remove it.
            super.put(key, value == null ? org.json.JSONObject.NULL : value);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
        return this;
    }

    @Override
    public JSONObject put(String key, Collection<?> value) throws JSONException {
        // Wrapped in org.json types; a null collection or map is stored as JSON null through the
        // put above.
        return put(key, value == null ? null : new org.json.JSONArray(value));
    }

    @Override
    public JSONObject put(String key, Map<?, ?> value) throws JSONException {
        return put(key, value == null ? null : new org.json.JSONObject(value));
    }
}
