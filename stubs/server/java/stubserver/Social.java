// Part of the stand-in for the app's backend and its outside services (stubs/server; see StubServer).
package stubserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.Data.Member;
import stubserver.Data.Msg;

/** Stub server, members among themselves: follows, blocks, reports, and chats. */
class Social {

    private final Data d;
    private final Notes notes;

    Social(StubServer s, Notes notes) {
        this.d = s.d;
        this.notes = notes;
        s.api("memberfollow", (r, me) -> {
            Member u = d.members.get(r.get("otheruserid"));
            if (u == null || u == me) return Data.fail("You can not follow this member");
            if (me.following.remove(u.id)) return Data.status("S", "You unfollowed " + u.fullname);
            if (d.blockedEither(me, u)) return Data.fail("You can not follow this member");
            me.following.add(u.id);
            notes.write(u.id, me, "user_follow", "", "");
            return Data.status("S", "You are following " + u.fullname);
        });
        s.api("memberblock", (r, me) -> {
            Member u = d.members.get(r.get("otheruserid"));
            if (u == null || u == me) return Data.fail("You can not block this member");
            if (me.blocked.remove(u.id)) return Data.status("S", u.fullname + " is unblocked");
            me.blocked.add(u.id);
            me.following.remove(u.id);
            u.following.remove(me.id);
            return Data.status("S", u.fullname + " is blocked");
        });
        s.api("getmyfollowinglist", (r, me) -> {
            Member u = d.members.get(r.get("userid"));
            return u == null ? Data.fail("User not found") : Data.ok("", list(u.following));
        });
        s.api("getmyfollowerlist", (r, me) -> {
            Member u = d.members.get(r.get("userid"));
            return u == null ? Data.fail("User not found") : Data.ok("", list(d.members.values().stream()
                    .filter(x -> x.following.contains(u.id)).map(x -> x.id).collect(Collectors.toList())));
        });
        s.api("getmyblocklist", (r, me) -> Data.ok("", list(me.blocked)));
        // type "P" a post, "U" a member
        s.api("reposrtuser", (r, me) -> {
            String type = r.get("reporttype"), id = r.get("id");
            if (type.equals("P") ? !d.posts.containsKey(id) : !d.members.containsKey(id)) return Data.fail("Nothing to report");
            d.reports.add(type + ":" + me.id + ":" + id + ":" + r.get("reasonid"));
            return Data.status("S", type.equals("P") ? "The post has been reported" : "The member has been reported");
        });
        s.api("getchat", (r, me) -> {
            Member u = d.members.get(r.get("touserid"));
            if (u == null) return Data.fail("User not found");
            long first = r.get("firstid").isEmpty() ? Long.MAX_VALUE : Long.parseLong(r.get("firstid"));
            List<Msg> l = chat(me, u).stream().filter(m -> Long.parseLong(m.id) < first).collect(Collectors.toList());
            Collections.reverse(l);
            l = Data.page(l, "0"); // newest first, before firstid
            Map<String, Object> o = chatAnswer(me, u, l);
            // none older: firstid again, or "0" for an empty chat so that no later page repeats what the heartbeat adds
            o.put("first_messageid", l.isEmpty() ? (r.get("firstid").isEmpty() ? "0" : r.get("firstid")) : l.get(l.size() - 1).id);
            return o;
        });
        s.api("getchatheartbeat", (r, me) -> {
            Member u = d.members.get(r.get("touserid"));
            if (u == null) return Data.fail("User not found");
            long last = r.get("lastid").isEmpty() ? 0 : Long.parseLong(r.get("lastid"));
            Map<String, Object> o = chatAnswer(me, u, chat(me, u).stream().filter(m -> Long.parseLong(m.id) > last)
                    .collect(Collectors.toList())); // oldest first, after lastid
            o.put("first_messageid", "");
            return o;
        });
        s.api("addchat", (r, me) -> {
            if (r.get("message").isEmpty()) return Data.fail("Please type a message");
            return send(me, r.get("touserid"), r.get("message"), "Text");
        });
        s.api("addchatimage", (r, me) -> {
            if (!r.files.containsKey("image")) return Data.fail("Please choose an image");
            return send(me, r.get("touserid"), d.saveImage(r.files.get("image"))[0], "File");
        });
        s.api("deletechat", (r, me) -> {
            Member u = d.members.get(r.get("touserid"));
            if (u == null) return Data.fail("User not found");
            for (Msg m : chat(me, u)) m.hiddenFor.add(me.id);
            return Data.status("S", "The chat has been deleted");
        });
        // one row per member one chats with, the latest first, filtered by the member's name
        s.api("getchatuser", (r, me) -> {
            Map<String, Msg> latest = new LinkedHashMap<>();
            for (int i = d.msgs.size() - 1; i >= 0; i--) {
                Msg m = d.msgs.get(i);
                if (m.hiddenFor.contains(me.id) || !(m.from.equals(me.id) || m.to.equals(me.id))) continue;
                latest.putIfAbsent(m.from.equals(me.id) ? m.to : m.from, m);
            }
            List<Object> l = new ArrayList<>();
            latest.forEach((id, m) -> {
                Member u = d.members.get(id);
                if (u.fullname.toLowerCase().contains(r.get("keyword").toLowerCase())) {
                    l.add(Data.m("userid", u.id, "fullname", u.fullname, "userimage", u.profileimage,
                            "message", m.text, "type", m.type, "sentdate", Data.date(m.created)));
                }
            });
            return Data.ok("", l);
        });
    }

    private List<Object> list(Collection<String> ids) {
        return ids.stream().map(d.members::get).map(Data::brief).collect(Collectors.toList());
    }

    /** The messages between two members that the first has not deleted, oldest first. */
    private List<Msg> chat(Member me, Member u) {
        return d.msgs.stream().filter(m -> !m.hiddenFor.contains(me.id) && (m.from.equals(me.id) && m.to.equals(u.id)
                || m.from.equals(u.id) && m.to.equals(me.id))).collect(Collectors.toList());
    }

    private Map<String, Object> chatAnswer(Member me, Member u, List<Msg> rows) {
        List<Msg> all = chat(me, u);
        Map<String, Object> o = Data.ok("", rows.stream().map(m -> Data.m("id", m.id, "userid", m.from, "message", m.text,
                "type", m.type, "sentdate", Data.date(m.created), "userimage", d.members.get(m.from).profileimage))
                .collect(Collectors.toList()));
        o.put("mobile", u.mobile);
        // the newest message id of the chat, also when nothing is new
        o.put("last_messageid", all.isEmpty() ? "0" : all.get(all.size() - 1).id);
        o.put("isblock", me.blocked.contains(u.id) ? "Y" : "N");
        o.put("isfollowing", me.following.contains(u.id) ? "Y" : "N");
        o.put("isreport", d.reports.stream().anyMatch(x -> x.startsWith("U:" + me.id + ":" + u.id + ":")) ? "Y" : "N");
        return o;
    }

    private Object send(Member me, String to, String text, String type) {
        Member u = d.members.get(to);
        if (u == null || u == me) return Data.fail("User not found");
        if (d.blockedEither(me, u)) return Data.fail("You can not send messages to this member");
        Msg m = new Msg();
        m.id = d.next();
        m.from = me.id;
        m.to = u.id;
        m.text = text;
        m.type = type;
        m.created = System.currentTimeMillis();
        d.msgs.add(m);
        notes.write(u.id, me, "user_message", "", "");
        return Data.status("S", "Message sent");
    }
}
