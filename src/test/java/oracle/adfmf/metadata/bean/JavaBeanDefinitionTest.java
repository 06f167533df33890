/*
 * Checks that JavaBeanDefinition reads a bean's metadata XML into attribute, accessor, method
 * accessor, builtin operation and property definitions, each looked up by name or id. It also
 * checks how type2Class maps type names to Java classes. The fixture holds at least one element of
 * each kind, so one test can follow every lookup; a second test uses a nearly empty bean to show
 * the empty and missing cases.
 */
package oracle.adfmf.metadata.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;

import oracle.adfmf.util.XmlAnyDefinition;

import org.junit.Test;

public class JavaBeanDefinitionTest {

    /**
     * Holds two Attributes, one AccessorAttribute, one MethodAccessor with one parameter, two
     * Create operations that differ only in isCollection, and one bean-level Property.
     */
    static final String XML =
        "<JavaBean xmlns='http://xmlns.example.com/bean' version='1.0' id='Dept' BeanClass='com.example.Dept' isJavaBased='true'>" +
        "<Attribute Name='name' Type='java.lang.String' IsNotNull='true'>" +
        "<Properties><CustomProperties><Property Name='label' Value='Name'/></CustomProperties></Properties></Attribute>" +
        "<Attribute Name='size' Type='int'/>" +
        "<AccessorAttribute id='employees' SourceName='getEmployees' BeanClass='com.example.Emp' isCollection='true'>" +
        "<Properties><Property Name='sort' Value='name'/></Properties></AccessorAttribute>" +
        "<MethodAccessor id='find' BeanClass='com.example.Emp' ReturnNodeName='Emp' isCollection='false'>" +
        "<ParameterInfo id='key'/></MethodAccessor>" +
        "<BuiltinOperation id='Create'/>" +
        "<BuiltinOperation id='Create' isCollection='true'><Properties><Property Name='responseType' Value='json'/></Properties></BuiltinOperation>" +
        "<Properties><Property Name='cache' Value='on'/></Properties>" +
        "</JavaBean>";

    static XmlAnyDefinition parse(String xml) throws Exception {
        return XmlAnyDefinition.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    }

    @Test
    public void readsABeanDefinitionFromXml() throws Exception {
        JavaBeanDefinition bean = new JavaBeanDefinition(parse(XML));
        assertEquals("Dept", bean.getId());
        assertEquals("com.example.Dept", bean.getBeanClass());
        assertTrue(bean.getIsJavaBased());
        assertEquals("1.0", bean.getVersion());
        assertEquals("http://xmlns.example.com/bean", bean.getXmlns());

        // Only the two Attribute elements count here; the accessor and the method accessor are
        // kept in their own lookups.
        assertEquals(2, bean.getAttributeDefinitions().size());
        AttributeDefinition name = bean.getAttributeDefinition("name");
        assertEquals("java.lang.String", name.getType());
        assertTrue(name.getIsNotNull());
        // The label property sits under Properties and then CustomProperties, and
        // getCustomPropertyValue finds it there.
        assertEquals("Name", name.getCustomPropertyValue("label"));

        AccessorAttributeDefinition employees = bean.getAccessorAttributeDefinition("employees");
        // The same accessor object is found by its id and by its SourceName.
        assertSame(employees, bean.getAccessorAttributeDefinitionBySourceName("getEmployees"));
        assertTrue(employees.isCollection());
        // On the accessor the property sits directly under Properties, yet getCustomPropertyValue
        // still finds it.
        assertEquals("name", employees.getCustomPropertyValue("sort"));

        MethodAccessorDefinition find = bean.getMethodAccessorDefinition("find");
        assertEquals("Emp", find.getReturnNodeName());
        assertFalse(find.isCollection());
        assertEquals(1, find.getParameterInfoDefinitions().size());

        // The two Create operations share an id and are told apart by the isCollection flag; the
        // one with no such attribute is found with false.
        BuiltinOperationDefinition single = bean.getBuiltinOperationDefinition("Create", false);
        BuiltinOperationDefinition collection = bean.getBuiltinOperationDefinition("Create", true);
        // getResponseTypes gives the responseType property, so the operation without properties
        // gives null.
        assertNull(single.getResponseTypes());
        assertEquals("json", collection.getResponseTypes());
        assertFalse(collection.isCustomOperation());

        // Only the bean's own Properties count; the ones nested inside attributes, accessors and
        // operations do not.
        assertEquals(1, bean.getPropertyDefinitions().size());
        assertEquals("on", bean.getPropertyValue("cache"));
    }

    @Test
    public void definitionsWithoutPropertiesGiveEmptyListsAndNulls() throws Exception {
        JavaBeanDefinition bean = new JavaBeanDefinition(parse("<JavaBean id='Empty'><Attribute Name='size'/></JavaBean>"));
        // With no Properties element the list is empty rather than null, and a property lookup
        // gives null.
        assertTrue(bean.getPropertyDefinitions().isEmpty());
        assertNull(bean.getPropertyValue("cache"));
        AttributeDefinition size = bean.getAttributeDefinition("size");
        assertTrue(size.getPropertyDefinitions().isEmpty());
        assertNull(size.getCustomPropertyValue("label"));
        // An attribute has no builtin operations, and a bean without any gives null for the
        // lookup.
        assertNull(size.getBuiltinOperationDefinition("Create", false));
        assertNull(bean.getBuiltinOperationDefinition("Create", false));
    }

    @Test
    public void type2ClassMatchesSuffixesInOrder() {
        assertEquals(String.class, JavaBeanDefinition.type2Class("java.lang.String"));
        // java.util.Date maps to java.sql.Date, and the primitive int maps to the boxed Integer.
        assertEquals(java.sql.Date.class, JavaBeanDefinition.type2Class("java.util.Date"));
        assertEquals(Integer.class, JavaBeanDefinition.type2Class("int"));
        assertEquals(BigDecimal.class, JavaBeanDefinition.type2Class("java.math.BigDecimal"));
        assertEquals(Timestamp.class, JavaBeanDefinition.type2Class("java.sql.Timestamp"));
        // DateTime maps to Time rather than Timestamp, and a name that matches nothing falls back
        // to String.
        assertEquals(Time.class, JavaBeanDefinition.type2Class("DateTime"));
        assertEquals(String.class, JavaBeanDefinition.type2Class("unknown"));
    }
}
