package oracle.adfmf.performance;

import java.util.logging.Level;

/**
 * A performance monitor: times intervals or takes observations; every monitor of one name adds
 * to the same statistics.
 */
public interface Monitor {
    MonitorId getId();

    Level getLevel();

    String getDescription();

    /**
     * Stops the monitor and adds the elapsed time as an observation.
     */
    void addObservation();

    /**
     * Adds a counted value as an observation.
     */
    void addObservation(double observationValue);

    /**
     * Adds the time the monitor took, stopped at stopTime, as an observation.
     */
    void addObservation(long stopTime, double observationValue);

    long getObservations();

    double getMean();

    long start();

    /**
     * Starts the monitor at the given time, which may not lie in the future.
     */
    long start(long startTime);

    /**
     * MonitorBase.MonitorInstance also logs a stop record here, but only when it was started.
     */
    double stop();

    /**
     * May be null; log messages then show an empty string instead.
     */
    String getInstanceData();
}
