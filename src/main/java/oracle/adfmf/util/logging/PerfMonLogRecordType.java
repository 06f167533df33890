package oracle.adfmf.util.logging;

/**
 * Defines the possible types of log records regarding Performance
 * Monitoring.
 */
public enum PerfMonLogRecordType {
  /**
   * Marks the start of a measured interval.
   */
  Start,
  Stop,
  Count;
}
