package oracle.adfmf.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.performance.Monitor;
import oracle.adfmf.performance.MonitorFactory;
import oracle.adfmf.util.logging.Trace;

/**
 * This class provides the basic functionality for a state model.
 * Classes that need most of this functionality, but not all, can use
 * this as the basis for their own models.
 *
 * Subclasses are expected to implement the validTransition method.
 *
 * BasicStateModel also supports dynamic listener registration and removal.
 */
public abstract class BasicStateModel {
  /**
   * Index i of _methods names the listener method called on entering state i, so both arrays must
   * be parallel and at least as long as any state id passed in.
   */
  private String[] _states = null;
  private String[] _methods = null;
  private StateModelCreationListener _creationListener = null;
  /**
   * -1 means no transition has completed yet; getCurrentState reports it as UNINITIALIZED.
   */
  private int _currentState = -1;
  /**
   * Listeners are keyed by class name, so two listeners of the same class cannot both be
   * registered.
   */
  private Map<String, ListenerDescriptor> _listeners = null;
  private List<String> _order = null;

  private static final Object[] _sNoArgs = new Object[]{};
  private static final Class[] _sNoArgTypes = new Class[]{};

  public BasicStateModel(String[] states, String[] methods) {
    this(states, methods, null);
  }

  public BasicStateModel(String[] states, String[] methods, StateModelCreationListener target) {
    _listeners = new HashMap<String, ListenerDescriptor>();
    _order = new CopyOnWriteArrayList<String>(); // CopyOnWriteArrayList so that removals do not disturb an ongoing iteration
    _states = states;
    _methods = methods;
    _creationListener = target;
  }

  public synchronized int getCurrentStateId() {
    return _currentState;
  }

  public synchronized String getCurrentState() {
    if (_currentState < 0) {
      return "UNINITIALIZED";
    } else {
      return _states[_currentState];
    }
  }

  public String[] getStates() {
    return _states;
  }

  /**
   * Any failure, including a null listener, is swallowed, so registration either happens or
   * silently does nothing.
   */
  public synchronized void registerListener(int position, Object listener) {
    // Only add the listener once.
    try {
      String name = listener.getClass().getName();

      if (isListenerRegistered(name)) {
        return;
      }

      addListener(position, name, listener, false, null);
    } catch (Throwable throwable) {
    }
  }

  private void addListener(int position, String name, Object listener, boolean isClientListener, List<String> methodsImplemented) {
    // A position outside 0..size appends, so -1 means add at the end.
    if (position < 0 || position > _order.size()) {
      _order.add(name);
    } 
    else {
      _order.add(position, name);
    }

    // A descriptor built with a null listener creates its instance by class name on first use.
    _listeners.put(name, new ListenerDescriptor(name, listener, isClientListener, methodsImplemented));
  }

  public synchronized void registerListener(int position, String classname) {
    // Only add the listener once.
    if (isListenerRegistered(classname)) {
      return;
    }

    addListener(position, classname, null, false, null);
  }

  public synchronized void registerListener(String clientListenerName, List<String> methodsImplemented) {
    // Only add the client listener once.
    if (isListenerRegistered(clientListenerName)) {
      return;
    }

    // Client listeners go in at position 1, after the first registered listener, or at the end if
    // the list is empty.
    addListener(1, clientListenerName, null, true, methodsImplemented);
  }

  public void registerListener(Object listener) {
    if (listener != null) {
      registerListener(-1, listener);
    }
  }

  public void registerListener(String classname) {
    if (Utility.isNotEmpty(classname)) {
      // A class-name listener goes in at position 1; an empty or null name is ignored.
      registerListener(1, classname);
    }
  }

  /**
   * Dropping the instances makes the next transition create fresh ones from their class names.
   */
  public void clearClientListenerInstances() {
    for (ListenerDescriptor ld : _listeners.values()) {
      if (ld.isClient()) {
        ld.setListener(null);
      }
    }
  }

  /**
   * Passing a newState outside the states array throws while building the log message.
   */
  public void transition(int newState) throws AdfException {

    if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
      Trace.log(Utility.FrameworkLogger, Level.FINE, this.getClass(), "transition",
                "attempting to transition from {0} to {1}", new Object[] {
                _currentState > -1 ? _states[_currentState] : "UNINITIALIZED", _states[newState] });
    }

