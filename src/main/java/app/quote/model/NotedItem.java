package app.quote.model;

/**
 * Carries only a note and a comment.
 */
public interface NotedItem {
    String getNote();
    String getComment();
}
