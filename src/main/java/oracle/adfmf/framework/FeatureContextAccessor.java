package oracle.adfmf.framework;

import oracle.adfmf.framework.message.adf.AdfChannel;

/**
 * Gives work access to its feature's channel.
 */
public interface FeatureContextAccessor
{
  /**
   * @return the channel on which the feature's messages are sent.
   */
  AdfChannel getAdfChannel();
}
