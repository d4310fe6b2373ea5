// Part of the stand-in for the app's backend and its outside services (stubs/server; see StubServer).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.Data.Member;
import stubserver.Data.Note;

/**
 * Stub server, notifications: written by the actions that cause them, in three tabs ("message",
 * "like", "other"), unless the receiver turned that type off; and the per-type switches.
 */
class Notes {

    // type -> {tab, switch (C comment, L like, F follow, D direct message; "" none), text}
    private static final Map<String, String[]> TYPES = Map.of(
            "post_comment", new String[]{"message", "C", "commented on your post"},
            "comment_reply", new String[]{"message", "C", "replied to your comment"},
            "user_message", new String[]{"message", "D", "sent you a message"},
            "post_like", new String[]{"like", "L", "liked your post"},
            "user_follow", new String[]{"other", "F", "started following you"},
            "post_recreate", new String[]{"other", "", "reposted your post"});
    private final Data d;

    Notes(StubServer s) {
        d = s.d;
        s.api("getnotification", (r, me) -> {
            Map<String, Object> o = Data.ok("", new ArrayList<>());
            o.put("data_message", tab(me, "message", "0"));
            o.put("data_like", tab(me, "like", "0"));
            o.put("data_other", tab(me, "other", "0"));
            return o;
        });
        s.api("getnotificationpaging", (r, me) -> Data.ok("", tab(me, r.get("notificationtype"), r.get("page"))));
        // one notification read, or all of them when no id is given
        s.api("readnotification", (r, me) -> {
            for (Note n : d.notes) {
                if (n.to.equals(me.id) && (r.get("notificationid").isEmpty() || n.id.equals(r.get("notificationid")))) n.read = "Y";
            }
            Map<String, Object> o = Data.status("S", "");
            o.put("data_message", new ArrayList<>());
            o.put("data_like", new ArrayList<>());
            o.put("data_other", new ArrayList<>());
            return o;
        });
        s.api("getnotificationsetting", (r, me) -> Data.ok("", List.of(Data.m(
                "iscommentnotification", me.settings.get("C"), "islikenotification", me.settings.get("L"),
                "isfollownotification", me.settings.get("F"), "isdirectmessagenotification", me.settings.get("D"),
                "ismentionnotification", me.settings.get("M")))));
        s.api("savenotificationsetting", (r, me) -> {
            String type = r.get("notificationtype"), on = r.get("isnotification");
            if (!me.settings.containsKey(type) || !(on.equals("Y") || on.equals("N"))) return Data.fail("Unknown notification setting");
            me.settings.put(type, on);
            return Data.status("S", "Notification setting saved");
        });
    }

    /** Writes a notification of the type for the receiver, from the member who caused it. */
    void write(String to, Member from, String type, String postid, String commentid) {
        Member u = d.members.get(to);
        String[] t = TYPES.get(type);
        if (u == null || u == from || (!t[1].isEmpty() && "N".equals(u.settings.get(t[1])))) return;
        Note n = new Note();
        n.id = d.next();
        n.to = to;
        n.from = from.id;
        n.tab = t[0];
        n.type = type;
        n.postid = postid;
        n.commentid = commentid;
        n.message = t[2];
        n.created = System.currentTimeMillis();
        d.notes.add(0, n);
    }

    private List<Object> tab(Member me, String tab, String page) {
        return Data.page(d.notes.stream().filter(n -> n.to.equals(me.id) && n.tab.equals(tab)).collect(Collectors.toList()), page)
                .stream().map(n -> {
                    Member f = d.members.get(n.from);
                    return (Object) Data.m("notificationid", n.id, "memberid", f.id, "membername", f.fullname,
                            "profileimage", f.profileimage, "message", n.message, "created", Data.date(n.created),
                            "notification_type", n.type, "postid", n.postid, "commentid", n.commentid, "isread", n.read);
                }).collect(Collectors.toList());
    }
}
