package oracle.adfmf.util.logging;

import oracle.adfmf.performance.MonitorId;

/**
 * Logged when a monitor starts.
 */
public class StartLogRecord extends PerfMonLogRecord {
    private static final long serialVersionUID = 1L;

    /**
     * The instance data is part of the message.
     */
    public StartLogRecord(String message, MonitorId monitorId, long startTime, String instanceData) {
        // A start's time and start time are the same, so it sorts by the moment the monitor
        // started.
        super(message, monitorId, startTime, startTime);
    }

    public PerfMonLogRecordType getType() {
        return PerfMonLogRecordType.Start;
    }
}