    transition(newState, null, true);
  }

  public void transition(int newState, Object[] lifecycleListenerArguments, boolean updateState)
    throws AdfException {
    if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
      Trace.log(Utility.FrameworkLogger, Level.FINE, this.getClass(), "transition",
                "attempting to transition from {0} to {1}", new Object[] {
                _currentState > -1 ? _states[_currentState] : "UNINITIALIZED", _states[newState] });
    }

    // Listeners run only for a change the subclass allows; a transition to the current state does
    // nothing.
    if (validTransition(newState) && newState != _currentState) {

      Class[] classes;
      if (lifecycleListenerArguments == null) {
        lifecycleListenerArguments = _sNoArgs;
        classes = _sNoArgTypes;
      } else {
        classes = new Class[lifecycleListenerArguments.length];
        for (int i = 0; i < lifecycleListenerArguments.length; ++i) {
          // Argument types come from the runtime classes, so a null argument throws here and
          // listener methods must declare the exact runtime types.
          classes[i] = lifecycleListenerArguments[i].getClass();
        }
      }

      //
      // Save the current state prior to firing listeners so we can detect a cyclic call
      // and only update the state if it hasn't already been updated.  This happens in the case
      // of a listener changing the state to something else during its own processing of the state.
      //
      int currentState = getCurrentStateId();
      String errorString = executeLifecycleListeners(newState, lifecycleListenerArguments, classes);
      // Errors from all listeners are gathered before throwing, so one failing listener does not
      // stop the others from running.
      if (errorString.length() > 0) {
        throw new AdfException(new InternalError(errorString));
      }
      // If a listener already moved the model elsewhere while running, that newer state is kept
      // rather than overwritten.
      if (updateState && (currentState == getCurrentStateId())) {
        synchronized (this) {
          _currentState = newState;
        }
      }
    }
  }

  public void unregisterListener(Object listener) {
    if (listener != null) {
      unregisterListener(listener.getClass().getName());
    }
  }

  public synchronized void unregisterListener(String name) {
    if (Utility.isNotEmpty(name)) {
      _order.remove(name);
      _listeners.remove(name);
    }
  }

  public synchronized boolean isListenerRegistered(String name) {
    return _listeners.containsKey(name);
  }

  protected abstract boolean validTransition(int newState);

  private String executeLifecycleListeners(int newState, Object[] parameters, Class[] paramClasses) {

    StringBuilder errorText = new StringBuilder("");

    // Progress through each registered listener.
    if (_listeners.size() > 0) {
      // Without any listeners the methods array is not read for this state.
      String method = _methods[newState];
      for (String classname : _order) {
        ListenerDescriptor descr = _listeners.get(classname);
        // A listener unregistered by an earlier one during this transition has no descriptor.
        if (descr != null && descr.shouldImplementMethod(method)) {
          Object l = descr.getListener();
          // A listener that has no matching method is skipped without error.
          Method m = Utility.getMethod(l, method, paramClasses);
          if (m != null) {
            // Try to invoke the method on the listener.
            try {

              if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
                Trace.log(Utility.FrameworkLogger, Level.FINE, this.getClass(), "transition",
                          "invoking {0}.{1}", new Object[] { classname, method });
              }

              // Formally track how long this business logic takes, for performance tuning reasons.

              // BEGIN MONITOR
              Monitor executeLifecycleListenersMonitor = null;
              if (Utility.PerformanceMonitorCaptured.isLoggable(Level.FINE)) {
                executeLifecycleListenersMonitor =
                    MonitorFactory.getInstance().getMonitor("BasicStateModel.executeLifecycleListeners",
                                                            m.toString(), Level.FINE,
                                                            "framework.initialization.BasicStateModel.executeLifecycleListeners");
                executeLifecycleListenersMonitor.start();
              }

              try {
                m.invoke(l, parameters);
              }
              finally {

                // END MONITOR AND OUTPUT RESULTS (IF ENABLED)
                if (executeLifecycleListenersMonitor != null) {
                  executeLifecycleListenersMonitor.addObservation();
                }
              }

            } catch (Exception ex) {
              Throwable rootCause = ex;
              if (ex instanceof InvocationTargetException) {
                // Reports the exception thrown inside the listener rather than the reflection
                // wrapper.
                rootCause = ((InvocationTargetException) ex).getTargetException();
              }

              errorText.append(classname).append(": ").append(rootCause).append("\n");
            }
          }
        }
      }
    }

    // Empty if no listener invocation failed.
    return errorText.toString();
  }

  class ListenerDescriptor {
    private String _classname = null;
    private Object _listener = null;
    private boolean _isClient = false; // True if the listener class is implemented locally in a client application
    private List<String> _methods = null;

    private ListenerDescriptor(String classname, Object listener, boolean isClientListener, List<String> methodsImplemented) {
      _classname = classname;
      _listener = listener;
      _isClient = isClientListener;
      _methods = methodsImplemented;
    }

    public Object getListener() {
      // The listener is created lazily, and the creation callback runs once per created instance.
      if (_listener == null) {
        _listener = instantiateListener(_classname);
        if (_listener != null && _creationListener != null) {
          _creationListener.onListenerCreated(_listener);
        }
      }
      return _listener;
    }

    public void setListener(Object listener) {
      _listener = listener;
    }

    public boolean isClient() {
      return _isClient;
    }

    public boolean shouldImplementMethod(String methodName) {
      // Without an explicit list of methods, every method is invoked on the listener.
      boolean shouldImplement = true;
      
      // A null or empty method list means every method is invoked.
      if (_methods != null && !_methods.isEmpty()) {
        shouldImplement = _methods.contains(methodName);
      }

      return shouldImplement;
    }

    private Object instantiateListener(String classname) {
      Object listener = null;

      if (Utility.isNotEmpty(classname)) {
        try {
          // The class needs an accessible no-argument constructor; a load or construction failure
          // is logged and rethrown as AdfException.
          listener = Utility.loadClass(classname).newInstance();
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException ex) {
          // Log an error
          String errorCode = "ADF-MF-11100";
          Trace.logSevere(Utility.FrameworkLogger, BasicStateModel.class, "instantiateListener",
                          "oracle.adfmf.resource.SharedErrorBundle", errorCode, new Object[] { classname,
                                                                                               ex.getClass().getName() });
          // Also log the exception message at FINE level.
          if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
            Trace.log(Utility.FrameworkLogger, Level.FINE, BasicStateModel.class, "instantiateListener",
                      ex.getLocalizedMessage());
          }

          // Throw an exception that describes the error
          throw new AdfException("ERROR", "oracle.adfmf.resource.SharedErrorBundle", errorCode, new Object[] {
                                 classname, ex });
        }
      }

      return listener;
    }
  }
}
