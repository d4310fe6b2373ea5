// Part of the stand-in for the app's backend and its outside services (stubs/server; see StubServer).
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import stubserver.Data.Comment;
import stubserver.Data.Member;
import stubserver.Data.Post;

/** Stub server, posts: options, creation, feed, detail, likes, bookmarks, reposts, voice notes, comments, search. */
class Posts {

    private static final long HOUR = 3600_000L;
    private final Data d;
    private final Notes notes;

    Posts(StubServer s, Notes notes) {
        this.d = s.d;
        this.notes = notes;
        s.api("getpostoptions", (r, me) -> Data.ok("", List.of(Data.m(
                "posttypedata", choices(d.seed.posttypes), "posttimetypedata", choices(d.seed.expirytypes),
                "categorydata", d.seed.categories.stream().map(c -> category(c, new ArrayList<>())).collect(Collectors.toList())))));
        s.api("getallcategory", (r, me) -> Data.ok("", d.seed.categories.stream()
                .map(c -> Data.m("id", c.get("id"), "name", c.get("name"), "image", c.get("image"), "isselected", "N"))
                .collect(Collectors.toList())));
        s.api("gettags", (r, me) -> Data.ok("", tags(me, r.get("keyword")).stream()
                .map(t -> Data.m("name", t, "isselected", "N")).collect(Collectors.toList())));
        s.api("createpost", this::createpost);
        s.api("updatepost", (r, me) -> {
            Post p = own(r.get("postid"), me);
            if (p == null) return Data.fail("Only the owner can change this post");
            p.description = r.get("description");
            return Data.status("S", "Your post has been updated");
        });
        s.api("postdelete", (r, me) -> {
            Post p = own(r.get("postid"), me);
            if (p == null) return Data.fail("Only the owner can delete this post");
            p.deleted = true;
            return Data.status("S", "Your post has been deleted");
        });
        s.api("getpostlist", this::feed);
        s.api("getpostdetail", (r, me) -> {
            Post p = d.posts.get(r.get("postid"));
            if (p == null || !d.visible(p, me)) return Data.fail("This post is not available");
            return Data.ok("", List.of(detail(p, me)));
        });
        s.api("postlike", (r, me) -> {
            Post p = post(r.get("postid"), me);
            if (p == null) return Data.fail("This post is not available");
            if (p.likes.remove(me.id)) return Data.status("S", "Post unliked");
            p.likes.add(me.id);
            notes.write(p.userid, me, "post_like", p.id, "");
            return Data.status("S", "Post liked");
        });
        s.api("getpostlikelist", (r, me) -> {
            Post p = post(r.get("postid"), me);
            if (p == null) return Data.fail("This post is not available");
            return Data.ok("", p.likes.stream().map(id -> Data.brief(d.members.get(id))).collect(Collectors.toList()));
        });
        s.api("postbookmark", (r, me) -> {
            Post p = post(r.get("postid"), me);
            if (p == null) return Data.fail("This post is not available");
            if (me.bookmarks.remove(p.id)) return Data.status("S", "Post removed from saved pins");
            me.bookmarks.add(0, p.id);
            return Data.status("S", "Post saved");
        });
        s.api("getpostbookmarklist", (r, me) -> Data.ok("", Data.page(me.bookmarks.stream().map(d.posts::get)
                .filter(p -> d.visible(p, me)).map(Data::postItem).collect(Collectors.toList()), r.get("page"))));
        s.api("postshare", (r, me) -> {
            Post p = post(r.get("postid"), me);
            if (p == null) return Data.fail("This post is not available");
            p.shares++;
            return Data.status("S", "Post shared");
        });
        s.api("recreatepost", this::recreatepost);
        s.api("getpostreportreason", (r, me) -> Data.ok("", reasons(d.seed.postreasons)));
        s.api("getuserreportreason", (r, me) -> Data.ok("", reasons(d.seed.userreasons)));
        s.api("uploadpostaudio", (r, me) -> {
            Post p = own(r.get("postid"), me);
            if (p == null) return Data.fail("Only the owner can add a voice note");
            if (p.audios.size() >= 3) return Data.fail("A post can have at most 3 voice notes");
            if (!r.files.containsKey("file")) return Data.fail("Please record a voice note");
            Data.Audio a = new Data.Audio();
            a.id = d.next();
            a.url = d.saveFile(r.files.get("file"), ".mp4");
            a.filename = r.get("filename").isEmpty() ? r.fileNames.get("file") : r.get("filename");
            a.length = r.get("length").isEmpty() ? "0" : r.get("length");
            a.created = System.currentTimeMillis();
            p.audios.add(a);
            return Data.status("S", "Your voice note has been uploaded");
        });
        s.api("deletepostaudio", (r, me) -> {
            for (Post p : d.postsOf(me)) {
                if (p.audios.removeIf(a -> a.id.equals(r.get("audioid")))) return Data.status("S", "Voice note deleted");
            }
            return Data.fail("Voice note not found");
        });
        s.api("getpostaudiolist", (r, me) -> {
            Post p = post(r.get("postid"), me);
            if (p == null) return Data.fail("This post is not available");
            return Data.ok("", Data.page(p.audios.stream().map(Posts::audio).collect(Collectors.toList()), r.get("page")));
        });
        s.api("getcomment", (r, me) -> {
            Post p = post(r.get("postid"), me);
            if (p == null) return Data.fail("This post is not available");
            List<Comment> top = p.comments.stream().filter(c -> c.baseid.equals(c.id)).collect(Collectors.toList());
            Collections.reverse(top);
            return Data.ok("", Data.page(top, r.get("page")).stream().map(c -> comment(p, c)).collect(Collectors.toList()));
        });
        s.api("savecomment", this::savecomment);
        s.api("getmylocationlist", (r, me) -> {
            Member u = d.members.get(r.get("userid"));
            if (u == null) return Data.fail("User not found");
            return Data.ok("", d.placesOf(u).stream().map(p -> Data.m("threewordaddress", p.threewordaddress,
                    "city", p.city, "state", p.state, "country", p.country)).collect(Collectors.toList()));
        });
        s.api("postsearch", this::postsearch);
        s.api("getsearchresult", this::searchresult);
    }

