package oracle.adfmf.framework.queue;

import oracle.adfmf.framework.FeatureContextAccessor;
import oracle.adfmf.framework.api.JSONBeanSerializationHelper;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.message.adf.AdfRequest;
import oracle.adfmf.framework.message.adf.AdfResponse;
import oracle.adfmf.json.JSONObject;

/**
 * Represents a basic unit of work that will be executed when an AdfRequest is
 * served by the device. 
 */
public abstract class Task 
{
  /**
   * Shared by all tasks so that sequence numbers stay unique across threads.
   */
  private static Object lock = new Object();
  private static long   sequence = 0L;
  
  public static final int JAVASCRIPT_TASK = 1;
  public static final int JAVA_TASK       = 2;
  public static final int NATIVE_TASK     = 3;

  protected int type = -1;
  protected String featureId = null; 
  protected String taskId = null;
  protected AdfRequest request = null;
  protected FeatureContextAccessor contextAccessor = null;
  
  /**
   * Standard constructor
   * @param type
   * @param featureId
   */
  public Task(int type, String featureId) 
  {
    this.type = type;
    this.featureId = featureId;
    this.taskId = Task.computeTaskId(featureId);
  }
  
  /**
   * Returns a somewhat more unique id for the task.
   * @return String
   */
  final private static String computeTaskId(String featureId)
  {
    long seq;
    synchronized(lock)
    {
      // Pre-increment under the lock: the first task gets 1, and no two tasks share a number.
      seq = ++sequence;
    }
    
    // For feature "F" and sequence 7 the id is "TF_7"; a null feature yields "Tnull_7".
    return "T" + featureId + "_" + seq;
  }
  
  /**
   * Gets the feature id the task is associated to
   * @return
   */
  public String getFeatureId()
  {
    return this.featureId;
  }

  /**
   * Gets the related <code>AdfRequest</code> that generated this command
   * @return
   */
  public AdfRequest getRequest()
  {
    return this.request;
  }
  
  /**
   * Gets the unique task identifier
   * @return String
   */
  public String getTaskId()
  {
    return taskId;
  }
  
  /**
   * Returns the type of task
   * @return
   */
  public int getType()
  {
    return this.type;
  }
  
  /**
   * Invoked by the queue manager to actually run the task is the
   * TaskManager event loop.
   * @return Object
   */
  public abstract Object invokeTask() throws Throwable; 
  
  /**
   * Invokes the task on the TaskManager and processes the threads
   * resulting response in a consistent way.
   */
  public void invoke() 
  {
    // Requires setRequest to have been called first; a null request throws NullPointerException
    // here.
    AdfResponse response = request.createResponse();
    Object result = null;
    
    try 
    {
      // The raw result is serialized before wrapping, so serialization failures are reported as
      // exceptions too.
      result = JSONBeanSerializationHelper.toJSON(invokeTask());
      JSONObject json = new JSONObject();
      // A null result is sent as an empty string, keeping the "result" key present.
      json.put("result", (null == result) ? "" : result);
      response.setBody(json);
    }
    catch(Throwable exception) 
    {
      // Catching Throwable turns errors as well as exceptions into a response instead of
      // propagating them.
      response.setException(new AdfException(exception));
    }
    // Marked ready in both the success and failure paths.
    response.setResponseReady(true);
    // Without an accessor the response is prepared but never sent.
    if (contextAccessor!=null) {
        // 100: response-ready message on the ADF channel
        contextAccessor.getAdfChannel().send(100, response);
    }
    
  }
  
  
  public void setContextAccessor(FeatureContextAccessor contextAccessor) {
      this.contextAccessor = contextAccessor;
  }

  /**
   * Sets the <code>AdfRequest</code> that generated this command
   * @param request
   */
  public void setRequest(AdfRequest request)
  {
    this.request = request;
  }
    
  /**
   * For debugging purposes.
   * @return String
   */
  public String toString()
  {
    return "Task[id=" + taskId + ", type=" + type + "]";
  }
}
