package oracle.adfmf.util;

import java.util.Date;
import java.util.List;

/**
 * The GenericType interface specifies the methods implemented by a simple java object model 
 * utilized by both the data control framework and data binding layers.
 */
public interface GenericType {

  /**
   * Gets a count of the number of attributes currently in the GenericType instance.
   * @return the count of attributes.
   */
  int getAttributeCount();

  /**
   * Gets a count of the possible number of attributes that the GenericType instance may contain.
   * This is contrasted with the actual number of attribute values currently contained in the 
   * GenericType instance.  This can differ when you have a self referencing attribute that should be
   * considered part of the same type you are defining.  In that case, your child items will always
   * have at least one more attribute than the parent because of the self referencing attribute, but
   * your self referencing attribute will contain null because it terminates hierarchical expansion.
   * @return the count of attributes defined for the GenericType.
   */
  int getAttributeInfoCount();

  /**
   * Gets the specified attribute value.
   * @param index The index of the attribute value to be retrieved
   * @return the value of the specified attribute value or null if the attribute value was not set.
   */
  Object getAttribute(int index);

  /**
   * Method which retrieves the child item associated to the specified attribute index of
   * the 'owner' GenericType object.
   * @param ownerIndex specifies the index of the attribute which contains the item to retrieve.
   * @param childIndex specifies the item to find in the list of items
   * contained by the specified attribute index.
   * @return the GenericType instance for which the 'owner' object has an aggregate relationship.
   */
  Object getAttribute(int ownerIndex, String childIndex);

  /**
   * Method which retrieves the child item associated to the specified attribute of
   * the 'owner' GenericType object.
   * @param attributeName specifies the name of the attribute which contains the item to retrieve.
   * @return the GenericType instance for which the 'owner' object has an aggregate relationship.
   */
  Object getAttribute(String attributeName);

  /**
   * Method which retrieves the attribute value associated to the specified attribute member
   * of the specified named 'owner' item.
   * @param ownerAttributeName specifies the name of the attribute which contains the owner item.
   * @param attributeMember specifies the name of the attribute in the owner item.
   * @return the GenericType instance for which the 'owner' object has an aggregate relationship.
   */
  Object getAttribute(String ownerAttributeName, String attributeMember);

  /**
   * Method which retrieves the child item associated to the specified attribute of
   * the 'owner' GenericType object
   * @param attributeName specifies the name of the attribute which contains the item to retrieve.
   * @param attributeMemberIndex specifies the index of the item within the attribute.
   * @return the child GenericType instance
   */
  Object getAttribute(String attributeName, int attributeMemberIndex);

  /**
   * Gets the count of the specified attribute at the specified location
   * @return the count of the number of children contained at the specified index.
   */
  int getAttributeCount(String index);

  /**
   * Gets the AttributeInfo for specified attribute name.
   * @param name the name of the attribute to retrieve the AttributeInfo for.
   * @return the AttributeInfo with the specified name or null if not found.
   */
  AttributeInfo getAttributeInfo(String name);

  /**
   * Gets the AttributeInfo for specified attribute index.
   * @param index the index of the attribute to retrieve the AttributeInfo for.
   * @return the AttributeInfo with the specified name or null if not found.
   */
  AttributeInfo getAttributeInfo(int index);

  /**
   * Given an attribute name, returns the attribute type.
   * @param attributeName the attribute name to retrieve type for.
   * @return the Class of attribute value or null if none.
   */
  Class getAttributeType(String attributeName);

  /**
   * Determines whether the specified attribute value is updateable.
   * @param attributeName the attribute to check for updateability.
   * @return true if the attribute is updateable.
   */
  boolean isUpdateable(String attributeName);
  /**
   * Determines if this data object should be deferred from being
   * updated if an update operation occurs.
   * @return true if the object should be deferred.
   */
  boolean isDeferred();

  /**
   * Determines if the attribute is modified. Attributes are considered modified
   * if they have been edited through the PropertyContext.setAttributeValueByIndex
   * operation.
   * @return true if modified.
   */
  boolean isModified();

