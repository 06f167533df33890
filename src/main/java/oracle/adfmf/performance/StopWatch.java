package oracle.adfmf.performance;

/**
 * Measures wall-clock milliseconds between start and stop; the public constructor starts timing at
 * once.
 */
public class StopWatch {
    private long _startTime = 0L;
    private long _stopTime = 0L;
    
    /**
     * Lets subclasses defer starting, leaving the start time at 0 until start is called.
     */
    protected StopWatch(boolean startImmediately) {
        if (startImmediately) {
            start();
        }
    }
    
    public StopWatch() {
        start();
    }
    
    /**
     * Tells the stopwatch to start measuring elapsed time.
     * 
     * @return the start time in milliseconds.
     */
    public synchronized long start() {
        _startTime = System.currentTimeMillis();
        return _startTime;
    }
    
    /**
     * Tells the stopwatch to stop measuring elapsed time.
     * 
     * @return the elapsed time in milliseconds.
     */
    public synchronized double stop() {
        _stopTime = System.currentTimeMillis();
        return _stopTime - _startTime;
    }
    
    /**
     * A start time in the future is ignored and the current start time is returned unchanged.
     */
    protected synchronized long start(long timeStart) {
        if (timeStart <= System.currentTimeMillis()) {
            _startTime = timeStart;
        }
        
        return _startTime;
    }

    protected long getStartTime() {
        return _startTime;
    }

    protected long getStopTime() {
        return _stopTime;
    }
}
