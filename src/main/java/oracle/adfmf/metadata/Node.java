package oracle.adfmf.metadata;

/**
 * A node of the metadata tree that a Visitor visits.
 */
public interface Node {
    /**
     * Visitor.visitEach calls this for each non-null element of a list.
     */
    public void accept(Visitor visitor);
}
