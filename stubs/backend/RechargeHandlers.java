// Part of the backend stand-in (see BackendStub): recharge and bill payment.
// Data (recharge.json): rc_providers (operators and billers with their field specs), rc_series (number
// series -> operator and circle), rc_plans, rc_offers (R-offers by number), rc_subscribers (DTH customer
// info), rc_bills (bills due by biller and account), rc_fastag_banks, rc_ott_platforms/rc_ott_plans,
// rc_lapu_* (LAPU networks, numbers, transactions), rc_customers/rc_customer_accounts (saved customers).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class RechargeHandlers {
    private RechargeHandlers() {
    }

    static void register(BackendStub b) {
        b.on("services", r -> ok("Success", "data", providers(b, r.get("service_type"))));
        b.on("services_auto", r -> ok("Success", "data", providers(b, r.get("service_type"))));
        // The operator and circle of a mobile number, from its series (the longest matching prefix).
        b.on("get_operator", r -> {
            String number = r.get("account");
            if (!number.matches("[6-9][0-9]{9}")) return BackendStub.fail("Enter a valid 10 digit mobile number");
            Map<String, Object> series = null;
            for (Map<String, Object> s : b.list("rc_series")) {
                String prefix = String.valueOf(s.get("prefix"));
                if (number.startsWith(prefix) && (series == null || prefix.length() > String.valueOf(series.get("prefix")).length())) series = s;
            }
            if (series == null) return BackendStub.reply("2", "Operator not found, select the operator");
            return ok("Operator found", "service_type", series.get("service_type"), "provider_key", series.get("provider_key"),
                    "zone", series.get("zone"));
        });
        b.on("CheckPaymentEstimate", r -> {
            Map<String, Object> provider = b.find("rc_providers", "provider_key", r.get("op_code"));
            String error = check(b, r, provider);
            if (error != null) return BackendStub.fail(error);
            Map<String, Object> bill = bill(b, r, provider);
            double amount = amount(r, bill);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("Service Provider", provider.get("service_provider"));
            data.put("Account", r.get("account"));
            data.put("Amount", money(amount));
            Map<String, Object> m = ok("Success", "data", data, "image", provider.get("image"),
                    "Hint", "Check the details before you pay", "pay_amt", "Pay &#8377; " + money(amount));
            if (bill != null) {
                Map<String, Object> details = new LinkedHashMap<>();
                details.put("Customer Name", bill.get("customer"));
                details.put("Bill Amount", bill.get("amount"));
                details.put("Bill Date", bill.get("bill_date"));
                details.put("Due Date", bill.get("due_date"));
                data.putAll(details);
                Map<String, Object> back = new LinkedHashMap<>();
                back.put("billnumber", bill.get("bill_no"));
                back.put("customername", bill.get("customer"));
                // A biller that takes part payments asks for the amount once; an estimate that carries it asks no more.
                boolean chosen = "1".equals(r.get("partpayment")) && !r.get("amount").isEmpty();
                m.putAll(ok("Success", "BillDetails", details, "return_data", back, "partpayment", chosen ? "0" : bill.get("partpayment"),
                        "partamount", bill.get("amount")));
            }
            return m;
        });
        // Pays: the amount leaves the wallet and the payment is recorded; a fetched bill is settled by it.
        b.on("ProcessPaymentConfirmation", r -> {
            Map<String, Object> provider = b.find("rc_providers", "provider_key", r.get("op_code"));
            String error = check(b, r, provider);
            if (error != null) return BackendStub.fail(error);
            Map<String, Object> member = r.member();
            Map<String, Object> bill = bill(b, r, provider);
            double amount = amount(r, bill);
            if (bill != null && !"1".equals(bill.get("partpayment")) && amount != number(bill.get("amount"))) {
                return BackendStub.fail("Pay the full bill amount of " + bill.get("amount"));
            }
            if (amount > number(member.get("balance"))) return BackendStub.fail("Insufficient balance in your wallet");
            Map<String, Object> row = b.record(member, String.valueOf(provider.get("service_type")), String.valueOf(provider.get("service_provider")),
                    r.get("account"), amount, "DR", "SUCCESS", "Payment of " + provider.get("service_provider") + " " + r.get("account"));
            row.put("op_code", provider.get("provider_key"));
            row.put("customermobile", r.get("customermobile"));
            if (bill != null) bill.put("amount", money(number(bill.get("amount")) - amount));
            // The receipt: label -> value for the payment services (FASTag, challan); for recharges and bills each
            // row is [value, unit, label], the shape their receipt list reads.
            boolean plain = "PAYMENT".equals(provider.get("service_type"));
            Map<String, Object> data = new LinkedHashMap<>();
            Object[][] receipt = {{"txnid", "Transaction ID", row.get("id"), ""}, {"operator", "Service Provider", provider.get("service_provider"), ""},
                    {"account", "Account", r.get("account"), ""}, {"amount", "Amount", row.get("amount"), "INR"}, {"status", "Status", row.get("status"), ""}};
            for (Object[] line : receipt) data.put(String.valueOf(plain ? line[1] : line[0]), plain ? line[2] : List.of(line[2], line[3], line[1]));
            return ok(provider.get("service_type") + " payment of Rs " + row.get("amount") + " successful",
                    "data", data, "balance", row.get("balance"));
        });
        // Prepaid: the number's special offers (a list); DTH and bill services: the customer's details (one object).
        b.on("ROffer", r -> {
            if ("PREPAID".equals(r.get("service_type"))) {
                List<Map<String, Object>> offers = new ArrayList<>();
                for (Map<String, Object> o : b.list("rc_offers")) {
                    if (r.get("provider_key").equals(o.get("provider_key")) && r.get("account").equals(o.get("account"))) offers.add(o);
                }
                return offers.isEmpty() ? BackendStub.fail("No offers for this number") : ok("Success", "data", offers);
            }
            for (Map<String, Object> s : b.list("rc_subscribers")) {
                if (r.get("provider_key").equals(s.get("provider_key")) && r.get("account").equals(s.get("account"))) {
                    Map<String, Object> info = new LinkedHashMap<>(s);
                    info.remove("provider_key");
                    info.remove("account");
                    return ok("Success", "data", info);
                }
            }
            return BackendStub.fail("No customer found for " + r.get("account"));
        });
        // The banks that issue FASTags (the challan screen's bank picker).
        b.on("bank_details_fas", r -> ok("Success", "ddslick", b.list("rc_fastag_banks")));
        // The operator's plans for the circle (plans without a circle hold everywhere).
        b.on("plans", r -> {
            List<Map<String, Object>> plans = new ArrayList<>();
            for (Map<String, Object> p : b.list("rc_plans")) {
                String circle = String.valueOf(p.get("circle"));
                if (r.get("provider_key").equals(p.get("provider_key")) && (circle.isEmpty() || circle.equals(r.get("circle")))) {
                    Map<String, Object> plan = new LinkedHashMap<>(p);
                    plan.put("location", circle);
                    plans.add(plan);
                }
            }
            return plans.isEmpty() ? BackendStub.fail("No plans found for this operator") : ok("Success", "plans", plans);
        });
        registerDth(b);
        registerLapu(b);
        registerCustomers(b);
    }

    // ---- DTH refresh, new DTH connection, OTT ----
    static void registerDth(BackendStub b) {
        // The DTH operators whose set-top box can be sent a refresh signal.
        b.on("dth_refresh", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> p : providers(b, "DTH")) {
                rows.add(row("id", p.get("id"), "op_code", p.get("provider_key"), "service_type", p.get("service_type"), "account_regex",
                        p.get("account_regex"), "account_placeholder", p.get("account_placeholder"), "provider_helptext",
                        p.get("service_provider"), "image", p.get("image"), "eStatus", "Active"));
            }
            return ok("Success", "data", rows);
        });
        b.on("dth_refresh_confirm", r -> {
            Map<String, Object> provider = b.find("rc_providers", "provider_key", r.get("op_code"));
            if (provider == null || !"DTH".equals(provider.get("service_type"))) return BackendStub.fail("Select the operator");
            if (subscriber(b, r.get("op_code"), r.get("account")) == null) return BackendStub.fail("No subscriber " + r.get("account") + " with " + provider.get("service_provider"));
            b.list("rc_dth_refreshes").add(row("userid", r.get("userid"), "op_code", r.get("op_code"), "account", r.get("account")));
            return BackendStub.reply("1", "Refresh signal sent to " + r.get("account") + ", keep the set-top box on for 15 minutes");
        });
        // The OTT platforms, and a platform's plans (with the reference the payment quotes back).
        b.on("OTT_Operator_List", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> p : b.list("rc_ott_platforms")) rows.add(row("value", p.get("value"), "text", p.get("text"),
                    "imageSrc", logo(b, p.get("value")), "description", p.get("description")));
            return ok("Success", "data", rows);
        });
        b.on("OTT_Plan_List", r -> {
            List<Map<String, Object>> plans = new ArrayList<>();
            for (Map<String, Object> p : b.list("rc_ott_plans")) if (r.get("sid").equals(p.get("platform"))) plans.add(p);
            return plans.isEmpty() ? BackendStub.fail("No plans for this platform") : ok("Success", "data", plans, "planrefid", "PR" + r.get("sid"));
        });
    }

    /** The DTH customer of an operator with that subscriber id, or null. */
    static Map<String, Object> subscriber(BackendStub b, String opCode, String account) {
        for (Map<String, Object> s : b.list("rc_subscribers")) {
            if (opCode.equals(s.get("provider_key")) && account.equals(s.get("account"))) return s;
        }
        return null;
    }

    /** The operator's logo, served from the stand-in's address. */
    static String logo(BackendStub b, Object code) {
        return b.url() + "images/services/" + code + ".png";
    }

    static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        return m;
    }

    // ---- LAPU numbers (the retailer's own recharge SIMs) ----
    static void registerLapu(BackendStub b) {
        b.on("Lapu_Networks", r -> ok("Success", "operator", b.list("rc_lapu_networks")));
        b.on("Lapu_Status_Type", r -> ok("Success", "data", b.list("rc_lapu_status_types")));
        b.on("Lapu_Details", r -> ok("Success", "lapu_details", mine(b, "rc_lapus", r.get("userid"))));
        // Adds a LAPU number, or with uid edits one: margin and OTF share within the network's limits.
        b.on("Add_LapuNumber", r -> {
            Map<String, Object> network = b.find("rc_lapu_networks", "code", r.get("network"));
            if (!r.get("lapu_number").matches("[6-9][0-9]{9}")) return BackendStub.fail("Enter a valid 10 digit LAPU number");
            if (network == null) return BackendStub.fail("Select the network");
            double margin = number(r.get("margin"));
            if (!(margin >= number(network.get("min_margin")) && margin <= number(network.get("max_margin")))) {
                return BackendStub.fail("Margin must be between " + network.get("min_margin") + " and " + network.get("max_margin"));
            }
            if (!r.get("day_limit").matches("[0-9]+")) return BackendStub.fail("Enter the day limit");
            Map<String, Object> lapu = r.get("uid").isEmpty() ? null : b.find("rc_lapus", "id", r.get("uid"));
            Map<String, Object> same = b.find("rc_lapus", "lapu_number", r.get("lapu_number"));
            if (same != null && same != lapu) return BackendStub.fail("LAPU number " + r.get("lapu_number") + " is already added");
            if (lapu == null) {
                lapu = row("id", b.newId(), "lapu_id", b.newId(), "userid", r.get("userid"), "used_limit", "0", "balance", "0.00",
                        "status", "Active", "eStatus", "Pending", "api_id", "1");
                b.list("rc_lapus").add(lapu);
            }
            lapu.putAll(row("lapu_number", r.get("lapu_number"), "code", network.get("code"), "network", network.get("network"),
                    "zone", r.get("zone"), "margin", r.get("margin"), "otf", r.get("otf"), "day_limit", r.get("day_limit")));
            return BackendStub.reply("1", "LAPU number " + r.get("lapu_number") + (r.get("uid").isEmpty() ? " added" : " updated"));
        });
        b.on("Lapu_Status", r -> {
            Map<String, Object> lapu = b.find("rc_lapus", "id", r.get("id"));
            if (lapu == null || !r.get("userid").equals(lapu.get("userid"))) return BackendStub.fail("LAPU number not found");
            lapu.put("status", r.get("status"));
            return BackendStub.reply("1", "LAPU " + lapu.get("lapu_number") + " is now " + r.get("status"));
        });
        b.on("Lapu_Balance_Check", r -> {
            Map<String, Object> lapu = b.find("rc_lapus", "lapu_number", r.get("lapuno"));
            if (lapu == null) return BackendStub.fail("LAPU number not found");
            return ok("Balance of " + lapu.get("lapu_number") + " is Rs " + lapu.get("balance"), "balance", lapu.get("balance"));
        });
        // A recharge made from the LAPU SIM's own balance, within its day limit.
        b.on("Lap_Own_Recharge", r -> {
            Map<String, Object> lapu = b.find("rc_lapus", "id", r.get("id"));
            double amount = number(r.get("recharge_amount"));
            if (lapu == null) return BackendStub.fail("LAPU number not found");
            if (!"Active".equals(lapu.get("status"))) return BackendStub.fail("LAPU " + lapu.get("lapu_number") + " is inactive");
            if (!r.get("recharge_number").matches("[6-9][0-9]{9}")) return BackendStub.fail("Enter a valid 10 digit mobile number");
            if (!(amount > 0)) return BackendStub.fail("Enter the amount");
            if (amount > number(lapu.get("balance"))) return BackendStub.fail("Insufficient LAPU balance");
            if (number(lapu.get("used_limit")) + amount > number(lapu.get("day_limit"))) return BackendStub.fail("Day limit reached for this LAPU");
            lapu.put("balance", money(number(lapu.get("balance")) - amount));
            lapu.put("used_limit", String.valueOf((long) (number(lapu.get("used_limit")) + amount)));
            String id = b.newId();
            b.list("rc_lapu_txns").add(0, row("Txn ID", id, "Lapu Number", lapu.get("lapu_number"), "Network", lapu.get("network"),
                    "Number", r.get("recharge_number"), "Amount", money(amount), "Status", "SUCCESS", "Type", "Own",
                    "Date", new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new java.util.Date()), "userid", r.get("userid")));
            return ok("Recharge of Rs " + money(amount) + " to " + r.get("recharge_number") + " successful", "txn_id", id);
        });
        b.on("Lapu_Details_Request", r -> {
            if (r.get("status_type").isEmpty() || r.get("code").isEmpty()) return BackendStub.fail("Select the network and the status");
            if (!r.get("alternate").matches("[6-9][0-9]{9}")) return BackendStub.fail("Enter a valid alternate number");
            String id = b.newId();
            b.list("rc_lapu_requests").add(row("id", id, "userid", r.get("userid"), "code", r.get("code"), "status_type", r.get("status_type"),
                    "alternate", r.get("alternate"), "comments", r.get("comments")));
            return BackendStub.reply("1", "Request " + id + " registered");
        });
        // The LAPU transactions of the member, filtered by the report's fields, with their total.
        b.on("Lapu_Transactions", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            double total = 0;
            for (Map<String, Object> t : b.list("rc_lapu_txns")) {
                if (!r.get("userid").equals(t.get("userid")) || !like(r.get("lapu_number"), t.get("Lapu Number")) || !like(r.get("account"), t.get("Number"))
                        || !like(r.get("tnx_id"), t.get("Txn ID")) || !like(r.get("status"), t.get("Status")) || !like(r.get("re_type"), t.get("Type"))
                        || !r.get("fromdate").isEmpty() && String.valueOf(t.get("Date")).compareTo(r.get("fromdate")) < 0
                        || !r.get("todate").isEmpty() && String.valueOf(t.get("Date")).compareTo(r.get("todate")) > 0) continue;
                Map<String, Object> shown = new LinkedHashMap<>(t);
                shown.remove("userid");
                rows.add(shown);
                total += number(t.get("Amount"));
            }
            return ok(rows.isEmpty() ? "No data Found" : "Success", "data", rows, "totalamount", money(total));
        });
    }

    /** An empty filter takes every value; otherwise the value must equal it (ignoring case). */
    static boolean like(String filter, Object value) {
        return filter.isEmpty() || filter.equalsIgnoreCase(String.valueOf(value));
    }

    /** The rows of a list that belong to the member. */
    static List<Map<String, Object>> mine(BackendStub b, String list, String userid) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : b.list(list)) if (userid.equals(row.get("userid"))) rows.add(row);
        return rows;
    }

    // ---- my customers and their operator accounts ----
    static void registerCustomers(BackendStub b) {
        b.on("mnetworkall", r -> ok("Success", "operator", providers(b, "")));
        b.on("mycustomers", r -> {
            List<Map<String, Object>> rows = mine(b, "rc_customers", r.get("userid"));
            return rows.isEmpty() ? BackendStub.fail("No customers added yet") : ok("Success", "customer", rows);
        });
        // Adds a customer, or with uid edits one.
        b.on("add_customer", r -> {
            if (!r.get("mobile").matches("[6-9][0-9]{9}")) return BackendStub.fail("Enter a valid 10 digit mobile number");
            if (r.get("fname").trim().isEmpty()) return BackendStub.fail("Enter the customer name");
            Map<String, Object> customer = r.get("uid").isEmpty() ? null : owned(b, "rc_customers", r.get("uid"), r.get("userid"));
            if (!r.get("uid").isEmpty() && customer == null) return BackendStub.fail("Customer not found");
            for (Map<String, Object> c : mine(b, "rc_customers", r.get("userid"))) {
                if (c != customer && r.get("mobile").equals(c.get("mobile"))) return BackendStub.fail("Customer " + r.get("mobile") + " is already added");
            }
            if (customer == null) {
                customer = row("id", b.newId(), "userid", r.get("userid"), "provider_key", r.get("mnetwork"), "status", "Active", "date", today());
                b.list("rc_customers").add(customer);
            }
            customer.putAll(row("mobile", r.get("mobile"), "name", r.get("fname").trim(), "hint", r.get("hints")));
            if (!r.get("mnetwork").isEmpty()) customer.put("provider_key", r.get("mnetwork"));
            return BackendStub.reply("1", "Customer " + r.get("fname").trim() + (r.get("uid").isEmpty() ? " added" : " updated"));
        });
        b.on("Del_MyCustomer", r -> {
            Map<String, Object> customer = owned(b, "rc_customers", r.get("uid"), r.get("userid"));
            if (customer == null) return BackendStub.fail("Customer not found");
            b.list("rc_customers").remove(customer);
            b.list("rc_customer_accounts").removeIf(a -> customer.get("id").equals(a.get("cust_id")));
            return BackendStub.reply("1", "Customer " + customer.get("name") + " deleted");
        });
        b.on("MyCustomers_Status", r -> status(b, "rc_customers", r));
        b.on("mycustomers_data", r -> {
            Map<String, Object> customer = owned(b, "rc_customers", r.get("id"), r.get("userid"));
            if (customer == null) return BackendStub.fail("Customer not found");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : b.list("rc_customer_accounts")) if (customer.get("id").equals(a.get("cust_id"))) rows.add(a);
            return rows.isEmpty() ? BackendStub.fail("No accounts added for " + customer.get("name")) : ok("Success", "customer_data", rows);
        });
        // Adds an operator account to a customer, or with uid edits one; the account must suit the operator.
        b.on("add_customers_data", r -> {
            Map<String, Object> customer = owned(b, "rc_customers", r.get("cust_id"), r.get("userid"));
            Map<String, Object> account = r.get("uid").isEmpty() ? null : b.find("rc_customer_accounts", "id", r.get("uid"));
            Map<String, Object> provider = b.find("rc_providers", "provider_key", r.get("mnetwork").isEmpty() && account != null
                    ? String.valueOf(account.get("provider_key")) : r.get("mnetwork"));
            if (customer == null) return BackendStub.fail("Customer not found");
            if (provider == null) return BackendStub.fail("Select the operator");
            if (!r.get("account").matches(String.valueOf(provider.get("account_regex")))) {
                return BackendStub.fail("Invalid " + String.valueOf(provider.get("account_placeholder")).split("=")[2]);
            }
            if (account == null) {
                account = row("id", b.newId(), "cust_id", customer.get("id"), "zone", "", "status", "Active", "date", today());
                b.list("rc_customer_accounts").add(account);
            }
            account.putAll(row("account", r.get("account"), "provider_key", provider.get("provider_key"),
                    "service", provider.get("service_provider") + " - " + provider.get("service_type")));
            if (r.fields.containsKey("hints")) account.put("hint", r.get("hints"));
            account.putIfAbsent("hint", "");
            return BackendStub.reply("1", "Account " + r.get("account") + " saved for " + customer.get("name"));
        });
        b.on("Del_Customers_Data", r -> {
            Map<String, Object> account = b.find("rc_customer_accounts", "id", r.get("uid"));
            if (account == null || owned(b, "rc_customers", String.valueOf(account.get("cust_id")), r.get("userid")) == null) {
                return BackendStub.fail("Account not found");
            }
            b.list("rc_customer_accounts").remove(account);
            return BackendStub.reply("1", "Account " + account.get("account") + " deleted");
        });
        b.on("Customers_Data_Status", r -> status(b, "rc_customer_accounts", r));
    }

    /** The row of the list with that id when it belongs to the member (a customer, or an account of one). */
    static Map<String, Object> owned(BackendStub b, String list, String id, String userid) {
        Map<String, Object> row = b.find(list, "id", id);
        if (row != null && row.containsKey("cust_id")) return owned(b, "rc_customers", String.valueOf(row.get("cust_id")), userid) == null ? null : row;
        return row != null && userid.equals(row.get("userid")) ? row : null;
    }

    /** Sets a customer's or an account's status to Active or Inactive (the app sends "InActive"). */
    static Map<String, Object> status(BackendStub b, String list, BackendStub.Request r) {
        Map<String, Object> row = owned(b, list, r.get("uid"), r.get("userid"));
        if (row == null) return BackendStub.fail("Not found");
        if (!r.get("status").matches("Active|Inactive|InActive")) return BackendStub.fail("Unknown status " + r.get("status"));
        row.put("status", r.get("status"));
        return BackendStub.reply("1", "Status changed to " + r.get("status"));
    }

    static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new java.util.Date());
    }

    /** {"Action": "1", "message": message} with the given keys and values. */
    static Map<String, Object> ok(String message, Object... keysAndValues) {
        Map<String, Object> m = BackendStub.reply("1", message);
        for (int i = 0; i < keysAndValues.length; i += 2) m.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        return m;
    }

    /** The providers of a service type, each with every field spec the app reads ("" where the provider has none). */
    static List<Map<String, Object>> providers(BackendStub b, String serviceType) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : b.list("rc_providers")) {
            if (!serviceType.isEmpty() && !serviceType.equalsIgnoreCase(String.valueOf(p.get("service_type")))) continue;
            Map<String, Object> row = new LinkedHashMap<>(p);
            row.put("image", logo(b, p.get("provider_key")));
            for (int i = 1; i <= 9; i++) {
                row.putIfAbsent("optional" + i + "_placeholder", "");
                row.putIfAbsent("optional" + i + "_regex", "");
            }
            rows.add(row);
        }
        return rows;
    }

    /** Why a payment request cannot go ahead (operator, account, fields, amount), or null. */
    static String check(BackendStub b, BackendStub.Request r, Map<String, Object> provider) {
        if (provider == null) return "Select the operator";
        if (!r.get("account").matches(String.valueOf(provider.get("account_regex")))) {
            return "Invalid " + String.valueOf(provider.get("account_placeholder")).split("=")[2];
        }
        for (int i = 1; i <= 9; i++) {
            Object regex = provider.get("optional" + i + "_regex");
            if (regex != null && !r.get("optional" + i).matches(String.valueOf(regex))) {
                return "Invalid " + String.valueOf(provider.get("optional" + i + "_placeholder")).split("=")[2];
            }
        }
        if ("1".equals(provider.get("needs_circle")) && r.get("circle").isEmpty()) return "Select the circle";
        if ("OTT".equals(provider.get("service_type"))) {
            Map<String, Object> plan = null;
            for (Map<String, Object> p : b.list("rc_ott_plans")) {
                if (p.get("value").equals(r.get("optional2")) && p.get("platform").equals(r.get("optional3"))) plan = p;
            }
            if (plan == null) return "Select the plan";
            if (number(plan.get("amount")) != number(r.get("amount"))) return "The amount of " + plan.get("text") + " is " + plan.get("amount");
        }
        if ("1".equals(provider.get("fastag")) && b.find("rc_fastag_banks", "value", r.get("optional5")) == null) return "Select the FASTag bank";
        boolean fetch = "1".equals(provider.get("bill_fetch"));
        Map<String, Object> bill = bill(b, r, provider);
        if (fetch && bill == null) return "No bill found for " + r.get("account");
        if (fetch && number(bill.get("amount")) <= 0) return "No bill is due for " + r.get("account");
        double amount = amount(r, bill);
        if (Double.isNaN(amount) || amount < number(provider.get("min_amount")) || amount > number(provider.get("max_amount"))) {
            return "Amount must be between " + provider.get("min_amount") + " and " + provider.get("max_amount");
        }
        return null;
    }

    /** The bill due for the request's biller and account (and optional1, where the biller asks for it). */
    static Map<String, Object> bill(BackendStub b, BackendStub.Request r, Map<String, Object> provider) {
        if (provider == null || !"1".equals(provider.get("bill_fetch"))) return null;
        for (Map<String, Object> bill : b.list("rc_bills")) {
            if (provider.get("provider_key").equals(bill.get("provider_key")) && r.get("account").equals(bill.get("account"))
                    && (bill.get("optional1") == null || r.get("optional1").equals(bill.get("optional1")))) return bill;
        }
        return null;
    }

    /** The amount typed, or for a fetched bill with no amount typed, the amount due. */
    static double amount(BackendStub.Request r, Map<String, Object> bill) {
        return r.get("amount").isEmpty() && bill != null ? number(bill.get("amount")) : number(r.get("amount"));
    }

    static double number(Object text) {
        try {
            return Double.parseDouble(String.valueOf(text).trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }
}
