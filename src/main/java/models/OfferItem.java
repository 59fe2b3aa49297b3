/*
 * Holds one money-transfer beneficiary, filled through setters, and can give its key details as a
 * JSON string through getDetails. Several getters differ from their fields: getAccountNo returns
 * account, getBankName returns bank, getVerificationStatus returns status and
 * getLastTransactionDate returns lastSuccessDate.
 */
package models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A money-transfer beneficiary as listed by the beneficiary screens.
 */
public class OfferItem {

    /**
     * ifsc starts as an empty string while every other field starts null, so getIfsc returns empty
     * text until it is set.
     */
    private String id, name, account, bank, ifsc = "", imps, mode, status, lastSuccessDate, lastSuccessName, lastSuccessImps;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccountNo() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getBankName() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    /**
     * imps, mode and the last-success name and imps values are set only; getDetails does not
     * include them.
     */
    public void setImps(String imps) {
        this.imps = imps;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getVerificationStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLastTransactionDate() {
        return lastSuccessDate;
    }

    public void setLastSuccessDate(String lastSuccessDate) {
        this.lastSuccessDate = lastSuccessDate;
    }

    public void setLastSuccessName(String lastSuccessName) {
        this.lastSuccessName = lastSuccessName;
    }

    public void setLastSuccessImps(String lastSuccessImps) {
        this.lastSuccessImps = lastSuccessImps;
    }

    /**
     * The beneficiary's id, name, account, bank and IFSC as a JSON object string.
     */
    public String getDetails() {
        // JSONObject.put drops a key whose value is null, so an unset id, name, account or bank is
        // missing from the output. ifsc stays as "ifsc":"" unless it was set to null.
        JSONObject details = new JSONObject();
        try {
            details.put("id", id);
            details.put("name", name);
            details.put("account", account);
            details.put("bank", bank);
            details.put("ifsc", ifsc);
        } catch (JSONException e) {
            // The exception is only logged, and the object built so far is still turned into a
            // string.
            e.printStackTrace();
        }
        return details.toString();
    }
}
