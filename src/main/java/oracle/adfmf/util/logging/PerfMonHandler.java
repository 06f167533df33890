package oracle.adfmf.util.logging;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import oracle.adfmf.performance.MonitorId;
import oracle.adfmf.performance.Story;
import oracle.adfmf.util.Utility;

/**
 * A Handler that accumulates all logged performance monitor Start (starting) and Stop messages.
 * To capture all messages for a particular 'story', call startRecordingStory with the story String.
 * Once a 'scene' or major task is complete and the logged messages need to be output, call getStory.
 * 
 *
 */
public class PerfMonHandler extends Handler {
    private static final String DEFAULT_MAX_BUFFER_SIZE = "3000";
    private static final int MIN_BUFFER_SIZE = 500;
    private static final String PERFMON_HANDLER_BUFFER_SIZE_PROPERTY = "perfmon.handler.buffer.size";

    /**
     * This field is static but is reassigned by every constructor, so the most recently built
     * handler sets the limit for all instances.
     */
    private static int _sBufferSize;

    
    private LinkedList<PerfMonLogRecord> _records;
    private StringBuffer _output;
    private String _story;
    private long _startRecordingTime;
   
    
    public PerfMonHandler() {
       super();
       
       _records = new LinkedList<PerfMonLogRecord>();
       
       _output = new StringBuffer();

       // A non-numeric property value throws NumberFormatException from the constructor.
       _sBufferSize = Integer.parseInt(
           System.getProperty(PERFMON_HANDLER_BUFFER_SIZE_PROPERTY, DEFAULT_MAX_BUFFER_SIZE));

        // Values below 500, including zero and negative numbers, are raised to 500.
        if (_sBufferSize < MIN_BUFFER_SIZE)
          _sBufferSize = MIN_BUFFER_SIZE;
        
       
    }
    
    /**
     * Publish the perfmon log record.
     * Save records that pertain to the story.
     * Records might be saved for a different named story, but not for this one.
     * 
     * @param record
     */
    public void publish(LogRecord record) {

        // Nothing is recorded until startRecordingStory sets a story name.
        if (_story == null) {
            return;
        } 
        
        if (!isLoggable(record)) {
            return;
        }
        
        if (!(record instanceof PerfMonLogRecord)) {
            return;
        }
        
        PerfMonLogRecord perfRec = (PerfMonLogRecord) record;
        if (!isPartOfStory(perfRec)) {
            // different story
            return;
        }
        
        // Save start and end records only
        
        PerfMonLogRecordType recordType = perfRec.getType();
        
        // Only Start and Stop records are kept; other types are dropped.
        if ((!recordType.equals(PerfMonLogRecordType.Start)) &&
                !recordType.equals(PerfMonLogRecordType.Stop)) {
            // Other record types are for display but not for capturing purposes.
            return;
        }
        
        
        synchronized (_records) {
            // Check to see if we are at the limit of our capacity.

            if (_records.size() >= _sBufferSize) {
                Utility.PerformanceMonitorObservationsReported.warning(
                    "Maximium log record number reached at " + _records.size());

                //abort all recording.
                Story.endStory(false);
                return;
            }
            _records.add(perfRec);
        }
       
    }

    /**
     * Flush the in memory cache
     */
    public void flush() {
        //Nothing to flush
    }

    /**
     * Close the in memory store
     */
    public void close() throws SecurityException {
        // Clear all the saved messages.
        clear();      
    }

    public String getStory() {
        return getStoryFromRecords(_records);   
    }
    
