/*
 * Marks an operation as custom: OperationDefinition.isCustomOperation returns true only for
 * instances of this subclass.
 */
package oracle.adfmf.metadata.bean;

import oracle.adfmf.util.XmlAnyDefinition;

public class CustomOperationDefinition
  extends OperationDefinition {
    public CustomOperationDefinition(final XmlAnyDefinition definition) {
        super(definition);
    }
}
