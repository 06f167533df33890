/*
 * Checks how Visitor turns an XML element into a typed definition, using the factories a subclass
 * supplies keyed by element name, and how visitEach walks a list of nodes. TypedVisitor maps
 * Property to PropertyDefinition and maps JavaBean to a factory that hands back its input
 * unchanged.
 */
package oracle.adfmf.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import oracle.adfmf.metadata.bean.PropertyDefinition;
import oracle.adfmf.util.XmlAnyDefinition;

import org.junit.Test;

public class VisitorTest {

    static class TypedVisitor extends Visitor {
        /**
         * Keys are element names; each value is a TypedDefinitionFactory that receives the parsed
         * XmlAnyDefinition.
         */
        protected HashMap getTypedDefinitionFactories() {
            HashMap factories = new HashMap();
            factories.put("Property", (TypedDefinitionFactory) PropertyDefinition::new);
            // This factory returns the untyped XmlAnyDefinition itself, and the lookup for
            // JavaBean then gives null.
            factories.put("JavaBean", (TypedDefinitionFactory) definition -> definition);
            return factories;
        }
    }

    static XmlAnyDefinition parse(String xml) throws Exception {
        return XmlAnyDefinition.parse(new java.io.ByteArrayInputStream(xml.getBytes("UTF-8")));
    }

    @Test
    public void factoriesGiveTypedDefinitions() throws Exception {
        XmlAnyDefinition property = parse("<Property Name='a' Value='1'/>");
        XmlAnyDefinition typed = new TypedVisitor().getDerivedTypeFromElementName(property);
        // The Value attribute of the element is read back through the PropertyDefinition the
        // factory made.
        assertEquals("1", ((PropertyDefinition) typed).getValue());
    }

    @Test
    public void noFactoryOrAFactoryThatCannotDownCastGivesNull() throws Exception {
        // An element name with no factory gives null, and a Visitor that supplies no factories
        // gives null even for Property.
        assertNull(new TypedVisitor().getDerivedTypeFromElementName(parse("<Other/>")));
        assertNull(new TypedVisitor().getDerivedTypeFromElementName(parse("<JavaBean/>")));
        assertNull(new Visitor() { }.getDerivedTypeFromElementName(parse("<Property/>")));
    }

    @Test
    public void visitEachAcceptsEveryNodeAndSkipsNulls() {
        final List<Visitor> visits = new ArrayList<Visitor>();
        // The node records each visitor that its accept method receives.
        Node node = visits::add;
        Visitor visitor = new Visitor() { };
        // The null entry is skipped and the null list is ignored, so only two visits happen; each
        // node receives the visitor itself.
        visitor.visitEach(Arrays.asList(node, null, node));
        visitor.visitEach(null);
        assertEquals(2, visits.size());
        assertTrue(visits.get(0) == visitor);
    }
}
