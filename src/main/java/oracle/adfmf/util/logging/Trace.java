package oracle.adfmf.util.logging;

import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adfmf.util.Utility;

/**
 * Helper class for providing tracing/logging services for Java-based
 * adf.mobile components.
 * 
 */
public class Trace {

  private Trace() {
    super();
  }

  /**
   * A null logger is not an error for the caller: a message is printed to standard error and the
   * call turns into a no-op.
   */
  private static boolean loggerIsValid(Logger wLogger) {

    boolean validState = true;

    if (wLogger == null) {
      System.err.println(Utility.getResourceString("oracle.adfmf.resource.SharedErrorBundle",
                                                   "ADF-MF-10024"));
      validState = false;
    }

    return validState;

  }

  /**
   * Unlike a null logger, a null bundle class throws IllegalArgumentException.
   */
  private static void verifyBundleClass(Class rBundleClass) {

    if (rBundleClass == null) {
      throw new IllegalArgumentException(Utility.getResourceString("oracle.adfmf.resource.SharedErrorBundle",
                                                                   "ADF-MF-10025"));
    }
  }

  /**
   * Checked only in logActual, so a null calling class throws only when the level is loggable.
   */
  private static void verifyCallingClass(Class rCallingClass) {

    if (rCallingClass == null) {
      throw new IllegalArgumentException(Utility.getResourceString("oracle.adfmf.resource.SharedErrorBundle",
                                                                   "ADF-MF-10026"));
    }
  }

  /**
   * Log the supplied message.
   *
   * @param wLoggerName      Name of the logger to receive the message.
   * @param level            Log level of message.
   * @param rCallingClass    Class from which the log call originates.
   * @param wSourceMethod    Calling method.
   * @param rMsg             Message to be logged.
   */
  public static final void log(String wLoggerName, Level level, Class rCallingClass, 
                               String wSourceMethod, Object rMsg) {
    log(Logger.getLogger(wLoggerName), level, rCallingClass, wSourceMethod, rMsg);
  }

  /**
   * Log the supplied message.
   *
   * @param wLogger          Logger to receive the message.
   * @param rLevel           Log level of message.
   * @param rCallingClass    Class from which the log call originates.
   * @param wSourceMethod    Calling method.
   * @param rMsg             Message to be logged.
   */
  public static final void log(Logger wLogger, Level rLevel, 
                               Class rCallingClass, String wSourceMethod, 
                               Object rMsg) {
    // A null message is passed on as a null String, and the explicit casts pick the String and
    // Object[] overload and avoid ambiguity.
    if (rMsg == null) {
      log(wLogger, rLevel, rCallingClass, wSourceMethod, (String)null, (Object[]) null);
    } else {
      log(wLogger, rLevel, rCallingClass, wSourceMethod, rMsg.toString(), (Object[]) null);
    }
  }

  public static final void logSevere(Logger wLogger, Class rCallingClass,
                                     String wSourceMethod, Object rMsg) {
    if (rMsg == null) {
      log(wLogger, Level.SEVERE, rCallingClass, wSourceMethod, (String)null, (Object[]) null);
    } else {
      log(wLogger, Level.SEVERE, rCallingClass, wSourceMethod, rMsg.toString(), (Object[]) null);
    }
  }

  public static final void logWarning(Logger wLogger, Class rCallingClass,
                                     String wSourceMethod, Object rMsg) {
    if (rMsg == null) {
      log(wLogger, Level.WARNING, rCallingClass, wSourceMethod, (String)null, (Object[]) null);
    } else {
      log(wLogger, Level.WARNING, rCallingClass, wSourceMethod, rMsg.toString(), (Object[]) null);
    }
  }

  public static final void logInfo(Logger wLogger, Class rCallingClass,
                                     String wSourceMethod, Object rMsg) {
    if (rMsg == null) {
      log(wLogger, Level.INFO, rCallingClass, wSourceMethod, (String)null, (Object[]) null);
    } else {
      log(wLogger, Level.INFO, rCallingClass, wSourceMethod, rMsg.toString(), (Object[]) null);
    }
  }

  /**
   * Log the supplied throwable.
   * 
   * @param wLoggerName      - Name of the logger to receive the message.
   * @param level            - Log level of message.
   * @param rCallingClass    - Class from which the log call originates.
   * @param wSourceMethod    - Calling method.
   * @param rExp             - The Exception/Throwable to be logged. 
   */
  public static final void log(String wLoggerName, Level level, 
                               Class rCallingClass, String wSourceMethod,
                               Throwable rExp) {
     log(Logger.getLogger(wLoggerName), level, rCallingClass, wSourceMethod, rExp);
  }