  /**
   * Sets the specified attribute indicator as modified(true).
   * @param attributeName the name of the attribute to mark as modified.
   */
  void setAttributeModified(String attributeName);

  /**
   * Clears out all items and attributes of the generic type that warrant reset to
   * default values.
   */
  void restoreDefaults();

  /**
   * Returns the namespace of the entity, by default this is the package the
   * entity is a part of. If not part of a package or a package is not applicable,
   * then an empty string is returned.
   * @return the namespace of the entity.
   */
  String getNamespace();

  /**
   * Returns the class name when applicable.
   * @return the class name.
   */
  String getName();

  /**
   * Gets the name of the type.
   * @return the name of the type.
   */
  String getType();

  /**
   * Gets the parent GenericType object.
   * @return the parent of this GenericType object.
   */
  GenericType getParent();

  /**
   * Retrieves a proxy instance to the data object instance associated to this
   * instance.
   * @return the data provider.
   */
  Object getDataProvider();

  /**
   * returns true if more than one attribute is associated with a GenericType instance
   * @return true if this is a complex type.
   */
  boolean isComplexType();
  
  /**
   * Copies the state and attributes of the specified GenericType.  If deep, the items within 
   * the instance will also be copied as well.
   * @param source GenericType to copy from
   * @param deep true if contained items should be cloned as well, false if they should be
   * copied by reference.
   */
  void copy(GenericType source, boolean deep);
  
  /**
   * Copies this GenericType and all of its items.
   */
  GenericType copy();
  
  /**
   * Sets the specified attribute value on the GenericType.
   * @param attributeName Attribute name to set.
   * @param value New value to replace attribute with.
   */
  void setAttribute(String attributeName, Object value);

  /**
   * Sets the parent of the GenericType instance.
   * @param parent Parent GenericType to base this instance upon.
   */
  void setParent(GenericType parent);

  /**
   * Adds existing child items to this item.
   * @param property The name of the property of the parent item that contains the child.
   * @param children The child items to add.
   * @return The index of the item.
   */
  int addChildren(String property, List<? extends GenericType> children);

  /**
   * Inserts a child at a position within this item.
   * @param property The name of the property of the parent item that contains the child.
   * @param index The position within the children of the new property.
   * @param child The child item to add.
   * @return The item that was added.
   */
  Object insertChild(String property, int index, Object child);

  /**
   * Removes the specified child at the specified property and index.  If the specified
   * index is out of range or the property is not a list, then an exception will occur.
   * @param property The name of the property of the parent item that contains the child.
   * @param index Zero based index of the child item to remove.
   * @return The item that removed or an exception if not found.
   */
  Object removeChild(String property, int index);

  /**
   * Retrieves the index of the specified object within the specified property.
   * @param property The name of the property of the parent item that contains the child.
   * @param child The object to find.
   * @return Index of the item or -1 if not found.
   */
  int indexOfChild(String property, Object child);

  /**
   * Retrieves the last time that the results were refreshed.
   * @return Date of the last refresh operation. In the case of structures, the most recent of any of the children refresh times is retrieved.
   */
  Date getLastCacheRefreshTime();

  /**
   * Sets the last refresh time for this element.
   * @param refreshTime Date containing the last refresh time for this element.
   */
  void setLastCacheRefreshTime(Date refreshTime);

  /**
   * Determines if there are more children available within the specified property.
   * @param property The name of the property of the parent item that contains the children.
   * @return true if the property contains more children to load true if the connection associated
   * to this element is not ready to provide data or the retrieval of the data provider instance
   * fails.
   */
  boolean hasMoreChildren(String property);

  /**
   * Sets the 'moreChildren' property of the specified element to the specified state.
   * @param property The name of the property of the parent item that contains the children.
   * @param hasMoreChildren The state to assign to the 'moreChildren' property.
   */
  void setHasMoreChildren(String property, boolean hasMoreChildren);
}
