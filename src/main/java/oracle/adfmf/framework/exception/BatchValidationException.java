package oracle.adfmf.framework.exception;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import oracle.adfmf.framework.api.JSONBeanSerializationHelper;
import oracle.adfmf.json.JSONObject;
import oracle.adfmf.util.Utility;

/**
 * Represents a set of validation issues uncovered while performing some action
 * over a collection of data objects. This class bundles any ValidationException
 * errors which occur within AdfException's batch so we can recreate the server
 * side throw hierarchy on the client side.  The expectation is that other ADF MF
 * APIs which deal with validation of whole objects (as opposed to individual 
 * attributes) will use this exception type to flag validation issues which
 * occur during batched processing operations.
 */
public class BatchValidationException extends AdfException
{
  private static final long serialVersionUID = 1902067151858789206L;

  /**
   * Key of the batch in the JSON form.
   */
  private static final String BATCH_KEY = "batch"; 
  /**
   * Stays null until setBatch receives a non-empty list, so getBatch may return null rather than
   * an empty list.
   */
  private ArrayList batch = null;
  

  /**
   * Creates default error of type ERROR.
   */
  public BatchValidationException()
  {
    super(Utility.getResourceString("oracle.adfmf.resource.SharedErrorBundle", "ADF-MF-10034"), "ERROR");
  }

  /**
   * Creates error with the provided type.
   *
   * @param type      The severity/type of the error.
   * @param batch     The batch of ValidationException's
   */
  public BatchValidationException(String type, ArrayList batch)
  {
    super(Utility.getResourceString("oracle.adfmf.resource.SharedErrorBundle", "ADF-MF-10034"), type);
    // A null or empty batch leaves the field null.
    setBatch(batch);
  }

  /**
   * Gets the array list of ValidationException's (where 
   * this.getBatch().size() > 0)
   * @return The array list of ValidationException's (where 
   * this.getBatch().size() > 0)
   */
  public ArrayList getBatch()
  {
    return this.batch;
  }
  
  /**
   * Adds the given exceptions to the batch for later processing. Null or
   * empty lists are ignored.
   * 
   * @param exceptions the ValidationException's to add
   */
  public void setBatch(ArrayList exceptions)
  {
    // Appends rather than replaces: calling twice with two entries each gives a batch of four, and
    // the given list is copied, not kept.
    if (null != exceptions && !exceptions.isEmpty())
    {
      if (null == this.batch)
      {
        this.batch = new ArrayList();
      }
      this.batch.addAll(exceptions);
    }    
  }

  /**
   * Alias for getBatch()
   * @return ArrayList
   */
  public ArrayList getValidationExceptions()
  {
    return getBatch();
  }
  
  /**
   * Converts to a JSONObject
   * @return JSONObject representing the error
   */
  @Override
  public Object toJSON() throws Exception
  {
    // The cast assumes the superclass serializes to a JSONObject.
    JSONObject json = (JSONObject) super.toJSON();

    Vector batchJson = null;
    if (null != this.batch)
    {
      batchJson = new Vector();
      
      // Serialized in batch order; the output vector may be shorter than the batch when entries
      // are skipped.
      for (Iterator it = batch.iterator(); it.hasNext();) 
      {
        try
        {
          // The cast throws ClassCastException for non-ValidationException entries, which the
          // catch below then skips silently.
          batchJson.add(
            JSONBeanSerializationHelper.toJSON((ValidationException) it.next()));
        }
        catch (Exception ex)
        {
          // entries that cannot be serialized are skipped
        }
      }
    }
    // Written even when batchJson is null, so consumers must accept a null batch value.
    json.put(BATCH_KEY, batchJson); 
    return json;
  }
}