  /**
   * Log the supplied throwable.
   *
   * @param rLogger          - Logger to receive the message.
   * @param rLevel           - Log level of message.
   * @param rCallingClass    - Class from which the log call originates.
   * @param wSourceMethod    - Calling method.
   * @param rExp             - The Exception/Throwable to be logged. 
   */
  public static final void log(Logger rLogger, Level rLevel, 
                               Class rCallingClass, String wSourceMethod,
                               Throwable rExp) {

    // The cast to Object sends the throwable through the message overload, so only its toString is
    // logged; the stack trace goes to standard error and is printed even when the level is not
    // loggable.
    log(rLogger, rLevel, rCallingClass, wSourceMethod, (Object) rExp);
    // A null throwable logs a null message and prints no trace.
    if (rExp != null) {
      rExp.printStackTrace();
    }
  }

  /**
   * Log the supplied throwable with a level of SEVERE.
   *
   * @param rLoggerName      - Name of the logger to receive the message.
   * @param rCallingClass    - Class from which the log call originates.
   * @param wSourceMethod    - Calling method.
   * @param rExp             - The Exception/Throwable to be logged. 
   */
  public static final void log(String rLoggerName,
        Class rCallingClass, String wSourceMethod, Throwable rExp) {

    log(Logger.getLogger(rLoggerName), rCallingClass, wSourceMethod, rExp);
  }

  /**
   * Log the supplied throwable with a level of SEVERE.
   *
   * @param rLogger          - Logger to receive the message.
   * @param rCallingClass    - Class from which the log call originates.
   * @param wSourceMethod    - Calling method.
   * @param rExp             - The Exception/Throwable to be logged. 
   */
  public static final void log(Logger rLogger,
        Class rCallingClass, String wSourceMethod, Throwable rExp) {

    // The throwable overloads that take no level always log at SEVERE.
    log(rLogger, Level.SEVERE, rCallingClass, wSourceMethod, rExp);
  }

  /**
   * Log the message identified by the supplied bundle/key with
   * the parameters supplied in the params object array.
   *
   * @param wLoggerName      - The name of the logger to receive the message.
   * @param rLevel           - The log level of the message. 
   * @param rCallingClass    - Class from which the log call originates.
   * @param wSourceMethod    - Calling method.
   * @param rBundleClass     - Bundle class containing the message.
   * @param rMsgKey          - Key into the resource bundle for the log message.
   * @param params           - The params object array to replace within the message text.
   */
  public static final void log(String wLoggerName, Level rLevel, 
                      Class rCallingClass, String wSourceMethod,
                      Class rBundleClass, String rMsgKey, Object[] params) {

        log(Logger.getLogger(wLoggerName), rLevel, rCallingClass, wSourceMethod, 
            rBundleClass, rMsgKey, params);
  }

  /**
   * Log the message identified by the supplied bundle/key with
   * the parameters supplied in the params object array.
   *
   * @param wLogger          - The logger to receive the message.
   * @param rLevel           - The log level of the message. 
   * @param rCallingClass    - Class from which the log call originates.
   * @param wSourceMethod    - Calling method.
   * @param rBundleClass     - Bundle class containing the message.
   * @param rMsgKey          - Key into the resource bundle for the log message.
   * @param params           - The params object array to replace within the message text.
   */
  public static final void log(Logger wLogger, Level rLevel, 
               Class rCallingClass, String wSourceMethod,
               Class rBundleClass, String rMsgKey, Object[] params) {

     // The bundle class is checked before its name is read, so a null class gives
     // IllegalArgumentException instead of NullPointerException.
     verifyBundleClass(rBundleClass);

     log(wLogger, rLevel, rCallingClass, wSourceMethod, 
         rBundleClass.getName(), rMsgKey, params);
  }
 /**
  * Log the message identified by the supplied bundle/key.
  *
  * @param wLoggerName      - The name of the logger to receive the message.
  * @param rLevel           - The log level of the message. 
  * @param rCallingClass    - Class from which the log call originates.
  * @param wSourceMethod    - Calling method.
  * @param rBundleName - Bundle containing the message.
  * @param rMsgKey     - Key into the resource bundle for the log message.
  */
  public static final void log(String wLoggerName, Level rLevel, 
               Class rCallingClass, String wSourceMethod,
         String rBundleName, String rMsgKey) {

    log(Logger.getLogger(wLoggerName), rLevel, rCallingClass, wSourceMethod, 
        rBundleName, rMsgKey);
  }
  /**
   * Log the message identified by the supplied bundle/key.
   *
   * @param rLogger          - The logger to receive the message.
   * @param rLevel           - The log level of the message. 
   * @param rCallingClass    - Class from which the log call originates.
   * @param wSourceMethod    - Calling method.
   * @param rBundleName - Bundle containing the message.
   * @param rMsgKey     - Key into the resource bundle for the log message.
   */
  public static final void log(Logger rLogger, Level rLevel, 
               Class rCallingClass, String wSourceMethod,
         String rBundleName, String rMsgKey) {
    log(rLogger, rLevel, rCallingClass, wSourceMethod, rBundleName, 
                          rMsgKey, (Object[]) null);
  }

