/*
 * Output stream that discards every write; callers share one instance, created on the first
 * getInstance call because the constructor is private.
 */
package oracle.adfmf.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Provides a no operation output stream.
 * 
 */
public class NullOutputStream extends OutputStream {
    private static NullOutputStream instance;
    
    private NullOutputStream() {
        super();
    }
    
    public static NullOutputStream getInstance() {
        if (instance == null) {
            instance = new NullOutputStream();
        }
        return instance;
    }
    
    public void write(byte[] b) throws IOException {
        // Do nothing
    }

    public void write(byte[] b, int off, int len) throws IOException {
        // Do nothing        
    }

    /**
     * Single-byte writes are dropped too, and flush and close keep OutputStream's empty behaviour.
     */
    public void write(int i) throws IOException {
        // Do nothing        
    }

}