    private Object createpost(StubServer.Req r, Member me) throws Exception {
        Map<String, String> type = null;
        for (Map<String, String> t : d.seed.posttypes) if (t.get("id").equals(r.get("posttype"))) type = t;
        if (type == null) return Data.fail("Please choose a post type");
        boolean place = !r.get("lat").isEmpty() && !r.get("lng").isEmpty();
        if ("Y".equals(type.get("needsplace")) && !place) return Data.fail("Please add a location for this post type");
        if (!r.files.containsKey("image1") && !r.files.containsKey("image2") && !r.files.containsKey("image3")) {
            return Data.fail("Please add a picture");
        }
        Post p = new Post();
        p.id = d.next();
        p.basepostid = p.id;
        p.userid = me.id;
        p.description = r.get("description");
        p.tag = r.get("tag");
        p.posttype = type.get("id");
        p.expireid = r.get("expireid");
        p.created = System.currentTimeMillis();
        p.expiry = expiry(p.expireid, p.created);
        for (String k : new String[]{"image1", "image2", "image3"}) {
            if (r.files.containsKey(k)) p.images.add(d.saveImage(r.files.get(k)));
        }
        Set<String> tags = new LinkedHashSet<>();
        for (String t : p.tag.split("[\\s,]+")) if (!t.replace("#", "").isEmpty()) tags.add(t.replace("#", ""));
        p.tags = new ArrayList<>(tags);
        for (String c : r.get("categoryid").split(",")) {
            if (d.seed.categories.stream().anyMatch(x -> x.get("id").equals(c.trim()))) p.categories.add(c.trim());
        }
        p.threewordaddress = place ? r.get("threewordaddress") : "";
        p.lat = place ? r.get("lat") : "0.0";
        p.lng = place ? r.get("lng") : "0.0";
        if (place) {
            Map<String, String> near = d.nearest(Data.num(p.lat), Data.num(p.lng));
            p.city = near.get("name");
            p.state = near.get("state");
            p.country = near.get("country");
        }
        d.posts.put(p.id, p);
        Map<String, Object> o = Data.status("S", "Your post has been created");
        o.put("postid", p.id);
        return o;
    }

