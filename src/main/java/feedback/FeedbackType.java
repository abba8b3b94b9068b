package feedback;

/**
 * What the feedback dialog asks about.
 */
public enum FeedbackType {
    DISLIKE
}
