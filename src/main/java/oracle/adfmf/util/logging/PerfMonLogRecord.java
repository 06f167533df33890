package oracle.adfmf.util.logging;

import java.util.logging.LogRecord;

import oracle.adfmf.performance.MonitorId;

/**
 * A log record of a performance monitor, at the monitor's level, ordered by its time. The record
 * number, parent record number and indentation place it in a story.
 */
public abstract class PerfMonLogRecord extends LogRecord implements Comparable<PerfMonLogRecord> {
    private static final long serialVersionUID = 1L;

    private final MonitorId _monitorId;
    private final long _time;
    private final long _startTime;
    /**
     * Zero until a story assigns numbers; a parent number of 0 means no parent.
     */
    private int _recordNumber = 0;
    private int _parentRecordNumber = 0;
    private int _indentation = 0;

    protected PerfMonLogRecord(String message, MonitorId monitorId, long time, long startTime) {
        // The log level comes from the monitor id, so a null id throws NullPointerException here.
        super(monitorId.getLevel(), message);
        _monitorId = monitorId;
        _time = time;
        _startTime = startTime;
    }

    public abstract PerfMonLogRecordType getType();

    public MonitorId getMonitorId() {
        return _monitorId;
    }

    /**
     * @return the time the record stands for: a start's start, a stop's stop.
     */
    public long getTime() {
        return _time;
    }

    /**
     * @return the time the monitor was started.
     */
    public long getStartTime() {
        return _startTime;
    }

    public int getRecordNumber() {
        return _recordNumber;
    }

    public void setRecordNumber(int recordNumber) {
        _recordNumber = recordNumber;
    }

    public int getParentRecordNumber() {
        return _parentRecordNumber;
    }

    public void setParentRecordNumber(int parentRecordNumber) {
        _parentRecordNumber = parentRecordNumber;
    }

    public int getIndentation() {
        return _indentation;
    }

    public void setIndentation(int indentation) {
        _indentation = indentation;
    }

    /**
     * The record's line in a story: indented two spaces a level, its record number (and its
     * parent's) and its message.
     */
    public String getStoryOutput() {
        StringBuilder sb = new StringBuilder();
        // For example, indentation 2, number 5 and parent 3 give "    #5 (in #3) " followed by the
        // message and a line separator.
        for (int i = 0; i < getIndentation(); i++) {
            sb.append("  ");
        }
        sb.append('#').append(getRecordNumber());
        if (getParentRecordNumber() > 0) {
            sb.append(" (in #").append(getParentRecordNumber()).append(')');
        }
        sb.append(' ').append(getMessage()).append(System.lineSeparator());
        return sb.toString();
    }

    public int compareTo(PerfMonLogRecord other) {
        // Long.compare cannot overflow the way subtracting the times could. Records with equal
        // times compare as equal, and Collections.sort is stable, so they keep their list order.
        return Long.compare(getTime(), other.getTime());
    }
}
