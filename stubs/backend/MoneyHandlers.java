// Part of the backend stand-in (see BackendStub): money transfer and payments.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class MoneyHandlers {
    private MoneyHandlers() {
    }

    static void register(BackendStub b) {
        registerDmt(b);
        registerPaymentRequests(b);
        registerAeps(b);
        registerUpi(b);
        registerGateway(b);
        registerNepal(b);
    }

    // ---- domestic money transfer (remitters, beneficiaries, transfers) ----

    private static void registerDmt(BackendStub b) {
        // A remitter not yet verified with an OTP gets one first; an unknown number is "RNF".
        b.on("remitter", r -> {
            Map<String, Object> remitter = b.find("dmt_remitters", "mobile", r.get("mobileno"));
            if (r.get("mobileno").length() != 10) return BackendStub.fail("Enter a valid 10 digit mobile number");
            if (remitter == null) return status("RNF", "Remitter not found, please register");
            if (!"1".equals(remitter.get("verified"))) {
                b.newOtp(r.get("mobileno"));
                Map<String, Object> m = BackendStub.reply("1", "OTP sent to " + r.get("mobileno"));
                m.put("otp_status", "1");
                return m;
            }
            return remitterDetails(b, remitter, r.get("provider_key"));
        });
        b.on("remitterotp", r -> {
            Map<String, Object> remitter = b.find("dmt_remitters", "mobile", r.get("mobileno"));
            if (remitter == null) return status("RNF", "Remitter not found, please register");
            if (!otpMatches(b, r.get("mobileno"), r.get("otp"))) return BackendStub.fail("Invalid OTP");
            remitter.put("verified", "1");
            return remitterDetails(b, remitter, r.get("provider_key"));
        });
        b.on("addremitter", r -> {
            if (r.get("mobileno").length() != 10) return BackendStub.fail("Enter a valid 10 digit mobile number");
            if (r.get("name").trim().isEmpty()) return BackendStub.fail("Enter the remitter name");
            if (b.find("dmt_remitters", "mobile", r.get("mobileno")) != null) {
                return BackendStub.fail("Remitter already registered");
            }
            Map<String, Object> remitter = new LinkedHashMap<>();
            remitter.put("cust_id", "R" + b.newId());
            remitter.put("mobile", r.get("mobileno"));
            remitter.put("name", r.get("name").trim());
            remitter.put("lastname", r.get("lastname").trim());
            remitter.put("pincode", r.get("pincode"));
            remitter.put("verified", "0");
            remitter.put("used", "0.00");
            b.list("dmt_remitters").add(remitter);
            b.newOtp(r.get("mobileno"));
            Map<String, Object> m = BackendStub.reply("1", "OTP sent to " + r.get("mobileno"));
            m.put("otp_status", "1");
            m.put("remitterid", remitter.get("cust_id"));
            return m;
        });
        b.on("addremitterotp", r -> {
            Map<String, Object> remitter = b.find("dmt_remitters", "cust_id", r.get("remitterid"));
            if (remitter == null || !remitter.get("mobile").equals(r.get("mobileno"))) {
                return status("RNF", "Remitter not found, please register");
            }
            if (!otpMatches(b, r.get("mobileno"), r.get("otp"))) return BackendStub.fail("Invalid OTP");
            remitter.put("verified", "1");
            return BackendStub.reply("1", "Remitter registered");
        });
        b.on("BankServerDown", r -> {
            List<Map<String, Object>> down = new ArrayList<>();
            for (Map<String, Object> bank : b.list("dmt_banks")) {
                if ("1".equals(bank.get("is_down"))) down.add(bank);
            }
            if (down.isEmpty()) return BackendStub.fail("All banks are up");
            Map<String, Object> m = BackendStub.reply("1", "Banks down");
            m.put("data", down);
            return m;
        });
        b.on("bank_details", r -> {
            Map<String, Object> m = BackendStub.reply("1", "Bank list");
            m.put("data", b.list("dmt_banks"));
            return m;
        });
        // Verifies an account with the bank: the holder's name and the bank of the account.
        b.on("beneficiary_get_name", r -> {
            Map<String, Object> account = b.find("dmt_accounts", "account", r.get("account"));
            if (account == null) return BackendStub.fail("Account number not found at any bank");
            Map<String, Object> bank = bankOf(b, String.valueOf(account.get("ifsc")));
            Map<String, Object> m = BackendStub.reply("1", "Account verified");
            m.put("name", account.get("name"));
            m.put("ifsc_code", account.get("ifsc"));
            m.put("bank", bank == null ? "" : bank.get("bank"));
            return m;
        });
        // Name verification is charged: the estimate shows the fee, the confirmation debits it.
        b.on("get_name_estimate", r -> {
            if (r.get("account").isEmpty()) return BackendStub.fail("Enter the account number");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("Account", r.get("account"));
            data.put("IFSC", r.get("ifsc"));
            data.put("Charge", money(NAME_CHECK_FEE));
            Map<String, Object> m = BackendStub.reply("1", "Name verification");
            m.put("data", data);
            m.put("pay_amt", "Pay &#8377;" + money(NAME_CHECK_FEE));
            m.put("image", "");
            return m;
        });
        b.on("get_name_confirmation", r -> {
            Map<String, Object> member = r.member();
            Map<String, Object> account = b.find("dmt_accounts", "account", r.get("account"));
            if (member == null) return BackendStub.fail("Unknown member");
            if (balance(member) < NAME_CHECK_FEE) return BackendStub.fail("Insufficient wallet balance");
            if (account == null || !account.get("ifsc").equals(r.get("ifsc"))) {
                b.record(member, r.get("op_code"), "Name verification", r.get("account"), NAME_CHECK_FEE, "DR", "FAILED", "Account not found");
                return BackendStub.fail("Account number not found at this bank");
            }
            b.record(member, r.get("op_code"), "Name verification", r.get("account"), NAME_CHECK_FEE, "DR", "SUCCESS", String.valueOf(account.get("name")));
            Map<String, Object> m = BackendStub.reply("1", "Account verified");
            m.put("benename", account.get("name"));
            m.put("balance", member.get("balance"));
            return m;
        });
        b.on("addbeneficiary", r -> {
            Map<String, Object> remitter = b.find("dmt_remitters", "cust_id", r.get("remitter_id"));
            if (remitter == null) return BackendStub.fail("Remitter not found");
            if (r.get("name").trim().isEmpty() || r.get("account").isEmpty() || r.get("ifsc").isEmpty()) {
                return BackendStub.fail("Enter the beneficiary name, account number and IFSC");
            }
            for (Map<String, Object> bene : beneficiariesOf(b, remitter)) {
                if (bene.get("account").equals(r.get("account")) && "1".equals(bene.get("status"))) {
                    return BackendStub.fail("Beneficiary already added");
                }
            }
            Map<String, Object> bank = bankOf(b, r.get("ifsc"));
            Map<String, Object> bene = new LinkedHashMap<>();
            bene.put("id", "B" + b.newId());
            bene.put("cust_id", remitter.get("cust_id"));
            bene.put("name", r.get("name").trim());
            bene.put("account", r.get("account"));
            bene.put("bank", bank == null ? "" : bank.get("bank"));
            bene.put("ifsc", r.get("ifsc"));
            bene.put("status", "0");
            bene.put("last_success_date", "");
            bene.put("imps", bank == null ? "1" : bank.get("imps"));
            b.list("dmt_beneficiaries").add(bene);
            b.newOtp(String.valueOf(remitter.get("mobile")));
            Map<String, Object> m = BackendStub.reply("1", "OTP sent to " + remitter.get("mobile"));
            m.put("otp_status", "1");
            m.put("bene_id", bene.get("id"));
            m.put("trans_id", bene.get("id"));
            return m;
        });
        b.on("beneficiaryotp", r -> {
            Map<String, Object> bene = b.find("dmt_beneficiaries", "id", r.get("bene_id"));
            if (bene == null) return BackendStub.fail("Beneficiary not found");
            if (!otpMatches(b, mobileOf(b, bene), r.get("otp"))) return BackendStub.fail("Invalid OTP");
            bene.put("status", "1");
            return BackendStub.reply("1", "Beneficiary added");
        });
        b.on("beneficiary_resend_otp", r -> {
            Map<String, Object> bene = b.find("dmt_beneficiaries", "id", r.get("bene_id"));
            if (bene == null) return BackendStub.fail("Beneficiary not found");
            b.newOtp(mobileOf(b, bene));
            return BackendStub.reply("1", "OTP sent again to " + mobileOf(b, bene));
        });
        b.on("beneficiary_remove", r -> {
            Map<String, Object> bene = b.find("dmt_beneficiaries", "id", r.get("bene_id"));
            if (bene == null || !bene.get("cust_id").equals(r.get("remitterid"))) return BackendStub.fail("Beneficiary not found");
            b.newOtp(mobileOf(b, bene));
            Map<String, Object> m = BackendStub.reply("1", "Success");
            m.put("otp_status", "1");
            return m;
        });
        b.on("beneficiary_remove_otp", r -> {
            Map<String, Object> bene = b.find("dmt_beneficiaries", "id", r.get("bene_id"));
            if (bene == null) return BackendStub.fail("Beneficiary not found");
            if (!otpMatches(b, mobileOf(b, bene), r.get("otp"))) return BackendStub.fail("Invalid OTP");
            b.list("dmt_beneficiaries").remove(bene);
            return BackendStub.reply("1", "Beneficiary deleted");
        });
        b.on("MoneyTransferEstimate", r -> {
            Map<String, Object> provider = b.find("dmt_providers", "key", r.get("provider_key"));
            double amount = number(r.get("amount"));
            if (provider == null) return BackendStub.fail("Service not available");
            if (amount <= 0) return BackendStub.fail("Enter a valid amount");
            double charge = charge(provider, amount);
            if (r.member() == null || balance(r.member()) < amount + charge) return BackendStub.fail("Insufficient wallet balance");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("Name", r.get("cust_name"));
            data.put("Account", r.get("account"));
            data.put("Bank", r.get("bene_bank"));
            data.put("Amount", money(amount));
            data.put("Charge", money(charge));
            data.put("Total", money(amount + charge));
            Map<String, Object> m = BackendStub.reply("1", "Estimate");
            m.put("data", data);
            m.put("pay_amt", "Pay &#8377;" + money(amount + charge));
            m.put("image", "");
            m.put("Hint", "Charge " + provider.get("charge_percent") + "% (minimum " + provider.get("min_charge") + ")");
            return m;
        });
        b.on("MoneyTransferConfirm", r -> {
            Map<String, Object> remitter = b.find("dmt_remitters", "mobile", r.get("mobileno"));
            Map<String, Object> provider = b.find("dmt_providers", "key", r.get("provider_key"));
            Map<String, Object> bene = b.find("dmt_beneficiaries", "id", r.get("bene_id"));
            Map<String, Object> member = r.member();
            if (remitter == null || provider == null || member == null) return BackendStub.fail("Remitter not found");
            if (bene == null || !bene.get("cust_id").equals(remitter.get("cust_id")) || !"1".equals(bene.get("status"))) {
                return BackendStub.fail("Beneficiary not verified");
            }
            String refused = refusal(member, remitter, provider, number(r.get("amount")));
            if (refused != null) return BackendStub.fail(refused);
            Map<String, Object> transfer = new LinkedHashMap<>();
            transfer.put("txn_id", b.newId());
            transfer.put("bankrefno", b.newId());
            transfer.put("userid", member.get("userid"));
            transfer.put("provider", provider.get("key"));
            transfer.put("bene_id", bene.get("id"));
            transfer.put("mode", r.get("mode"));
            transfer.put("amount", money(number(r.get("amount"))));
            if (!"1".equals(provider.get("transfer_otp"))) return transfer(b, transfer);
            b.list("dmt_pending").add(transfer);
            b.newOtp(String.valueOf(remitter.get("mobile")));
            Map<String, Object> m = BackendStub.reply("1", "OTP sent to " + remitter.get("mobile"));
            m.put("otp_status", "1");
            m.put("txn_id", transfer.get("txn_id"));
            m.put("bankrefno", transfer.get("bankrefno"));
            return m;
        });
        b.on("MoneyTransferConfirmotp", r -> {
            Map<String, Object> transfer = b.find("dmt_pending", "txn_id", r.get("txn_id"));
            if (transfer == null || !transfer.get("bankrefno").equals(r.get("bankrefno"))) return BackendStub.fail("Transaction not found");
            if (!otpMatches(b, r.get("mobileno"), r.get("otp"))) return BackendStub.fail("Invalid OTP");
            b.list("dmt_pending").remove(transfer);
            return transfer(b, transfer);
        });
    }

    // ---- payment requests (money paid into a company or distributor account, to be credited) ----

    private static void registerPaymentRequests(BackendStub b) {
        // The bank holidays of the member's zone and of all zones.
        b.on("Holidays", r -> {
            String zone = r.member() == null ? "" : String.valueOf(r.member().get("zone"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> day : b.list("money_holidays")) {
                if ("All".equals(day.get("zone")) || zone.equals(day.get("zone"))) rows.add(day);
            }
            return data(rows);
        });
        // A request waits for the admin's approval; the wallet is credited only then.
        b.on("PaymentRequest", r -> {
            Map<String, Object> member = r.member();
            Map<String, Object> account = b.find("stock_banks", "id", r.get("typeid"));
            double amount = number(r.get("amount"));
            if (member == null) return BackendStub.fail("Unknown member");
            if (account == null) return BackendStub.fail("Select the account you paid into");
            if (r.get("mode").isEmpty()) return BackendStub.fail("Select the payment mode");
            if (amount <= 0) return BackendStub.fail("Enter a valid amount");
            if (!r.get("dummy").isEmpty() && b.find("money_payment_requests", "dummy", r.get("dummy")) != null) return BackendStub.fail("This request is already submitted");
            if (!r.get("refid").isEmpty() && b.find("money_payment_requests", "ref_id", r.get("refid")) != null) {
                return BackendStub.fail("Reference " + r.get("refid") + " is already used by another request");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            String id = "PR" + b.newId();
            for (String[] kv : new String[][]{{"id", id}, {"txn_id", id}, {"userid", r.get("userid")}, {"role", String.valueOf(member.get("role"))},
                    {"parent", String.valueOf(member.get("parent"))}, {"type", r.get("requesttype")}, {"type_id", r.get("typeid")},
                    {"mode", r.get("mode")}, {"code", String.valueOf(account.get("name"))}, {"amount", money(amount)}, {"charges", "0.00"},
                    {"user_charges", "0.00"}, {"ref_id", r.get("refid")}, {"ref_id2", ""}, {"remarks", r.get("remarks")}, {"date", now()},
                    {"status", "PENDING"}, {"executive", ""}, {"res_date", ""}, {"dummy", r.get("dummy")}}) {
                row.put(kv[0], kv[1]);
            }
            b.list("money_payment_requests").add(0, row);
            return BackendStub.reply("1", "Payment request of Rs " + money(amount) + " submitted, it will be credited after approval");
        });
        b.on("paymentrequest_history", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : b.list("money_payment_requests")) {
                String date = String.valueOf(row.get("date")).substring(0, 10);
                if (row.get("userid").equals(r.get("userid")) && inRange(date, r.get("fromdate"), r.get("todate"))
                        && (r.get("status").isEmpty() || r.get("status").equalsIgnoreCase(String.valueOf(row.get("status"))))
                        && (r.get("account").isEmpty() || String.valueOf(row.get("ref_id")).contains(r.get("account")))
                        && (r.get("txnstatus").isEmpty() || r.get("txnstatus").equalsIgnoreCase(String.valueOf(row.get("txn_id"))))) rows.add(row);
            }
            return data(rows);
        });
    }

    // ---- AEPS (Aadhaar banking): banks, services, the PAN declaration ----

    /** The AEPS report's type filter codes and the transaction types ("Type") they pick. */
    private static final Map<String, String> AEPS_TYPES = Map.of("WA", "Cash Withdrawal", "MS", "Mini Statement", "CB", "Balance Enquiry");

    @SuppressWarnings("unchecked")
    private static void registerAeps(BackendStub b) {
        b.on("bank_details_aeps", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> bank : b.list("dmt_banks")) {
                if ("1".equals(bank.get("aeps"))) rows.add(bank);
            }
            return data(rows);
        });
        // The PAN sheet shows until the member has declared a PAN (or declared having none).
        b.on("AEPS_TYPES", r -> {
            Map<String, Object> member = r.member();
            if (member == null) return BackendStub.fail("Unknown member");
            Map<String, Object> m = data(b.list("aeps_services"));
            m.put("pan_popup", member.containsKey("aeps_pan") ? "0" : "1");
            m.putAll((Map<String, Object>) b.state.get("aeps_pan_prompt"));
            return m;
        });
        b.on("PanUpdateAeps", r -> {
            Map<String, Object> member = r.member();
            if (member == null) return BackendStub.fail("Unknown member");
            if ("No".equals(r.get("panavailaeps"))) {
                member.put("aeps_pan", "");
                return BackendStub.reply("2", ((Map<String, Object>) b.state.get("aeps_pan_prompt")).get("no_text"));
            }
            if (!r.get("pan").toUpperCase(Locale.ROOT).matches("[A-Z]{5}[0-9]{4}[A-Z]")) return BackendStub.fail("Enter a valid PAN");
            member.put("aeps_pan", r.get("pan").toUpperCase(Locale.ROOT));
            return BackendStub.reply("1", "PAN updated");
        });
        b.on("Aeps_Txn_History", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> txn : b.list("aeps_txns")) {
                if (txn.get("userid").equals(r.get("userid")) && inRange(String.valueOf(txn.get("Date")).substring(0, 10), r.get("fromdate"), r.get("todate"))
                        && (r.get("Status").isEmpty() || r.get("Status").equals("ALL") || r.get("Status").equalsIgnoreCase(String.valueOf(txn.get("Status"))))
                        && (r.get("aeps_type").isEmpty() || r.get("aeps_type").equals("ALL") || AEPS_TYPES.getOrDefault(r.get("aeps_type"), "").equals(txn.get("Type")))
                        && (r.get("Txnid").isEmpty() || r.get("Txnid").equals(txn.get("Txnid")))) {
                    Map<String, Object> row = new LinkedHashMap<>(txn);
                    row.remove("userid");
                    rows.add(row);
                }
            }
            return rows.isEmpty() ? BackendStub.fail("No AEPS transactions found") : data(rows);
        });
    }

    // ---- UPI: the member's collect QR, wallet loads by UPI and their status ----

    private static void registerUpi(BackendStub b) {
        // Without an amount: the member's QR details; with one: a new load, whose reference the UPI app pays against.
        b.on("upi_txn", r -> {
            Map<String, Object> account = b.find("upi_accounts", "userid", r.get("userid"));
            if (account == null) return upiFail("UPI is not enabled for your account");
            String uri = "upi://pay?pa=" + account.get("vpa") + "&pn=" + String.valueOf(account.get("name")).replace(" ", "%20") + "&cu=INR";
            if (!r.get("amount").isEmpty()) {
                double amount = number(r.get("amount"));
                if (amount < 10 || amount > 50000) return upiFail("Enter an amount between Rs 10 and Rs 50000");
                Map<String, Object> txn = new LinkedHashMap<>();
                txn.put("Txnid", "UPI" + b.newId());
                txn.put("userid", r.get("userid"));
                txn.put("Date", now());
                txn.put("Amount", money(amount));
                txn.put("RRN", "");
                txn.put("Payer", "");
                txn.put("Status", "PENDING");
                b.list("upi_txns").add(0, txn);
                uri += "&am=" + money(amount) + "&tr=" + txn.get("Txnid");
            }
            Map<String, Object> m = BackendStub.reply("1", "UPI details");
            m.put("logo", account.get("logo"));
            m.put("qr_psp_url", uri);
            m.put("qr_img_url", account.get("qr_img_url"));
            m.put("download", account.get("download"));
            m.put("name", account.get("name"));
            return m;
        });
        // The bank's notice of a payment into the member's VPA (its RRN) credits the wallet once.
        b.on("upi_status", r -> {
            Map<String, Object> account = b.find("upi_accounts", "userid", r.get("userid"));
            Map<String, Object> credit = b.find("upi_credits", "rrn", r.get("rrn").trim());
            if (account == null || credit == null || !credit.get("vpa").equals(account.get("vpa"))) {
                return upiFail("No UPI payment found with reference " + r.get("rrn"));
            }
            if ("1".equals(credit.get("credited"))) return upiFail("Reference " + r.get("rrn") + " is already credited");
            double amount = number(String.valueOf(credit.get("amount")));
            b.record(r.member(), "DEPOSIT", "UPI Load", String.valueOf(credit.get("rrn")), amount, "CR", "SUCCESS", "From " + credit.get("payer"));
            credit.put("credited", "1");
            Map<String, Object> txn = b.find("upi_txns", "Txnid", String.valueOf(credit.get("tr")));
            if (txn == null) {
                txn = new LinkedHashMap<>();
                txn.put("Txnid", "UPI" + b.newId());
                txn.put("userid", r.get("userid"));
                txn.put("Date", now());
                txn.put("Amount", money(amount));
                b.list("upi_txns").add(0, txn);
            }
            txn.put("RRN", credit.get("rrn"));
            txn.put("Payer", credit.get("payer"));
            txn.put("Status", "SUCCESS");
            Map<String, Object> m = BackendStub.reply("1", "Credited");
            m.put("Stock_Msg", "Rs " + money(amount) + " added to your wallet, balance Rs " + r.member().get("balance"));
            m.put("Message", "");
            return m;
        });
        b.on("UPI_Payment_History", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> txn : b.list("upi_txns")) {
                if (txn.get("userid").equals(r.get("userid")) && inRange(String.valueOf(txn.get("Date")).substring(0, 10), r.get("fromdate"), r.get("todate"))
                        && (r.get("Status").isEmpty() || r.get("Status").equals("ALL") || r.get("Status").equalsIgnoreCase(String.valueOf(txn.get("Status"))))
                        && (r.get("Txnid").isEmpty() || r.get("Txnid").equals(txn.get("Txnid")))) {
                    Map<String, Object> row = new LinkedHashMap<>(txn);
                    row.remove("userid");
                    rows.add(row);
                }
            }
            return rows.isEmpty() ? BackendStub.fail("No UPI payments found") : data(rows);
        });
    }

    // ---- payment gateway: wallet top-ups paid on the gateway's page, their history, the member's limit ----

    @SuppressWarnings("unchecked")
    private static void registerGateway(BackendStub b) {
        b.on("PG_Payment", r -> {
            Map<String, Object> member = r.member();
            double amount = number(r.get("amount"));
            if (member == null) return BackendStub.fail("Unknown member");
            if (amount <= 0) return BackendStub.fail("Enter a valid amount");
            if (amount > number(String.valueOf(member.get("pg_limit")))) {
                return BackendStub.fail("Amount is above your payment gateway limit of Rs " + member.get("pg_limit"));
            }
            if (!r.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return BackendStub.fail("Enter a valid email");
            double percent = number(String.valueOf(((Map<String, Object>) b.state.get("pg_settings")).get("charge_percent")));
            Map<String, Object> payment = new LinkedHashMap<>();
            String id = b.newId();
            payment.put("txn_id", "PG" + id);
            payment.put("pg_id", id);
            payment.put("userid", member.get("userid"));
            payment.put("mobile", member.get("mobile"));
            payment.put("email", r.get("email"));
            payment.put("amount", money(amount));
            payment.put("r_amount", money(Math.round(amount * (100 + percent)) / 100.0));
            payment.put("pay_status", "PENDING");
            payment.put("date", now());
            payment.put("reason", "");
            b.list("pg_payments").add(0, payment);
            Map<String, Object> m = BackendStub.reply("1", "Proceed to pay");
            m.put("status_code", "TXN");
            for (String key : new String[]{"mobile", "email", "txn_id", "amount", "pg_id"}) m.put(key, payment.get(key));
            m.put("pr_amount", payment.get("r_amount"));
            return m;
        });
        b.on("PGPaymentCancel", r -> {
            Map<String, Object> payment = b.find("pg_payments", "txn_id", r.get("txnid"));
            if (payment == null || !payment.get("userid").equals(r.get("userid"))) return BackendStub.fail("Payment not found");
            if (!"PENDING".equals(payment.get("pay_status"))) return BackendStub.fail("Payment is already " + payment.get("pay_status"));
            payment.put("pay_status", "CANCELLED");
            payment.put("reason", r.get("error_msg"));
            return BackendStub.reply("1", "Payment cancelled");
        });
        // The gateway's own report of a payment (sent by the gateway, not the app): a success credits the wallet.
        b.on("PG_Response", r -> {
            Map<String, Object> payment = b.find("pg_payments", "txn_id", r.get("txnid"));
            if (payment == null || !"PENDING".equals(payment.get("pay_status"))) return BackendStub.fail("Payment not found");
            boolean paid = "success".equalsIgnoreCase(r.get("status"));
            payment.put("pay_status", paid ? "SUCCESS" : "FAILED");
            payment.put("reason", r.get("error_Message"));
            Map<String, Object> member = b.find("members", "userid", String.valueOf(payment.get("userid")));
            b.record(member, "TOPUP", "Payment Gateway", String.valueOf(payment.get("txn_id")), number(String.valueOf(payment.get("amount"))),
                    "CR", paid ? "SUCCESS" : "FAILED", "Paid Rs " + payment.get("r_amount") + " ref " + r.get("mihpayid"));
            return BackendStub.reply("1", String.valueOf(payment.get("pay_status")));
        });
        b.on("PG_History", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> payment : b.list("pg_payments")) {
                if (payment.get("userid").equals(r.get("userid")) && inRange(String.valueOf(payment.get("date")).substring(0, 10), r.get("fromdate"), r.get("todate"))
                        && (r.get("status").isEmpty() || r.get("status").equals("ALL") || r.get("status").equalsIgnoreCase(String.valueOf(payment.get("pay_status"))))
                        && (r.get("txn_id").isEmpty() || r.get("txn_id").equals(payment.get("txn_id")))) rows.add(payment);
            }
            return data(rows);
        });
        b.on("ReasonPGLimit", r -> pgLimitRequest(b, r));
        // The pages the gateway returns to (the config's succecc_url and failer_url), with the payment it names (txnid).
        for (String page : new String[]{"success", "failure"}) {
            b.page("/pg/" + page, r -> {
                Map<String, Object> payment = b.find("pg_payments", "txn_id", r.get("txnid"));
                return "<html><body><h3>Payment " + ("success".equals(page) ? "successful" : "failed") + "</h3>" + (payment == null ? ""
                        : "<p>" + payment.get("txn_id") + ": Rs " + payment.get("amount") + ", " + payment.get("pay_status") + "</p>") + "</body></html>";
            });
        }
    }

    // ---- Nepal money transfer: remitters registered with a KYC document, beneficiaries at Nepal bank branches ----

    private static void registerNepal(BackendStub b) {
        b.on("Nepal_Search", r -> {
            Map<String, Object> remitter = b.find("nepal_remitters", "mobile", r.get("mobileno"));
            if (remitter == null) {
                Map<String, Object> m = status("RNF", "Sender not registered, please register with a KYC document");
                m.put("Action", "0");
                m.put("cust_id", "");
                m.put("cmobile", r.get("mobileno"));
                m.put("user_name", "");
                m.put("kycid", "");
                m.put("document_list", b.state.get("nepal_documents"));
                return m;
            }
            Map<String, Object> m = status("TXN", "Sender found");
            m.put("cust_id", remitter.get("cust_id"));
            m.put("cmobile", remitter.get("mobile"));
            m.put("user_name", remitter.get("name"));
            m.put("kycid", remitter.get("kycid"));
            m.put("document_list", b.state.get("nepal_documents"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> bene : b.list("nepal_beneficiaries")) {
                if (bene.get("cust_id").equals(remitter.get("cust_id"))) rows.add(bene);
            }
            m.put("beneficiary", rows);
            return m;
        });
        // Registration of a sender: a multipart form with the scanned KYC document.
        b.on("nepal_cregister", r -> {
            byte[] document = r.files.get("document");
            if (r.get("name").trim().isEmpty() || r.get("address").trim().isEmpty()) return BackendStub.fail("Enter the sender's name and address");
            if (r.get("mobileno").length() != 10) return BackendStub.fail("Enter a valid 10 digit mobile number");
            if (!((List<?>) b.state.get("nepal_documents")).contains(r.get("document_type")) || r.get("document_number").trim().isEmpty()) {
                return BackendStub.fail("Select the KYC document and enter its number");
            }
            if (document == null || document.length == 0) return BackendStub.fail("Upload the KYC document");
            if (b.find("nepal_remitters", "mobile", r.get("mobileno")) != null) return BackendStub.fail("Sender already registered");
            Map<String, Object> remitter = new LinkedHashMap<>();
            String id = b.newId();
            remitter.put("cust_id", "N" + id);
            for (String key : new String[]{"mobileno", "name", "address", "pincode", "gender", "dob", "document_type", "document_number"}) {
                remitter.put(key.equals("mobileno") ? "mobile" : key, r.get(key).trim());
            }
            remitter.put("kycid", "KYC" + id);
            remitter.put("document_size", String.valueOf(document.length));
            b.list("nepal_remitters").add(remitter);
            Map<String, Object> m = BackendStub.reply("1", "Sender registered");
            m.put("remitterid", remitter.get("cust_id"));
            return m;
        });
        b.on("nepal_bank_details", r -> data(b.list("nepal_branches")));
        b.on("Nepal_AddBene", r -> {
            Map<String, Object> remitter = b.find("nepal_remitters", "cust_id", r.get("remitter_id"));
            Map<String, Object> branch = b.find("nepal_branches", "branchid", r.get("branchid"));
            if (remitter == null) return BackendStub.fail("Sender not found");
            if (branch == null) return BackendStub.fail("Select the bank branch");
            if ("1".equals(branch.get("is_down"))) return BackendStub.fail(branch.get("bank_name") + " is not accepting deposits now");
            Map<String, Object> bene = new LinkedHashMap<>();
            bene.put("id", "NB" + b.newId());
            bene.put("cust_id", remitter.get("cust_id"));
            bene.put("name", r.get("c_name").trim());
            bene.put("account", r.get("account"));
            bene.put("bank", branch.get("bank_name"));
            bene.put("address", r.get("address").trim());
            bene.put("branchid", branch.get("branchid"));
            bene.put("status", "0");
            for (String key : new String[]{"last_success_date", "last_success_name", "last_success_imps"}) bene.put(key, "");
            bene.put("mode", "Account Deposit");
            b.list("nepal_beneficiaries").add(bene);
            b.newOtp(String.valueOf(remitter.get("mobile")));
            Map<String, Object> m = BackendStub.reply("1", "OTP sent to " + remitter.get("mobile"));
            m.put("otp_status", "1");
            m.put("bene_id", bene.get("id"));
            return m;
        });
        b.on("Nepal_AddBeneOTP", r -> nepalOtp(b, r, bene -> bene.put("status", "1"), "Beneficiary added"));
        b.on("Nepal_BeneResendOTP", r -> {
            Map<String, Object> bene = nepalBene(b, r);
            if (bene == null) return BackendStub.fail("Beneficiary not found");
            b.newOtp(nepalMobile(b, bene));
            return BackendStub.reply("1", "OTP sent again");
        });
        b.on("Nepal_DelBene", r -> {
            Map<String, Object> bene = nepalBene(b, r);
            if (bene == null) return BackendStub.fail("Beneficiary not found");
            b.newOtp(nepalMobile(b, bene));
            Map<String, Object> m = BackendStub.reply("1", "OTP sent to " + nepalMobile(b, bene));
            m.put("otp_status", "1");
            return m;
        });
        b.on("Nepal_DelBeneOTP", r -> nepalOtp(b, r, bene -> b.list("nepal_beneficiaries").remove(bene), "Beneficiary deleted"));
    }

    /** The sender's beneficiary the request names (remitter_id, beneficiaryid). */
    private static Map<String, Object> nepalBene(BackendStub b, BackendStub.Request r) {
        Map<String, Object> bene = b.find("nepal_beneficiaries", "id", r.get("beneficiaryid"));
        return bene != null && bene.get("cust_id").equals(r.get("remitter_id")) ? bene : null;
    }

    private static String nepalMobile(BackendStub b, Map<String, Object> bene) {
        return String.valueOf(b.find("nepal_remitters", "cust_id", String.valueOf(bene.get("cust_id"))).get("mobile"));
    }

    private static Map<String, Object> nepalOtp(BackendStub b, BackendStub.Request r, java.util.function.Consumer<Map<String, Object>> done, String message) {
        Map<String, Object> bene = nepalBene(b, r);
        if (bene == null) return BackendStub.fail("Beneficiary not found");
        if (!otpMatches(b, nepalMobile(b, bene), r.get("otp"))) return BackendStub.fail("Invalid OTP");
        done.accept(bene);
        return BackendStub.reply("1", message);
    }

    /** A member's own request for a higher gateway limit (no memberid: the settings screen), pending approval. */
    static Map<String, Object> pgLimitRequest(BackendStub b, BackendStub.Request r) {
        Map<String, Object> member = r.member();
        if (member == null) return BackendStub.fail("Unknown member");
        if (number(r.get("pg_limit")) <= number(String.valueOf(member.get("pg_limit")))) {
            return BackendStub.fail("Ask for a limit above your present Rs " + member.get("pg_limit"));
        }
        if (r.get("reason").trim().isEmpty()) return BackendStub.fail("Give a reason for the higher limit");
        Map<String, Object> request = new LinkedHashMap<>();
        request.put("userid", member.get("userid"));
        request.put("pg_limit", money(number(r.get("pg_limit"))));
        request.put("reason", r.get("reason").trim());
        request.put("status", "PENDING");
        request.put("date", now());
        b.list("pg_limit_requests").add(request);
        return BackendStub.reply("1", "Your request for a limit of Rs " + request.get("pg_limit") + " is sent for approval");
    }

    private static Map<String, Object> upiFail(String message) {
        Map<String, Object> m = BackendStub.fail(message);
        m.put("Message", message);
        m.put("Stock_Msg", "");
        return m;
    }

    private static final double NAME_CHECK_FEE = 3.0;

    /** Debits the wallet for a transfer (amount and charge), counts it on the remitter's limit, marks the beneficiary. */
    private static Map<String, Object> transfer(BackendStub b, Map<String, Object> transfer) {
        Map<String, Object> member = b.find("members", "userid", String.valueOf(transfer.get("userid")));
        Map<String, Object> provider = b.find("dmt_providers", "key", String.valueOf(transfer.get("provider")));
        Map<String, Object> bene = b.find("dmt_beneficiaries", "id", String.valueOf(transfer.get("bene_id")));
        Map<String, Object> remitter = bene == null ? null : b.find("dmt_remitters", "cust_id", String.valueOf(bene.get("cust_id")));
        if (bene == null || remitter == null) return BackendStub.fail("Beneficiary not found");
        double amount = number(String.valueOf(transfer.get("amount")));
        String refused = refusal(member, remitter, provider, amount);
        if (refused != null) return BackendStub.fail(refused);
        Map<String, Object> row = b.record(member, String.valueOf(provider.get("key")), String.valueOf(provider.get("name")), String.valueOf(bene.get("account")),
                amount + charge(provider, amount), "DR", "SUCCESS", bene.get("name") + " " + transfer.get("mode") + " ref " + transfer.get("bankrefno"));
        remitter.put("used", money(number(String.valueOf(remitter.get("used"))) + amount));
        bene.put("last_success_date", row.get("date"));
        Map<String, Object> m = BackendStub.reply("1", "Transfer of Rs " + money(amount) + " to " + bene.get("name") + " successful, ref " + transfer.get("bankrefno"));
        m.put("balance", member.get("balance"));
        m.put("txn_id", transfer.get("txn_id"));
        return m;
    }

    /** Why a transfer of this amount cannot be made now, or null. */
    private static String refusal(Map<String, Object> member, Map<String, Object> remitter, Map<String, Object> provider, double amount) {
        if (amount <= 0) return "Enter a valid amount";
        if (amount > remaining(remitter, provider)) return "Insufficient customer remaining limit";
        if (balance(member) < amount + charge(provider, amount)) return "Insufficient wallet balance";
        return null;
    }

    private static Map<String, Object> remitterDetails(BackendStub b, Map<String, Object> remitter, String providerKey) {
        Map<String, Object> provider = b.find("dmt_providers", "key", providerKey);
        if (provider == null) return BackendStub.fail("Service not available");
        Map<String, Object> m = status("TXN", "Remitter found");
        m.put("user_name", (remitter.get("name") + " " + remitter.get("lastname")).trim());
        m.put("cmobile", remitter.get("mobile"));
        m.put("cust_id", remitter.get("cust_id"));
        m.put("total_limit", money(number(String.valueOf(provider.get("monthly_limit")))));
        m.put("remaining_limit", money(remaining(remitter, provider)));
        m.put("get_name", provider.get("key"));
        m.put("beneficiary", beneficiariesOf(b, remitter));
        return m;
    }

    private static List<Map<String, Object>> beneficiariesOf(BackendStub b, Map<String, Object> remitter) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> bene : b.list("dmt_beneficiaries")) {
            if (bene.get("cust_id").equals(remitter.get("cust_id"))) rows.add(bene);
        }
        return rows;
    }

    private static String mobileOf(BackendStub b, Map<String, Object> bene) {
        Map<String, Object> remitter = b.find("dmt_remitters", "cust_id", String.valueOf(bene.get("cust_id")));
        return remitter == null ? "" : String.valueOf(remitter.get("mobile"));
    }

    private static Map<String, Object> bankOf(BackendStub b, String ifsc) {
        for (Map<String, Object> bank : b.list("dmt_banks")) {
            if (ifsc.length() >= 4 && ifsc.substring(0, 4).equalsIgnoreCase(String.valueOf(bank.get("ifsc_alias")))) return bank;
        }
        return null;
    }

    /** True when otp is the last one sent to mobile; a matched OTP is used up. */
    private static boolean otpMatches(BackendStub b, String mobile, String otp) {
        if (otp.isEmpty() || !otp.equals(b.otps.get(mobile))) return false;
        b.otps.remove(mobile);
        return true;
    }

    private static double remaining(Map<String, Object> remitter, Map<String, Object> provider) {
        return number(String.valueOf(provider.get("monthly_limit"))) - number(String.valueOf(remitter.get("used")));
    }

    private static double charge(Map<String, Object> provider, double amount) {
        double percent = amount * number(String.valueOf(provider.get("charge_percent"))) / 100;
        return Math.round(Math.max(percent, number(String.valueOf(provider.get("min_charge")))) * 100) / 100.0;
    }

    private static Map<String, Object> status(String statuscode, String message) {
        Map<String, Object> m = BackendStub.reply("1", message);
        m.put("statuscode", statuscode);
        m.put("otp_status", "0");
        return m;
    }

    static Map<String, Object> data(Object rows) {
        Map<String, Object> m = BackendStub.reply("1", "Success");
        m.put("data", rows);
        return m;
    }

    /** True when the date (yyyy-MM-dd) is within the range; an empty end is open; "2024-1-5" is read as 2024-01-05. */
    static boolean inRange(String date, String from, String to) {
        return (from.isEmpty() || date.compareTo(day(from)) >= 0) && (to.isEmpty() || date.compareTo(day(to)) <= 0);
    }

    private static String day(String text) {
        String[] p = text.trim().split("-");
        return p.length != 3 ? text : String.format(Locale.ROOT, "%s-%02d-%02d", p[0], (int) number(p[1]), (int) number(p[2]));
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new java.util.Date());
    }

    static double balance(Map<String, Object> member) {
        return number(String.valueOf(member.get("balance")));
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }
}
