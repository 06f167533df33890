package oracle.adfmf.misc.iso8601;

/**
 * A string that matched a FormatEntry's pattern, with that entry's output format.
 */
class Format {
    /**
     * Both fields are final, set once by the constructor, and never checked for null.
     */
    final String string;
    final String format;

    Format(String string, String format) {
        this.string = string;
        this.format = format;
    }
}
