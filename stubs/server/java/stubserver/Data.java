// Part of the stand-in for the app's backend and its outside services (stubs/server; see StubServer).
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * The stub server's state (members, tokens, posts, chats, notifications, stored files), the seed
 * data, and the JSON shapes that several areas answer. Every scalar goes out as a JSON string.
 */
class Data {

    static class Member {
        String id, fullname, email, username, password = "", source = "E", socialmediaid = "", profileimage = "";
        String token = "", mobile = "", usertype = "U", isverified = "N", description = "", gender = "";
        // verification and business requests: status "N" none, "P" waiting for approval, "A" approved
        String verifystatus = "N", vfullname = "", dob = "", verify1 = "", verify2 = "", verify3 = "";
        String bizstatus = "N", companyname = "", companywebsite = "", companyaddress = "", shopupload = "";
        // notification switches: C comment, L like, F follow, D direct message, M mention
        final Map<String, String> settings = new HashMap<>(Map.of("C", "Y", "L", "Y", "F", "Y", "D", "Y", "M", "Y"));
        final Set<String> following = new LinkedHashSet<>(), blocked = new LinkedHashSet<>();
        final List<String> bookmarks = new ArrayList<>(); // newest first
    }

    static class Post {
        String id, userid, description, tag, threewordaddress, lat, lng, city = "", state = "", country = "";
        String posttype, expireid, basepostid, parentname = "", parentuserid = "";
        long created, expiry; // expiry 0 = never
        List<String[]> images = new ArrayList<>(); // {full, 200, 500}
        List<String> tags = new ArrayList<>(), categories = new ArrayList<>();
        final Set<String> likes = new LinkedHashSet<>();
        final List<Audio> audios = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>(); // oldest first, replies included
        int shares;
        boolean deleted;
    }

    static class Comment {
        String id, authorid, text, baseid;
        long created;
    }

    static class Audio {
        String id, url, filename, length;
        long created;
    }

    static class Msg {
        String id, from, to, text, type;
        long created;
        final Set<String> hiddenFor = new LinkedHashSet<>();
    }

    static class Note {
        String id, to, from, tab, type, postid, commentid, message, read = "N";
        long created;
    }

    /** The seed file: lists of string maps, plus the tags and the three-word list. */
    static class Seed {
        List<Map<String, String>> categories, posttypes, expirytypes, postreasons, userreasons, help, places;
        List<String> tags, words;
    }

    final String base;
    final Seed seed;
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Post> posts = new LinkedHashMap<>();
    final List<Msg> msgs = new ArrayList<>();
    final List<Note> notes = new ArrayList<>();
    final Set<String> reports = new LinkedHashSet<>(); // "<type>:<member>:<target>:<reason>"
    final List<String[]> contacts = new ArrayList<>();
    private long seq;

