package oracle.adfmf.framework.api;

import oracle.adfmf.json.JSONObject;

/**
 * Implemented by beans that restore from their JSON form what their properties do not carry.
 */
public interface PostJSONDeserializable {
    /**
     * Called with the JSON object the bean was read from.
     * @return the object to use for the JSON object.
     */
    Object modifyObject(JSONObject object) throws Exception;
}