    /** Expiry type "H" lasts an hour, "W" a week, any other never ends. */
    private static long expiry(String expireid, long from) {
        return expireid.equals("H") ? from + HOUR : expireid.equals("W") ? from + 7 * 24 * HOUR : 0;
    }

    private Object recreatepost(StubServer.Req r, Member me) {
        Post src = post(r.get("postid"), me);
        if (src == null) return Data.fail("This post is not available");
        if (Data.expired(src)) return Data.fail("This post has expired");
        Post root = d.posts.getOrDefault(r.get("basepostid").isEmpty() ? src.basepostid : r.get("basepostid"), src);
        Post n = new Post();
        n.id = d.next();
        n.userid = me.id;
        n.basepostid = root.id;
        n.parentuserid = root.userid;
        n.parentname = d.members.get(root.userid).fullname;
        n.description = src.description;
        n.tag = src.tag;
        n.tags = src.tags;
        n.categories = src.categories;
        n.images = src.images;
        n.posttype = src.posttype;
        n.expireid = src.expireid;
        n.created = System.currentTimeMillis();
        n.expiry = expiry(n.expireid, n.created);
        n.threewordaddress = src.threewordaddress;
        n.lat = src.lat;
        n.lng = src.lng;
        n.city = src.city;
        n.state = src.state;
        n.country = src.country;
        d.posts.put(n.id, n);
        notes.write(src.userid, me, "post_recreate", n.id, "");
        return Data.status("S", "The post has been reposted");
    }

    private Object savecomment(StubServer.Req r, Member me) {
        Post p = post(r.get("postid"), me);
        if (p == null) return Data.fail("This post is not available");
        if (r.get("comment").isEmpty()) return Data.fail("Please enter a comment");
        Comment c = new Comment();
        c.id = d.next();
        c.authorid = me.id;
        c.text = r.get("comment");
        c.created = System.currentTimeMillis();
        if (r.get("parentid").isEmpty()) {
            c.baseid = c.id; // a top-level comment is the root of its thread
            notes.write(p.userid, me, "post_comment", p.id, c.id);
        } else {
            Comment parent = p.comments.stream().filter(x -> x.id.equals(r.get("parentid"))).findFirst().orElse(null);
            if (parent == null) return Data.fail("This comment is not available");
            c.baseid = parent.baseid;
            notes.write(parent.authorid, me, "comment_reply", p.id, c.id);
        }
        p.comments.add(c);
        return Data.ok("Your comment has been added", List.of(comment(p, c)));
    }

    private Object feed(StubServer.Req r, Member me) {
        List<Post> l = hourFilter(d.live(me), r.get("expiretype"));
        double lat = Data.num(r.get("lat")), lng = Data.num(r.get("lng"));
        String key = r.get("searchkey").toLowerCase();
        boolean near = lat != 0 || lng != 0;
        if (near || !key.isEmpty()) {
            l.removeIf(p -> !((near && !p.city.isEmpty() && Data.km(lat, lng, Data.num(p.lat), Data.num(p.lng)) <= 50)
                    || (!key.isEmpty() && placeMatches(p, key))));
        }
        return Data.ok("", Data.page(l, r.get("page")).stream().map(p -> {
            Map<String, Object> o = Data.postItem(p);
            o.put("isbookmark", me.bookmarks.contains(p.id) ? "Y" : "N");
            return o;
        }).collect(Collectors.toList()));
    }

    /** The search key is a place text: it names the post's place, or holds its city. */
    private static boolean placeMatches(Post p, String key) {
        String place = (p.threewordaddress + " " + p.city + ", " + p.state + ", " + p.country).toLowerCase();
        return place.contains(key) || (!p.city.isEmpty() && key.contains(p.city.toLowerCase()));
    }

