package sms;

/**
 * Receives the text of an SMS that the SMS retriever caught.
 */
public interface SmsCallback {
    /**
     * Receives the whole message text, not a code taken out of it.
     */
    void onSmsReceived(String message);
}
