/*
 * Accumulates timing and count statistics for one monitor id and writes performance log records
 * through Utility.PerformanceMonitorObservationsReported. Callers work through the nested
 * MonitorInstance, a stopwatch that delegates to its shared MonitorBase: start logs a START
 * record, stop logs a STOP record, and each addObservation variant ends in _addObservationImp,
 * which updates the running count, sum and sum of squares. The mean and sample standard deviation
 * are derived from those three fields on demand for toString and toJSON. A stop is logged only
 * when the instance's start time is non-zero, since zero means it was never started.
 */
package oracle.adfmf.performance;

import java.util.logging.Level;

import oracle.adfmf.framework.api.JSONSerializable;
import oracle.adfmf.json.JSONObject;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.CountLogRecord;
import oracle.adfmf.util.logging.PerfMonLogRecord;
import oracle.adfmf.util.logging.StartLogRecord;
import oracle.adfmf.util.logging.StopLogRecord;

/**
 * Wraps monitor instances to gather their stats. Do not use directly. 
 */
public class MonitorBase
    implements JSONSerializable
{
    /**
     * Fragments concatenated by toString and the three log methods; their spacing and quotes form
     * the output text.
     */
    private static final String OBSERVATIONS = "'  observations: ";
    private static final String MEAN = "  mean: ";
    private static final String SD = " standard deviation: ";
    private static final String DESCRIPTION_PREFIX = "' description: '";
    private static final String MONITOR_PREFIX = "Monitor '";
    private static final String START = "PERFMON-JAVA START: ";
    private static final String STOP = "PERFMON-JAVA STOP: ";
    private static final String COUNT = "PERFMON-JAVA COUNT: ";
    private MonitorId _id;

    private String _description;
    /**
     * Running totals shared by all instances of this monitor; the mean and standard deviation are
     * derived from them instead of storing each observation.
     */
    private long _observations = 0;
    private double _sumTime = 0.0D;
    private double _sumTimeSquare = 0.0D;

    MonitorBase(MonitorId id,
                String description)
    {
        // The id is required because the level, the log records and toString all read it.
        if (id == null)
        {
            throw new IllegalArgumentException();
        }

        _id = id;
        _description = description;
    }

    /**
     * Returns the monitor id
     */
    public MonitorId getId()
    {
        return _id;
    }

    /**
     * Returns the monitor level.
     */
    public Level getLevel()
    {
        return _id.getLevel();
    }

    /**
     * Returns the description of the monitor
     */
    public String getDescription()
    {
        return _description;
    }

    private void _addObservation(MonitorInstance monitor)
    {
        // Stopping the instance yields its elapsed time; MonitorInstance.stop also writes the STOP
        // log record when the instance had been started.
        _addObservationImp(monitor.stop());
    }
    private void _addObservation(MonitorInstance monitor, double observationValue)
    {
        // Used for counts rather than timings: the value is logged as a COUNT record and then
        // added to the same statistics as timings.
        _logCount(monitor,observationValue);
        _addObservationImp(observationValue);
    }
    private synchronized void _addObservation(MonitorInstance monitor, long stopTime, double observationValue)
    {
        long startTime = monitor._checkStartTime();
        if (startTime > 0)
        {
            // The caller-supplied stop time must equal start plus duration. For a start of 1000
            // and a value of 250, a stop of 1300 is reported as severe and replaced by 1250 before
            // logging, so the STOP record stays consistent.
            if (startTime + observationValue != stopTime)
            {
                long correctStop = (long)(startTime + observationValue);
                StringBuilder sb = new StringBuilder("Monitor ").append(_id)
                                                                .append(" was started at ").append(startTime)
                                                                .append(" and took ").append(observationValue).append("ms.")
                                                                .append(" Stop time must be ").append(correctStop)
                                                                .append(" and not ").append(stopTime).append(".");
                Utility.PerformanceMonitorObservationsReported.severe(sb.toString());
                stopTime = correctStop;
            }
            _logStop(monitor,stopTime,startTime,observationValue);
        }

        // The observation is counted even when the instance was never started; only the STOP
        // record is skipped.
        _addObservationImp(observationValue);
    }
    /**
     * Synchronized on this MonitorBase, so additions from instances that share it are applied one
     * at a time to the three totals.
     */
    private synchronized void _addObservationImp(double observationValue)
    {
        _sumTime += observationValue;
        _sumTimeSquare += (observationValue * observationValue);
        ++_observations;
    }
    /**
     * Returns the number of observations
     */
    public long getObservations()
    {
        return _observations;
    }

    /**
     * Retuns the mean for the group of observations
     */
    public double getMean()
    {
        // Zero observations gives 0.0 divided by 0, which is NaN for doubles rather than an
        // exception.
        return (_sumTime / _observations);
    }

    /**
     * Returns the standard deviation.
     */
    protected double getStandardDeviation()
    {
        double mean = getMean();
        // Sample standard deviation from running sums: sqrt((sum of squares - n*mean^2)/(n-1)).
        // For observations 2 and 4, the sum is 6, the squares total 20 and the mean is 3, so (20 -
        // 18)/1 = 2, giving about 1.414. With one observation this is 0/0, which is NaN.
        return Math.sqrt((_sumTimeSquare - (_observations * (mean*mean))) / (_observations - 1));
    }

    private void _logStart(MonitorInstance monitor, long startTime)
    {
        // Checks loggability at the monitor's own level first, so the message string and record
        // are built only when the logger would accept them; a null instance data is logged as an
        // empty string.
        if (Utility.PerformanceMonitorObservationsReported.isLoggable(getLevel()))
        {
            String instanceInfo = monitor.getInstanceData();
            String monitorInstanceInfo = instanceInfo != null ? instanceInfo : "";
            StringBuilder sb = new StringBuilder(START)
                .append("[thread=").append(Thread.currentThread().getId()).append("] ");
            sb.append(getId().toString()).append(" ").append(monitorInstanceInfo).append(" (");
            sb.append(_description).append(") at ").append(startTime);
            PerfMonLogRecord log = new StartLogRecord(sb.toString(), getId(), startTime, monitorInstanceInfo);
            log.setSourceMethodName("start");
            log.setSourceClassName(getClass().getName());
            Utility.PerformanceMonitorObservationsReported.log(log);
        }
    }

    // Optimize to build strings only if there are loggers listening.
    private void _logStop(MonitorInstance monitor, long stopTime, long startTime, double observationValue)
    {
        if (Utility.PerformanceMonitorObservationsReported.isLoggable(getLevel()))
        {
            String instanceInfo = monitor.getInstanceData();
            String monitorInstanceInfo = instanceInfo != null ? instanceInfo : "";
            StringBuilder sb = new StringBuilder(STOP).append("[thread=").append(Thread.currentThread().getId());
            sb.append("] ").append(getId().toString()).append(" ").append(monitorInstanceInfo).append(" (");
            sb.append(_description).append(") took: ").append(observationValue).append("ms (started at ").
                append(startTime);
            sb.append(") (stopped at ").append(stopTime).append(")");
            // The record carries the stop time, start time and duration as separate values as well
            // as the text.
            PerfMonLogRecord log =
                new StopLogRecord(sb.toString(), getId(), stopTime, startTime, observationValue, monitorInstanceInfo);
            log.setSourceMethodName("stop");
            log.setSourceClassName(getClass().getName());

            Utility.PerformanceMonitorObservationsReported.log(log);
        }
    }

    private void _logCount(MonitorInstance monitor, double countValue)
    {
        if (Utility.PerformanceMonitorObservationsReported.isLoggable(getLevel()))
        {
            String instanceInfo = monitor.getInstanceData();
            String monitorInstanceInfo = instanceInfo != null ? instanceInfo : "";
            StringBuilder sb = new StringBuilder(COUNT).append("[thread=").append(Thread.currentThread().getId()).append("] ");
            sb.append(_id).append(" (").append(_description).append(") ").append("count: ").append(countValue);
            // The source method is set to addObservation, the public entry that leads here.
            PerfMonLogRecord log = new CountLogRecord(sb.toString(), getId(), countValue,monitorInstanceInfo);
            log.setSourceMethodName("addObservation");
            log.setSourceClassName(getClass().getName());
            Utility.PerformanceMonitorObservationsReported.log(log);
        }
    }

    /**
     * The string representation of the monitor and its statistics.
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder(MONITOR_PREFIX).append(MonitorFactory.getApplicationIdWithDot())
                                                             .append(_id);
        // The description part is left out when it equals MonitorFactory.NO_DESCRIPTION.
        if (!_description.equals(MonitorFactory.NO_DESCRIPTION))
        {
            sb.append(DESCRIPTION_PREFIX).append(_description);
        }
        sb.append(OBSERVATIONS).append(getObservations()).append(MEAN)
          .append(getMean()).append(SD).append(getStandardDeviation());
        return sb.toString();
    }

    public Object toJSON() throws Exception
    {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", _id);
        jsonObject.put("description", _description);
        jsonObject.put("observations", _observations);
        // Mean and std are computed from the running totals at the time of serialisation rather
        // than stored.
        jsonObject.put("mean", getMean());
        jsonObject.put("std", getStandardDeviation());
        return jsonObject;
    }

    /**
     * Per-use handle returned to callers: it keeps its own start and stop times through StopWatch
     * plus optional instance data, while every statistic and log call is forwarded to the shared
     * MonitorBase.
     */
    static public class MonitorInstance extends StopWatch
        implements Monitor
    {
        private MonitorBase _base;
        private String _instanceData = null;

        MonitorInstance(MonitorBase base, String instanceData)
        {
            super(false);
            _base = base;
            _instanceData = instanceData;
        }

        public MonitorId getId()
        {
            return _base.getId();
        }

        public Level getLevel()
        {
            return _base.getLevel();
        }

        public String getDescription()
        {
            return _base.getDescription();
        }

        public void addObservation()
        {
            _base._addObservation(this);
        }

        public void addObservation(double observationValue)
        {
            _base._addObservation(this,observationValue);
        }

        public void addObservation(long stopTime, double observationValue)
        {
            _base._addObservation(this,stopTime,observationValue);
        }

        public long getObservations()
        {
            return _base.getObservations();
        }

        public double getMean()
        {
            return _base.getMean();
        }

        public long start()
        {
            // The StopWatch start happens first, so the START record carries the start time it
            // returned.
            long startTime = super.start();
            _base._logStart(this, startTime);
            return startTime;
        }

        public long start(long startTime)
        {
            long timeStart = super.start(startTime);
            _base._logStart(this, timeStart);
            return timeStart;
        }
        
        public double stop()
        {
            // The start time is read before super.stop(); a zero start time skips the STOP record,
            // and _checkStartTime has already reported it as severe.
            long startTime = _checkStartTime();
            double elapsedTime = super.stop();
            if (startTime > 0)
            {
                _base._logStop(this,getStopTime(),startTime,elapsedTime);
            }
            return elapsedTime;
        }
        
        public String getInstanceData()
        {
            return  _instanceData;
        }
        
        private long _checkStartTime()
        {
            long startTime = super.getStartTime();
            if (startTime == 0)
            {
                // Zero is treated as never started; this only logs, and the caller decides whether
                // to continue.
                Utility.PerformanceMonitorObservationsReported.severe("Monitor " + _base.getId() + " was never started, so it cannot be stopped");
            }
            return startTime;
        }
    }
}