    /** Expire type "H": only the posts that end within the hour. */
    private static List<Post> hourFilter(List<Post> l, String expiretype) {
        if (expiretype.equals("H")) {
            long now = System.currentTimeMillis();
            l.removeIf(p -> p.expiry == 0 || p.expiry - now > HOUR);
        }
        return l;
    }

    private Object postsearch(StubServer.Req r, Member me) {
        List<Post> l = hourFilter(d.live(me), r.get("expiretype"));
        String type = r.get("searchtype"), kw = r.get("keyword").replace("#", "").toLowerCase(), cat = r.get("categoryid");
        if (!cat.isEmpty()) l.removeIf(p -> !p.categories.contains(cat));
        if (!kw.isEmpty()) {
            l.removeIf(p -> type.equals("T") ? p.tags.stream().noneMatch(t -> t.equalsIgnoreCase(kw))
                    : type.equals("L") ? !p.threewordaddress.equalsIgnoreCase(kw)
                    : !(p.description + " " + p.tag).toLowerCase().contains(kw));
        }
        if (!r.get("city").isEmpty()) l.removeIf(p -> !p.city.equalsIgnoreCase(r.get("city")));
        if (!r.get("state").isEmpty()) l.removeIf(p -> !p.state.equalsIgnoreCase(r.get("state")));
        if (!r.get("country").isEmpty()) l.removeIf(p -> !p.country.equalsIgnoreCase(r.get("country")));
        return Data.ok("", Data.page(l, r.get("page")).stream().map(Data::postItem).collect(Collectors.toList()));
    }

    /** Search by keyword: "T" tags, "U" members, "L" places of posts, "A" posts with voice notes. */
    private Object searchresult(StubServer.Req r, Member me) {
        String kw = r.get("keyword").replace("#", "").toLowerCase();
        List<Map<String, Object>> l = new ArrayList<>();
        switch (r.get("searchtype")) {
            case "T":
                for (String t : tags(me, kw)) l.add(Data.m("name", t));
                break;
            case "U":
                for (Member u : d.members.values()) {
                    if (!d.blockedEither(me, u) && (u.fullname + " " + u.username).toLowerCase().contains(kw)) l.add(Data.brief(u));
                }
                break;
            case "L":
                Map<String, Post> places = new LinkedHashMap<>();
                for (Post p : d.live(me)) {
                    if (!p.threewordaddress.isEmpty() && (p.threewordaddress + " " + p.city + " " + p.state + " "
                            + p.country).toLowerCase().contains(kw)) places.putIfAbsent(p.threewordaddress, p);
                }
                for (Post p : places.values()) {
                    l.add(Data.m("threewordaddress", p.threewordaddress, "address", p.city + ", " + p.state + ", " + p.country,
                            "city", p.city, "state", p.state, "country", p.country));
                }
                break;
            case "A":
                for (Post p : d.live(me)) {
                    String text = p.description + " " + p.tag + " " + p.audios.stream().map(a -> a.filename).collect(Collectors.joining(" "));
                    if (!p.audios.isEmpty() && text.toLowerCase().contains(kw)) l.add(Data.postItem(p));
                }
                break;
            default:
                return Data.fail("Unknown search type");
        }
        return Data.ok("", Data.page(l, r.get("page")));
    }

    // ---- helpers ----

    /** A post the member may see, or null. */
    private Post post(String id, Member me) {
        Post p = d.posts.get(id);
        return p != null && d.visible(p, me) ? p : null;
    }

    /** A post of the member's own, or null. */
    private Post own(String id, Member me) {
        Post p = d.posts.get(id);
        return p != null && !p.deleted && p.userid.equals(me.id) ? p : null;
    }

    /** The seeded tags and those of live posts that contain the keyword. */
    private List<String> tags(Member me, String keyword) {
        Set<String> all = new LinkedHashSet<>(d.seed.tags);
        for (Post p : d.live(me)) all.addAll(p.tags);
        String kw = keyword.replace("#", "").toLowerCase();
        return all.stream().filter(t -> t.toLowerCase().contains(kw)).collect(Collectors.toList());
    }

