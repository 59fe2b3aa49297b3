package callback;

/**
 * Callback of the payment history rows: the receipt of a payment is asked for.
 */
public interface ReceiptListener {

    default void onViewReceipt(String receiptId, String txnId) {
        onDownloadClick(receiptId, txnId);
    }

    void onDownloadClick(String receiptId, String txnId);
}
