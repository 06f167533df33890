package oracle.adfmf.framework.message.adf;

import java.nio.charset.StandardCharsets;

import com.oracle.vm.channel.VMChannel;

import oracle.adfmf.framework.api.JSONBeanSerializationHelper;
import oracle.adfmf.framework.exception.AdfException;

/**
 * A feature's channel to the native side: messages go out as JSON on the feature's VM channel.
 */
public class AdfChannel
{
  private final VMChannel channel;

  public AdfChannel(VMChannel channel)
  {
    this.channel = channel;
  }

  /**
   * Writes the message's JSON text as UTF-8 bytes in a VM message of the given type.
   * @throws AdfException when the message cannot be written or sent
   */
  public void send(int type, AdfMessage message)
  {
    try
    {
      // A null JSON result becomes the text "null" through String.valueOf.
      String json = String.valueOf(JSONBeanSerializationHelper.toJSON(message));
      channel.sendMessage(channel.newMessage(type, json.getBytes(StandardCharsets.UTF_8)));
    }
    catch (Exception e)
    {
      // Any failure, checked or not, is rethrown as an AdfException holding the original as its
      // cause.
      throw new AdfException(e);
    }
  }
}
