package oracle.adfmf.framework;

import com.oracle.vm.channel.VMChannelException;
import com.oracle.vm.channel.VMChannelManagerFactory;

import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.message.adf.AdfChannel;
import oracle.adfmf.util.BasicStateModel;

/**
 * The runtime state of one feature. Its states are activated, deactivated, restarting and
 * restarted; entering one calls activate, deactivate, beforeRestart or afterRestart on the
 * feature's registered life-cycle listeners.
 */
public class FeatureContext extends BasicStateModel implements FeatureContextAccessor
{
  public static final int ACTIVATED = 0;
  public static final int DEACTIVATED = 1;
  public static final int RESTARTING = 2;
  public static final int RESTARTED = 3;

  /**
   * Indexed by the state constants; METHODS entry i names the listener method called on entering
   * STATES entry i.
   */
  private static final String[] STATES = { "activated", "deactivated", "restarting", "restarted" };
  private static final String[] METHODS = { "activate", "deactivate", "beforeRestart", "afterRestart" };

  /** The feature attached to each thread. */
  private static final ThreadLocal<FeatureContext> _sCurrent = new ThreadLocal<FeatureContext>();

  private final String _id;
  private final String _name;
  private final int _index;
  private AdfChannel _adfChannel = null;

  FeatureContext(String id, String name, int index)
  {
    super(STATES, METHODS);
    _id = id;
    _name = name;
    _index = index;
  }

  /**
   * @return the feature attached to the running thread, or null.
   */
  public static FeatureContext getCurrent()
  {
    return _sCurrent.get();
  }

  public String getId()
  {
    return _id;
  }

  public String getName()
  {
    return _name;
  }

  public int getIndex()
  {
    return _index;
  }

  /**
   * A feature is only restarted after restarting; any other state may be entered from any other.
   */
  protected boolean validTransition(int newState)
  {
    // Ids outside 0 to 3 are refused, and so is ACTIVATED to RESTARTED.
    return (newState >= 0) && (newState < STATES.length) &&
      ((newState != RESTARTED) || (getCurrentStateId() == RESTARTING));
  }

  /**
   * Makes this feature the running thread's current one and sets the thread's context class
   * loader to the feature's.
   * @return the thread's previous context class loader
   */
  public ClassLoader threadAttach()
  {
    ClassLoader previous = Thread.currentThread().getContextClassLoader();
    // Stays set until threadDetach removes it; an attach without a detach leaves this feature on
    // the thread.
    _sCurrent.set(this);
    // getClass gives the runtime class, so a subclass loaded by another loader sets that loader.
    Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
    return previous;
  }

  /**
   * Undoes threadAttach.
   * @param loader the class loader threadAttach returned
   */
  public void threadDetach(ClassLoader loader)
  {
    // Removes rather than restores, so after nested attaches on one thread no feature is current.
    _sCurrent.remove();
    Thread.currentThread().setContextClassLoader(loader);
  }

  /**
   * Opens, on first use, the feature's VM channel: the one whose id is the feature's index + 1,
   * from the channel manager that the host initialized.
   */
  public synchronized AdfChannel getAdfChannel()
  {
    if (_adfChannel == null)
    {
      try
      {
        // Channel ids start at 1: the feature at index 0 uses channel 1.
        _adfChannel = new AdfChannel(VMChannelManagerFactory.getChannelManager(null).getChannel(_index + 1));
      }
      catch (VMChannelException e)
      {
        // _adfChannel stays null on failure, so the next call tries to open the channel again.
        throw new AdfException(e);
      }
    }
    return _adfChannel;
  }
}