    private static List<Object> choices(List<Map<String, String>> seed) {
        return seed.stream().map(t -> Data.m("id", t.get("id"), "name", t.get("name"), "image", "",
                "isselected", t.getOrDefault("isselected", "N"))).collect(Collectors.toList());
    }

    private static Map<String, Object> category(Map<String, String> c, List<Object> similar) {
        return Data.m("id", c.get("id"), "name", c.get("name"), "image", c.get("image"), "isselected", "N",
                "similarcatpostdata", similar);
    }

    private static List<Object> reasons(List<Map<String, String>> seed) {
        return seed.stream().map(t -> Data.m("id", t.get("id"), "reason", t.get("reason"), "isselected", "N"))
                .collect(Collectors.toList());
    }

    private static Map<String, Object> audio(Data.Audio a) {
        return Data.m("id", a.id, "audio", a.url, "filename", a.filename, "length", a.length, "created", Data.date(a.created));
    }

    private Map<String, Object> comment(Post p, Comment c) {
        List<Object> replies = new ArrayList<>();
        if (c.baseid.equals(c.id)) {
            for (Comment x : p.comments) if (x.baseid.equals(c.id) && !x.id.equals(c.id)) replies.add(0, comment(p, x));
        }
        Member a = d.members.get(c.authorid);
        return Data.m("id", c.id, "baseparentid", c.baseid, "author_fullname", a.fullname, "author_image", a.profileimage,
                "authorid", a.id, "comment", c.text, "created", Data.date(c.created), "replydata", replies);
    }

    private Map<String, Object> detail(Post p, Member me) {
        Member u = d.members.get(p.userid);
        String[] first = p.images.isEmpty() ? new String[]{"", "", ""} : p.images.get(0);
        // the other live posts of the same city, and per category those of that category
        List<Post> city = d.live(me);
        city.removeIf(x -> x == p || p.city.isEmpty() || !x.city.equals(p.city));
        List<Object> cats = new ArrayList<>();
        for (Map<String, String> c : d.seed.categories) {
            List<Object> similar = city.stream().filter(x -> x.categories.contains(c.get("id"))).map(Data::postItem)
                    .collect(Collectors.toList());
            if (!similar.isEmpty()) cats.add(category(c, similar));
        }
        long reposts = d.posts.values().stream().filter(x -> !x.deleted && x.basepostid.equals(p.basepostid)
                && !x.id.equals(x.basepostid)).count();
        return Data.m("id", p.id, "userid", u.id, "fullname", u.fullname, "profileimage", u.profileimage,
                "image", first[0], "description", p.description, "created", Data.date(p.created),
                "likescount", p.likes.size(), "repostcount", reposts, "commentcount", p.comments.size(),
                "ispostexpired", Data.expired(p) ? "Y" : "N", "expireid", p.expireid,
                "expirydate", p.expiry > 0 ? Data.date(p.expiry) : "",
                "islike", p.likes.contains(me.id) ? "Y" : "N", "isbookmark", me.bookmarks.contains(p.id) ? "Y" : "N",
                "threewordaddress", p.threewordaddress, "city", p.city, "state", p.state, "country", p.country,
                "lat", p.lat, "lng", p.lng, "shareurl", first[0], "basepostid", p.basepostid,
                "postparentname", p.parentname, "postparentuserid", p.parentuserid,
                "audiodata", p.audios.stream().map(Posts::audio).collect(Collectors.toList()),
                "tagdata", p.tags.stream().map(t -> Data.m("name", t)).collect(Collectors.toList()),
                "postcategorydata", p.categories.stream().map(id -> d.seed.categories.stream()
                        .filter(c -> c.get("id").equals(id)).findFirst().get())
                        .map(c -> Data.m("id", c.get("id"), "name", c.get("name"), "image", c.get("image")))
                        .collect(Collectors.toList()),
                "postimagedata", p.images.stream().map(i -> Data.m("image", i[0])).collect(Collectors.toList()),
                "locationpostdata", city.stream().map(Data::postItem).collect(Collectors.toList()),
                "categorydata", cats);
    }
}
