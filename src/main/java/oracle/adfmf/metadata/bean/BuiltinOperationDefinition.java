/*
 * Wraps an XmlAnyDefinition as an OperationDefinition subclass for which isCustomOperation returns
 * false.
 */
package oracle.adfmf.metadata.bean;

import oracle.adfmf.util.XmlAnyDefinition;

public class BuiltinOperationDefinition
  extends OperationDefinition {
    public BuiltinOperationDefinition(final XmlAnyDefinition definition) {
        super(definition);
    }
}
