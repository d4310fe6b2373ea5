// Part of the stand-in for the app's backend and its outside services (stubs/server; see StubServer).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.Data.Member;

/** Stub server, accounts: sign-up, log-in and tokens, profiles, verification and business requests, help. */
class Accounts {

    private final Data d;

    Accounts(StubServer s) {
        d = s.d;
        s.on("/api/signup", this::signup);
        s.on("/api/login", r -> {
            Member m = find(r.get("email"));
            if (m == null || m.password.isEmpty() || !m.password.equals(r.get("password"))) {
                return Data.fail("Invalid email or password");
            }
            return logIn(m, "Login successful");
        });
        s.on("/api/checklogin", r -> {
            Member m = bySocialId(r.get("socialmediaid"));
            return m == null ? Data.fail("No account for this login") : logIn(m, "Login successful");
        });
        s.on("/api/socialsignup", this::socialsignup);
        s.on("/api/forgotpassword", r -> {
            Member m = find(r.get("email"));
            if (m == null || m.password.isEmpty()) return Data.fail("This email is not registered");
            System.out.println("stub server: password reset mail for " + m.email);
            return Data.status("S", "A link to reset your password has been sent to " + m.email);
        });
        s.api("changepassword", (r, me) -> {
            if (!me.password.equals(r.get("oldpassword"))) return Data.fail("Old password is incorrect");
            if (r.get("newpassword").length() < 6) return Data.fail("Please Enter Atleast 6 Digits Password");
            me.password = r.get("newpassword");
            return Data.status("S", "Your password has been changed");
        });
        s.api("contactus", (r, me) -> {
            if (r.get("message").isEmpty()) return Data.fail("Please enter a message");
            d.contacts.add(new String[]{me.id, r.get("message"), Data.date(System.currentTimeMillis())});
            return Data.status("S", "Thank you for contacting us, we will get back to you soon");
        });
        s.api("getfaq", (r, me) -> Data.ok("", d.seed.help.stream()
                .map(h -> Data.m("id", h.get("id"), "title", h.get("title"))).collect(Collectors.toList())));
        s.api("gethelpdetail", (r, me) -> {
            for (Map<String, String> h : d.seed.help) {
                if (h.get("id").equals(r.get("id"))) return Data.ok("", List.of(Data.m("id", h.get("id"),
                        "title", h.get("title"), "description", h.get("description"))));
            }
            return Data.fail("Help topic not found");
        });
        s.api("getprofile", (r, me) -> Data.ok("", List.of(Data.loginItem(me))));
        s.api("updateprofile", (r, me) -> {
            String username = r.get("username");
            if (r.get("fullname").isEmpty() || username.isEmpty()) return Data.fail("Please enter your name and user name");
            Member other = find(username);
            if (other != null && other != me) return Data.fail("This user name is already taken");
            me.fullname = r.get("fullname");
            me.username = username;
            me.gender = r.get("gender");
            me.description = r.get("description");
            if (r.files.containsKey("profileimage")) me.profileimage = d.saveImage(r.files.get("profileimage"))[0];
            return Data.ok("Your profile has been updated", List.of(Data.loginItem(me)));
        });
        s.api("getprofiledetail", (r, me) -> Data.ok("", List.of(d.account(me, me, d.postsOf(me)))));
        s.api("getuserdetail", (r, me) -> {
            Member u = d.members.get(r.get("userid"));
            List<Object> data = new ArrayList<>();
            // no posts between members where either has blocked the other
            if (u != null) data.add(d.account(u, me, d.blockedEither(me, u) ? new ArrayList<>() : d.postsOf(u)));
            Map<String, Object> o = Data.ok("", data);
            o.put("isblock", u != null && me.blocked.contains(u.id) ? "Y" : "N");
            o.put("isblockme", u != null && u.blocked.contains(me.id) ? "Y" : "N");
            return o;
        });
        // "Y": the posts that have a place; otherwise all of them
        s.api("getmypost", (r, me) -> {
            Member u = d.members.get(r.get("userid"));
            if (u == null) return Data.fail("User not found");
            List<Data.Post> l = d.blockedEither(me, u) ? new ArrayList<>() : d.postsOf(u);
            if (r.get("isplace").equals("Y")) l.removeIf(p -> p.threewordaddress.isEmpty());
            return Data.ok("", List.of(d.account(u, me, l)));
        });
        s.api("getverified", (r, me) -> Data.ok(me.verifystatus.equals("A") ? "Your account is verified"
                : me.verifystatus.equals("P") ? "Your verification request is waiting for approval" : "",
                List.of(verification(me))));
        s.api("updateverification", (r, me) -> {
            if (r.get("fullname").isEmpty() || r.get("dob").isEmpty()) return Data.fail("Please enter your name and date of birth");
            me.vfullname = r.get("fullname");
            me.dob = r.get("dob");
            if (r.files.containsKey("image1")) me.verify1 = d.saveImage(r.files.get("image1"))[0];
            if (r.files.containsKey("image2")) me.verify2 = d.saveImage(r.files.get("image2"))[0];
            if (r.files.containsKey("image3")) me.verify3 = d.saveImage(r.files.get("image3"))[0];
            if (me.verify1.isEmpty() || me.verify2.isEmpty() || me.verify3.isEmpty()) return Data.fail("Please add all three documents");
            // waits for the operator's approval (/admin/approve)
            me.verifystatus = "P";
            return Data.status("S", "Your verification request has been sent; we will let you know once it is approved");
        });
        s.api("getbusinessverification", (r, me) -> Data.ok(me.bizstatus.equals("A") ? "Your business account is approved" : "",
                List.of(Data.loginItem(me))));
        s.api("createbusinessaccount", (r, me) -> {
            if (r.get("companyname").isEmpty() || r.get("companyaddress").isEmpty()) {
                return Data.fail("Please enter the company name and address");
            }
            me.companyname = r.get("companyname");
            me.companyaddress = r.get("companyaddress");
            me.companywebsite = r.get("companywebsite");
            if (r.files.containsKey("shopestablishupload")) me.shopupload = d.saveImage(r.files.get("shopestablishupload"))[0];
            // waits for the operator's approval (/admin/approve)
            me.bizstatus = "P";
            return Data.status("S", "Your business account request has been sent; we will let you know once it is approved");
        });
        // the operator approves a member's pending request: "verification" or "business"
        s.on("/admin/approve", r -> {
            Member m = d.members.get(r.get("memberid"));
            boolean verification = r.get("request").equals("verification");
            if (m == null || !(verification ? m.verifystatus : m.bizstatus).equals("P")) return Data.fail("No pending request");
            if (verification) {
                m.verifystatus = "A";
                m.isverified = "Y";
            } else {
                m.bizstatus = "A";
                m.usertype = "B";
            }
            return Data.status("S", "Approved");
        });
    }

