/*
 * Maps each logger category to the Java logger name passed to its constructor and to a JavaScript
 * name made by prefixing adf.mf.log. to the constant name, e.g. AMX gives adf.mf.log.AMX;
 * getLogger scans the constants and returns null when no Java name matches.
 */
package oracle.adfmf.util;

public enum Loggers {
    Framework("oracle.adfmf.framework"),
    Application("oracle.adfmf.application"), 
    PerfMonReported("oracle.maf.performance.monitor.reported"),
    PerfMonCaptured("oracle.maf.performance.monitor.captured"),
    AMX("oracle.adfmf.amx");

    private final String JAVA_NAME;
    
    private static final String JS_PREFIX = "adf.mf.log.";

    Loggers(String name) {
        JAVA_NAME = name;
    }
    
    public static Loggers getLogger(String name) {
        for(Loggers l : Loggers.values()) {
            if(l.getJavaName().equals(name)) {
                return l;
            }
        }
        
        return null;
    }

    public String getJavaName() {
        return JAVA_NAME;
    }

    public String getJavaScriptName() {
        return JS_PREFIX + this.toString();
    }
}
