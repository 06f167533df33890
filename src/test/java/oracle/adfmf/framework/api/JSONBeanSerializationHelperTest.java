/*
 * Checks that JSONBeanSerializationHelper.toJSON turns beans, enums, arrays, lists and maps into
 * JSON values, and that ApplicationShortcutItem.modifyObject reads such JSON back. The shortcut
 * test is a round trip: a bean is written, each property appears as a key, and a fresh item is
 * filled from the result.
 */
package oracle.adfmf.framework.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.adfmf.json.JSONObject;
import oracle.maf.api.platform.ios.ApplicationShortcutItem;

import org.json.JSONArray;
import org.junit.Test;

public class JSONBeanSerializationHelperTest {

    @Test
    public void shortcutItemsCarryTheirIcon() throws Exception {
        ApplicationShortcutItem item = new ApplicationShortcutItem("search", "Search");
        item.setIcon(ApplicationShortcutItem.Icon.SEARCH);
        HashMap<String, Object> userInfo = new HashMap<String, Object>();
        userInfo.put("query", "maps");
        item.setUserInfo(userInfo);

        JSONObject json = (JSONObject) JSONBeanSerializationHelper.toJSON(item);
        assertEquals("search", json.getString("type"));
        assertEquals("Search", json.getString("localizedTitle"));
        // The subtitle was never set, so its key is still written, holding JSON null instead of
        // being left out.
        assertTrue(json.isNull("localizedSubtitle"));
        assertEquals("maps", json.getJSONObject("userInfo").getString("query"));
        assertEquals("SEARCH", json.getString("icon"));
        // The class property that every bean gets from getClass is not written.
        assertFalse(json.has("class"));

        ApplicationShortcutItem restored = new ApplicationShortcutItem();
        // modifyObject fills the receiver and returns that same instance.
        assertSame(restored, restored.modifyObject(json));
        assertEquals(ApplicationShortcutItem.Icon.SEARCH, restored.getIcon());
        // Once the icon key is removed, modifyObject leaves the icon read before unchanged; it
        // does not reset it.
        json.remove("icon");
        restored.modifyObject(json);
        assertEquals(ApplicationShortcutItem.Icon.SEARCH, restored.getIcon());
    }

    @Test
    public void valuesArraysCollectionsAndMaps() throws Exception {
        // null gives null, a number is returned as it is, and an enum constant becomes its name.
        assertNull(JSONBeanSerializationHelper.toJSON(null));
        assertEquals(3, JSONBeanSerializationHelper.toJSON(3));
        assertEquals("HOME", JSONBeanSerializationHelper.toJSON(ApplicationShortcutItem.Icon.HOME));
        // A primitive int array becomes a JSONArray, so index 1 of {1, 2} reads back as 2.
        JSONArray array = (JSONArray) JSONBeanSerializationHelper.toJSON(new int[] { 1, 2 });
        assertEquals(2, array.getInt(1));
        // A null list element is written as JSON null in its place, so later elements keep their
        // indexes.
        JSONArray list = (JSONArray) JSONBeanSerializationHelper.toJSON(Arrays.asList("a", null));
        assertTrue(list.isNull(1));
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        // Values inside a map are converted in turn, so the enum array becomes an array of names;
        // a null value is kept as a key holding JSON null.
        map.put("icons", new ApplicationShortcutItem.Icon[] { ApplicationShortcutItem.Icon.ADD });
        map.put("none", null);
        JSONObject json = (JSONObject) JSONBeanSerializationHelper.toJSON(map);
        assertEquals("ADD", json.getJSONArray("icons").getString(0));
        assertTrue(json.isNull("none"));
    }
}
