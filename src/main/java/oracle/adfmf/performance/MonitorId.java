package oracle.adfmf.performance;

import java.util.Objects;
import java.util.logging.Level;

/**
 * Identifies a monitor by its name, level and the story it belongs to; equal by value.
 */
public class MonitorId {
    private final String _name;
    private final Level _level;
    private final String _story;

    public MonitorId(String name, Level level, String story) {
        _name = name;
        _level = level;
        _story = story;
    }

    public String getName() {
        return _name;
    }

    public Level getLevel() {
        return _level;
    }

    /**
     * @return the story the monitor belongs to, or null.
     */
    public String getStory() {
        return _story;
    }

    /**
     * Null fields equal only null, and hashCode uses the same three fields, which keeps the two
     * consistent.
     */
    public boolean equals(Object other) {
        if (!(other instanceof MonitorId)) {
            return false;
        }
        MonitorId id = (MonitorId) other;
        return Objects.equals(_name, id._name) && Objects.equals(_level, id._level) &&
            Objects.equals(_story, id._story);
    }

    public int hashCode() {
        return Objects.hash(_name, _level, _story);
    }

    /**
     * Only the name is printed, so ids differing in level or story look alike in logs.
     */
    public String toString() {
        return _name;
    }
}