    Data(String base, String seedFile) throws IOException {
        this.base = base;
        seed = StubServer.GSON.fromJson(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8),
                new TypeToken<Seed>() { }.getType());
        // category pictures: a plain square of the category's colour
        for (Map<String, String> c : seed.categories) {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.decode(c.get("color")));
            g.fillRect(0, 0, 96, 96);
            g.dispose();
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bo);
            files.put("category" + c.get("id") + ".png", bo.toByteArray());
            c.put("image", base + "files/category" + c.get("id") + ".png");
        }
    }

    String next() {
        return String.valueOf(++seq);
    }

    Member byToken(String token) {
        String id = token.isEmpty() ? null : tokens.get(token);
        return id == null ? null : members.get(id);
    }

    /** A new token for the member; the one before stops working. */
    String issueToken(Member m) {
        tokens.remove(m.token);
        m.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(m.token, m.id);
        return m.token;
    }

    boolean blockedEither(Member a, Member b) {
        return a.blocked.contains(b.id) || b.blocked.contains(a.id);
    }

    // ---- JSON helpers ----

    /** A JSON object from key/value pairs; scalars become strings, null "". */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.put((String) kv[i], v == null ? "" : v instanceof List || v instanceof Map ? v : String.valueOf(v));
        }
        return o;
    }

    static Map<String, Object> status(String status, String message) {
        return m("status", status, "message", message, "data", new ArrayList<>());
    }

    static Map<String, Object> ok(String message, List<?> data) {
        return m("status", "S", "message", message, "data", data);
    }

    static Map<String, Object> fail(String message) {
        return status("F", message);
    }

    /** Page n (zero-based, as a string) of 10 rows. */
    static <T> List<T> page(List<T> all, String n) {
        int p = 0;
        try { p = Math.max(0, Integer.parseInt(n)); } catch (NumberFormatException ignored) { }
        return new ArrayList<>(all.subList(Math.min(all.size(), p * 10), Math.min(all.size(), p * 10 + 10)));
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static double num(String s) {
        try { return Double.parseDouble(s); } catch (NumberFormatException e) { return 0; }
    }

    // ---- files ----

    String saveFile(byte[] b, String ext) {
        String name = "f" + next() + ext;
        files.put(name, b);
        return base + "files/" + name;
    }

    /** Saves an uploaded picture at full size and scaled to widths 200 and 500: {full, 200, 500}. */
    String[] saveImage(byte[] b) throws IOException {
        String name = "i" + next(), full = name + (b.length > 3 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G' ? ".png" : ".jpg");
        files.put(full, b);
        BufferedImage src = ImageIO.read(new ByteArrayInputStream(b));
        for (int w : new int[]{200, 500}) {
            byte[] out = b;
            if (src != null) {
                BufferedImage img = new BufferedImage(w, Math.max(1, src.getHeight() * w / src.getWidth()), BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                g.drawImage(src, 0, 0, img.getWidth(), img.getHeight(), null);
                g.dispose();
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                ImageIO.write(img, "jpg", bo);
                out = bo.toByteArray();
            }
            files.put(name + "_" + w + ".jpg", out);
        }
        return new String[]{base + "files/" + full, base + "files/" + name + "_200.jpg", base + "files/" + name + "_500.jpg"};
    }

    // ---- places ----

    /** The seeded place nearest to the position. */
    Map<String, String> nearest(double lat, double lng) {
        Map<String, String> best = null;
        double bestD = Double.MAX_VALUE;
        for (Map<String, String> p : seed.places) {
            double dd = km(lat, lng, num(p.get("lat")), num(p.get("lng")));
            if (dd < bestD) { bestD = dd; best = p; }
        }
        return best;
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    Map<String, String> placeByCity(String city) {
        for (Map<String, String> p : seed.places) if (p.get("name").equalsIgnoreCase(city.trim())) return p;
        return null;
    }

    // ---- posts ----

    static boolean expired(Post p) {
        return p.expiry > 0 && p.expiry <= System.currentTimeMillis();
    }

    /** Posts another member may see: not deleted, and no block between the two. */
    boolean visible(Post p, Member viewer) {
        return !p.deleted && !blockedEither(viewer, members.get(p.userid));
    }

    /** Live posts (visible, not expired), newest first. */
    List<Post> live(Member viewer) {
        List<Post> l = posts.values().stream().filter(p -> visible(p, viewer) && !expired(p)).collect(Collectors.toList());
        java.util.Collections.reverse(l);
        return l;
    }

    List<Post> postsOf(Member m) {
        List<Post> l = posts.values().stream().filter(p -> !p.deleted && p.userid.equals(m.id)).collect(Collectors.toList());
        java.util.Collections.reverse(l);
        return l;
    }

    /** The distinct places of a member's posts. */
    List<Post> placesOf(Member m) {
        Map<String, Post> byWords = new LinkedHashMap<>();
        for (Post p : postsOf(m)) if (!p.threewordaddress.isEmpty()) byWords.putIfAbsent(p.threewordaddress, p);
        return new ArrayList<>(byWords.values());
    }

    /** A post in a picture grid: id and first picture at full size, 200 and 500. */
    static Map<String, Object> postItem(Post p) {
        String[] i = p.images.isEmpty() ? new String[]{"", "", ""} : p.images.get(0);
        return m("id", p.id, "image", i[0], "image200", i[1], "image500", i[2]);
    }

    // ---- members ----

    /** A member as LoginData reads it (every call answering Login uses these keys). */
    static Map<String, Object> loginItem(Member u) {
        return m("memberid", u.id, "token", u.token, "fullname", u.fullname, "username", u.username, "email", u.email,
                "profileimage", u.profileimage, "mobile", u.mobile, "source", u.source, "usertype", u.usertype,
                "socialmediaid", u.socialmediaid, "isverified", u.isverified, "isbusinessapproved", u.bizstatus,
                "companyname", u.companyname, "companywebsite", u.companywebsite, "companyaddress", u.companyaddress,
                "shopupload", u.shopupload, "ismemberverified", u.verifystatus,
                "dob", u.dob, "verifyimage1", u.verify1, "verifyimage2", u.verify2, "verifyimage3", u.verify3,
                "description", u.description, "gender", u.gender);
    }

    /** A member in a list of members. */
    static Map<String, Object> brief(Member u) {
        return m("memberid", u.id, "fullname", u.fullname, "profileimage", u.profileimage, "isverified", u.isverified);
    }

    /** A member with counts and posts, as MyAccountData and UserAccountData read it. */
    Map<String, Object> account(Member u, Member viewer, List<Post> shown) {
        Map<String, Object> o = brief(u);
        o.putAll(m("followers", members.values().stream().filter(x -> x.following.contains(u.id)).count(),
                "following", u.following.size(), "location", placesOf(u).size(), "description", u.description,
                "isfollowing", viewer.following.contains(u.id) ? "Y" : "N",
                "postdata", shown.stream().map(Data::postItem).collect(Collectors.toList())));
        return o;
    }
}
