/*
 * Each call passes both the receipt id and the transaction id of one row.
 */
package callback;

/**
 * Callback of the payment history rows: the receipt of a payment is asked for.
 */
public interface ReceiptListener {

    void onDownloadClick(String receiptId, String txnId);
}