  public static final void logSevere(Logger rLogger,
         Class rCallingClass, String wSourceMethod,
         String rBundleName, String rMsgKey) {
    log(rLogger, Level.SEVERE, rCallingClass, wSourceMethod, rBundleName, 
                          rMsgKey, (Object[]) null);
  }

  public static final void logWarning(Logger rLogger,
         Class rCallingClass, String wSourceMethod,
         String rBundleName, String rMsgKey) {
    log(rLogger, Level.WARNING, rCallingClass, wSourceMethod, rBundleName, 
                          rMsgKey, (Object[]) null);
  }

  public static final void logInfo(Logger rLogger,
         Class rCallingClass, String wSourceMethod,
         String rBundleName, String rMsgKey) {
    log(rLogger, Level.INFO, rCallingClass, wSourceMethod, rBundleName, 
                          rMsgKey, (Object[]) null);
  }

  /**
   * Log the message identified by the supplied bundle/key with
   * the parameters supplied in the params object array.
   * 
   * @param wLoggerName      - The name of the logger to receive the message.
   * @param rLevel           - The log level of the message. 
   * @param rCallingClass    - Class from which the log call originates.
   * @param wSourceMethod    - Calling method.
   * @param rBundleName      - Bundle containing the message.
   * @param rMsgKey          - Key into the resource bundle for the message.
   * @param params           - The params object array to replace within the message text.
   */
  public static final void log(String wLoggerName, 
                               Level rLevel,
                               Class rCallingClass, String wSourceMethod,
                                        String rBundleName, String rMsgKey, 
                                        Object[] params) {

    
                               log(Logger.getLogger(wLoggerName), rLevel, 
        rCallingClass, wSourceMethod, rBundleName, rMsgKey, params);
  }


  /**
   * Log the message identified by the supplied bundle/key with
   * the parameters supplied in the params object array.
   *
   * @param rLogger          - The logger to receive the message.
   * @param rLevel           - The log level of the message. 
   * @param rCallingClass    - Class from which the log call originates.
   * @param wSourceMethod    - Calling method.
   * @param rBundleName      - Bundle containing the message.
   * @param rMsgKey          - Key into the resource bundle for the message.
   * @param params           - The params object array to replace within the message text.
   */
  public static final void log(Logger rLogger, Level rLevel, 
                                     Class rCallingClass, String wSourceMethod,
                                     String rBundleName, String rMsgKey, 
                                     Object[] params) {
    // The level is checked before the resource string is looked up, so disabled levels cost no
    // bundle lookup or formatting.
    if (loggerIsValid(rLogger) && 
                rLogger.isLoggable(rLevel)) {
             
               logActual(rLogger, rLevel, rCallingClass, wSourceMethod,
                 Utility.getResourceString(rBundleName, rMsgKey, 
                                               params), null);
        }
    }

  public static final void logSevere(Logger rLogger,
                                          Class rCallingClass, String wSourceMethod,
                                          String rBundleName, String rMsgKey, 
                                          Object[] params) {
    
    if (loggerIsValid(rLogger) && 
                rLogger.isLoggable(Level.SEVERE)) {
             

               logActual(rLogger, Level.SEVERE, rCallingClass, wSourceMethod,
                 Utility.getResourceString(rBundleName, rMsgKey, params), null);
        }
    }
  
  
  public static final void logWarning(Logger rLogger,
                                          Class rCallingClass, String wSourceMethod,
                                          String rBundleName, String rMsgKey, 
                                          Object[] params) {
    
    if (loggerIsValid(rLogger) && 
                rLogger.isLoggable(Level.WARNING)) {
             

               logActual(rLogger, Level.WARNING, rCallingClass, wSourceMethod,
                 Utility.getResourceString(rBundleName, rMsgKey, params), null);
        }
    }

  public static final void logInfo(Logger rLogger,
                                          Class rCallingClass, String wSourceMethod,
                                          String rBundleName, String rMsgKey, 
                                          Object[] params) {
    
    if (loggerIsValid(rLogger) && 
                rLogger.isLoggable(Level.INFO)) {
             

               logActual(rLogger, Level.INFO, rCallingClass, wSourceMethod,
                 Utility.getResourceString(rBundleName, rMsgKey, params), null);
        }
    }

