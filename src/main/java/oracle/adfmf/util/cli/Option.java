package oracle.adfmf.util.cli;

/**
 * An option accepted by a CLI session, known by its short name.
 */
public class Option {
    private final String shortName;

    /**
     * The short name is kept exactly as given; a null name is not rejected here.
     */
    public Option(String shortName) {
        this.shortName = shortName;
    }

    public String getShortName() {
        return shortName;
    }
}
