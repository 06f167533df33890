package oracle.adfmf.util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * A generic definition read from an XML element: its name, its attributes and its child elements
 * in document order. Typed definitions wrap one and read the attributes and children they know.
 */
public class XmlAnyDefinition {
    protected String elementName;
    protected Map attributes;
    /**
     * The children in document order; CachingXmlAnyDefinition replaces the list with converted
     * children.
     */
    protected List children;

    /**
     * Only parse creates fresh definitions. Every other instance wraps an existing one.
     */
    private XmlAnyDefinition(String elementName) {
        this.elementName = elementName;
        this.attributes = new HashMap();
        this.children = new ArrayList();
    }

    /**
     * Wraps the definition, sharing its name, attributes and children. The names list what the
     * subclass reads; reading any other attribute or child works too.
     *
     * @param def the definition to wrap
     * @param attributeNames the attributes the subclass reads
     * @param childNames the child elements the subclass reads
     */
    public XmlAnyDefinition(XmlAnyDefinition def, String[] attributeNames, String[] childNames) {
        // References are shared, not copied. Attributes or children changed through either
        // definition are seen by both.
        this.elementName = def.elementName;
        this.attributes = def.attributes;
        this.children = def.children;
    }

    /**
     * Reads an XML document into a tree of definitions, with the JDK's parser.
     *
     * @return the definition of the document element
     */
    public static XmlAnyDefinition parse(InputStream in) throws Exception {
        // The factory keeps its defaults, so parsing is not namespace-aware and tag names keep any
        // prefix, for example "a:b".
        return toDefinition(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
    }

    private static XmlAnyDefinition toDefinition(Element element) {
        XmlAnyDefinition def = new XmlAnyDefinition(element.getTagName());
        NamedNodeMap attrs = element.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            // Values are stored as strings. Names are case-sensitive exactly as written in the
            // XML.
            def.attributes.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
        }
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            // Only element nodes become children. Text, comments and processing instructions are
            // dropped, so element text content is not kept.
            if (nodes.item(i) instanceof Element) {
                def.children.add(toDefinition((Element) nodes.item(i)));
            }
        }
        return def;
    }

    public String getElementName() {
        return elementName;
    }

    /**
     * @return the attribute's value, or null when the element does not have it.
     */
    public Object getAttributeValue(String name) {
        return attributes.get(name);
    }

    /**
     * @return true when the attribute is "true" in any letter case.
     */
    public boolean getAttributeBooleanValue(String name) {
        // An absent attribute gives false.
        return Utility.stringToBool((String) getAttributeValue(name));
    }

    public void addChild(XmlAnyDefinition child) {
        // The list may be shared with wrapping definitions, so the child appears in all of them.
        children.add(child);
    }

    /**
     * @return the first child with the element name, or null.
     */
    public XmlAnyDefinition getChildDefinition(String name) {
        return getChildDefinition(name, null, null);
    }

    /**
     * @return the first child with the element name whose attribute has the value, or null.
     */
    public XmlAnyDefinition getChildDefinition(String name, String attributeName, String attributeValue) {
        List list = getChildDefinitions(name, attributeName, attributeValue);
        // The whole matching list is built even though only the first entry is used.
        return list.isEmpty() ? null : (XmlAnyDefinition) list.get(0);
    }

    /**
     * @return the children with the element name in document order; empty when there is none.
     */
    public List getChildDefinitions(String name) {
        return getChildDefinitions(name, null, null);
    }

    /**
     * @return the children with the element name whose attribute has the value (any value when the
     *         attribute name is null), in document order.
     */
    public List getChildDefinitions(String name, String attributeName, String attributeValue) {
        List list = new ArrayList();
        for (Iterator it = children.iterator(); it.hasNext(); ) {
            XmlAnyDefinition child = (XmlAnyDefinition) it.next();
            // Matching is case-sensitive, and a null name matches nothing.
            if (child.getElementName().equals(name) &&
                (attributeName == null || (attributeValue != null && attributeValue.equals(child.getAttributeValue(attributeName))))) {
                list.add(child);
            }
        }
        return list;
    }
}
