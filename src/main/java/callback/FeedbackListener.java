package callback;

/**
 * Callback of the complaint chat rows: id, sender type, message and status of the tapped message.
 */
public interface FeedbackListener {

    default void onFeedbackSubmitted(String id, String senderType, String message, String status) {
        onComplaintSelected(id, senderType, message, status);
    }

    void onComplaintSelected(String id, String senderType, String message, String status);
}
