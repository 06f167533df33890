package oracle.adfmf.framework.api;

import oracle.adfmf.json.JSONObject;

/**
 * Implemented by beans that adjust the JSON form built from their properties.
 */
public interface PostJSONSerializable {
    /**
     * Called with the JSON object built from the bean's properties.
     * @return the JSON object to use for the bean.
     */
    JSONObject modifyJSON(JSONObject jsonObject);
}
