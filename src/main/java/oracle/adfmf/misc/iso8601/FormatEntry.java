/*
 * Pairs a regular expression with a format string and turns matching input into a Format; the
 * Pattern is compiled at construction when requested, otherwise on the first getMatcher call, and
 * is then cached in the regex field.
 */
package oracle.adfmf.misc.iso8601;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class FormatEntry {
    String name;
    String pattern;
    String format;
    Pattern regex;
    
    FormatEntry() {
    }
    
    FormatEntry(String name, String pattern, String format) {
        this(name, pattern, format, false);
    }

    FormatEntry(String name, String pattern, String format, boolean compile) {
        this.name = name;
        this.pattern = pattern;
        this.format = format;
        this.regex = (compile ? Pattern.compile(pattern) : null);
    }

    protected Matcher getMatcher(String string) {
        if (this.regex == null) {
            this.regex = Pattern.compile(this.pattern);
            if (this.regex == null) {
                throw new IllegalStateException("invalid pattern: " + this.pattern);
            }
        }
        
        return this.regex.matcher(string);
    }
    
    protected Format getFormat(String string) {
      // matches requires the whole string to fit the pattern, so a partial match gives null rather
      // than a Format.
      if (!getMatcher(string).matches()) {
        return null;
      }
      
      return new Format(string, this.format);
    }
}
