/*
 * Called once per tapped row with that message's four values as strings.
 */
package callback;

/**
 * Callback of the complaint chat rows: id, sender type, message and status of the tapped message.
 */
public interface FeedbackListener {

    void onComplaintSelected(String id, String senderType, String message, String status);
}
