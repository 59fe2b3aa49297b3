// Part of the backend stand-in (see BackendStub): stock, credit, margins and members.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class StockHandlers {
    private StockHandlers() {
    }

    static void register(BackendStub b) {
        // Members added for this part's jobs (a retailer under the distributor, and the admin, role 0, above the distributor).
        b.list("members").addAll(b.list("stock_members"));
        b.list("stock_members").clear();
        // Seeded credit marks without a date are today's.
        for (Map<String, Object> x : b.list("stock_mark_credit")) if ("".equals(x.get("date"))) x.put("date", now());

        // ---- stock transfer, collection, stock requests ----
        // The members the signed-in user can pick as a parent: itself and every member of its network that has members.
        b.on("StockTransferParent", r -> {
            Map<String, Object> me = r.member();
            if (me == null) return BackendStub.fail("Unknown member");
            List<Object> rows = new ArrayList<>();
            rows.add(memberRow(me));
            for (Map<String, Object> m : network(b, id(me))) {
                if (!members(b, id(m)).isEmpty()) rows.add(memberRow(m));
            }
            return data(rows);
        });
        // Asked with the picked parent's id as userid, so the token may be that of the parent or of any member above it.
        b.onOpen("StockTransferMember", r -> {
            Map<String, Object> parent = b.find("members", "userid", r.get("userid"));
            boolean signed = false;
            for (Map.Entry<String, String> t : b.tokens.entrySet()) {
                if (t.getValue().equals(r.get("token")) && parent != null && (t.getKey().equals(id(parent)) || under(b, parent, t.getKey()))) signed = true;
            }
            if (!signed) return BackendStub.reply("5", "Session expired, please login again");
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> m : members(b, r.get("userid"))) rows.add(memberRow(m));
            return data(rows);
        });
        // TOPUP moves stock from the sender to the member, REVERSAL takes it back; the amount goes on the member's
        // outstanding unless it is collected at once.
        b.on("StockTransfer", r -> {
            Map<String, Object> me = r.member();
            Map<String, Object> to = b.find("members", "userid", r.get("touserid"));
            double stock = amount(r.get("stock")), charged = amount(r.get("amount"));
            if (to == null || !under(b, to, id(me))) return BackendStub.fail("Select a member of your network");
            if (stock <= 0 || charged < 0) return BackendStub.fail("Enter a valid stock amount");
            boolean reversal = "REVERSAL".equals(r.get("requesttype"));
            Map<String, Object> from = reversal ? to : me;
            if (amount(from.get("balance")) < stock) return BackendStub.fail("Insufficient balance with " + from.get("name"));
            transfer(b, me, to, stock, charged, r.get("requesttype"), "1".equals(r.get("paycollection")), r.get("remarks"));
            Map<String, Object> m = BackendStub.reply("1", (reversal ? "Stock reversed from " : "Stock transferred to ")
                    + to.get("name") + ": Rs " + money(stock));
            m.put("balance", me.get("balance"));
            return m;
        });
        // The transfers the user made or received, filtered by date, member id and status.
        b.on("TransferReport", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> t : b.list("stock_transfers")) {
                boolean mine = r.get("userid").equals(t.get("fromid")) || r.get("userid").equals(t.get("userid"));
                if (mine && inDates(t.get("request_date"), r) && matches(t.get("userid"), r.get("parentid"))
                        && matches(t.get("status"), r.get("status"))) rows.add(t);
            }
            Map<String, Object> m = BackendStub.reply("1", "");
            m.put("data", rows.isEmpty() ? "No data  Found" : rows);
            return m;
        });
        // The company's banks (parent "0") and the user's and its parent's own accounts, with the payment modes.
        b.on("PaymentTypes", r -> {
            List<Object> rows = new ArrayList<>();
            // The company's accounts, the member's own, and those of its parent (the distributor tab).
            Map<String, Object> member = r.member();
            String parent = member == null ? "" : String.valueOf(member.get("parent"));
            for (Map<String, Object> bank : b.list("stock_banks")) {
                Object p = bank.get("parent");
                if ("0".equals(p) || r.get("userid").equals(p) || r.get("parentid").equals(p) || parent.equals(p)) {
                    // Each account's bank logo, at the stand-in's own address.
                    Map<String, Object> row = new LinkedHashMap<>(bank);
                    row.put("logo", b.url() + "images/banks/" + bank.get("id") + ".png");
                    rows.add(row);
                }
            }
            Map<String, Object> m = data(rows);
            m.put("modes", b.list("stock_payment_modes"));
            return m;
        });
        // A payment lowers the member's outstanding, a reversal raises it. The collector (fromid) is the user or a member
        // of its network, and the payer (touserid) a member of the collector's.
        b.on("CollectionUpdate", r -> {
            Map<String, Object> me = b.find("members", "userid", r.get("fromid"));
            Map<String, Object> from = b.find("members", "userid", r.get("touserid"));
            double amount = amount(r.get("amount"));
            if (me == null || (me != r.member() && !under(b, me, id(r.member()))) || from == null || !under(b, from, id(me))) {
                return BackendStub.fail("Select a member of your network");
            }
            if (amount <= 0) return BackendStub.fail("Enter a valid amount");
            if (r.get("mode").isEmpty()) return BackendStub.fail("Select the payment mode");
            boolean reversal = "REVERSAL".equals(r.get("collection_type"));
            if (!reversal && amount > amount(from.get("outstanding"))) {
                return BackendStub.fail("Amount is more than the outstanding of Rs " + from.get("outstanding"));
            }
            owe(b, from, reversal ? amount : -amount);
            // The collection shows in both members' reports (service COLLECTION) and leaves the wallets as they are.
            entry(b, me, String.valueOf(from.get("name")), id(from), amount, reversal ? "DR" : "CR", r.get("remarks"));
            entry(b, from, String.valueOf(me.get("name")), id(me), amount, reversal ? "CR" : "DR", r.get("remarks"));
            b.list("stock_collections").add(0, row("id", b.newId(), "date", now(), "userid", id(from), "name", from.get("name"),
                    "parent", id(me), "amount", money(amount), "mode", r.get("mode"), "bank", r.get("disbank"),
                    "type", r.get("collection_type"), "remarks", r.get("remarks"), "outstanding", from.get("outstanding")));
            return BackendStub.reply("1", "Collection of Rs " + money(amount) + " from " + from.get("name")
                    + " updated, outstanding Rs " + from.get("outstanding"));
        });
        b.on("member_balance", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> m : network(b, r.get("userid"))) rows.add(memberRow(m));
            return data(rows);
        });
        // Requests a member raised (to its parent) and requests raised to the user, with the user's balance and the types.
        b.on("Stock_request", r -> {
            Map<String, Object> me = r.member();
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> q : b.list("stock_requests")) {
                if ((id(me).equals(q.get("userid")) || id(me).equals(q.get("parent"))) && inDates(q.get("req_date"), r)) {
                    Map<String, Object> m = b.find("members", "userid", String.valueOf(q.get("userid")));
                    Map<String, Object> shown = new LinkedHashMap<>(q);
                    shown.put("name", m.get("name"));
                    shown.put("balance", m.get("balance"));
                    rows.add(shown);
                }
            }
            Map<String, Object> m = data(rows);
            m.put("user_balance", List.of(row("balance", me.get("balance"))));
            m.put("types", b.state.get("stock_request_types"));
            return m;
        });
        b.on("AddStock_request", r -> {
            Map<String, Object> me = r.member();
            if (amount(r.get("amount")) <= 0) return BackendStub.fail("Enter a valid amount");
            if (!((List<?>) b.state.get("stock_request_types")).contains(r.get("res_type"))) return BackendStub.fail("Select the request type");
            b.list("stock_requests").add(0, row("id", b.newId(), "device", r.get("eDevice"), "userid", id(me), "parent", me.get("parent"),
                    "user_role", me.get("role"), "type", r.get("res_type"), "req_amount", money(amount(r.get("amount"))),
                    "status", "Pending", "app_amount", "0.00", "req_date", now(), "process_date", "0000-00-00 00:00:00",
                    "remarks", r.get("remarks"), "parent_remarks", ""));
            return BackendStub.reply("1", "Stock request of Rs " + money(amount(r.get("amount"))) + " sent");
        });
        // The parent accepts (the approved amount moves from its balance to the member's) or rejects a pending request.
        b.on("ApproveStock_request", r -> {
            Map<String, Object> me = r.member();
            Map<String, Object> q = b.find("stock_requests", "id", r.get("pr_id"));
            if (q == null || !id(me).equals(q.get("parent")) || !"Pending".equals(q.get("status"))) {
                return BackendStub.fail("This request cannot be updated");
            }
            double amount = amount(r.get("amount"));
            boolean accept = "Accepted".equals(r.get("status"));
            if (accept && (amount <= 0 || amount > amount(me.get("balance")))) return BackendStub.fail("Insufficient balance for Rs " + r.get("amount"));
            Map<String, Object> member = b.find("members", "userid", String.valueOf(q.get("userid")));
            if (accept) transfer(b, me, member, amount, amount, "TOPUP", false, r.get("remarks"));
            q.put("status", accept ? "Approved" : "Rejected");
            q.put("app_amount", accept ? money(amount) : "0.00");
            q.put("process_date", now());
            q.put("parent_remarks", r.get("remarks"));
            return BackendStub.reply("1", "Stock request " + q.get("status").toString().toLowerCase(Locale.ROOT));
        });
        registerMargins(b);
        registerMembers(b);
        registerCredit(b);
    }

    // ---- margin plans, variable margins, bulk margin, commissions ----
    @SuppressWarnings("unchecked")
    static void registerMargins(BackendStub b) {
        // The user's plans; count is how many services a plan sets, servicecount how many services there are.
        b.on("user_margin_type", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> p : owned(b, "stock_margin_plans", r.get("userid"))) {
                rows.add(row("id", p.get("id"), "margin_name", p.get("margin_name"), "parent", p.get("parent"), "notes", p.get("notes"),
                        "status", p.get("status"), "count", String.valueOf(((Map<?, ?>) p.get("margins")).size())));
            }
            Map<String, Object> m = data(rows);
            m.put("servicecount", String.valueOf(b.list("stock_services").size()));
            return m;
        });
        // uid "" adds a plan, a plan's id renames it.
        b.on("AddNewMargin", r -> named(b, r, "stock_margin_plans", "margin_name", "Margin"));
        // Every service with the plan's margin (empty where the plan sets none) beside the user's own margin.
        b.on("user_margin", r -> {
            Map<String, Object> plan = mine(b, "stock_margin_plans", r.get("margin_id"), r.get("userid"));
            if (plan == null) return BackendStub.fail("Margin plan not found");
            Map<String, Object> margins = (Map<String, Object>) plan.get("margins");
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> s : b.list("stock_services")) {
                Object margin = margins.get(String.valueOf(s.get("provider_key")));
                rows.add(row("margin", margin == null ? "" : margin, "mstatus", margin == null ? "0" : "1", "margin_type", s.get("margin_type"),
                        "maximum", s.get("maximum"), "type", s.get("type"), "provider_key", s.get("provider_key"),
                        "service_type", s.get("service_type"), "m_margin", s.get("margin"), "ustatus", "1",
                        "service_provider", s.get("service_provider"), "variable_id", str(s, "variable_id", ""),
                        "m_variable_id", str(s, "variable_id", "")));
            }
            return data(rows);
        });
        b.on("VariableIDSelection", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> v : owned(b, "stock_variables", r.get("userid"))) rows.add(row("id", v.get("id"), "variable_name", v.get("variable_name")));
            return data(rows);
        });
        // Variable margins (slab charges); count is how many of the slabs a margin sets, variablecount how many slabs there are.
        b.on("variable", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> v : owned(b, "stock_variables", r.get("userid"))) {
                rows.add(row("id", v.get("id"), "variable_name", v.get("variable_name"), "parent", v.get("parent"), "notes", v.get("notes"),
                        "status", v.get("status"), "count", String.valueOf(((Map<?, ?>) v.get("slabs")).size())));
            }
            Map<String, Object> m = data(rows);
            m.put("variablecount", String.valueOf(b.list("stock_slab_ranges").size()));
            return m;
        });
        b.on("AddNewVariable", r -> named(b, r, "stock_variables", "variable_name", "Variable margin"));
        b.on("variable_margins", r -> {
            Map<String, Object> v = mine(b, "stock_variables", r.get("variable_id"), r.get("userid"));
            if (v == null) return BackendStub.fail("Variable margin not found");
            return BackendStub.reply("1", slabs(b, v, "vstatus", "v_margin"));
        });
        b.on("ViewVariableMargins", r -> {
            Map<String, Object> v = b.find("stock_variables", "id", r.get("variable_id"));
            if (v == null) return BackendStub.fail("Variable margin not found");
            return data(slabs(b, v, "status", "charges"));
        });
        // One slab (found by its amount range) gets its charges, within the slab's maximum.
        b.on("variable_margins_update", r -> {
            Map<String, Object> v = mine(b, "stock_variables", r.get("variable_id"), r.get("userid"));
            Map<String, Object> range = null;
            for (Map<String, Object> x : b.list("stock_slab_ranges")) {
                if (r.get("min_amt").equals(x.get("min_amt")) && r.get("max_amt").equals(x.get("max_amt"))) range = x;
            }
            double charges = amount(r.get("charges"));
            if (v == null || range == null) return BackendStub.fail("Slab not found");
            if (charges <= 0 || charges > amount(range.get("maximum"))) return BackendStub.fail("Charges must be above 0 and at most " + range.get("maximum"));
            ((Map<String, Object>) v.get("slabs")).put(r.get("min_amt") + "-" + r.get("max_amt"), r.get("charges"));
            return BackendStub.reply("1", "Variable margin updated");
        });
        // The user's members (by role and plan), the roles, and whether only complete plans may be given.
        b.on("bulk_margin_details", r -> {
            List<Object> rows = new ArrayList<>(), roles = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (Map<String, Object> m : network(b, r.get("userid"))) {
                if (!seen.contains(str(m, "role", ""))) {
                    seen.add(str(m, "role", ""));
                    roles.add(row("roleid", m.get("role"), "rolename", m.get("rolename")));
                }
                if (!matches(m.get("role"), r.get("role")) || !matches(m.get("margin_id"), r.get("margin_id"))) continue;
                Map<String, Object> plan = b.find("stock_margin_plans", "id", str(m, "margin_id", ""));
                rows.add(row("userid", id(m), "name", m.get("name"), "mobile", m.get("mobile"), "role", m.get("role"),
                        "rolename", m.get("rolename"), "margin_id", m.get("margin_id"), "margin_name", plan == null ? "" : plan.get("margin_name")));
            }
            if (rows.isEmpty()) return BackendStub.fail("No members found");
            Map<String, Object> m = data(rows);
            m.put("roles", roles);
            m.put("margin_status", b.state.get("stock_margin_status"));
            return m;
        });
        b.on("bulk_margin_update", r -> {
            Map<String, Object> plan = mine(b, "stock_margin_plans", r.get("updatemarginid"), r.get("userid"));
            if (plan == null) return BackendStub.fail("Select a margin plan");
            List<Map<String, Object>> chosen = new ArrayList<>();
            for (String id : r.get("selecetduserid").split(",")) {
                Map<String, Object> m = b.find("members", "userid", id.trim());
                if (m == null || !under(b, m, r.get("userid"))) return BackendStub.fail("Member " + id + " is not in your network");
                chosen.add(m);
            }
            for (Map<String, Object> m : chosen) m.put("margin_id", plan.get("id"));
            return BackendStub.reply("1", plan.get("margin_name") + " given to " + chosen.size() + " member(s)");
        });
        // My plan's margin on every service (the commission I earn), with the variable margin of remittance services.
        b.on("commissions", r -> {
            Map<String, Object> me = r.member();
            Map<String, Object> plan = b.find("stock_margin_plans", "id", str(me, "margin_id", ""));
            Map<String, Object> margins = plan == null ? Map.of() : (Map<String, Object>) plan.get("margins");
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> s : b.list("stock_services")) {
                Object margin = margins.get(String.valueOf(s.get("provider_key")));
                if (margin == null) continue;
                rows.add(row("variable_id", str(s, "variable_id", ""), "billing", s.get("type"), "service_type", s.get("service_type"),
                        "service_provider", s.get("service_provider"), "provider_key", s.get("provider_key"), "min_amt_user", "1",
                        "max_amt_user", s.get("max_amount"), "type", s.get("type"), "margin", margin, "margin_type", s.get("margin_type")));
            }
            return data(rows);
        });
        // The commission the member earned on its successful sales, at its plan's margins, filtered by date.
        b.on("commission_history", r -> {
            Map<String, Object> me = r.member();
            Map<String, Object> m = r.get("memberid").isEmpty() ? me : b.find("members", "userid", r.get("memberid"));
            if (m == null || (m != me && !under(b, m, id(me)))) return BackendStub.fail("Member not found");
            Map<String, Object> margins = margins(b, m);
            List<Object> rows = new ArrayList<>();
            double total = 0;
            for (Map<String, Object> t : b.transactionsOf(m)) {
                Map<String, Object> s = service(b, t);
                if (s == null || !"SUCCESS".equals(t.get("status")) || !"DR".equals(t.get("crdr")) || !inDates(t.get("date"), r)) continue;
                Object margin = margins.get(String.valueOf(s.get("provider_key")));
                if (margin == null) continue;
                double earned = earned(s, t, margin);
                total += earned;
                rows.add(row("userid", id(m), "provider", s.get("service_provider"), "txn_id", t.get("id"), "provider_key", s.get("provider_key"),
                        "service_type", s.get("service_type"), "account", t.get("number"), "amount", money(earned), "cr_dr", "CR",
                        "margin", margin, "date", t.get("date"), "txn_amt", t.get("amount")));
            }
            if (rows.isEmpty()) return BackendStub.fail("No commission found");
            Map<String, Object> reply = data(rows);
            reply.put("total", List.of(row("Total Commission", money(total), "Transactions", String.valueOf(rows.size()))));
            return reply;
        });
    }

    // ---- members: add with fee, list and edit, member info and its changes ----
    @SuppressWarnings("unchecked")
    static void registerMembers(BackendStub b) {
        b.on("circle", r -> {
            Map<String, Object> m = BackendStub.reply("1", "Success");
            m.put("circle", b.list("stock_circles"));
            return m;
        });
        // The account types the user may open (with their fee) and how many more members it may add.
        b.on("addmember_types", r -> {
            Map<String, Object> me = r.member();
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> t : b.list("stock_member_types")) if (t.get("for_role").equals(me.get("role"))) rows.add(t);
            Map<String, Object> m = data(rows);
            m.put("limit", "You can add " + (((Number) b.state.get("stock_member_limit")).intValue() - network(b, id(me)).size()) + " more members");
            return m;
        });
        b.on("addmember_estimate", r -> {
            Object check = newMember(b, r);
            if (check instanceof String) return BackendStub.fail((String) check);
            Map<String, Object> t = (Map<String, Object>) check;
            double stock = amount(r.get("stock").isEmpty() ? "0" : r.get("stock")), fee = amount(t.get("amount"));
            Map<String, Object> m = BackendStub.reply("1", "Success");
            m.put("charge_amt", "Pay \u20B9 " + money(fee + stock));
            m.put("data", row("Name", r.get("full_name"), "Mobile", r.get("mobile"), "Account Type", t.get("name"),
                    "Account Fee", money(fee), "Opening Stock", money(stock), "Total", money(fee + stock)));
            return m;
        });
        // Opens the account under the user: the fee and the opening stock come off the user's balance.
        b.on("addmember_processpayment", r -> {
            Map<String, Object> me = r.member();
            Object check = newMember(b, r);
            if (check instanceof String) return BackendStub.fail((String) check);
            Map<String, Object> t = (Map<String, Object>) check;
            if (!r.get("margin_id").isEmpty() && mine(b, "stock_margin_plans", r.get("margin_id"), id(me)) == null) return BackendStub.fail("Select a margin plan");
            double stock = amount(r.get("stock").isEmpty() ? "0" : r.get("stock")), fee = amount(t.get("amount"));
            int next = 100;
            for (Map<String, Object> m : b.list("members")) next = Math.max(next, (int) amount(m.get("userid")) + 1);
            Map<String, Object> m = row("admin_id", me.get("admin_id"), "userid", String.valueOf(next), "mobile", r.get("mobile"),
                    "name", r.get("full_name").trim(), "role", t.get("role"), "rolename", t.get("rolename"), "parent", id(me),
                    "margin_id", r.get("margin_id"), "balance", "0.00", "outstanding", "0.00", "zone", me.get("zone"), "kyc_status", "0",
                    "two_factor", "0", "multi_session", "0", "pg_limit", "0", "referral", r.get("referralid"), "reg_date", now(),
                    "email", "", "alter_mobile", "", "dob", "", "address", "", "gps_location", "", "shop_name", "", "GSTIN", "",
                    "pan_number", "", "aadhaar_number", "", "business_address", "");
            b.list("members").add(m);
            b.record(me, "ADD MEMBER", String.valueOf(t.get("name")), id(m), fee, "DR", "SUCCESS", "Account fee for " + m.get("name"));
            if (stock > 0) transfer(b, me, m, stock, stock, "TOPUP", true, "Opening stock");
            return BackendStub.reply("1", t.get("name") + " account " + m.get("userid") + " opened for " + m.get("name"));
        });
        b.on("member_details", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> m : network(b, r.get("userid"))) {
                Map<String, Object> x = memberRow(m);
                for (String k : new String[]{"zone", "margin_id"}) x.put(k, str(m, k, ""));
                for (String k : new String[]{"txn_rights", "two_factor"}) x.put(k, yes(m, k));
                for (String k : new String[]{"ret_col_status", "sms_status", "auto_stock_status", "ret_auto_stock_status", "col_status"}) {
                    x.put(k, str(m, k, "Active"));
                }
                for (String k : new String[]{"bal_value", "auto_stock_value", "min_balance", "auto_stock_amount"}) x.put(k, str(m, k, "0"));
                x.put("bal_low_action", str(m, "bal_low_action", "Off"));
                x.put("payout_type", str(m, "payout_type", "IMPS"));
                rows.add(x);
            }
            Map<String, Object> m = data(rows);
            m.put("margin_status", b.state.get("stock_margin_status"));
            return m;
        });
        b.on("member_detail_update", r -> {
            Map<String, Object> m = member(b, r, "updateuserid");
            if (m == null) return BackendStub.fail("Member not found");
            if (r.get("name").trim().isEmpty()) return BackendStub.fail("Enter the name");
            if (!r.get("margin_id").isEmpty() && mine(b, "stock_margin_plans", r.get("margin_id"), r.get("userid")) == null) return BackendStub.fail("Select a margin plan");
            for (String k : new String[]{"name", "status", "zone", "margin_id", "bal_low_action", "bal_value", "auto_stock_status",
                    "auto_stock_value", "min_balance", "auto_stock_amount"}) change(b, r, m, k, r.get(k), "Member details update");
            return BackendStub.reply("1", "Details of " + m.get("name") + " updated");
        });
        // A member of the user's network (by id or mobile) with every section of its info.
        b.on("member_info", r -> {
            Map<String, Object> me = r.member();
            Map<String, Object> m = !r.get("memberid").isEmpty() ? b.find("members", "userid", r.get("memberid"))
                    : r.get("membermobile").isEmpty() ? null : b.find("members", "mobile", r.get("membermobile"));
            if (r.get("memberid").isEmpty() && r.get("membermobile").isEmpty()) return BackendStub.fail("Enter the member id or mobile number");
            if (m == null || !under(b, m, id(me))) return BackendStub.fail("No member found in your network");
            Map<String, Object> user = new LinkedHashMap<>(memberRow(m));
            user.putAll(m);
            user.remove("password");
            user.remove("trans_id");
            user.put("roleid", m.get("role"));
            user.put("reg_date", str(m, "reg_date", "2024-01-01 10:00:00"));
            user.put("app_version", "1.0.6");
            user.put("device", "ANDROID");
            user.put("location", str(m, "gps_location", ""));
            for (String k : new String[]{"network1", "network2", "networktype"}) user.put(k, "");
            for (String k : new String[]{"txn_rights", "two_factor"}) user.put(k, yes(m, k));
            user.put("payout_type", str(m, "payout_type", "IMPS"));
            List<Object> sales = new ArrayList<>(), wallet = new ArrayList<>(), collection = new ArrayList<>(), errors = new ArrayList<>();
            for (Map<String, Object> t : b.transactionsOf(m)) {
                Map<String, Object> x = row("request_date", t.get("date"), "txn_id", t.get("id"), "service", t.get("service"), "account", t.get("number"),
                        "amount", t.get("amount"), "charged_amt", t.get("amount"), "balance", t.get("balance"), "status", t.get("status"), "opid", t.get("id"));
                if ("FAILED".equals(t.get("status"))) {
                    errors.add(row("date", t.get("date"), "txn_id", t.get("id"), "service_name", t.get("service"), "account", t.get("number"),
                            "amount", t.get("amount"), "balance", t.get("balance"), "reason", t.get("remark"), "device", "ANDROID", "zone", str(m, "zone", "")));
                } else if ("COLLECTION".equals(t.get("service"))) {
                    collection.add(x);
                } else if (WALLET.contains(String.valueOf(t.get("service")))) {
                    wallet.add(x);
                } else {
                    sales.add(x);
                }
            }
            List<Object> complaints = new ArrayList<>();
            for (Map<String, Object> c : b.list("report_complaints")) {
                if (!id(m).equals(c.get("userid"))) continue;
                Map<String, Object> t = b.find("transactions", "id", String.valueOf(c.get("txn_id")));
                complaints.add(row("date", c.get("date"), "txn_id", c.get("txn_id"), "service", t == null ? "" : t.get("service"),
                        "account", c.get("account"), "amount", t == null ? "" : t.get("amount"), "comp_type", c.get("comp_type"),
                        "issue", c.get("issue"), "solution", str(c, "solution", ""), "status", c.get("status")));
            }
            Map<String, Object> reply = BackendStub.reply("1", "Success");
            reply.put("User", List.of(user));
            reply.put("Transactions", section(sales));
            reply.put("Txn_errors", section(errors));
            reply.put("Complaints", section(complaints));
            reply.put("Messages", section(of(b, "stock_messages", id(m))));
            reply.put("Wallet", section(wallet));
            reply.put("Collection", section(collection));
            reply.put("History", section(of(b, "stock_member_history", id(m))));
            Map<String, Object> parent = b.find("members", "userid", str(m, "parent", ""));
            Map<String, Object> master = parent == null ? null : b.find("members", "userid", str(parent, "parent", ""));
            reply.put("Distributor", parent == null ? "" : List.of(upline(parent)));
            reply.put("Master Distributor", master == null ? "" : List.of(upline(master)));
            reply.put("Micro Distributor", "");
            return reply;
        });
        b.on("MemberInfoNameChange", r -> {
            if (r.get("updatename").trim().isEmpty()) return BackendStub.fail("Enter the new name");
            return update(b, r, "name", r.get("updatename").trim());
        });
        b.on("MemberInfoMobileChange", r -> {
            if (!r.get("updatemobile").matches("[6-9]\\d{9}")) return BackendStub.fail("Enter a valid 10 digit mobile number");
            if (b.find("members", "mobile", r.get("updatemobile")) != null) return BackendStub.fail("This mobile number is already registered");
            return update(b, r, "mobile", r.get("updatemobile"));
        });
        b.on("MemberInfoStatus", r -> update(b, r, "status", r.get("status")));
        b.on("MemberInfoEStatus", r -> update(b, r, "eStatus", r.get("eStatus")));
        b.on("MemberInfoTwoFactor", r -> update(b, r, "two_factor", "Yes".equals(r.get("two_factor")) ? "1" : "0"));
        b.on("MemberInfoTxnRights", r -> update(b, r, "txn_rights", r.get("txn_rights")));
        // With a memberid, a parent sets its member's PG limit; without one, a member asks for its own (money part).
        b.on("ReasonPGLimit", r -> {
            if (!r.fields.containsKey("memberid")) return MoneyHandlers.pgLimitRequest(b, r);
            Map<String, Object> m = member(b, r, "memberid");
            if (m == null) return BackendStub.fail("Member not found");
            if (amount(r.get("pg_limit")) < 0 || r.get("pg_limit").isEmpty()) return BackendStub.fail("Enter a valid PG limit");
            if (r.get("reason").trim().isEmpty()) return BackendStub.fail("Enter the reason");
            change(b, r, m, "pg_limit", r.get("pg_limit"), r.get("reason"));
            return BackendStub.reply("1", "PG limit of " + m.get("name") + " set to Rs " + r.get("pg_limit"));
        });
    }

    // ---- credit stock and paid stock: terms with OTP, purchase, repayment, auto-repayment, reports ----
    static void registerCredit(BackendStub b) {
        credit(b, "CREDIT STOCK", "stock_credit", "stock_norms", "check_credit", "Stock_Norms", "StockNormsAccept", "StockNormsOTP",
                "credit_purchase", "credit_repayment", "creditauto_payment", "credit_limit_report", "credit_stock_day_report");
        credit(b, "PAID STOCK", "stock_paid_credit", "stock_paid_norms", "paid_check_credit", "Star_TnC", "Paid_stock_Accept", "Paid_Stock_OTP",
                "Paid_Stock_Credit_Purchase", "Paid_Stock_Credit_Repayment", "paid_creditauto_payment", "Paid_Credit_Limit_Report",
                "Paid_Credit_Limit_Day_Report");
        // Recharges the retailer marked as given on credit to its customers, and their update to Received.
        b.on("Mark_Credit_Report", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> x : b.list("stock_mark_credit")) {
                if (r.get("userid").equals(x.get("user_id")) && inDates(x.get("date"), r) && String.valueOf(x.get("account")).contains(r.get("ACCOUNT"))
                        && matches(x.get("status"), r.get("STATUS"))) rows.add(x);
            }
            return data(rows);
        });
        b.on("Mark_Credit_Report_Update", r -> {
            Map<String, Object> x = b.find("stock_mark_credit", "id", r.get("uid"));
            if (x == null || !r.get("userid").equals(x.get("user_id"))) return BackendStub.fail("Record not found");
            if (!"Pending".equals(x.get("status"))) return BackendStub.fail("Only a pending record can be updated");
            if (!List.of("Pending", "Received").contains(r.get("status"))) return BackendStub.fail("Select the status");
            x.put("status", r.get("status"));
            x.put("remarks", r.get("remarks"));
            return BackendStub.reply("1", "Credit of " + x.get("account") + " marked " + r.get("status"));
        });
        // My members' outstanding at the end of the date range, with what was given on credit and collected in it.
        b.on("Outstanding", r -> {
            String from = r.get("date"), to = r.get("todate");
            List<Object> rows = new ArrayList<>();
            double total = 0, given = 0, collected = 0;
            for (Map<String, Object> m : members(b, r.get("userid"))) {
                if (!(id(m) + m.get("mobile") + m.get("name")).contains(r.get("account"))) continue;
                double owed = amount(m.get("outstanding"));
                for (Map<String, Object> x : b.list("stock_outstanding_log")) {
                    if (!id(m).equals(x.get("userid"))) continue;
                    String day = String.valueOf(x.get("date")).substring(0, 10);
                    double a = amount(x.get("amount"));
                    if (!to.isEmpty() && day.compareTo(to) > 0) owed -= a;
                    else if (from.isEmpty() || day.compareTo(from) >= 0) {
                        if (a > 0) given += a;
                        else collected -= a;
                    }
                }
                total += owed;
                rows.add(row("userid", id(m), "name", m.get("name"), "mobile", m.get("mobile"), "balance", m.get("balance"), "outstanding", money(owed)));
            }
            if (rows.isEmpty()) return BackendStub.fail("No members found");
            Map<String, Object> m = BackendStub.reply("1", rows);
            m.put("total", List.of(row("Total Outstanding", money(total), "Credit Given", money(given), "Collected", money(collected))));
            return m;
        });
    }

    /** The request types of one kind of credit (credit stock or paid stock), kept per member in the account map. */
    @SuppressWarnings("unchecked")
    static void credit(BackendStub b, String kind, String accounts, String norms, String check, String terms, String accept, String otp,
                       String purchase, String repay, String auto, String report, String dayReport) {
        b.on(check, r -> {
            Map<String, Object> me = r.member(), c = account(b, accounts, me);
            if (c == null) {
                Map<String, Object> parent = b.find("members", "userid", str(me, "parent", ""));
                Map<String, Object> m = BackendStub.reply("1", kind.equals("CREDIT STOCK") ? "Credit stock is not enabled for you, please contact your distributor"
                        : "Paid stock is not enabled for you, please contact your distributor");
                m.put("name", parent == null ? "" : parent.get("name"));
                m.put("number", parent == null ? "" : parent.get("mobile"));
                return m;
            }
            if (!"1".equals(c.get("accepted"))) return BackendStub.reply("2", "Accept the terms to use " + kind.toLowerCase(Locale.ROOT));
            double available = amount(c.get("credit_limit")) - amount(c.get("used"));
            Map<String, Object> m = BackendStub.reply(available > 0 ? "3" : "4", "Success");
            m.put("data", row("Credit Limit", c.get("credit_limit"), "Available Limit", money(available), "Stock Norms", c.get("stock_norms"),
                    "auto_payment", c.get("auto_payment"), "main_balance", me.get("balance")));
            return m;
        });
        // The terms in English, Tamil and Malayalam, each with its type; Star_TnC with c_type CHIT answers a savings group's terms (shop.json).
        b.on(terms, r -> {
            Map<String, Object> m = BackendStub.reply("1", "Success");
            for (String language : new String[]{"english", "tamil", "malayalam"}) {
                List<Object> rows = new ArrayList<>();
                String key = language.equals("english") ? "dese" : language;
                for (Map<String, Object> n : b.list("CHIT".equals(r.get("c_type")) ? "savings_terms" : norms)) rows.add(row("type", n.get("type"), key, n.get(key)));
                m.put(language, rows);
            }
            return m;
        });
        b.on(accept, r -> {
            Map<String, Object> me = r.member(), c = account(b, accounts, me);
            if (c == null) return BackendStub.fail(kind + " is not enabled for you");
            String code = b.newOtp(String.valueOf(me.get("mobile")));
            b.list("stock_messages").add(0, row("userid", id(me), "date", now(), "destination", me.get("mobile"), "msg_type", "OTP",
                    "status", "DELIVERED", "message", code + " is your OTP to accept the " + kind.toLowerCase(Locale.ROOT) + " terms"));
            return BackendStub.reply("1", "OTP sent to " + me.get("mobile"));
        });
        b.on(otp, r -> {
            Map<String, Object> me = r.member(), c = account(b, accounts, me);
            String sent = b.otps.get(String.valueOf(me.get("mobile")));
            if (c == null || sent == null || !sent.equals(r.get("otp"))) return BackendStub.fail("Invalid OTP");
            b.otps.remove(String.valueOf(me.get("mobile")));
            c.put("accepted", "1");
            return BackendStub.reply("1", "Terms accepted");
        });
        // Stock bought on credit comes into the wallet and uses the limit; a repayment leaves the wallet and frees it.
        b.on(purchase, r -> {
            Map<String, Object> me = r.member(), c = account(b, accounts, me);
            double amount = amount(r.get("amount")), available = c == null ? 0 : amount(c.get("credit_limit")) - amount(c.get("used"));
            if (c == null || !"1".equals(c.get("accepted"))) return BackendStub.fail("Accept the terms first");
            if (amount <= 0) return BackendStub.fail("Enter a valid amount");
            if (amount > available) return BackendStub.fail("Amount is more than the available limit of Rs " + money(available));
            c.put("used", money(amount(c.get("used")) + amount));
            ledger(b, kind, me, c, b.record(me, kind, "Credit purchase", id(me), amount, "CR", "SUCCESS", kind + " purchase"), "PURCHASE", 0, amount);
            return BackendStub.reply("1", "Rs " + money(amount) + " " + kind.toLowerCase(Locale.ROOT) + " added to your balance");
        });
        b.on(repay, r -> {
            Map<String, Object> me = r.member(), c = account(b, accounts, me);
            double amount = amount(r.get("amount"));
            if (c == null || !"1".equals(c.get("accepted"))) return BackendStub.fail("Accept the terms first");
            if (amount <= 0 || amount > amount(c.get("used"))) return BackendStub.fail("Enter an amount up to the due of Rs " + c.get("used"));
            if (amount > amount(me.get("balance"))) return BackendStub.fail("Insufficient balance");
            c.put("used", money(amount(c.get("used")) - amount));
            ledger(b, kind, me, c, b.record(me, kind, "Credit repayment", id(me), amount, "DR", "SUCCESS", kind + " repayment"), "REPAYMENT", amount, 0);
            return BackendStub.reply("1", "Rs " + money(amount) + " repaid, due Rs " + c.get("used"));
        });
        b.on(auto, r -> {
            Map<String, Object> c = account(b, accounts, r.member());
            if (c == null || !List.of("Active", "Inactive").contains(r.get("status"))) return BackendStub.fail("Auto repayment cannot be changed");
            c.put("auto_payment", r.get("status"));
            return BackendStub.reply("1", "Auto repayment " + r.get("status").toLowerCase(Locale.ROOT));
        });
        // The member's credit ledger, filtered by date and type (PURCHASE or REPAYMENT), with its sums.
        b.on(report, r -> {
            List<Object> rows = new ArrayList<>();
            double credit = 0, debit = 0;
            for (Map<String, Object> x : b.list("stock_credit_ledger")) {
                if (!kind.equals(x.get("kind")) || !r.get("userid").equals(x.get("userid")) || !inDates(x.get("date"), r)
                        || !matches(x.get("type"), r.get("servicetype"))) continue;
                rows.add(x);
                credit += amount(x.get("credit"));
                debit += amount(x.get("debit"));
            }
            return sums(rows, credit, debit, false);
        });
        // One row a day: the limit, what was still due and free at the day's end, and the wallet balance then.
        b.on(dayReport, r -> {
            Map<String, Map<String, Object>> days = new LinkedHashMap<>();
            double credit = 0, debit = 0;
            for (Map<String, Object> x : b.list("stock_credit_ledger")) {
                if (!kind.equals(x.get("kind")) || !r.get("userid").equals(x.get("userid")) || !inDates(x.get("date"), r)) continue;
                String day = String.valueOf(x.get("date")).substring(0, 10);
                credit += amount(x.get("credit"));
                debit += amount(x.get("debit"));
                if (days.containsKey(day)) continue;
                double due = amount(x.get("limit")) - amount(x.get("balance"));
                days.put(day, row("id", String.valueOf(days.size() + 1), "userid", x.get("userid"), "date", day, "credit_limit", x.get("limit"), "closing_limit", x.get("balance"),
                        "charged_limit", money(due), "charges", "0.00", "stock_norms", x.get("stock_norms"), "main_balance", x.get("wallet"),
                        "incentive", "0.00", "status", due > 0 ? "Due" : "Cleared"));
            }
            return sums(new ArrayList<>(days.values()), credit, debit, true);
        });
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> account(BackendStub b, String accounts, Map<String, Object> me) {
        return me == null ? null : ((Map<String, Map<String, Object>>) b.state.get(accounts)).get(id(me));
    }

    /** A credit ledger row (newest first): its credit (repaid) or debit (bought), the free limit after it and the wallet. */
    static void ledger(BackendStub b, String kind, Map<String, Object> me, Map<String, Object> c, Map<String, Object> t, String type,
                       double credit, double debit) {
        b.list("stock_credit_ledger").add(0, row("kind", kind, "userid", id(me), "txn_id", t.get("id"), "date", t.get("date"),
                "description", t.get("remark"), "type", type, "credit", money(credit), "debit", money(debit),
                "balance", money(amount(c.get("credit_limit")) - amount(c.get("used"))), "limit", c.get("credit_limit"),
                "stock_norms", c.get("stock_norms"), "wallet", me.get("balance")));
    }

    /** The rows with their sums: a list of one for the ledgers, the one object for the day reports (as each screen reads it). */
    static Map<String, Object> sums(List<Object> rows, double credit, double debit, boolean object) {
        Map<String, Object> m = data(rows), sum = row("credit", money(credit), "debit", money(debit), "total", money(credit - debit));
        m.put("sum", object ? sum : List.of(sum));
        return m;
    }

    /** Services whose wallet rows are stock and balance movements (the member info's wallet tab). */
    static final List<String> WALLET = List.of("STOCK TRANSFER", "REVERSAL", "TOPUP", "DEPOSIT", "ADD MEMBER", "CREDIT STOCK", "PAID STOCK", "PAYMENT");

    /** The account type for a new member, or what is wrong with the form. */
    static Object newMember(BackendStub b, BackendStub.Request r) {
        Map<String, Object> me = r.member();
        Map<String, Object> t = b.find("stock_member_types", "id", r.get("sub_ac_types"));
        if (t == null || !t.get("for_role").equals(me.get("role"))) return "Select the account type";
        if (r.get("full_name").trim().isEmpty()) return "Enter the name";
        if (!r.get("mobile").matches("[6-9]\\d{9}")) return "Enter a valid 10 digit mobile number";
        if (b.find("members", "mobile", r.get("mobile")) != null) return "This mobile number is already registered";
        double stock = amount(r.get("stock").isEmpty() ? "0" : r.get("stock"));
        if (stock < 0) return "Enter a valid stock amount";
        if (stock + amount(t.get("amount")) > amount(me.get("balance"))) return "Insufficient balance to pay Rs " + money(stock + amount(t.get("amount")));
        if (network(b, id(me)).size() >= ((Number) b.state.get("stock_member_limit")).intValue()) return "You cannot add more members";
        return t;
    }

    /** The member a change names (in the given field), if it is in the user's network. */
    static Map<String, Object> member(BackendStub b, BackendStub.Request r, String field) {
        Map<String, Object> m = b.find("members", "userid", r.get(field));
        return m != null && under(b, m, r.get("userid")) ? m : null;
    }

    /** A member-info change: needs a reason, sets the field and logs it in the member's change history. */
    static Object update(BackendStub b, BackendStub.Request r, String key, String value) {
        Map<String, Object> m = member(b, r, "updateuserid");
        if (m == null) return BackendStub.fail("Member not found");
        if (r.get("updatereason").trim().isEmpty()) return BackendStub.fail("Enter the reason");
        change(b, r, m, key, value, r.get("updatereason"));
        return BackendStub.reply("1", "Updated " + key + " of " + m.get("name"));
    }

    static void change(BackendStub b, BackendStub.Request r, Map<String, Object> m, String key, String value, String reason) {
        String old = str(m, key, "");
        if (old.equals(value)) return;
        m.put(key, value);
        b.list("stock_member_history").add(0, row("userid", id(m), "date", now(), "parameter", key, "oldvalue", old, "newvalue", value,
                "changed_by", r.get("userid"), "reason", reason));
    }

    static String yes(Map<String, Object> m, String key) {
        String v = str(m, key, "two_factor".equals(key) ? "0" : "Yes");
        return v.equals("1") || v.equals("Yes") ? "Yes" : "No";
    }

    /** A list section of the member info: "" when empty, as the app expects. */
    static Object section(List<Object> rows) {
        return rows.isEmpty() ? "" : rows;
    }

    static List<Object> of(BackendStub b, String list, String userid) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> x : b.list(list)) if (userid.equals(x.get("userid"))) rows.add(x);
        return rows;
    }

    static Map<String, Object> upline(Map<String, Object> p) {
        Map<String, Object> x = memberRow(p);
        x.put("alter_mobile", str(p, "alter_mobile", ""));
        x.put("shop_name", str(p, "shop_name", ""));
        return x;
    }

    /** The plan or variable margin of the list with the id, if the user owns it. */
    static Map<String, Object> mine(BackendStub b, String list, String id, String user) {
        Map<String, Object> p = b.find(list, "id", id);
        return p != null && user.equals(String.valueOf(p.get("parent"))) ? p : null;
    }

    static List<Map<String, Object>> owned(BackendStub b, String list, String user) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : b.list(list)) if (user.equals(String.valueOf(p.get("parent")))) rows.add(p);
        return rows;
    }

    /** Adds (uid "") or renames (uid = its id) one of the user's plans or variable margins. */
    static Object named(BackendStub b, BackendStub.Request r, String list, String nameKey, String what) {
        if (r.get(nameKey).trim().isEmpty()) return BackendStub.fail("Enter the " + what.toLowerCase(Locale.ROOT) + " name");
        for (Map<String, Object> p : owned(b, list, r.get("userid"))) {
            if (p.get(nameKey).toString().equalsIgnoreCase(r.get(nameKey).trim()) && !p.get("id").equals(r.get("uid"))) {
                return BackendStub.fail(what + " " + r.get(nameKey) + " already exists");
            }
        }
        Map<String, Object> p = r.get("uid").isEmpty() ? null : mine(b, list, r.get("uid"), r.get("userid"));
        if (p == null && !r.get("uid").isEmpty()) return BackendStub.fail(what + " not found");
        if (p == null) {
            p = row("id", b.newId(), "parent", r.get("userid"), "status", "Active", nameKey.equals("margin_name") ? "margins" : "slabs", new LinkedHashMap<>());
            b.list(list).add(p);
        }
        p.put(nameKey, r.get(nameKey).trim());
        p.put("notes", r.get("notes"));
        return BackendStub.reply("1", what + " " + p.get(nameKey) + (r.get("uid").isEmpty() ? " added" : " updated"));
    }

    /** The slabs of a variable margin: every amount range, with its charges where the margin sets them. */
    @SuppressWarnings("unchecked")
    static List<Object> slabs(BackendStub b, Map<String, Object> v, String statusKey, String chargesKey) {
        List<Object> rows = new ArrayList<>();
        int n = 0;
        for (Map<String, Object> x : b.list("stock_slab_ranges")) {
            Object charges = ((Map<String, Object>) v.get("slabs")).get(x.get("min_amt") + "-" + x.get("max_amt"));
            rows.add(row("id", String.valueOf(++n), "min_amt", x.get("min_amt"), "max_amt", x.get("max_amt"), "type", x.get("type"),
                    "maximum", x.get("maximum"), statusKey, charges == null ? "0" : "1", chargesKey, charges == null ? "" : charges));
        }
        return rows;
    }

    /** The catalogue service a wallet row was a sale of (its service type and operator). */
    static Map<String, Object> service(BackendStub b, Map<String, Object> t) {
        for (Map<String, Object> s : b.list("stock_services")) {
            if (s.get("service_type").equals(t.get("service")) && s.get("service_provider").equals(t.get("operator"))) return s;
        }
        return null;
    }

    /** Member m's plan margins, by provider key (none without a plan). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> margins(BackendStub b, Map<String, Object> m) {
        Map<String, Object> plan = b.find("stock_margin_plans", "id", str(m, "margin_id", ""));
        return plan == null ? Map.of() : (Map<String, Object>) plan.get("margins");
    }

    /** What wallet row t, a successful sale of service s, earns at margin: that percentage of its amount for PER services, else the margin itself. */
    static double earned(Map<String, Object> s, Map<String, Object> t, Object margin) {
        return "PER".equals(s.get("type")) ? amount(t.get("amount")) * amount(margin) / 100 : amount(margin);
    }

    /**
     * Moves stock between a member and its parent (TOPUP from me to the member, REVERSAL back), puts the charged
     * amount on (or takes it off) the member's outstanding unless it is collected at once, and keeps it in the history.
     */
    static void transfer(BackendStub b, Map<String, Object> me, Map<String, Object> to, double stock, double charged,
                         String type, boolean collected, String remarks) {
        boolean reversal = "REVERSAL".equals(type);
        Map<String, Object> from = reversal ? to : me, into = reversal ? me : to;
        String service = reversal ? "REVERSAL" : "STOCK TRANSFER";
        b.record(from, service, String.valueOf(into.get("name")), id(into), stock, "DR", "SUCCESS", remarks);
        b.record(into, service, String.valueOf(from.get("name")), id(from), stock, "CR", "SUCCESS", remarks);
        if (!collected) owe(b, to, reversal ? -charged : charged);
        b.list("stock_transfers").add(0, row("id", b.newId(), "txn_id", "ST" + b.newId(), "request_date", now(), "fromid", id(me),
                "userid", id(to), "user_name", to.get("name"), "service", type, "amount", money(stock),
                "charged_amt", money(charged), "status", "SUCCESS", "remarks", remarks));
    }

    // ---- shared lookups ----

    static String id(Map<String, Object> m) {
        return String.valueOf(m.get("userid"));
    }

    static String str(Map<String, Object> m, String key, String otherwise) {
        Object v = m.get(key);
        return v == null ? otherwise : String.valueOf(v);
    }

    /** The members whose parent is the given user. */
    static List<Map<String, Object>> members(BackendStub b, String parent) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : b.list("members")) {
            if (parent.equals(String.valueOf(m.get("parent")))) rows.add(m);
        }
        return rows;
    }

    /** Every member below the given user, at any depth. */
    static List<Map<String, Object>> network(BackendStub b, String user) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : members(b, user)) {
            rows.add(m);
            rows.addAll(network(b, id(m)));
        }
        return rows;
    }

    static boolean under(BackendStub b, Map<String, Object> m, String user) {
        for (Map<String, Object> p = b.find("members", "userid", String.valueOf(m.get("parent"))); p != null;
             p = b.find("members", "userid", String.valueOf(p.get("parent")))) {
            if (id(p).equals(user)) return true;
        }
        return false;
    }

    static Map<String, Object> memberRow(Map<String, Object> m) {
        return row("userid", id(m), "parent", m.get("parent"), "name", m.get("name"), "mobile", m.get("mobile"),
                "rolename", m.get("rolename"), "status", str(m, "status", "Active"), "eStatus", str(m, "eStatus", "Active"),
                "balance", m.get("balance"), "outstanding", str(m, "outstanding", "0.00"));
    }

    /** A COLLECTION row in the member's transactions that does not move its wallet. */
    static void entry(BackendStub b, Map<String, Object> m, String operator, String number, double amount, String crdr, String remark) {
        b.record(m, "COLLECTION", operator, number, amount, crdr, "PENDING", remark).put("status", "SUCCESS");
    }

    /** Adds to what the member owes its parent, and logs the change (the outstanding report reads it). */
    static void owe(BackendStub b, Map<String, Object> m, double amount) {
        m.put("outstanding", money(amount(m.get("outstanding")) + amount));
        b.list("stock_outstanding_log").add(row("userid", id(m), "date", now(), "amount", money(amount)));
    }

    static Map<String, Object> row(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put(String.valueOf(pairs[i]), pairs[i + 1]);
        return m;
    }

    static Map<String, Object> data(Object rows) {
        Map<String, Object> m = BackendStub.reply("1", "Success");
        m.put("data", rows);
        return m;
    }

    static double amount(Object text) {
        try {
            return text == null ? 0 : Double.parseDouble(String.valueOf(text).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new java.util.Date());
    }

    /** A date ("yyyy-MM-dd ...") within the request's fromdate..todate; an empty bound is open. */
    static boolean inDates(Object date, BackendStub.Request r) {
        String day = String.valueOf(date).substring(0, 10);
        return (r.get("fromdate").isEmpty() || day.compareTo(r.get("fromdate")) >= 0)
                && (r.get("todate").isEmpty() || day.compareTo(r.get("todate")) <= 0);
    }

    /** An empty filter matches everything. */
    static boolean matches(Object value, String filter) {
        return filter.isEmpty() || filter.equalsIgnoreCase(String.valueOf(value));
    }
}
