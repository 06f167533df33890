package oracle.adfmf.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The CachingXmlAnyDefinition provides a children caching enhancement to the XmlAnyDefinition definition
 * class.  Created children are kept around so they need not be created again.
 */
public abstract class CachingXmlAnyDefinition extends XmlAnyDefinition {
  /**
   * Maps a lowercased "element.keyAttribute" key to a per-key child map, shared with any caching
   * definition this one wraps.
   */
  private Map cachedChildren = new HashMap();

/**
 * Constructs a CachingXmlAnyDefinition object with the specified definition and the names of the
 * attributes and children its subclass reads.
 *
 * @param  definition the definition to wrap with a caching wrapper.
 * @param  attributeNames the attributes the subclass reads.
 * @param  childNames the child elements the subclass reads.
 */
  protected CachingXmlAnyDefinition(XmlAnyDefinition definition, String[] attributeNames, String[] childNames) {
    super(definition, attributeNames, childNames);
    //
    // A wrapped caching definition shares its cache; otherwise every child is
    // re-added so it passes through createTargetChild.
    //
    if (definition instanceof CachingXmlAnyDefinition) {
      // Sharing the map means children cached by either definition are seen by both.
      cachedChildren = ((CachingXmlAnyDefinition)definition).cachedChildren;
    }
    else {
      // Rebuilding the list pushes each existing child through createTargetChild, so every stored
      // child is a converted one.
      List originalChildren = children;
      children = new ArrayList();
      for (Iterator it = originalChildren.iterator(); it.hasNext(); ) {
        addChild((XmlAnyDefinition)it.next());
      }
    }
  }

  protected Map getCachedChildren(String childName, String keyAttribute) {
    String loweredChildName = Utility.toLowerCase(childName);
    String loweredKeyAttribute = Utility.toLowerCase(keyAttribute);
    // Lowercasing makes lookups case-insensitive, so "Attribute"/"Name" and "attribute"/"name"
    // share the key "attribute.name".
    String cachedKey = loweredChildName + "." + loweredKeyAttribute;
    Map childrenByKey = (Map)cachedChildren.get(cachedKey);
    if (childrenByKey == null) {
      childrenByKey = new HashMap();
      cachedChildren.put(cachedKey, childrenByKey);
    }
    return childrenByKey;
  }

  protected abstract XmlAnyDefinition createTargetChild(XmlAnyDefinition child);

  @Override
  public void addChild(XmlAnyDefinition child) {
    // Subclasses decide what is stored; the original child is never added directly.
    super.addChild(createTargetChild(child));
  }
}
