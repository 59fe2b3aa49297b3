/*
 * Several getters read fields under other names. The issue is returned as the message, the
 * feedback as the sender type, and the date as the time, so callers must pair each getter with its
 * setter by field rather than by name.
 */
package app.menu;

/**
 * A message of a complaint conversation: the issue text and who wrote it.
 */
public class ChatMessage {

    private String id, issue, feedback, date, status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getSenderType() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    /**
     * The time is the raw date text; it is not parsed.
     */
    public String getTime() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
