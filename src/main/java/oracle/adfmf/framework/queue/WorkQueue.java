package oracle.adfmf.framework.queue;

import java.util.Vector;

/**
 * Represents a queue of work; dequeue returns the tasks in the order they were enqueued.
 */
public class WorkQueue 
{
  protected String name = null;

  private Vector queue = new Vector();
  
  public WorkQueue(String name) 
  {
    this.name = name;
  }
    
  public synchronized void enqueue(Task task)    
  {
    this.queue.add(task);
  }

  public synchronized Task dequeue()    
  {
    Task result = null;

    if (this.queue.size() > 0)
    {
      // Removes the first element, so the first task enqueued runs first.
      result = (Task) queue.remove(0);
    }
    
    // Null means the queue was empty.
    return result;
  }

  public synchronized void clear()
  {
    this.queue.clear();
  }
  
  public synchronized int size()
  {
    return this.queue.size();
  }
}
