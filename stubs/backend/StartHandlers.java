// Part of the backend stand-in (see BackendStub): app configuration, sign-in and profile.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StartHandlers {
    private StartHandlers() {
    }

    @SuppressWarnings("unchecked")
    static void register(BackendStub b) {
        // The forced-update sheet shows when the app's version is older than the current one.
        b.onOpen("GeneralConfigdata", r -> {
            Map<String, Object> config = new LinkedHashMap<>((Map<String, Object>) b.state.get("config"));
            // The app builds page, image and download addresses from "domain": the stand-in's own address.
            config.put("domain", b.url().substring(0, b.url().length() - 1));
            // The pages the payment gateway returns to after a payment, served by the stand-in (BackendStub.page).
            config.put("succecc_url", b.url() + "pg/success");
            config.put("failer_url", b.url() + "pg/failure");
            config.put("update", older(r.get("appversion"), String.valueOf(config.get("appversion"))) ? "1" : "0");
            Map<String, Object> m = BackendStub.reply("1", List.of(config));
            m.put("updatemessage", b.state.get("updatemessage"));
            return m;
        });
        b.onOpen("send_otp", r -> {
            Map<String, Object> member = b.find("members", "mobile", r.get("number"));
            if (r.get("number").length() != 10) return BackendStub.fail("Enter a valid 10 digit mobile number");
            if (member == null) return BackendStub.fail("This mobile number is not registered");
            String transId = b.newId();
            member.put("trans_id", transId);
            b.newOtp(r.get("number"));
            Map<String, Object> m = BackendStub.reply("1", "OTP sent to " + r.get("number"));
            m.put("trans_id", transId);
            m.put("userid", member.get("userid"));
            m.put("role", member.get("role"));
            return m;
        });
        b.onOpen("verify_otp", r -> {
            Map<String, Object> member = r.member();
            String otp = b.otps.get(r.get("number"));
            if (member == null || otp == null || !otp.equals(r.get("otp"))
                    || !r.get("trans_id").equals(String.valueOf(member.get("trans_id")))) {
                return BackendStub.fail("Invalid OTP");
            }
            b.otps.remove(r.get("number"));
            String token = b.newId() + b.newId();
            b.tokens.put(String.valueOf(member.get("userid")), token);
            Map<String, Object> m = BackendStub.reply("1", "Login successful");
            for (String key : new String[]{"parent", "name", "mobile", "margin_id", "balance", "outstanding", "zone", "kyc_status"}) {
                m.put(key, member.get(key));
            }
            m.put("token", token);
            return m;
        });
        registerDashboard(b);
        registerProfile(b);
        b.on("myprofile", r -> {
            Map<String, Object> member = r.member();
            if (member == null) return BackendStub.fail("Unknown member");
            Map<String, Object> profile = new LinkedHashMap<>(member);
            profile.remove("password");
            profile.remove("trans_id");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_data", List.of(profile));
            row.put("user_details", List.of(profile));
            Map<String, Object> settings = b.find("personal_settings", "userid", String.valueOf(member.get("userid")));
            if (settings != null) row.put("personal_settings", settings);
            List<Object> list = new ArrayList<>();
            list.add(row);
            return list;
        });
    }

    @SuppressWarnings("unchecked")
    static void registerDashboard(BackendStub b) {
        b.onOpen("scrolling_notification", r -> {
            Map<String, Object> m = BackendStub.reply("1", b.state.get("scrolling"));
            m.put("scrolling", "1");
            return m;
        });
        // The service menu: a row "for" one role (distributor: stock transfer, members; retailer: credit, LAPU) goes to that role alone.
        b.on("dashboard", r -> {
            Map<String, Object> member = r.member();
            if (member == null) return BackendStub.fail("Unknown member");
            String role = "Yes".equals(member.get("distributor")) ? "distributor" : "retailer";
            List<Object> sidebar = new ArrayList<>();
            for (Map<String, Object> row : b.list("sidebar")) {
                if (row.get("for") == null || role.equals(row.get("for"))) sidebar.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("sidebar", Json.write(sidebar));
            Map<String, Object> m = BackendStub.reply("1", "Dashboard");
            m.put("kyc_status", member.get("kyc_status"));
            m.put("shortcuts", b.state.get("shortcuts"));
            m.put("data", data);
            return m;
        });
        b.on("balance_check", r -> {
            Map<String, Object> member = r.member();
            if (member == null) return BackendStub.fail("Unknown member");
            Map<String, Object> m = BackendStub.reply("1", "");
            m.put("balance", member.get("balance"));
            m.put("outstanding", member.get("outstanding"));
            m.put("cs_status", member.getOrDefault("cs_status", "0"));
            return m;
        });
        b.on("Whatapp", r -> {
            Map<String, Object> member = r.member();
            if (member == null) return BackendStub.fail("Unknown member");
            if (!r.get("number").matches("\\d{10}")) return BackendStub.fail("Enter a valid 10 digit WhatsApp number");
            member.put("whatsapp", r.get("number"));
            return BackendStub.reply("1", "WhatsApp number updated");
        });
    }

    // Profile edit, KYC documents, password and personal settings of the signed-in member.
    static void registerProfile(BackendStub b) {
        // Empty fields keep their value; after KYC the name and mobile are locked.
        b.on("myprofileInfo", r -> {
            Map<String, Object> member = r.member();
            if (member == null) return BackendStub.fail("Unknown member");
            if ("1".equals(member.get("kyc_status")) && (!r.get("name").equals(member.get("name"))
                    || !r.get("mobile").equals(member.get("mobile")))) {
                return BackendStub.fail("Name and mobile cannot be changed after KYC");
            }
            if (!r.get("alter_mobile").matches("\\d{10}")) return BackendStub.fail("Enter a valid 10 digit alternate mobile number");
            if (!r.get("pincode").isEmpty() && !r.get("pincode").matches("\\d{6}")) return BackendStub.fail("Enter a valid 6 digit pincode");
            for (String key : new String[]{"name", "mobile", "alter_mobile", "address", "pincode", "city", "state", "dob", "gender"}) {
                if (!r.get(key).isEmpty()) member.put(key, r.get(key));
            }
            return BackendStub.reply("1", "Profile updated successfully");
        });
        // KYC numbers and documents (multipart files pan_upload, aadhaar_upload, otherdoc_upload): each upload waits for review.
        b.on("kycinfo", r -> {
            Map<String, Object> member = r.member();
            if (member == null) return BackendStub.fail("Unknown member");
            if (!r.get("pan_number").isEmpty() && !r.get("pan_number").matches("[A-Z]{5}[0-9]{4}[A-Z]")) return BackendStub.fail("Enter a valid PAN number");
            if (!r.get("aadhaar_number").isEmpty() && !r.get("aadhaar_number").matches("\\d{12}")) return BackendStub.fail("Enter a valid 12 digit Aadhaar number");
            List<String> docs = new ArrayList<>();
            for (String doc : new String[]{"pan", "aadhaar", "otherdoc"}) {
                byte[] file = r.files.get(doc + "_upload");
                if (file == null || file.length == 0) continue;
                String url = b.url() + "uploads/kyc/" + member.get("userid") + "_" + doc + ".jpg";
                Map<String, Object> upload = new LinkedHashMap<>();
                upload.put("userid", member.get("userid"));
                upload.put("doc", doc);
                upload.put("bytes", String.valueOf(file.length));
                b.list("kyc_uploads").add(upload);
                member.put(doc + "_upload", url);
                member.put(doc + "_status", "Pending");
                docs.add(doc);
            }
            if (docs.isEmpty()) return BackendStub.fail("Please upload a document");
            for (String key : new String[]{"pan_number", "aadhaar_number"}) {
                if (!r.get(key).isEmpty()) member.put(key, r.get(key));
            }
            return BackendStub.reply("1", "Document uploaded, verification pending");
        });
        b.on("changepassword", r -> {
            Map<String, Object> member = r.member();
            if (member == null) return BackendStub.fail("Unknown member");
            if (!r.get("currentpassword").equals(member.get("password"))) return BackendStub.fail("Current password is wrong");
            if (!r.get("newpassword").equals(r.get("reenternewpassword"))) return BackendStub.fail("Passwords do not match");
            if (r.get("newpassword").length() < 4) return BackendStub.fail("Password must have at least 4 characters");
            if (r.get("newpassword").equals(member.get("password"))) return BackendStub.fail("New password must differ from the current one");
            member.put("password", r.get("newpassword"));
            return BackendStub.reply("1", "Password changed successfully");
        });
        b.on("personal_settings", r -> {
            Map<String, Object> member = r.member();
            if (member == null) return BackendStub.fail("Unknown member");
            if (!List.of("DAILY", "TWICE", "MONTHLY").contains(r.get("payout_type"))) return BackendStub.fail("Select the payout type");
            if ("Active".equals(r.get("low_bal_status")) && !r.get("low_balance").matches("\\d+(\\.\\d+)?")) {
                return BackendStub.fail("Enter the low balance amount");
            }
            Map<String, Object> settings = b.find("personal_settings", "userid", String.valueOf(member.get("userid")));
            if (settings == null) {
                settings = new LinkedHashMap<>();
                settings.put("userid", member.get("userid"));
                b.list("personal_settings").add(settings);
            }
            for (String key : new String[]{"low_bal_status", "low_balance", "ret_col_status", "ret_auto_stock_status", "payout_type",
                    "multi_session", "two_factor", "txn_rights"}) {
                if (!r.get(key).isEmpty()) settings.put(key, r.get(key));
            }
            if (!r.get("pkg_status").isEmpty()) member.put("pkg_status", r.get("pkg_status"));
            return BackendStub.reply("1", "Settings updated successfully");
        });
    }

    /** True when version a (like "1.0.6") is older than version b. */
    static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) return p < q;
        }
        return false;
    }
}
