// Part of the backend stand-in (see BackendStub): reports and support. The reports read the shared
// "transactions" list (seeded once from report.json's "report_seed_transactions"), complaints live in
// "report_complaints", customer-care numbers in "report_customer_care".
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ReportHandlers {
    private ReportHandlers() {
    }

    /** Wallet entries that count as a purchase of balance (the purchase report's pay types). */
    private static final List<String> PURCHASES = List.of("TOPUP", "DEPOSIT", "ADMIN PAYMENT", "ADMIN DEBIT",
            "INCENTIVE", "PAYOUT", "REFUND", "REVERSAL", "STOCK TRANSFER", "PAYMENT");

    @SuppressWarnings("unchecked")
    static void register(BackendStub b) {
        b.list("transactions").addAll(b.list("report_seed_transactions"));
        b.list("report_seed_transactions").clear();

        b.on("categories", r -> {
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> c : b.list("report_categories")) {
                List<Object> types = new ArrayList<>();
                for (Object s : (List<Object>) c.get("services")) types.add(Map.of("service_type", s, "category", c.get("category")));
                data.add(Map.of("category", c.get("category"), "servicetype", types));
            }
            return withData(data);
        });
        // My transactions (all services, or one service type), the collection report and the dashboard's last five.
        BackendStub.Handler history = r -> {
            Map<String, Object> m = r.member();
            if (m == null) return BackendStub.fail("Unknown member");
            String type = r.get("type");
            List<Object> rows = new ArrayList<>();
            int count = r.get("count").matches("\\d+") ? Integer.parseInt(r.get("count")) : Integer.MAX_VALUE;
            for (Map<String, Object> t : b.transactionsOf(m)) {
                String service = s(t, "service");
                if (!type.equals("TransactionReport") && !service.equals(type.equals("CollectionReport") ? "COLLECTION" : type)) continue;
                if (!matches(r.get("category"), category(b, service)) || !matches(r.get("servicetype"), service)
                        || !matches(r.get("status"), s(t, "status")) || !matches(r.get("service"), s(t, "operator"))
                        || !inDates(s(t, "date"), r.get("fromdate"), r.get("todate"))) continue;
                if (!about(t, r.get("mobilenumber")) || !about(t, r.get("account")) || !about(t, r.get("searchuserid"))) continue;
                if (rows.size() < count) rows.add(row(b, m, t));
            }
            return withData(rows);
        };
        // The types the reports menu's rows and service picker send as "servicetype".
        for (String type : new String[]{"TransactionReport", "CollectionReport", "PREPAID", "POSTPAID", "PAYMENT", "COLLECTION"}) {
            b.on(type, history);
        }
        // Bus and flight bookings (servicetype "bus"/"flight", empty for both); refunds (CR) show as REFUND.
        b.on("txn_history", r -> {
            Map<String, Object> m = r.member();
            if (m == null) return BackendStub.fail("Unknown member");
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> t : b.transactionsOf(m)) {
                String service = s(t, "service");
                if (!List.of("BUS", "FLIGHT").contains(service) || !matches(r.get("servicetype"), service)
                        || !inDates(s(t, "date"), r.get("fromdate"), r.get("todate")) || !about(t, r.get("mobilenumber"))) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("txn_id", t.get("id"));
                row.put("opid", s(t, "opid"));
                row.put("service_type", service);
                row.put("account", t.get("number"));
                row.put("category", category(b, service));
                row.put("status", "CR".equals(t.get("crdr")) ? "REFUND" : t.get("status"));
                row.put("amount", t.get("amount"));
                rows.add(row);
            }
            return withData(rows);
        });
        b.on("StatementReport", r -> {
            Map<String, Object> m = r.member();
            if (m == null) return BackendStub.fail("Unknown member");
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> t : b.transactionsOf(m)) {
                if (!"SUCCESS".equals(t.get("status")) || !inDates(s(t, "date"), r.get("fromdate"), r.get("todate"))
                        || !matches(r.get("servicetype"), s(t, "service")) || !matches(r.get("txnid"), s(t, "id"))
                        || !about(t, r.get("accountnumber")) || !about(t, r.get("account"))) continue;
                rows.add(row(b, m, t));
            }
            return withData(rows);
        });
        b.on("emailreceipt", r -> {
            Map<String, Object> t = b.find("transactions", "id", decode(r.get("id")));
            if (t == null || !decode(r.get("txnid")).equals(t.get("id")) || !t.get("userid").equals(r.get("userid"))) {
                return BackendStub.fail("Transaction not found");
            }
            if (!r.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return BackendStub.fail("Enter a valid email id");
            b.list("report_emails").add(new LinkedHashMap<>(Map.of("email", r.get("email"), "txn_id", t.get("id"))));
            return BackendStub.reply("1", "Receipt sent to " + r.get("email"));
        });
        b.on("PurchaseReport", r -> {
            Map<String, Object> m = r.member();
            if (m == null) return BackendStub.fail("Unknown member");
            List<Object> rows = new ArrayList<>();
            double total = 0;
            for (Map<String, Object> t : b.transactionsOf(m)) {
                if (!PURCHASES.contains(s(t, "service")) || !matches(r.get("paytype"), s(t, "service"))
                        || !inDates(s(t, "date"), r.get("fromdate"), r.get("todate")) || !matches(r.get("account"), s(t, "service"))) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("request_date", t.get("date"));
                row.put("userid", t.get("userid"));
                row.put("charged_amt", t.get("amount"));
                row.put("txn_id", t.get("id"));
                row.put("account", t.get("number"));
                row.put("remarks", s(t, "remark").isEmpty() ? t.get("operator") : t.get("remark"));
                row.put("service", t.get("service"));
                rows.add(row);
                total += amount(t) * ("DR".equals(t.get("crdr")) ? -1 : 1);
            }
            return withData(rows, "totalamount", money(total));
        });
        // Per-member summaries over a date range (default today) for the day reports.
        // With the sums of the purchases (topup), and of the rows' commission and discount, for the total line.
        b.on("DirectPurchase", r -> {
            Map<String, Object> m = memberReport(b, r, r.get("fromdate"), r.get("todate"), "2".equals(r.get("typeid")), (x, t) -> {
                x.put("request_date", r.get("todate").isEmpty() ? today() : r.get("todate"));
                x.put("commission", money(commission(b, t, r.get("fromdate"), r.get("todate"))));
                x.put("discount", money(discount(b, t, r.get("fromdate"), r.get("todate"))));
            }, "topup", "reversal", "sales");
            m.putIfAbsent("data", List.of());
            m.put("totalamt", m.containsKey("total") ? ((List<Map<String, Object>>) m.get("total")).get(0).get("topup") : "0.00");
            double commission = 0, discount = 0;
            for (Map<String, Object> x : (List<Map<String, Object>>) m.get("data")) {
                commission += Double.parseDouble(s(x, "commission"));
                discount += Double.parseDouble(s(x, "discount"));
            }
            m.put("totalcommission", money(commission));
            m.put("totaldiscount", money(discount));
            return m;
        });
        b.on("day_sales", r -> memberReport(b, r, r.get("date"), r.get("todate"), false, null, "topup", "reversal", "sales"));
        b.on("retailer_sales", r -> memberReport(b, r, r.get("date"), r.get("todate"), true, null, "recharge", "dmt", "bill", "sales"));
        b.on("day_collection", r -> memberReport(b, r, r.get("date"), r.get("todate"), false,
                (x, m) -> x.put("balance", opening(b, m, r.get("date"))), "stock", "return2", "payment", "reversal", "sales"));
        b.on("day_recharge", r -> {
            Map<String, Object> m = r.member();
            if (m == null) return BackendStub.fail("Unknown member");
            List<Object> rows = new ArrayList<>();
            double total = 0;
            for (Map<String, Object> t : b.transactionsOf(m)) {
                if (!"SUCCESS".equals(t.get("status")) || !"DR".equals(t.get("crdr")) || PURCHASES.contains(s(t, "service"))
                        || "COLLECTION".equals(t.get("service")) || !inDates(s(t, "date"), day(r.get("date")), r.get("todate"))
                        || !s(t, "number").contains(r.get("account"))) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("amount", t.get("amount"));
                row.put("commission", "0.00");
                row.put("discount", "0.00");
                row.put("op_code", opCode(t));
                row.put("service", t.get("operator"));
                row.put("service_type", t.get("service"));
                rows.add(row);
                total += amount(t);
            }
            if (rows.isEmpty()) return BackendStub.fail("No recharges found for this date");
            return withData(rows, "total", List.of(Map.of("Count", String.valueOf(rows.size()), "Total Amount", money(total))));
        });

        b.on("complaint_types", r -> {
            List<Object> types = new ArrayList<>();
            for (Object c : (List<Object>) b.state.get("report_complaint_types")) types.add(Map.of("complaint", c));
            return types;
        });
        b.on("complaint_register", r -> {
            Map<String, Object> t = b.find("transactions", "id", r.get("txn_id"));
            if (t == null || !t.get("userid").equals(r.get("userid"))) return BackendStub.fail("Transaction not found");
            if (r.get("complant_type").isEmpty() || r.get("complaint").isEmpty()) return BackendStub.fail("Select a complaint type and describe the issue");
            for (Map<String, Object> c : b.list("report_complaints")) {
                if (c.get("txn_id").equals(t.get("id")) && !"RESOLVED".equals(c.get("status"))) {
                    return BackendStub.fail("A complaint is already open for this transaction");
                }
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", String.valueOf(b.list("report_complaints").size() + 1));
            c.put("userid", r.get("userid"));
            c.put("txn_id", t.get("id"));
            c.put("account", t.get("number"));
            c.put("comp_type", r.get("complant_type"));
            c.put("spoke_with", r.get("person_name"));
            c.put("date", now());
            c.put("staff_id", "");
            c.put("status", "PENDING");
            c.put("issue", r.get("complaint"));
            c.put("complains", new ArrayList<>(List.of(entry("1", "CUSTOMER", r.get("complaint"), "PENDING"))));
            b.list("report_complaints").add(0, c);
            return BackendStub.reply("1", "Complaint registered");
        });
        b.on("complaint_details", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> c : b.list("report_complaints")) {
                if (!c.get("userid").equals(r.get("userid")) || !matches(r.get("servicetype"), s(c, "status"))
                        || !matches(r.get("txnstatus"), s(c, "txn_id")) || !s(c, "account").contains(r.get("account"))
                        || !inDates(s(c, "date"), r.get("fromdate"), r.get("todate"))) continue;
                Map<String, Object> row = new LinkedHashMap<>(c);
                row.remove("complains");
                rows.add(row);
            }
            return rows.isEmpty() ? BackendStub.fail("No complaints found") : BackendStub.reply("1", rows);
        });
        b.on("complaints", r -> {
            Map<String, Object> c = complaint(b, r);
            if (c == null) return BackendStub.fail("Complaint not found");
            Map<String, Object> t = b.find("transactions", "id", s(c, "txn_id"));
            Map<String, Object> detail = new LinkedHashMap<>(c);
            detail.remove("complains");
            detail.put("service_type", t == null ? "" : t.get("service"));
            detail.put("service", t == null ? "" : t.get("operator"));
            return List.of(Map.of("complaint_details", List.of(detail), "complains", c.get("complains")));
        });
        b.on("complaints_feedback", r -> {
            Map<String, Object> c = complaint(b, r);
            if (c == null) return BackendStub.fail("Complaint not found");
            if (r.get("description").trim().isEmpty()) return BackendStub.fail("Enter a message");
            List<Map<String, Object>> thread = (List<Map<String, Object>>) c.get("complains");
            if (r.get("uid").isEmpty()) {
                if ("RESOLVED".equals(c.get("status"))) return BackendStub.fail("This complaint is already resolved");
                thread.add(entry(String.valueOf(thread.size() + 1), r.get("feedback"), r.get("description"), r.get("status")));
            } else {
                Map<String, Object> e = null;
                for (Map<String, Object> x : thread) if (r.get("uid").equals(x.get("id"))) e = x;
                if (e == null) return BackendStub.fail("Message not found");
                e.putAll(entry(r.get("uid"), r.get("feedback"), r.get("description"), r.get("status")));
            }
            c.put("status", r.get("status").isEmpty() ? c.get("status") : r.get("status"));
            return BackendStub.reply("1", "Feedback saved");
        });
        b.on("customer_care_details", r -> r.member() == null ? BackendStub.fail("Unknown member")
                : withData(b.list("report_customer_care")));
        b.on("autocall", r -> {
            if (r.member() == null) return BackendStub.fail("Unknown member");
            List<Object> numbers = new ArrayList<>();
            for (Object n : (List<Object>) b.state.get("report_star_care")) numbers.add(Map.of("care", n));
            return withData(List.of(), "Star Care", numbers);
        });
    }

    /** {"Action": "1", "message": "Success", "data": rows} plus one more key, if given. */
    private static Map<String, Object> withData(List<?> rows, Object... more) {
        Map<String, Object> m = BackendStub.reply("1", "Success");
        m.put("data", rows);
        if (more.length == 2) m.put(String.valueOf(more[0]), more[1]);
        return m;
    }

    /** A transaction in the shape the history, statement, collection and dashboard parsers read. */
    private static Map<String, Object> row(BackendStub b, Map<String, Object> member, Map<String, Object> t) {
        boolean success = "SUCCESS".equals(t.get("status"));
        double after = Double.parseDouble(s(t, "balance"));
        double before = after - moved(t);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", t.get("id"));
        row.put("txn_id", t.get("id"));
        row.put("account", t.get("number"));
        row.put("account_name", "");
        row.put("dealer_id", t.get("userid"));
        row.put("userid", t.get("userid"));
        row.put("user_name", member.get("name"));
        row.put("amount", t.get("amount"));
        row.put("charged_amt", t.get("amount"));
        row.put("opening_bal", money(before));
        row.put("balance", money(after));
        row.put("discount", "0.00");
        row.put("commission", "0.00");
        row.put("optional1", "");
        row.put("optional2", "");
        row.put("optional3", "");
        row.put("refund_txn_id", "");
        row.put("opid", success ? "OP" + t.get("id") : "");
        row.put("status", t.get("status"));
        row.put("error_code", success ? "0" : "1");
        row.put("error_description", success ? "Transaction Successful" : "PENDING".equals(t.get("status"))
                ? "Transaction Under Process" : s(t, "remark").isEmpty() ? "Transaction Failed" : t.get("remark"));
        row.put("request_date", t.get("date"));
        row.put("service_type", t.get("service"));
        row.put("service", t.get("operator"));
        row.put("op_code", opCode(t));
        row.put("category", category(b, s(t, "service")));
        row.put("cr_dr", t.get("crdr"));
        row.put("des", s(t, "remark").isEmpty() ? t.get("service") + " " + t.get("operator") + " " + t.get("number") : t.get("remark"));
        return row;
    }

    /**
     * One row a member under the signed-in one (its direct children, or every level below when deep), with
     * sums over the member's transactions between from (default today) and to: topup/stock (purchases in),
     * reversal/return2 (refunds and reversals), payment (collections), sales (debits), and recharge/dmt/bill
     * (debits by category). extra adds screen-specific keys.
     */
    private static Map<String, Object> memberReport(BackendStub b, BackendStub.Request r, String from, String to, boolean deep,
                                       java.util.function.BiConsumer<Map<String, Object>, Map<String, Object>> extra, String... sums) {
        Map<String, Object> me = r.member();
        if (me == null) return BackendStub.fail("Unknown member");
        List<Object> rows = new ArrayList<>();
        Map<String, Double> totals = new LinkedHashMap<>();
        for (Map<String, Object> m : b.list("members")) {
            if (!below(b, m, s(me, "userid"), deep) || !(s(m, "userid") + s(m, "mobile") + s(m, "name")).contains(r.get("account"))) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            for (String k : new String[]{"userid", "name", "mobile", "rolename"}) row.put(k, m.get(k));
            row.put("account", m.get("userid"));
            for (String sum : sums) {
                double v = 0;
                for (Map<String, Object> t : b.transactionsOf(m)) {
                    if ("SUCCESS".equals(t.get("status")) && inDates(s(t, "date"), day(from), to) && counts(b, sum, t)) v += amount(t);
                }
                row.put(sum, money(v));
                totals.merge(sum, v, Double::sum);
            }
            if (extra != null) extra.accept(row, m);
            rows.add(row);
        }
        if (rows.isEmpty()) return BackendStub.fail("No records found");
        Map<String, Object> total = new LinkedHashMap<>();
        for (Map.Entry<String, Double> e : totals.entrySet()) total.put(e.getKey(), money(e.getValue()));
        return withData(rows, "total", List.of(total));
    }

    /** What member m earned at its plan's margins on its successful sales between from (default today) and to, as its commission history counts it. */
    private static double commission(BackendStub b, Map<String, Object> m, String from, String to) {
        Map<String, Object> margins = StockHandlers.margins(b, m);
        double v = 0;
        for (Map<String, Object> t : b.transactionsOf(m)) {
            Map<String, Object> service = StockHandlers.service(b, t);
            Object margin = service == null ? null : margins.get(String.valueOf(service.get("provider_key")));
            if (margin == null || !"SUCCESS".equals(t.get("status")) || !"DR".equals(t.get("crdr")) || !inDates(s(t, "date"), day(from), to)) continue;
            v += StockHandlers.earned(service, t, margin);
        }
        return v;
    }

    /** What member m was let off on the stock it was given between from (default today) and to: the stock less the amount charged for it. */
    private static double discount(BackendStub b, Map<String, Object> m, String from, String to) {
        double v = 0;
        for (Map<String, Object> t : b.list("stock_transfers")) {
            if (s(m, "userid").equals(t.get("userid")) && !"REVERSAL".equals(t.get("service")) && inDates(s(t, "request_date"), day(from), to)) {
                v += Double.parseDouble(s(t, "amount")) - Double.parseDouble(s(t, "charged_amt"));
            }
        }
        return v;
    }

    private static boolean counts(BackendStub b, String sum, Map<String, Object> t) {
        String service = s(t, "service");
        boolean dr = "DR".equals(t.get("crdr"));
        switch (sum) {
            case "topup": case "stock": return !dr && PURCHASES.contains(service) && !service.equals("REFUND") && !service.equals("REVERSAL");
            case "reversal": case "return2": return !dr && (service.equals("REFUND") || service.equals("REVERSAL"));
            case "payment": return service.equals("COLLECTION");
            case "recharge": return dr && category(b, service).equals("RECHARGE");
            case "dmt": return dr && category(b, service).equals("MONEY TRANSFER");
            case "bill": return dr && category(b, service).equals("BILL PAYMENT");
            default: return dr && !PURCHASES.contains(service) && !service.equals("COLLECTION");
        }
    }

    /** What the transaction added to the wallet (a debit is negative); failed and pending ones moved nothing. */
    private static double moved(Map<String, Object> t) {
        return "SUCCESS".equals(t.get("status")) ? amount(t) * ("DR".equals(t.get("crdr")) ? -1 : 1) : 0;
    }

    /** The member's opening balance on the day from (empty: today): what the transactions before it left, i.e. its balance now less what moved it since. */
    private static String opening(BackendStub b, Map<String, Object> m, String from) {
        double v = Double.parseDouble(s(m, "balance"));
        for (Map<String, Object> t : b.transactionsOf(m)) {
            // Collection entries record cash paid to the parent; they leave the wallet as it was (StockHandlers.entry).
            if (!"COLLECTION".equals(t.get("service")) && inDates(s(t, "date"), day(from), "")) v -= moved(t);
        }
        return money(v);
    }

    /** True when member m is a child of userid (or lies anywhere below it, when deep). */
    private static boolean below(BackendStub b, Map<String, Object> m, String userid, boolean deep) {
        Map<String, Object> p = b.find("members", "userid", s(m, "parent"));
        return s(m, "parent").equals(userid) || (deep && p != null && p != m && below(b, p, userid, true));
    }

    @SuppressWarnings("unchecked")
    private static String category(BackendStub b, String service) {
        for (Map<String, Object> c : b.list("report_categories")) {
            if (((List<Object>) c.get("services")).contains(service)) return s(c, "category");
        }
        return "OTHER";
    }

    /** The complaint on the request's txn_id that belongs to the request's member. */
    private static Map<String, Object> complaint(BackendStub b, BackendStub.Request r) {
        for (Map<String, Object> c : b.list("report_complaints")) {
            if (c.get("txn_id").equals(r.get("txn_id")) && c.get("userid").equals(r.get("userid"))) return c;
        }
        return null;
    }

    private static Map<String, Object> entry(String id, String feedback, String issue, String status) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", id);
        e.put("date", now());
        e.put("feedback", feedback);
        e.put("issue", issue);
        e.put("status", status);
        return e;
    }

    /** True when the filter is empty, or names the transaction's id or is part of its number. */
    private static boolean about(Map<String, Object> t, String filter) {
        return filter.isEmpty() || s(t, "number").contains(filter) || s(t, "id").equals(filter);
    }

    /** An empty filter matches everything; otherwise the values must be equal (ignoring case). */
    private static boolean matches(String filter, String value) {
        return filter.isEmpty() || filter.equalsIgnoreCase(value);
    }

    /** True when the date (yyyy-MM-dd ...) lies between from and to (each yyyy-M-d, either may be empty). */
    private static boolean inDates(String date, String from, String to) {
        String d = date.length() >= 10 ? date.substring(0, 10) : date;
        return (from.isEmpty() || d.compareTo(day(from)) >= 0) && (to.isEmpty() || d.compareTo(day(to)) <= 0);
    }

    /** A date as yyyy-MM-dd (the app pads some parts and not others); empty means today. */
    private static String day(String date) {
        if (date.isEmpty()) return today();
        String[] p = date.trim().split("-");
        return p.length < 3 ? date : String.format(Locale.ROOT, "%s-%02d-%02d", p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2].substring(0, Math.min(2, p[2].length()))));
    }

    private static String today() {
        return now().substring(0, 10);
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new java.util.Date());
    }

    private static String decode(String base64) {
        try {
            return new String(Base64.getMimeDecoder().decode(base64.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** The operator's code, as the payment stored it (op_code). */
    private static String opCode(Map<String, Object> t) {
        return s(t, "op_code");
    }

    private static double amount(Map<String, Object> t) {
        return Double.parseDouble(s(t, "amount"));
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String s(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : String.valueOf(v);
    }
}
