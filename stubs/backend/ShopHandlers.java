// Part of the backend stand-in (see BackendStub): the accessories shop and savings groups.
// State (shop.json): "shop_products" (catalogue with price slabs), "savings_groups" (the schemes),
// "savings_members" (one row per member and group: uid, groupid, userid, join "1" once joined with the
// OTP, paid_amount, auto_payment), "savings_terms", "savings_auctions" (status "Pending" is the live one)
// and "savings_bids". Payments move the wallet through b.record (service "Savings Scheme"), which the
// savings reports read back.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShopHandlers {
    private static final String SERVICE = "Savings Scheme";

    private ShopHandlers() {
    }

    static void register(BackendStub b) {
        b.on("Product_List", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            String search = r.get("search").toLowerCase();
            for (Map<String, Object> p : b.list("shop_products")) {
                if (String.valueOf(p.get("product_name")).toLowerCase().contains(search)) rows.add(p);
            }
            return data(rows, "No products found");
        });
        // The member's groups, with what is paid and due.
        b.on("Saving_Scheme_Group", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> m : b.list("savings_members")) {
                if (r.get("userid").equals(m.get("userid"))) rows.add(schemeRow(b, m));
            }
            return data(rows, "You are not in any savings group");
        });
        b.on("Chit_Group", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> m : b.list("savings_members")) {
                if (!r.get("userid").equals(m.get("userid"))) continue;
                Map<String, Object> g = group(b, m.get("groupid")), row = new LinkedHashMap<>(g);
                boolean joined = "1".equals(m.get("join"));
                row.put("allowed_members", g.get("total_members"));
                row.put("due_amt", g.get("due_amt"));
                row.put("due_status", due(b, m) > 0 ? "1" : "0");
                row.put("memadd_status", seats(g) > 0 ? "1" : "0");
                row.put("join", joined ? "1" : "0");
                row.put("payment", joined ? "1" : "0");
                row.put("bid", joined && "1".equals(g.get("auc_status")) ? "1" : "0");
                row.put("member", "1");
                row.put("uid", m.get("uid"));
                row.put("groupid", g.get("id"));
                rows.add(row);
            }
            return data(rows, "No groups found");
        });
        // Groups with open seats that the member is not in yet.
        b.on("Saving_Availability", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> g : b.list("savings_groups")) {
                if (seats(g) > 0 && membership(b, r.get("userid"), g.get("id")) == null) rows.add(g);
            }
            return data(rows, "No groups found");
        });
        b.on("Saving_Join_Request", r -> {
            Map<String, Object> g = b.find("savings_groups", "id", r.get("groupid"));
            if (g == null) return BackendStub.fail("Group not found");
            if (membership(b, r.get("userid"), g.get("id")) != null) return BackendStub.fail("You have already asked to join " + g.get("name"));
            if (seats(g) <= 0) return BackendStub.fail("Group " + g.get("name") + " is full");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", b.newId());
            m.put("groupid", g.get("id"));
            m.put("userid", r.get("userid"));
            m.put("join", "0");
            m.put("paid_amount", "0");
            m.put("auto_payment", "Off");
            b.list("savings_members").add(m);
            return BackendStub.reply("1", "Join request for " + g.get("name") + " sent");
        });
        // Star_TnC (the savings terms, c_type CHIT) is answered in StockHandlers, beside the paid stock terms, by c_type.
        // Joining takes an OTP sent to the member's mobile; group_id is the member's row (uid).
        b.on("Join_member", r -> {
            Map<String, Object> m = row(b, r), member = r.member();
            if (m == null || member == null) return BackendStub.fail("Group not found");
            if ("1".equals(m.get("join"))) return BackendStub.fail("You are already a member of this group");
            if (seats(group(b, m.get("groupid"))) <= 0) return BackendStub.fail("Group is full");
            b.newOtp(String.valueOf(member.get("mobile")));
            return BackendStub.reply("1", "OTP sent to your registered mobile number");
        });
        b.on("Join_MemberOTP", r -> {
            Map<String, Object> m = row(b, r), member = r.member();
            if (m == null || member == null) return BackendStub.fail("Group not found");
            String mobile = String.valueOf(member.get("mobile"));
            if (b.otps.get(mobile) == null || !b.otps.get(mobile).equals(r.get("otp"))) return BackendStub.fail("Invalid OTP");
            b.otps.remove(mobile);
            Map<String, Object> g = group(b, m.get("groupid"));
            m.put("join", "1");
            g.put("added_members", String.valueOf(number(g.get("added_members")).intValue() + 1));
            return BackendStub.reply("1", "You have joined " + g.get("name"));
        });
        b.on("chit_payment", r -> pay(b, r));
        b.on("Saving_Group_Payment", r -> pay(b, r));
        b.on("Saving_Group_Payment_Status", r -> {
            Map<String, Object> m = b.find("savings_members", "uid", r.get("uid"));
            if (m == null || !r.get("userid").equals(m.get("userid"))) return BackendStub.fail("Group not found");
            if (!"1".equals(m.get("join"))) return BackendStub.fail("Join the group first");
            if (!List.of("Off", "Daily", "Monthly").contains(r.get("status"))) return BackendStub.fail("Choose Off, Daily or Monthly");
            m.put("auto_payment", r.get("status"));
            return BackendStub.reply("1", "Auto payment set to " + r.get("status"));
        });
        b.on("Auction_List", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : b.list("savings_auctions")) {
                if (r.get("group_id").equals(a.get("group_id"))) rows.add(a);
            }
            return data(rows, "No auctions for this group yet");
        });
        // amount "-1" only reads the live auction's bids; any other amount is a bid.
        b.on("Start_Auction", r -> {
            Map<String, Object> g = b.find("savings_groups", "id", r.get("group_id")), live = null;
            for (Map<String, Object> a : b.list("savings_auctions")) {
                if (r.get("group_id").equals(a.get("group_id")) && "Pending".equals(a.get("status"))) live = a;
            }
            if (g == null || live == null) return BackendStub.fail("No auction is open for this group");
            if (!"-1".equals(r.get("amount"))) {
                Map<String, Object> m = membership(b, r.get("userid"), g.get("id"));
                if (m == null || !"1".equals(m.get("join"))) return BackendStub.fail("Only members of the group can bid");
                Double amount = number(r.get("amount"));
                double top = 0;
                for (Map<String, Object> bid : bids(b, live)) top = Math.max(top, number(bid.get("auction_amt")));
                if (amount == null || amount <= 0) return BackendStub.fail("Enter a valid bid amount");
                if (amount <= top) return BackendStub.fail("Bid more than ₹" + money(top));
                if (amount > number(g.get("amount"))) return BackendStub.fail("Bid cannot be more than the group amount");
                Map<String, Object> bid = new LinkedHashMap<>();
                bid.put("id", String.valueOf(b.list("savings_bids").size() + 1));
                bid.put("auction_id", live.get("id"));
                bid.put("group_id", g.get("id"));
                bid.put("userid", r.get("userid"));
                bid.put("name", r.member().get("name"));
                bid.put("auction_amt", money(amount));
                bid.put("date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date()));
                b.list("savings_bids").add(bid);
            }
            Map<String, Object> m = BackendStub.reply("1", "Auction " + live.get("auction"));
            m.put("name", g.get("name"));
            m.put("amount", g.get("amount"));
            m.put("data", bids(b, live));
            return m;
        });
        b.on("Auction_History", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> bid : b.list("savings_bids")) {
                String date = String.valueOf(bid.get("date")).substring(0, 10);
                if (r.get("group_id").equals(bid.get("group_id")) && date.compareTo(r.get("sdate")) >= 0
                        && date.compareTo(r.get("edate")) <= 0) rows.add(bid);
            }
            return data(rows, "No bids in this auction");
        });
        b.on("Saving_Transaction", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> t : savings(b, r)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("Txn Id", t.get("id"));
                row.put("Date", t.get("date"));
                row.put("Group", t.get("operator"));
                row.put("Amount", t.get("amount"));
                row.put("Status", t.get("status"));
                row.put("Balance", t.get("balance"));
                rows.add(row);
            }
            Map<String, Object> m = BackendStub.reply("1", rows.isEmpty() ? "No Data Found" : "Success");
            m.put("data", rows);
            m.put("recordsTotal", String.valueOf(rows.size()));
            return m;
        });
        b.on("ChitTransaction", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            double credit = 0, debit = 0;
            for (Map<String, Object> t : savings(b, r)) {
                boolean cr = "CR".equals(t.get("crdr"));
                double amount = number(t.get("amount"));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("balance", t.get("balance"));
                row.put("txn_id", t.get("id"));
                row.put("credit", cr ? money(amount) : "0.00");
                row.put("debit", cr ? "0.00" : money(amount));
                row.put("date", t.get("date"));
                row.put("description", t.get("remark"));
                row.put("type", t.get("crdr"));
                row.put("userid", t.get("userid"));
                rows.add(row);
                if (cr) credit += amount; else debit += amount;
            }
            Map<String, Object> sum = new LinkedHashMap<>();
            sum.put("credit", money(credit));
            sum.put("debit", money(debit));
            sum.put("total", money(credit - debit));
            Map<String, Object> m = BackendStub.reply("1", rows.isEmpty() ? "No Data Found" : "Success");
            m.put("data", rows);
            m.put("sum", List.of(sum));
            return m;
        });
    }

    /** Pays into the member's group (group_id is the group's id) from the wallet. */
    private static Object pay(BackendStub b, BackendStub.Request r) {
        Map<String, Object> member = r.member(), m = membership(b, r.get("userid"), r.get("group_id"));
        if (member == null || m == null || !"1".equals(m.get("join"))) return BackendStub.fail("Join the group before paying");
        Double amount = number(r.get("amount"));
        if (amount == null || amount <= 0) return BackendStub.fail("Enter a valid amount");
        if (amount > due(b, m)) return BackendStub.fail("Amount is more than the due amount of ₹" + money(due(b, m)));
        if (amount > number(member.get("balance"))) return BackendStub.fail("Insufficient wallet balance");
        Map<String, Object> g = group(b, m.get("groupid"));
        m.put("paid_amount", money(number(m.get("paid_amount")) + amount));
        Map<String, Object> t = b.record(member, SERVICE, String.valueOf(g.get("name")), String.valueOf(m.get("uid")), amount, "DR", "SUCCESS",
                "Payment to savings group " + g.get("name"));
        Map<String, Object> reply = BackendStub.reply("1", "₹" + money(amount) + " paid to " + g.get("name"));
        reply.put("balance", t.get("balance"));
        return reply;
    }

    /** A Saving_Scheme_Group row: the group joined with the member's own figures. */
    private static Map<String, Object> schemeRow(BackendStub b, Map<String, Object> m) {
        Map<String, Object> g = group(b, m.get("groupid")), row = new LinkedHashMap<>(g);
        double total = due(b, m);
        row.put("uid", m.get("uid"));
        row.put("groupid", g.get("id"));
        row.put("join", m.get("join"));
        row.put("payment", m.get("join"));
        row.put("paid_amount", m.get("paid_amount"));
        row.put("total_due", money(total));
        row.put("balance_amount", money(Math.min(total, number(g.get("due_amt")))));
        row.put("auto_payment", m.get("auto_payment"));
        return row;
    }

    /** What the member still owes up to the group's current month. */
    private static double due(BackendStub b, Map<String, Object> m) {
        Map<String, Object> g = group(b, m.get("groupid"));
        return Math.max(0, number(g.get("due_amt")) * number(g.get("month")) - number(m.get("paid_amount")));
    }

    /** The member's savings transactions between fromdate and todate (yyyy-MM-dd, either may be empty). */
    private static List<Map<String, Object>> savings(BackendStub b, BackendStub.Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        Map<String, Object> member = r.member();
        if (member == null) return rows;
        for (Map<String, Object> t : b.transactionsOf(member)) {
            String date = String.valueOf(t.get("date")).substring(0, 10);
            if (SERVICE.equals(t.get("service")) && (r.get("fromdate").isEmpty() || date.compareTo(r.get("fromdate")) >= 0)
                    && (r.get("todate").isEmpty() || date.compareTo(r.get("todate")) <= 0)) rows.add(t);
        }
        return rows;
    }

    private static List<Map<String, Object>> bids(BackendStub b, Map<String, Object> auction) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> bid : b.list("savings_bids")) {
            if (auction.get("id").equals(bid.get("auction_id"))) rows.add(bid);
        }
        return rows;
    }

    /** The member's row named by the request's group_id (its uid), if it is the member's own. */
    private static Map<String, Object> row(BackendStub b, BackendStub.Request r) {
        Map<String, Object> m = b.find("savings_members", "uid", r.get("group_id"));
        return m != null && r.get("userid").equals(m.get("userid")) ? m : null;
    }

    private static Map<String, Object> membership(BackendStub b, Object userid, Object groupid) {
        for (Map<String, Object> m : b.list("savings_members")) {
            if (String.valueOf(userid).equals(m.get("userid")) && String.valueOf(groupid).equals(m.get("groupid"))) return m;
        }
        return null;
    }

    private static Map<String, Object> group(BackendStub b, Object id) {
        return b.find("savings_groups", "id", String.valueOf(id));
    }

    private static int seats(Map<String, Object> g) {
        return number(g.get("total_members")).intValue() - number(g.get("added_members")).intValue();
    }

    private static Map<String, Object> data(List<Map<String, Object>> rows, String empty) {
        if (rows.isEmpty()) return BackendStub.fail(empty);
        Map<String, Object> m = BackendStub.reply("1", "Success");
        m.put("data", rows);
        return m;
    }

    private static Double number(Object text) {
        try {
            return Double.valueOf(String.valueOf(text).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String money(double amount) {
        return String.format(java.util.Locale.ROOT, "%.2f", amount);
    }
}
