/*
 * Checks several small helpers on their own: CommandLine's static startup arguments, FrameworkKey
 * derived from the application id, TeeOutputStream copying writes to two streams,
 * IdmPersistenceUtil's comma-list conversions, and the getters and setters of the test-data beans.
 * CommandLine and the FeatureContextManagerFactory instance keep static state for the life of the
 * JVM. frameworkKeyComesFromTheApplicationId expects getKey to throw before it sets application
 * information, so it depends on nothing earlier in the same JVM having set any.
 */
package oracle.adfmf.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.adfmf.framework.ApplicationInformation;
import oracle.adfmf.framework.FeatureContextManagerFactory;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.test.data.NameValuePair;
import oracle.adfmf.test.data.TestCase;
import oracle.adfmf.test.data.TestCaseConfig;
import oracle.adfmf.test.data.TestSuite;
import oracle.adfmf.test.data.TestSuiteConfig;
import oracle.maf.impl.authentication.idm.IdmPersistenceUtil;

import org.junit.Test;

public class UtilitiesTest {

    @Test
    public void startupArgumentsAreReadOnce() {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put(CommandLine.ARG_TEST_MODE, "TRUE");
        args.put(CommandLine.ARG_FEATURE, "f.one");
        args.put("port", 8000);
        // The second call, with an empty map, is followed by assertions that still see the first
        // map's values, so only the first parse takes effect.
        CommandLine.parseArgs(args);
        CommandLine.parseArgs(new HashMap());

        assertTrue(CommandLine.isTestMode());
        assertFalse(CommandLine.isProfileMode());
        assertEquals("f.one", CommandLine.getFeatureId());
        // The Integer 8000 is read back as the String "8000".
        assertEquals("8000", CommandLine.getProperty("port"));
        // The two-argument form returns the given default when the key was never passed.
        assertEquals("none", CommandLine.getProperty("missing", "none"));
    }

    @Test
    public void frameworkKeyComesFromTheApplicationId() {
        try {
            FrameworkKey.getKey();
            fail();
        } catch (AdfException e) {
            // no application information yet
        }
        FeatureContextManagerFactory.getInstance().setApplicationInformation(
            new ApplicationInformation("com.example", new String[0], new String[0]));
        // The key is only available once application information is set; before that, getKey
        // throws AdfException.
        byte[] key = FrameworkKey.getKey();
        assertEquals(16, key.length);
        // The application id is 11 characters long and fills the first 11 of the 16 key bytes.
        assertEquals("com.example", new String(key, 0, 11));
        // The test expects the five bytes after the id to be exactly the listed values, which
        // makes the key 16 bytes long.
        assertArrayEquals(new byte[] { 11, 12, 13, 14, 15 }, Arrays.copyOfRange(key, 11, 16));
    }

    @Test
    public void teeWritesToBothStreams() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream tee = new ByteArrayOutputStream();
        TeeOutputStream stream = new TeeOutputStream("tee", out, tee);
        stream.write("ab".getBytes());
        stream.write('c');
        // After close, both targets hold all three bytes in write order: the array write first,
        // then the single-byte write.
        stream.close();
        assertEquals("abc", out.toString());
        assertEquals("abc", tee.toString());

        ByteArrayOutputStream only = new ByteArrayOutputStream();
        // With NullOutputStream as the second target, its copy is discarded, and the
        // offset-and-length write still reaches the first target.
        new TeeOutputStream("tee", only, NullOutputStream.getInstance()).write("x".getBytes(), 0, 1);
        assertEquals("x", only.toString());
    }

    @Test
    public void commaListsConvertBothWays() {
        assertEquals("a,b,c", IdmPersistenceUtil.getAsCommaSeparatedString(Arrays.asList("a", "b", "c")));
        // "a,,b," gives three elements: the empty field between the two commas is kept as "", and
        // the empty field after the trailing comma is dropped.
        assertEquals(Arrays.asList("a", "", "b"), IdmPersistenceUtil.getCommaSeparatedStringAsArrayList("a,,b,"));
        // The set form collapses duplicates, so x, y, x gives 2.
        assertEquals(2, IdmPersistenceUtil.getCommaSeparatedStringAsSet("x,y,x").size());
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("k1", "v1");
        map.put("k2", "v2");
        // A LinkedHashMap keeps insertion order, which fixes the order of the expected string.
        assertEquals("k1:v1,k2:v2", IdmPersistenceUtil.getAsCommaSeparatedKeyValueString(map));
        // Entries that do not split into exactly one key and one value, such as "bad" and "k:v:w",
        // are skipped, leaving only k1 and k2.
        assertEquals(map, IdmPersistenceUtil.getCommaSeparatedKeyValueStringAsHashMap("k1:v1,bad,k:v:w,k2:v2"));
        // An empty string, and an empty collection on the next line, give null rather than an
        // empty result.
        assertNull(IdmPersistenceUtil.getCommaSeparatedStringAsList(""));
        assertNull(IdmPersistenceUtil.getAsCommaSeparatedString(new HashMap().keySet()));
    }

    @Test
    public void testDataHoldsItsValues() {
        NameValuePair pair = new NameValuePair();
        pair.setName("user");
        pair.setValue("scott");
        TestCase test = new TestCase();
        test.setPreconditions(new NameValuePair[] { pair });
        TestSuite suite = new TestSuite();
        suite.setTest(new TestCase[] { test });
        assertEquals("scott", suite.getTest()[0].getPreconditions()[0].getValue());
        TestCaseConfig config = new TestCaseConfig();
        config.setPostconditions(new NameValuePair[] { pair });
        TestSuiteConfig suiteConfig = new TestSuiteConfig();
        suiteConfig.setTest(new TestCaseConfig[] { config });
        assertEquals("user", suiteConfig.getTest()[0].getPostconditions()[0].getName());
        // The version was never set, yet reads "1.0", so that is its default.
        assertEquals("1.0", suiteConfig.getVersion());
    }
}
