package oracle.adfmf.util.logging;

import oracle.adfmf.performance.MonitorId;

/**
 * Logged when a counted value is added to a monitor; its time is the time it was logged.
 */
public class CountLogRecord extends PerfMonLogRecord {
    private static final long serialVersionUID = 1L;

    /**
     * The counted value and the instance data are part of the message.
     */
    public CountLogRecord(String message, MonitorId monitorId, double countValue, String instanceData) {
        this(message, monitorId, System.currentTimeMillis());
    }

    private CountLogRecord(String message, MonitorId monitorId, long time) {
        // Time and start time are the same value, so a count record has no duration and sorts by
        // the moment it was logged.
        super(message, monitorId, time, time);
    }

    public PerfMonLogRecordType getType() {
        return PerfMonLogRecordType.Count;
    }
}
