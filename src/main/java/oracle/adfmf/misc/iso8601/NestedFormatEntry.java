/*
 * Wraps another FormatEntry so capture-group numbering can be shifted: each nested level adds its
 * own captureGroups to the offset of the entry it wraps, and a plain FormatEntry at the bottom
 * contributes zero.
 */
package oracle.adfmf.misc.iso8601;

abstract class NestedFormatEntry
  extends FormatEntry {
    final FormatEntry entry;
    final int captureGroups;
    
    NestedFormatEntry(FormatEntry entry) {
        this(entry, 0);
    }
    
    NestedFormatEntry(FormatEntry entry, int captureGroups) {
        this.entry = entry;
        this.captureGroups = captureGroups;
    }
    
    NestedFormatEntry (FormatEntry entry, String name, String pattern, String format, boolean compile) {
        this(entry, 0, name, pattern, format, compile);
    }

    NestedFormatEntry (FormatEntry entry, int captureGroups, String name, String pattern, String format, boolean compile) {
        super(name, pattern, format, compile);
        this.entry = entry;
        this.captureGroups = captureGroups;
    }

    protected final int getEntryCaptureGroupOffset() {
        if (this.entry instanceof NestedFormatEntry) {
            return ((NestedFormatEntry) this.entry).getCaptureGroupOffset();
        }

        return 0;
    }

    /**
     * Example: a nested entry with 2 groups wrapping a plain entry gives 2; one with 3 groups
     * wrapping that gives 5.
     */
    protected int getCaptureGroupOffset() {
        return getEntryCaptureGroupOffset() + this.captureGroups;
    }
}
