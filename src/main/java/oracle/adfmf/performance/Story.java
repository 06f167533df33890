package oracle.adfmf.performance;

import java.util.logging.Handler;
import java.util.logging.Level;

import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.PerfMonHandler;

/**
 * Ends the recording of a story on the PerfMonHandlers of the reported observations logger.
 */
public class Story {

    private Story() {
    }

    /**
     * @param report true logs each handler's story; false aborts the recording and drops it.
     */
    public static void endStory(boolean report) {
        // getHandlers lists only handlers attached to this logger, not those of its parents.
        Handler[] handlers = Utility.PerformanceMonitorObservationsReported.getHandlers();
        for (int i = 0; i < handlers.length; i++) {
            if (handlers[i] instanceof PerfMonHandler) {
                PerfMonHandler handler = (PerfMonHandler) handlers[i];
                if (report) {
                    // The story goes out at INFO through the same logger whose handlers are being
                    // walked.
                    Utility.PerformanceMonitorObservationsReported.log(Level.INFO, handler.getStory());
                } else {
                    handler.clear();
                }
            }
        }
    }
}
