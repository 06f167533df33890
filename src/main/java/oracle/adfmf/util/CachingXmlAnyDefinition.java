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
   * Maps a lowercased "namespace.name" key to a per-key child map, shared with any caching
   * definition this one wraps.
   */
  private Map cachedChildren = new HashMap();

/**
 * Constructs a CachingXmlAnyDefinition object with the specified definition and any specific
 * namespaces or names.
 *
 * @param  definition the definition to wrap with a caching wrapper.
 * @param  namespaces the array of namespaces which define the added children or null.
 * @param  names the array of names which define the added children or null.
 */
  protected CachingXmlAnyDefinition(XmlAnyDefinition definition, String[] namespaces, String[] names) {
    super(definition, namespaces, names);
    //
    // A wrapped caching definition shares its cache; otherwise every child is
    // re-added so it passes through createTargetChild.
    //
    if (definition instanceof CachingXmlAnyDefinition) {
      // Sharing the map means children cached by either definition are seen by both.
      CachingXmlAnyDefinition definition2 = (CachingXmlAnyDefinition)definition;
      cachedChildren = definition2.cachedChildren;
    }
    else {
      // Rebuilding the list pushes each existing child through createTargetChild, so every stored
      // child is a converted one.
      List children1 = children;
      children = new ArrayList();
      for (Iterator itX = children1.iterator(); itX.hasNext(); ) {
        XmlAnyDefinition def = (XmlAnyDefinition)itX.next();
        addChild(def);
      }
    }
  }

  protected Map getCachedChildren(String namespace, String name) {
    String loweredNamespace = Utility.toLowerCase(namespace);
    String loweredName = Utility.toLowerCase(name);
    // Lowercasing makes lookups case-insensitive, so "NS"/"Item" and "ns"/"item" share the key
    // "ns.item".
    String cachedKey = loweredNamespace + "." + loweredName;
    Map children = (Map)cachedChildren.get(cachedKey);
    if (children == null) {
      children = new HashMap();
      cachedChildren.put(cachedKey, children);
    }
    return children;
  }

  protected abstract XmlAnyDefinition createTargetChild(XmlAnyDefinition child);

  @Override
  public void addChild(XmlAnyDefinition child) {
    // Subclasses decide what is stored; the original child is never added directly.
    XmlAnyDefinition def = createTargetChild(child);
    super.addChild(def);
  }
}
