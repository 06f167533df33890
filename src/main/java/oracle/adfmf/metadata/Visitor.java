package oracle.adfmf.metadata;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oracle.adfmf.util.XmlAnyDefinition;

/**
 * <p> Describes the visitor of the metadata tree.  This class also implements a simple mechanism for getting
 * down-cast definition classes instead of using generic XmlAnyDefinition instances. </p>
 */
public abstract class Visitor 
{   
    /**
     * Provide a HashMap which maps the XML document element name (key) to a TypedDefinitionFactory (value).  The
     * default implementation returns null, so override it to get the behavior. 
     */
    protected HashMap getTypedDefinitionFactories() 
    {
        return null;
    }
    
    /**
     * Creates a typed definition for the definition.  Return null if the definition should not be 
     * down-cast.
     */
    public XmlAnyDefinition getDerivedTypeFromElementName(XmlAnyDefinition definition) 
    {        
        // The map is fetched on every call, so an override may build it lazily or return a
        // different map each time; a null map turns off down-casting for every element.
        HashMap typedDefinitionFactories = getTypedDefinitionFactories();
        if (typedDefinitionFactories == null)  
            return null;            
               
        // The lookup key is the exact element name, so a map entry spelled with different case
        // never matches.
        TypedDefinitionFactory factory = 
            (TypedDefinitionFactory)typedDefinitionFactories.get(definition.getElementName());
                
        if (factory == null) 
            return null;
        
        XmlAnyDefinition typedDefinition = factory.createTypedDefinition(definition);
        // A factory that cannot down-cast hands back a plain definition; the isInstance test
        // treats that as no typed result so callers keep the original.
        if (typedDefinition.getClass().isInstance(definition)) {
            // Factory creation failed and created a new base class definition
            return null;
        }
        
        return typedDefinition;
    } 
    
    /**
     * <p> Allows the framework to create the correct instance type of the definition given a factory identity and
     * the instance XML document Node. </p>
     */
    public interface TypedDefinitionFactory 
    {
        /**
         * Creates a new instance of the proper metadata definition.
         * @param definition A plain XmlAnyDefinition created from the XML document.
         * @return If the plain definition cannot be down-cast appropriately, then this method returns the 
         * plain definition again.  Otherwise it returns the down-casted definition.
         */
        public XmlAnyDefinition createTypedDefinition(XmlAnyDefinition definition);
    }
    
    /**
     * Calls Node.accept() on each element of the list.  This utility class hides the type cast to Node.
     */
    public void visitEach(List nodes) 
    {
        if (nodes == null) return;
        
        // Every non-null element must be a Node, or the cast throws ClassCastException; null
        // entries are skipped rather than visited.
        for (Iterator i = nodes.iterator(); i.hasNext(); ) {
            Node node = (Node)i.next();
            
            if (node != null)  
                node.accept(this);
        }
        
        return;
    }    
}
