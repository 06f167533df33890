package oracle.adfmf.util.logging;

import java.io.StringWriter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

/**
 *  A handler that outputs the log contents to its internal StringWriter.
 *   
 *  A few configurable properties for running in normal Java mode:
 *   
 *  bufferSize - Size of the buffer, in chars
 *  isCircular - If buffer overflow, keep the newest and discard the oldest content
 *  
 */

public class StringWriterHandler extends Handler {
    
    private static final int DEFAULT_BUFFER_SIZE = 4000;
    
    private int bufferSize = DEFAULT_BUFFER_SIZE;
    private boolean isCircular = false;
    
    private StringWriter writer;

    /**
     * Constructor.
     */
    public StringWriterHandler() {
        // Property keys are the runtime class name plus a suffix, so a subclass reads its own
        // keys, such as "<class>.bufferSize".
        String className = getClass().getName();
        setLevel(LoggingUtility.getLevelProperty(className + ".level", Level.INFO));
        setFilter(LoggingUtility.getFilterProperty(className + ".filter", null));
        setFormatter(LoggingUtility.getFormatterProperty(className + ".formatter", new SimpleFormatter()));        
        // No check is made here, so a negative size from configuration reaches the StringWriter
        // constructor, which rejects it.
        setBufferSize(LoggingUtility.getIntegerProperty(className + ".bufferSize", DEFAULT_BUFFER_SIZE));
        setIsCircular(LoggingUtility.getBooleanProperty(className + ".isCircular", false));
    }
    
    public int getBufferSize() {
        return bufferSize;
    }
    
    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public boolean getIsCircular() {
        return isCircular;
    }
    
    public void setIsCircular(boolean isCircular) {
        this.isCircular = isCircular;
    }

    @Override
    public void close() throws SecurityException {
    }

    @Override
    public void flush() {
    }

    @Override
    public void publish(LogRecord record) {
        if (isLoggable(record)) {
            write(getFormatter().format(record));
        }         
    }
    
    /**
     * Returns the internal buffer.
     * 
     * @return The StringBuffer of the internal StringWriter instance if available. null, otherwise.
     */
    public StringBuffer getBuffer() {
        if (writer != null) {
            return writer.getBuffer();
        } else {
            return null;
        }
    }
    
    /**
     * The writer is created on the first message, so getBuffer returns null until something is
     * logged.
     */
    private void write(String message) {
        if (writer == null) {
            writer = new StringWriter(bufferSize);            
        } else if (isCircular) {
            // A null message counts as zero length here.
            int messageLen = message != null ? message.length() : 0;
            StringBuffer buffer = writer.getBuffer();
            int bufferLen = buffer.length();

            // In circular mode the whole buffer is discarded, not just the oldest part; for
            // example, 3990 chars plus a 20-char message with a size of 4000 empties the buffer
            // and leaves only the new message.
            if (bufferLen + messageLen >= bufferSize) {
                buffer.delete(0, bufferLen);
            }
        }
        
        // In non-circular mode the buffer keeps growing past bufferSize, because the size is only
        // the StringWriter's starting capacity.
        writer.write(message);
    }
}
