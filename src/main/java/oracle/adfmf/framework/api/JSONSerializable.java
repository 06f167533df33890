package oracle.adfmf.framework.api;

/**
 * Implemented by objects that write their own JSON form.
 */
public interface JSONSerializable {
    /**
     * @return the JSON form of this object, usually a JSONObject.
     */
    Object toJSON() throws Exception;
}
