package oracle.maf.impl.authentication.idm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adfmf.util.Utility;

/**
 * Utility methods for converting collections to and from comma separated strings.
 */
public class IdmPersistenceUtil {

    /**
     * Converts a set to a comma separated string of the form s1,s2,s3
     * @param oset the set to convert
     * @return the string, or null if the set is null or empty
     */
    public static String getAsCommaSeparatedString(Set<?> oset) {
        // The element order in the result follows the set's iteration order, which a HashSet does
        // not fix.
        String retStr = null;
        if (oset != null && !oset.isEmpty()) {
            boolean first = true;
            StringBuilder b = new StringBuilder();
            for (Object o : oset) {
                if (first) {
                    first = false;
                } else {
                    b.append(',');
                }
                // Elements are appended with their string form, so an element containing a comma
                // would split into two parts when parsed back.
                b.append(o);
            }
            retStr = b.toString();
        }
        return retStr;
    }
    /**
     * Converts a List to a comma separated string of the form s1,s2,s3
     * @param oList the list to convert
     * @return the string, or null if the list is null or empty
     */
    public static String getAsCommaSeparatedString(List<?> oList) {
        String retStr = null;
        if (oList != null && !oList.isEmpty()) {
            boolean first = true;
            StringBuilder b = new StringBuilder();
            for (Object o : oList) {
                if (first) {
                    first = false;
                } else {
                    b.append(',');
                }
                b.append(o);
            }
            retStr = b.toString();
        }
        return retStr;
    }
    /**
     * Converts a map to a comma separated string of the form k1:v1,k2:v2,k3:v3
     * @param map the map to convert
     * @return the string, or null if the map is null or empty
     */
    public static String getAsCommaSeparatedKeyValueString(Map<?, ?> map) {
        String retStr = null;
        if (map != null && !map.isEmpty()) {
            boolean first = true;
            StringBuilder b = new StringBuilder();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                if (first) {
                    first = false;
                } else {
                    b.append(',');
                }
                // Keys or values containing ':' or ',' cannot be read back:
                // getCommaSeparatedKeyValueStringAsMap skips any entry that does not split into
                // exactly two parts.
                b.append(entry.getKey()).append(':').append(entry.getValue());
            }
            retStr = b.toString();
        }
        return retStr;
    }
    /**
     * Converts a comma separated string to a set
     * @param oString the comma separated string
     * @return the set, or null if the string is empty
     */
    public static Set<String> getCommaSeparatedStringAsSet(String oString) {
        Set<String> retSet = null;
        if (Utility.isNotEmpty(oString)) {
            // String.split drops trailing empty strings, so "a,b," gives {"a","b"}, while "a,,b"
            // keeps an empty element; duplicates collapse in the set.
            String[] splits = oString.split(",");
            retSet = new HashSet<String>();
            for (String string : splits) {
                retSet.add(string);
            }
        }
        return retSet;
    }

    /**
     * Converts a comma separated string to an array list
     * @param oString the comma separated string
     * @return the list, or null if the string is empty
     */
    public static ArrayList<String> getCommaSeparatedStringAsArrayList(String oString) {
        // The cast holds because getCommaSeparatedStringAsList always builds an ArrayList or
        // returns null.
        return (ArrayList<String>)getCommaSeparatedStringAsList(oString);
    }

    /**
     * Converts a comma separated string to a list
     * @param oString the comma separated string
     * @return the list, or null if the string is empty
     */
    public static List<String> getCommaSeparatedStringAsList(String oString) {
        List<String> retList = null;
        if (Utility.isNotEmpty(oString)) {
            String[] splits = oString.split(",");
            retList = new ArrayList<String>(splits.length);
            for (String string : splits) {
                retList.add(string);
            }
        }
        return retList;
    }
    /**
     * Converts a string of the form k1:v1,k2:v2 to a hash map
     * @param oString the key value string
     * @return the map, or null if the string is empty
     */
    public static HashMap<String,String> getCommaSeparatedKeyValueStringAsHashMap(String oString) {
        // The cast holds because getCommaSeparatedKeyValueStringAsMap always builds a HashMap or
        // returns null.
        return (HashMap<String,String>)getCommaSeparatedKeyValueStringAsMap(oString);
    }
    /**
     * Converts a string of the form k1:v1,k2:v2 to a map; entries that do not
     * split into exactly one key and one value are skipped
     * @param oString the key value string
     * @return the map, or null if the string is empty
     */
    public static Map<String,String> getCommaSeparatedKeyValueStringAsMap(String oString) {
        Map<String,String> retMap = null;
        if (Utility.isNotEmpty(oString)) {
            String[] entries = oString.split(",");
            retMap = new HashMap<String,String>(entries.length);
            for (String string : entries) {
                // An entry such as "k:v:w" splits into three parts and "k" into one, so both are
                // skipped; a later duplicate key overwrites an earlier one, e.g. "a:1,a:2" yields
                // a=2.
                String[] kv = string.split(":");
                if (kv != null && kv.length == 2) {
                    retMap.put(kv[0], kv[1]);
                }
            }
        }
        return retMap;
    }
}