    private Object signup(StubServer.Req r) {
        String email = r.get("email"), username = r.get("username");
        if (email.isEmpty() || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Data.fail("Please Enter Valid Email ID");
        if (r.get("fullname").isEmpty() || username.isEmpty()) return Data.fail("Please enter your full name and user name");
        if (r.get("password").length() < 6) return Data.fail("Please Enter Atleast 6 Digits Password");
        if (find(email) != null) return Data.fail("This email is already registered");
        if (find(username) != null) return Data.fail("This user name is already taken");
        Member m = create(r.get("fullname"), email, username, "E");
        m.password = r.get("password");
        d.issueToken(m);
        return Data.ok("Your account has been created, please log in", List.of(Data.loginItem(m)));
    }

    /** Facebook/Twitter: logs in the member of that id, or of that email, else creates one. */
    private Object socialsignup(StubServer.Req r) {
        String id = r.get("socialmediaid");
        if (id.isEmpty()) return Data.fail("Social login failed");
        Member m = bySocialId(id);
        if (m == null && !r.get("email").isEmpty()) m = find(r.get("email"));
        if (m == null) {
            String base = r.get("fullname").replaceAll("[^A-Za-z0-9]", "").toLowerCase(), name = base;
            for (int i = 1; find(name) != null || name.isEmpty(); i++) name = base + i;
            m = create(r.get("fullname"), r.get("email"), name, r.get("source"));
            m.profileimage = r.get("profilepic");
        }
        m.socialmediaid = id;
        return logIn(m, "Login successful");
    }

    private Member create(String fullname, String email, String username, String source) {
        Member m = new Member();
        m.id = d.next();
        m.fullname = fullname;
        m.email = email;
        m.username = username;
        m.source = source;
        d.members.put(m.id, m);
        return m;
    }

    private Object logIn(Member m, String message) {
        d.issueToken(m);
        return Data.ok(message, List.of(Data.loginItem(m)));
    }

    /** The member of an email or user name, ignoring case. */
    private Member find(String key) {
        for (Member m : d.members.values()) {
            if (!key.isEmpty() && (key.equalsIgnoreCase(m.email) || key.equalsIgnoreCase(m.username))) return m;
        }
        return null;
    }

    private Member bySocialId(String id) {
        for (Member m : d.members.values()) if (!id.isEmpty() && id.equals(m.socialmediaid)) return m;
        return null;
    }

    private static Map<String, Object> verification(Member m) {
        Map<String, Object> o = Data.loginItem(m);
        o.put("fullname", m.vfullname.isEmpty() ? m.fullname : m.vfullname);
        return o;
    }
}
