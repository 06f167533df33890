package oracle.adfmf.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * OutputStream that works exactly like a <code>tee</code> program. The same
 * data that is written to the first OutputStream is also written to the
 * provided tee.
 * 
 * The implementation is thread safe and locks on the interned tee name.
 * 
 */
public class TeeOutputStream extends OutputStream {

    protected String teeName;
    protected OutputStream out;
    protected OutputStream tee;

    /**
     * Instantiates a new output stream that will write to out and tee the same
     * data that is written to out to tee.
     *
     * A lock on the string name will be generated. This lock will be used to
     * serialize all write, flush and close operations. This will insure that all content in
     * the out and the tee are in the same order.
     * 
     * @param name The name of the lock on which to serialize write operations.
     * @param out The output stream
     * @param tee The tee to write the same content to as written to out.
     */
    public TeeOutputStream(String name, OutputStream out, OutputStream tee) {
        super();
        // Interning makes every tee built with an equal name share one lock object, so writes
        // through separate instances are serialized together.
        teeName = name.intern();
        this.out = out;
        this.tee = tee;
    }

    @Override
    public void close() throws IOException {
        // Tee is closed even if out.close throws.
        synchronized (teeName) {
            // Either stream may be null, and a null stream is skipped, so this class can also act
            // as a plain pass-through.
            try {
                if (out != null) {
                    out.close();
                }
            } finally {
                if (tee != null) {
                    tee.close();
                }
            }
        }
    }

    @Override
    public void flush() throws IOException {
        synchronized (teeName) {
            if (out != null) {
                out.flush();
            }
            if (tee != null) {
                tee.flush();
            }
        }
    }

    @Override
    public void write(byte[] b) throws IOException {
        synchronized (teeName) {
            // Out is always written before tee inside the lock, so both receive chunks in the same
            // order.
            if (out != null) {
                out.write(b);
            }
            if (tee != null) {
                tee.write(b);
            }
        }
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        synchronized (teeName) {
            if (out != null) {
                out.write(b, off, len);
            }
            if (tee != null) {
                tee.write(b, off, len);
            }
        }
    }

    @Override
    public void write(int b) throws IOException {
        synchronized (teeName) {
            if (out != null) {
                out.write(b);
            }
            if (tee != null) {
                tee.write(b);
            }
        }
    }
}
