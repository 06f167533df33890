package oracle.adfmf.util.logging;

import oracle.adfmf.performance.MonitorId;

/**
 * Logged when a monitor stops. Once matched with its start record, it takes that record's place
 * in the story: its number, parent and indentation.
 */
public class StopLogRecord extends PerfMonLogRecord {
    private static final long serialVersionUID = 1L;

    /**
     * Null until the story builder links the matching start.
     */
    private StartLogRecord _startRecord = null;

    /**
     * The observed value and the instance data are part of the message.
     */
    public StopLogRecord(String message, MonitorId monitorId, long stopTime, long startTime,
                         double observationValue, String instanceData) {
        // The record's time is the stop time, so sorting places it where the monitor stopped. The
        // start time decides whether the record belongs to the current recording.
        super(message, monitorId, stopTime, startTime);
    }

    public PerfMonLogRecordType getType() {
        return PerfMonLogRecordType.Stop;
    }

    public StartLogRecord getStartRecord() {
        return _startRecord;
    }

    public void setStartRecord(StartLogRecord startRecord) {
        _startRecord = startRecord;
    }

    public int getRecordNumber() {
        // Before a start is linked, the record's own fields are used, and they stay 0 unless set.
        return _startRecord != null ? _startRecord.getRecordNumber() : super.getRecordNumber();
    }

    public int getParentRecordNumber() {
        return _startRecord != null ? _startRecord.getParentRecordNumber() : super.getParentRecordNumber();
    }

    public int getIndentation() {
        return _startRecord != null ? _startRecord.getIndentation() : super.getIndentation();
    }
}