    /**
     * Sorts the list passed in, in place, and clear() empties the handler's own list afterwards
     * whatever list was passed.
     */
    public String getStoryFromRecords(LinkedList<PerfMonLogRecord> records) {
        
        synchronized (records) {

        
            int recNum = 1;
            
            // Output starts with a line separator before the first record.
            _output.append(System.lineSeparator());
            
            // Indent the start messages according to the call start sequence order.
            // Align the stop messages as they appear chronologically along with the start messages.
            // Stop messages without a matching start message are skipped.
            
            PerfMonLogRecord rec; // either a start rec or end rec
            
            LinkedList<StopLogRecord> stopRecords = new LinkedList<StopLogRecord>();
            LinkedList<StartLogRecord> startRecords = new LinkedList<StartLogRecord>();
            
            StartLogRecord parentRec = null;
            
            StopLogRecord lastStopRec = null;
            
            
            // Sorting uses the records' natural order, which the loop below treats as
            // chronological.
            Collections.sort(records);

            Iterator itr = records.iterator();
            
            // Process each record in chronological order.
            while (itr.hasNext()) {
                
                rec = (PerfMonLogRecord)itr.next();
                long thisTime = rec.getTime();
                
                // Pending stops are written out once a record's time reaches the last matched
                // stop, so stops appear in time order among the starts, and a stop logged before
                // a start of the same time closes its step first.
                if (lastStopRec != null) {
                    if (thisTime >= lastStopRec.getTime()) {
                        // Prject all stops msgs for stop times <= current start time.
                        dumpStops(stopRecords, startRecords);
                    }
                }
                
                // Process the next record.
                if (rec.getType().equals(PerfMonLogRecordType.Start)) {
                    
                    //Record numbers are used for hierarchical/chronological relationships.
                    rec.setRecordNumber((recNum++));
                    
                    // The parent is the innermost start still open; with none open the start is
                    // at the top level.
                    parentRec = startRecords.isEmpty() ? null : startRecords.getLast();
                    
                    if (parentRec != null) {
                        // A child is indented one level deeper than its parent and refers to the
                        // parent's record number.
                        rec.setIndentation(parentRec.getIndentation()+1);
                        rec.setParentRecordNumber(parentRec.getRecordNumber());
                    } 
                    _output.append(rec.getStoryOutput());
                    // The cast assumes every Start record is a StartLogRecord.
                    startRecords.addLast((StartLogRecord)rec);
                } else if (rec.getType().equals(PerfMonLogRecordType.Stop)) {
                    
                    // Save the stop record, along with the corresponding start record for fast matching.
                    
                    StartLogRecord start = getMatchingStartRecord(startRecords, rec);
                    
                    if (start != null) {
                        lastStopRec = (StopLogRecord)rec;
                        lastStopRec.setStartRecord(start);
                        stopRecords.add(lastStopRec);
                    } else {
                        // unmatched stop record - log and skip
                        Utility.PerformanceMonitorObservationsReported.finest(
                            "No matching start record found for " + rec.getMessage());
                    }
                }
            }

            // Writes out any stops still pending after the last record.
            dumpStops(stopRecords, startRecords);
            
            
            String result = _output.toString();
            // Reading the story also clears it and the story name, so a second call without
            // recording again returns only a line separator.
            clear();
            
            return result;
            
        }
        
    }
    
    // Output the pending stop recs in order and remove their start recs from the open list.
    private void dumpStops(LinkedList<StopLogRecord> stops, LinkedList<StartLogRecord> startList) {
        
        if (stops.isEmpty())
            return;
        
        // Stops are sorted before output because they were collected in arrival order.
        if (stops.size() > 1)
            Collections.sort(stops);
    
        for (StopLogRecord rec : stops) {
            _output.append(rec.getStoryOutput());
            // remove the matching start rec from the saved list
            StartLogRecord matchingRec = rec.getStartRecord();
            if (matchingRec != null)
               startList.removeLastOccurrence(matchingRec);
        }
    
        
        // Clear all the projected messages
        stops.clear();    
    }
    
    
    /**
     * clears the accumulated messages and starts recording them for the
     * named story.
     * 
     * @param name story name
     */
    public void startRecordingStory(String name) {
        
        // Clear all the saved messages and other story related variables.
        clear();      
        
        // Set the name of the story to match in the messages
        _story = name;
        
        // Records whose start time is before this moment are ignored as history from an earlier
        // story.
        _startRecordingTime = System.currentTimeMillis();
    }
   
    /**
     * Clear all the saved messages and other story related variables.
     */
    public void clear() {
       
        // Clear all the saved messages and other story related variables, under the lock that
        // publish adds records with.
        synchronized (_records) {
            _records.clear();
            // A new buffer is made instead of truncating the old one, so a string already
            // returned is unaffected.
            _output = new StringBuffer();
            _story = null;
            _startRecordingTime = 0l;
        }
    }

    /**
     * Does the Perfmon record apply to this story 
     * @param record
     * @return
     */
    private boolean isPartOfStory(PerfMonLogRecord record) {
     
        MonitorId id = record.getMonitorId();
        // If the story name does not match the current story name
        // this is not a part of the story; read once, as a clear may null it meanwhile
        String story = _story;
        if (story == null || !story.equals(id.getStory())) {
                return false;
        }
        
        if (record.getStartTime() < _startRecordingTime) {
            // this record comes from  history prior to the beginning of this current story,
            // so disregard
            return false;
        }
        
        return true;
    }

        
    private StartLogRecord getMatchingStartRecord(LinkedList<StartLogRecord> startRecords, 
                                PerfMonLogRecord stopRecord) {
        
        //Search for matching start record with same monitor Id.
        StartLogRecord rec = null;
        
        MonitorId id = stopRecord.getMonitorId();
        
        // The search goes from newest to oldest, so for nested starts with the same id, a stop
        // matches the innermost open one.
        for (int i = startRecords.size() - 1; i >= 0; i--) {

            rec = startRecords.get(i);
            MonitorId recId = rec.getMonitorId();

            if (recId.equals(id)) {
                // return matching start record
                return rec;
            }
        }
        return null;
    }
    

}
