package oracle.adfmf.util;

import java.util.concurrent.atomic.AtomicBoolean;

import oracle.adfmf.framework.FeatureContextManagerFactory;
import oracle.adfmf.framework.exception.AdfException;

/**
 * The FrameworkKey class is used to supply internal encryption keys.  
 */
public final class FrameworkKey {

  /** True if the supplier has been initialized. */
  private static final AtomicBoolean _sInitialized = new AtomicBoolean(false);

  /** Framework logging key */ 
  private static byte[] _sFrameworkLoggingEncryptionKey;

  // The length of an AES128 key in bytes.
  private static final int KEY_LENGTH_AES128 = 16;

  /*
   * Empty private Util constructor
   */
  private FrameworkKey() {
  }
  
  private static synchronized void _initialize() {
    // Checked again under the lock so concurrent first callers build the key only once.
    if (!_sInitialized.get()) {
      //
      // We'll use an arbitrary, ApplicationId-based key.
      //
      _sFrameworkLoggingEncryptionKey = new byte[KEY_LENGTH_AES128];
      String id;
      try {
        id = FeatureContextManagerFactory.getInstance().getApplicationInformation().getId();
      } catch (Throwable t) {
        // Failure to read the application id becomes AdfException and leaves the key
        // uninitialized, so a later call tries again.
        throw new AdfException(t);
      }
      byte[] appIdBytes = Utility.stringToBytes(id);
      int appIdLen = appIdBytes.length;
      // The key is always 16 bytes: the first bytes of the id, and where the id is shorter, the
      // position index. A 10-byte id gives bytes 10..15 the values 10..15.
      for (int i = 0; i < KEY_LENGTH_AES128; i++) {
        if (i < appIdLen) {
          _sFrameworkLoggingEncryptionKey[i] = appIdBytes[i];
        } else {
          _sFrameworkLoggingEncryptionKey[i] = (byte)i;
        }
      }

      // Set last, so an unsynchronized reader in getKey never sees true before the key is filled.
      _sInitialized.set(true);
    }
  }

  /**
   * Provide the internal framework encryption key.
   * @return The encryption key.
   */
  public static byte[] getKey() {
    if (!_sInitialized.get()) {
      _initialize();
    }
    // Returns the shared array itself; changing it changes the key for every caller.
    return _sFrameworkLoggingEncryptionKey;
  }
}