  /**
   * Log the message identified by the supplied bundle/key with
   * the parameters supplied in the params object array.
   *
   * @param rLoggerName      - The name of the logger to receive the message.
   * @param rLevel           - The log level of the message. 
   * @param rCallingClass    - Class from which the log call originates.
   * @param wSourceMethod    - Calling method.
   * @param rBundle          - The resource bundle containing the message.
   * @param rMsgKey          - Key into the resource bundle for the message.
   * @param params           - The params object array to replace within the message text.
   */
  public static final void log(String rLoggerName, 
                               Level rLevel,
                               Class rCallingClass, String wSourceMethod,
                                        ResourceBundle rBundle, String rMsgKey, 
                                        Object[] params) {
      log(Logger.getLogger(rLoggerName), rLevel, 
        rCallingClass, wSourceMethod, rBundle, rMsgKey, params);
  }

  public static final void logInfo(String wLoggerName, Class rCallingClass,
                                   String wSourceMethod, String rBundleName,
                                   String rMsgKey) {
    log(Logger.getLogger(wLoggerName), Level.INFO, rCallingClass, wSourceMethod,
        rBundleName, rMsgKey);
  }


  /**
   * Log the message identified by the supplied bundle/key with
   * the parameters supplied in the params object array.
   *
   * @param wLogger          - The logger to receive the message.
   * @param rLevel           - The log level of the message. 
   * @param rCallingClass    - Class from which the log call originates.
   * @param wSourceMethod    - Calling method.
   * @param rBundle          - The resource bundle containing the message.
   * @param rMsgKey          - Key into the resource bundle for the message.
   * @param params           - The params object array to replace within the message text.
   */
  public static final void log(Logger wLogger, Level rLevel, 
                                     Class rCallingClass, String wSourceMethod,
                                     ResourceBundle rBundle, String rMsgKey, 
                                     Object[] params) {
    if (loggerIsValid(wLogger) && 
                wLogger.isLoggable(rLevel)) {
             
               logActual(wLogger, rLevel, rCallingClass, wSourceMethod,
                 Utility.getResourceString(rBundle, rMsgKey, 
                                               params), null);
        }
    }

  public static final void log(String wLoggerName,
                               Level rLevel,
                               Class rCallingClass, String wSourceMethod,
                               Class rBundleClass, String rMsgKey) {

    log(Logger.getLogger(wLoggerName), rLevel, 
        rCallingClass, wSourceMethod, rBundleClass, rMsgKey);
  }

  public static final void log(Logger wLogger,
                               Level rLevel,
                               Class rCallingClass, String wSourceMethod,
                               Class rBundleClass, String rMsgKey) {
    // The null is taken as the Object[] params argument, which leads to the Class-bundle overload
    // with no parameters.
    log(wLogger, rLevel, rCallingClass, wSourceMethod, rBundleClass, rMsgKey, 
        null);
  }

  public static final void log(String wLoggerName,
                               Level rLevel,
                               Class rCallingClass, String wSourceMethod,
                               String wMessage, Object[] params) {
   log(Logger.getLogger(wLoggerName), rLevel, 
       rCallingClass, wSourceMethod, wMessage, params);
  }

  public static final void log(Logger wLogger, Level rLevel, 
                                     Class rCallingClass, String wSourceMethod,
                                     String wSourceText, Object[] params) {

    if (loggerIsValid(wLogger) && wLogger.isLoggable(rLevel)) {

      logActual(wLogger, rLevel, rCallingClass, wSourceMethod,
                        wSourceText, params);
    }
  }

  public static final void logInfo(Logger wLogger, Class rCallingClass, 
                                   String wSourceMethod, String wSourceText, 
                                   Object[] params) {

    if (loggerIsValid(wLogger)
        && wLogger.isLoggable(Level.INFO)) {

      logActual(wLogger, Level.INFO, rCallingClass, wSourceMethod, wSourceText,
                        params);
    }
  }

  public static final void logSevere(Logger wLogger, Class rCallingClass, 
                                   String wSourceMethod, String wSourceText, 
                                   Object[] params) {

    if (loggerIsValid(wLogger)
        && wLogger.isLoggable(Level.SEVERE)) {

      logActual(wLogger, Level.SEVERE, rCallingClass, wSourceMethod, wSourceText,
                        params);
    }
  }

  /**
   * Every logging path ends here, and the calling class name is used as the source class in the
   * log record.
   */
  private static final void logActual(Logger wLogger, Level rLevel, 
                                     Class rCallingClass, String wSourceMethod,
                                     String wSourceText, Object[] params) {

    verifyCallingClass(rCallingClass);
    String wCallClass = rCallingClass.getName();

    // The parameter form of logp is used only when parameters exist, so messages with no
    // parameters are left unformatted.
    if (Utility.isNotEmpty(params)) {
      wLogger.logp(rLevel, wCallClass, wSourceMethod, wSourceText, 
                   params);
    } else {
      wLogger.logp(rLevel, wCallClass, wSourceMethod, wSourceText);

    }


  }

}
