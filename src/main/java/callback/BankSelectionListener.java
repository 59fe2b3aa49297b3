/*
 * Called once per choice with all six values as strings, in the parameter order.
 */
package callback;

/**
 * Callback of the bank list: name, logo, type id, IFSC code, branch and account number of the
 * chosen bank.
 */
public interface BankSelectionListener {

    void onBankSelected(String name, String logo, String typeId, String ifsc, String branch, String accountNo);
}
