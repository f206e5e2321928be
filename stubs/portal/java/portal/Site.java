// Stand-in for the portal server's endpoints: answers from the files in stubs/portal/data plus what clients post (kept in memory).
package portal;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.function.ToLongFunction;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Paths and parameters are those the app's request builders send; replies have the shapes its parsers read.
 * Something absent gets the error envelope {"modecode","message"}, or the "result":"false" form where the
 * parser reads result.
 */
public class Site {

    record Reply(int status, String type, byte[] body) {
        /** A JSON reply: o written by {@link Site#json}. */
        static Reply json(int status, Object o) {
            return new Reply(status, JSON, Site.json(o).getBytes(UTF_8));
        }
    }

    static final String JSON = "application/json;charset=utf-8", HOST = "http://portal-host.example",
            P = "/jmportal/interfaces/", O = "/jmopen/", AES_KEY = "YOUR_AES_KEY_16B", QC_KEY = "AES_KEY_16_BYTES";
    /** Keys the parsers read with optInt: written as JSON numbers. */
    static final Set<String> INTS = Set.of("orderid", "topid", "commentcount", "iscomment", "channeltype", "issearch");
    /** Columns a card list (cates.do with type) gives per page, as BaseConfig.CARD_LIST_COUNT. */
    static final int CARD_PAGE = 2;

    final Path dir;
    final Properties conf = new Properties();
    final List<Map<String, String>> channels, columns, items, contents, pics, comments, pushes, users, realnames,
            legals, services, counters, weather, lightapps, classes, pages, splash, blogs;
    final List<String> hotwords = new ArrayList<>();
    final Map<String, Integer> visits = new HashMap<>(), searches = new HashMap<>();
    /** type/id/uuid of each like. */
    final Set<String> likes = new HashSet<>();
    final List<Map<String, String>> feedback = new ArrayList<>(), stats = new ArrayList<>(), faces = new ArrayList<>();
    /** loginid -> resourceid -> time subscribed. */
    final Map<String, Map<String, String>> subscriptions = new HashMap<>();
    int seq = 1000;

    Site(Path dir) throws IOException {
        this.dir = dir;
        try (Reader r = Files.newBufferedReader(dir.resolve("site.properties"))) {
            conf.load(r);
        }
        channels = tsv("channels");
        columns = tsv("columns");
        items = tsv("items");
        contents = tsv("contents");
        pics = tsv("pics");
        comments = tsv("comments");
        pushes = tsv("pushes");
        users = tsv("users");
        realnames = tsv("realname");
        legals = tsv("legal");
        services = tsv("services");
        counters = tsv("counters");
        weather = tsv("weather");
        lightapps = tsv("lightapps");
        classes = tsv("classes");
        pages = tsv("pages");
        splash = tsv("splash");
        blogs = tsv("blogs");
        for (String l : Files.readAllLines(dir.resolve("hotwords.txt"))) if (!l.startsWith("#") && !l.isBlank()) hotwords.add(l.trim());
    }

    /** Rows of a tab-separated file: '#' lines are comments, the first other line names the columns. */
    private List<Map<String, String>> tsv(String name) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        String[] head = null;
        for (String line : Files.readAllLines(dir.resolve(name + ".tsv"))) {
            if (line.startsWith("#") || line.isEmpty()) continue;
            String[] v = line.split("\t", -1);
            if (head == null) {
                head = v;
                continue;
            }
            Map<String, String> m = new LinkedHashMap<>();
            for (int i = 0; i < head.length; i++) m.put(head[i], i < v.length ? v[i] : "");
            rows.add(m);
        }
        return rows;
    }

    Reply reply(String path, Map<String, String> p) throws Exception {
        Object o = handle(path, p);
        return o instanceof Reply r ? r : Reply.json(200, o);
    }

    private Object handle(String path, Map<String, String> p) throws Exception {
        String u = s(p, "uuid");
        switch (path) {
            case P + "splash.do":
                return flagged(m("pics", splash, "logintype", conf.getProperty("logintype")));
            case P + "first.do":
                return flagged(m("channels", byOrder(channels)));
            case P + "cates.do":
                return cates(s(p, "cateid"), p.get("type"), s(p, "orderid"), true);
            case P + "chancates.do":
                return cates(s(p, "channelid"), null, "", false);
            case P + "infolist.do":
                return infolist(p);
            case P + "weather_new.do": {
                Map<String, String> w = find(weather, "citycode", s(p, "citycode"));
                if (w == null) w = find(weather, "cityname", s(p, "cityname"));
                if (w == null) return err("没有该城市的天气");
                return m("resultcode", "200", "reason", "查询成功", "result", m(
                        "airindex", m("PM2.5", w.get("pm25"), "advice", w.get("advice")),
                        "future", List.of(m("nightpicurl", w.get("nightpicurl"), "weather", w.get("weather"),
                                "temperature", w.get("temperature"), "wind", w.get("wind"))),
                        "index", List.of(m("title", "紫外线强度", "zs", w.get("uv")))));
            }
            case P + "blog_c.do": {
                return m("statuses", pageOf(where(blogs, "resourceid", s(p, "resourceid")), toInt(s(p, "count"), 10), s(p, "page"))
                        .map(b -> m("id", b.get("id"), "source", b.get("source"), "text", b.get("text"), "created_at", b.get("created_at"),
                                "user", m("name", b.get("name"), "profile_image_url", b.get("headurl")))).toList());
            }
            case P + "area_new.do":
                return m("citys", weather.stream().map(w -> m("cityname", w.get("cityname"), "cityid", w.get("citycode"))).toList());
            case P + "infodetail.do":
            case P + "infocontent.do":
            case P + "pic.do":
            case P + "infocount.do": {
                // a single-article column (commontype 3) asks infodetail by resourceid alone: its first item
                Map<String, String> r = s(p, "titleid").isEmpty() && path.endsWith("infodetail.do")
                        ? find(items, "resourceid", s(p, "resourceid")) : find(items, "titleid", s(p, "titleid"));
                return r == null ? err("信息不存在") : info(path.substring(P.length()), r, p);
            }
            case P + "commentlist.do": {
                if (find(items, "titleid", s(p, "titleid")) == null) return err("信息不存在");
                boolean more = "1".equals(p.get("type"));
                return m("infolist", newestFirst(where(comments, "titleid", s(p, "titleid")).stream(),
                        c -> toInt(c.get("commentid"), 0), more, toInt(s(p, "commentid"), 0), p).map(c -> {
                            Map<String, Object> r = new LinkedHashMap<>(c);
                            r.put("goodnum", "" + liked("3", c.get("commentid")));
                            r.put("isgood", "" + likes.contains("3/" + c.get("commentid") + "/" + u));
                            return r;
                        }).toList());
            }
            case P + "commentadd.do": {
                if (find(items, "titleid", s(p, "titleid")) == null) return m("result", "false", "message", "信息不存在");
                if (s(p, "context").isBlank()) return m("result", "false", "message", "评论内容不能为空");
                Map<String, String> us = find(users, "loginname", s(p, "lgname"));
                comments.add(m("commentid", "" + ++seq, "titleid", s(p, "titleid"), "ctype", s(p, "ctype"),
                        "context", s(p, "context").trim(), "infotime", "" + System.currentTimeMillis(), "address", s(p, "address"),
                        "name", us == null ? "" : us.get("newname"), "nameimage", "", "clienttype", s(p, "clienttype"), "uuid", u));
                return m("result", "true", "autoaudit", "true");
            }
            case P + "goodadd.do": {
                String type = s(p, "type"), id = s(p, "titleid");
                if (("3".equals(type) ? find(comments, "commentid", id) : find(items, "titleid", id)) == null)
                    return m("result", "false", "message", "点赞对象不存在");
                return likes.add(type + "/" + id + "/" + u) ? m("result", "true") : m("result", "false", "message", "您已经赞过了");
            }
            case P + "pushinfolist.do": {
                long before = toLong(s(p, "sendtime"));
                boolean more = "2".equals(p.get("type")) && before > 0;
                return m("resource", List.of(flagged(m("resourcetitle", newestFirst(pushes.stream(),
                        x -> toLong(x.get("sendtime")), more, before, p).map(x -> {
                            Map<String, Object> r = item(find(items, "titleid", x.get("titleid")));
                            r.put("resname", resname((String) r.get("resourceid")));
                            r.put("sendtime", x.get("sendtime"));
                            return r;
                        }).toList()))));
            }
            case P + "searchinfolist.do": {
                String k = s(p, "keyword").trim();
                if (k.isEmpty()) return err("请输入搜索内容");
                searches.merge(k, 1, Integer::sum);
                Map<String, List<Object>> found = new LinkedHashMap<>();
                pageOf(search(k, s(p, "resourceid")), toInt(s(p, "num"), 10), s(p, "page"))
                        .forEach(r -> found.computeIfAbsent(r.get("resourceid"), x -> new ArrayList<>()).add(item(r)));
                List<Object> res = new ArrayList<>();
                found.forEach((id, l) -> res.add(m("resourceid", id, "resname", resname(id), "resourcetitle", l)));
                return m("resource", res);
            }
            case "/jrobot/search/plugin/wordranklist.do": {
                List<String> w = new ArrayList<>(hotwords);
                searches.keySet().stream().filter(k -> !w.contains(k)).forEach(w::add);
                w.sort(Comparator.comparingInt(k -> -searches.getOrDefault(k, 0)));
                return w.subList(0, Math.min(w.size(), toInt(s(p, "size"), 10)));
            }
            case P + "jisloginsecurity.do": {
                Map<String, String> us = find(users, "loginname", s(p, "loginname"));
                if (us == null || !us.get("password").equals(decrypt(s(p, "password"), AES_KEY)) || !us.get("usertype").equals(s(p, "usertype")))
                    return m("result", "false", "message", "用户名或密码错误");
                String t = UUID.randomUUID().toString();
                Map<String, Object> member = new LinkedHashMap<>(us);
                member.remove("password");
                member.putAll(m("token", t, "ticket", "ST-" + t, "sessionid", t.replace("-", ""), "sundata", "",
                        "isauth", find("1".equals(us.get("usertype")) ? realnames : legals, "loginname", us.get("loginname")) == null ? "0" : "1",
                        "loginType", us.get("usertype"), "result", "true"));
                return m("result", "true", "member", member);
            }
            case O + "jnqcname/authnew.do": {
                Map<String, String> us = find(users, "loginname", s(p, "loginname")), r = find(realnames, "loginname", s(p, "loginname"));
                if (us == null || r == null) return m("personinfo", "");
                Map<String, Object> info = new LinkedHashMap<>(r);
                for (String k : new String[]{"mobile", "phone", "uuid", "email", "address"}) info.put(k, us.get(k));
                return m("personinfo", encrypt(json(info), AES_KEY));
            }
            case O + "jnqc/frsm.do": {
                Map<String, String> r = find(legals, "loginname", s(p, "loginname"));
                return r == null ? m() : r;
            }
            case O + "jnqcname/baseinfo.do":
            case O + "jnqc/frbaseinfo.do": {
                Map<String, String> us = find(users, "loginname", s(p, "loginname"));
                if (us == null) return page("基本信息", "<p>用户不存在</p>");
                Map<String, String> r = find(path.contains("/jnqc/") ? legals : realnames, "loginname", us.get("loginname"));
                StringBuilder b = new StringBuilder();
                (r == null ? us : r).forEach((k, v) -> b.append(k.equals("password") ? "" : "<p>" + k + "：" + v + "</p>"));
                return page("基本信息", b);
            }
            // The face check. face.do opens a verification and gives its page (facepage.do). The page asks the
            // SDK (bridge event FACE_CAPTURE) to capture a frame and POST it to the page's data-upload URL
            // (faceupload.do?id=N, form: face = Base64 NV21 frame, width, height); the server judges that frame,
            // records the verdict on the verification, and the page then closes (CLOSE with passed). faceresult.do
            // reports the user's latest verification. A test plays the page by posting those two events itself.
            case O + "jnqcname/face.do": {
                if (find(realnames, "loginname", s(p, "loginname")) == null) return err("请先进行身份证认证");
                faces.add(m("id", "" + ++seq, "loginname", s(p, "loginname"), "passed", ""));
                return m("url", HOST + O + "jnqcname/facepage.do?id=" + seq);
            }
            case O + "jnqcname/facepage.do": {
                if (find(faces, "id", s(p, "id")) == null) return page("刷脸认证", "<p>认证不存在</p>");
                return page("刷脸认证", "<p data-upload=\"" + HOST + O + "jnqcname/faceupload.do?id=" + s(p, "id") + "\" id=\"f\">请正对屏幕，保持光线充足。</p>"
                        + "<script>function send(e){bridge.postMessage(JSON.stringify(e))}"
                        + "function onBridgeEvent(e){var r={};try{r=JSON.parse(e.data.result)}catch(x){}"
                        + "send({action:'CLOSE',data:{passed:String(e.data.success&&r.passed=='true')}})}"
                        + "send({id:'1',action:'FACE_CAPTURE',data:{uploadUrl:document.getElementById('f').dataset.upload}})</script>");
            }
            case O + "jnqcname/faceupload.do": {
                Map<String, String> f = find(faces, "id", s(p, "id"));
                if (f == null) return err("认证不存在");
                boolean ok = face(s(p, "face"), toInt(s(p, "width"), 0), toInt(s(p, "height"), 0));
                f.put("passed", "" + ok);
                if (ok) find(realnames, "loginname", f.get("loginname")).put("grade", "2");
                return m("passed", "" + ok, "message", ok ? "人脸认证通过" : "未检测到清晰的人脸");
            }
            case O + "jnqcname/faceresult.do": {
                Map<String, String> f = null;
                for (Map<String, String> x : where(faces, "loginname", s(p, "loginname"))) f = x;
                if (f == null) return m("isSuccess", "false", "isPassed", "false", "message", "没有刷脸认证记录");
                return m("isSuccess", "" + !f.get("passed").isEmpty(), "isPassed", "" + f.get("passed").equals("true"));
            }
            case P + "getPersonServicenew.do": {
                String card = decrypt(s(p, "cardid"), QC_KEY);
                if (card == null) return err("身份信息有误");
                return m("infos", where(services, "cardid", card).stream()
                        .sorted(Comparator.comparing((Map<String, String> r) -> r.get("updatetime")).reversed()).toList());
            }
            case P + "modstate.do": {
                Map<String, String> r = find(services, "infoid", s(p, "infoid"));
                if (r == null) return m("result", "fail", "message", "信息不存在");
                r.put("state", "0");
                return m("result", "success");
            }
            case P + "grzxnew.do": {
                Map<String, String> r = find(counters, "loginname", decrypt(s(p, "loginname"), QC_KEY));
                return r == null ? err("用户不存在") : r;
            }
            case P + "modcount.do": {
                Map<String, String> r = find(counters, "infoid", s(p, "infoid"));
                int t = toInt(s(p, "type"), 0);
                if (r == null || t < 1 || t > 4) return m("result", "fail", "message", "参数错误");
                r.put(new String[]{"zxcount", "tscount", "bjcount", "pushcount"}[t - 1], "0");
                return m("result", "success");
            }
            case P + "version.do": {
                String v = s(p, "version"), last = conf.getProperty("version");
                if (v.isEmpty()) return err("缺少版本号");
                String has = older(v, conf.getProperty("minversion")) ? "2" : older(v, last) ? "1" : "0";
                return has.equals("0") ? m("hasnew", "0") : m("hasnew", has, "updatemsg", m("newversion", last,
                        "prompt", conf.getProperty("prompt")), "downloadurl", conf.getProperty("downloadurl"));
            }
            case P + "feedback/uploadfeed.do": {
                if (s(p, "content").isBlank()) return m("result", "false", "errormsg", "请填写意见内容");
                feedback.add(m("iid", "" + ++seq, "siteid", s(p, "siteid"), "content", s(p, "content"), "contact", s(p, "contact"),
                        "createtime", "" + System.currentTimeMillis(), "loginname", s(p, "loginname"), "uuid", u));
                return m("result", "true", "errormsg", "提交成功，感谢您的意见");
            }
            case P + "feedback/list.do": {
                String who = s(p, "loginname");
                long before = toLong(s(p, "sendtime"));
                boolean more = "2".equals(p.get("type")) && before > 0;
                return m("infolist", newestFirst(feedback.stream()
                        .filter(f -> f.get("loginname").equals(who) && (!who.isEmpty() || f.get("uuid").equals(u))),
                        f -> toLong(f.get("createtime")), more, before, p).toList());
            }
            case P + "jssdk/getkeysecret.do": {
                Map<String, String> a = find(lightapps, "url", s(p, "url").split("\\?")[0]);
                return a == null ? m("key", "", "secret", "", "message", "非法应用") : m("key", a.get("key"), "secret", a.get("secret"));
            }
            case P + "jssdk/countuse.do":
            case P + "jssdk/counterror.do":
            case P + "jssdk/countexit.do": {
                Map<String, String> a = find(lightapps, "key", s(p, "key"));
                if (a == null || !a.get("secret").equals(s(p, "secret"))) return m("result", "false", "message", "非法应用");
                Map<String, String> st = new LinkedHashMap<>(p);
                st.put("kind", path.substring(path.lastIndexOf('/') + 1));
                stats.add(st);
                return m("result", "true");
            }
            case P + "jssdk/countlist.do": // read-back for tests: the reports of one light app
                return m("stats", where(stats, "key", s(p, "key")));
            case P + "bookcatesdimension.do":
                return flagged(m("classes", classes));
            case P + "bookcateslist.do":
                return flagged(m("resource", columns.stream().filter(c -> !c.get("classid").isEmpty()).map(c -> {
                    Map<String, Object> r = new LinkedHashMap<>(c);
                    r.put("hudongurl", c.get("lightappurl"));
                    return r;
                }).toList()));
            case P + "mybookcateslist.do":
            case P + "mybookcates.do": {
                if (s(p, "loginid").isEmpty()) return m("result", "fail", "message", "请先登录");
                Map<String, String> mine = subscriptions.computeIfAbsent(s(p, "loginid"), k -> new LinkedHashMap<>());
                if (path.endsWith("mybookcateslist.do")) {
                    List<Object> l = new ArrayList<>();
                    mine.forEach((id, t) -> l.add(m("resourceid", id, "oprtime", t)));
                    return m("result", "success", "resource", l);
                }
                String id = s(p, "resourceid");
                boolean add = "1".equals(p.get("type"));
                if (find(columns, "resourceid", id) == null) return m("result", "fail", "message", "栏目不存在");
                if (add) mine.put(id, "" + System.currentTimeMillis());
                else if (mine.remove(id) == null) return m("result", "fail", "message", "尚未订阅该栏目");
                return m("result", "success", "message", add ? "订阅成功" : "已取消订阅");
            }
            case "/search/hssearch.html": {
                StringBuilder b = new StringBuilder("<form><input name=\"keyword\"><button>搜索</button></form>");
                if (!s(p, "keyword").isBlank())
                    for (Map<String, String> r : search(s(p, "keyword").trim(), ""))
                        b.append("<p><a href=\"").append(r.get("url")).append("\">").append(r.get("titletext")).append("</a></p>");
                return page("搜索", b);
            }
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/jmportal/upload/") && Files.isRegularFile(dir.resolve("files").resolve(name)))
            return new Reply(200, name.endsWith(".png") ? "image/png"
                    : name.endsWith(".mp4") ? "video/mp4" : "application/vnd.android.package-archive",
                    Files.readAllBytes(dir.resolve("files").resolve(name)));
        Map<String, String> r = path.startsWith("/jmportal/news/") ? find(items, "titleid", name.replace(".html", "")) : null;
        if (r != null) return page(r.get("titletext"), info("infocontent.do", r, p).get("titlecontent"));
        if ((r = find(lightapps, "url", HOST + path)) != null) return page(r.get("name"), "<p>" + r.get("name") + "（轻应用）</p>");
        if ((r = find(pages, "path", path)) != null) return page(r.get("title"), r.get("body"));
        return Reply.json(404, err("接口不存在"));
    }

    /** Columns under a channel or column, by orderid; with children, each one's children follow it. */
    private Object cates(String id, String type, String after, boolean children) {
        List<Map<String, String>> top = byOrder(where(columns, "parid", id));
        if (top.isEmpty() && find(columns, "resourceid", id) == null && find(channels, "id", id) == null) return err("栏目不存在");
        if (type != null) {
            int o = "2".equals(type) ? toInt(after, Integer.MIN_VALUE) : Integer.MIN_VALUE;
            top = top.stream().filter(r -> toInt(r.get("orderid"), 0) > o).limit(CARD_PAGE).toList();
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, String> r : top) {
            out.add(r);
            if (children) out.addAll(byOrder(where(columns, "parid", r.get("resourceid"))));
        }
        return m("resource", out);
    }

    /** Items of each listed column, pinned first (topid desc) then by orderid; "more" (type 2) continues after topid/orderid. */
    private Object infolist(Map<String, String> p) {
        boolean more = "2".equals(p.get("type")) && !s(p, "topid").isEmpty();
        int t = toInt(s(p, "topid"), 0), o = toInt(s(p, "orderid"), 0);
        List<Object> res = new ArrayList<>();
        for (String id : s(p, "resourceid").split(",")) {
            if (find(columns, "resourceid", id) == null) continue;
            List<Map<String, String>> l = where(items, "resourceid", id).stream()
                    .sorted(Comparator.comparingInt((Map<String, String> r) -> -toInt(r.get("topid"), 0)).thenComparingInt(r -> toInt(r.get("orderid"), 0))).toList();
            res.add(m("resourceid", id, "resname", resname(id), "infonum", "" + l.size(), "resourcetitle", l.stream()
                    .filter(r -> !more || toInt(r.get("topid"), 0) < t || toInt(r.get("topid"), 0) == t && toInt(r.get("orderid"), 0) > o)
                    .limit(toInt(s(p, "page"), 10)).map(this::item).toList()));
        }
        return res.isEmpty() ? err("栏目不存在") : flagged(m("resource", res));
    }

    /** infodetail, infocount, and (counting a visit) infocontent and pic of one item. */
    private Map<String, Object> info(String kind, Map<String, String> r, Map<String, String> p) {
        String id = r.get("titleid");
        if (kind.equals("infocount.do"))
            return m("visitnum", "" + visits.getOrDefault(id, 0), "commentnum", "" + commentCount(id), "goodnum", "" + liked(s(p, "type"), id),
                    "isgood", "" + likes.contains(s(p, "type") + "/" + id + "/" + s(p, "uuid")));
        if (kind.equals("pic.do")) {
            List<Map<String, String>> l = where(pics, "titleid", id);
            if (l.isEmpty()) return err("该信息没有图片");
            visits.merge(id, 1, Integer::sum);
            return m("titletext", r.get("titletext"), "time", r.get("time"), "source", r.get("source"), "url", r.get("url"),
                    "downurl", r.get("url"), "pics", l.stream().map(x -> m("picurl", x.get("picurl"), "source", r.get("source"),
                            "time", r.get("time"), "titleid", id, "titlesubtext", x.get("titlesubtext"), "titletext", r.get("titletext"))).toList());
        }
        Map<String, String> c = find(contents, "titleid", id);
        String sub = c == null ? "" : c.get("subtitle");
        if (kind.equals("infodetail.do")) {
            Map<String, Object> d = item(r);
            d.putAll(m("resname", resname(r.get("resourceid")), "subtitle", sub));
            return d;
        }
        visits.merge(id, 1, Integer::sum);
        return m("titleid", id, "titletext", r.get("titletext"), "subtitle", sub, "time", r.get("time"), "source", r.get("source"),
                "titlecontent", c == null ? "<p>" + r.get("titlesubtext") + "</p>" : c.get("titlecontent"),
                "titlesubtext", r.get("titlesubtext"), "url", r.get("url"), "downurl", r.get("url"), "commentnum", "" + commentCount(id),
                "readnum", "" + visits.get(id), "poitype", r.get("poitype"), "poilocation", r.get("poilocation"), "address", r.get("address"));
    }

    private Map<String, Object> item(Map<String, String> r) {
        Map<String, Object> m = new LinkedHashMap<>(r);
        m.put("commentcount", "" + commentCount(r.get("titleid")));
        return m;
    }

    private int commentCount(String titleid) {
        return where(comments, "titleid", titleid).size();
    }

    /**
     * Newest first (key descending), at most the request's page (default 10); when paging on ("more", each
     * caller's own rule) only rows whose key is below the cursor.
     */
    private static Stream<Map<String, String>> newestFirst(Stream<Map<String, String>> rows, ToLongFunction<Map<String, String>> key,
                                                           boolean more, long cursor, Map<String, String> p) {
        return rows.filter(x -> !more || key.applyAsLong(x) < cursor)
                .sorted(Comparator.comparingLong(x -> -key.applyAsLong(x))).limit(toInt(s(p, "page"), 10));
    }

    /** Page page (from 1; missing or below 1 is the first) of n rows. */
    private static <T> Stream<T> pageOf(List<T> rows, int n, String page) {
        return rows.stream().skip((long) (Math.max(1, toInt(page, 1)) - 1) * n).limit(n);
    }

    private List<Map<String, String>> search(String k, String res) {
        return items.stream().filter(r -> (res.isEmpty() || r.get("resourceid").equals(res))
                        && (r.get("titletext").contains(k) || r.get("titlesubtext").contains(k)))
                .sorted(Comparator.comparingLong(r -> -toLong(r.get("time")))).toList();
    }

    private String resname(String id) {
        Map<String, String> c = find(columns, "resourceid", id);
        return c == null ? "" : c.get("resourcename");
    }

    private long liked(String type, String id) {
        return likes.stream().filter(k -> k.startsWith(type + "/" + id + "/")).count();
    }

    /** A captured frame passes when its luma plane is lit (mean 40..220) and not uniform (deviation >= 10). */
    private static boolean face(String data, int w, int h) {
        byte[] y;
        try {
            y = Base64.getDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            return false;
        }
        int n = w * h;
        if (n <= 0 || y.length < n) return false;
        double sum = 0, sq = 0;
        for (int i = 0; i < n; i++) {
            int v = y[i] & 255;
            sum += v;
            sq += v * v;
        }
        double mean = sum / n;
        // No face is looked for: any frame whose first w*h luma bytes are lit and varied passes. A
        // uniform grey frame (every byte 128, so mean 128 and deviation 0) fails.
        return mean >= 40 && mean <= 220 && Math.sqrt(sq / n - mean * mean) >= 10;
    }

    private static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = toInt(i < x.length ? x[i] : "0", 0) - toInt(i < y.length ? y[i] : "0", 0);
            if (d != 0) return d < 0;
        }
        return false;
    }

    /** AES/ECB/PKCS5Padding with the key string's bytes, Base64: the app's AESUtil and QCAESUtil. */
    static String encrypt(String s, String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(c.doFinal(s.getBytes(UTF_8)));
    }

    static String decrypt(String s, String key) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"));
            return new String(c.doFinal(Base64.getDecoder().decode(s)), UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Reply page(String title, Object body) {
        return new Reply(200, "text/html;charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>").getBytes(UTF_8));
    }

    private Map<String, Object> flagged(Map<String, Object> m) {
        m.put("flag", "f" + Integer.toHexString(json(m).hashCode()));
        return m;
    }

    static Map<String, Object> err(String message) {
        return m("modecode", "1", "message", message);
    }

    @SuppressWarnings("unchecked")
    static <V> Map<String, V> m(Object... kv) {
        Map<String, V> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], (V) kv[i + 1]);
        return m;
    }

    private static Map<String, String> find(List<Map<String, String>> l, String k, String v) {
        for (Map<String, String> m : l) if (m.get(k).equals(v)) return m;
        return null;
    }

    private static List<Map<String, String>> where(List<Map<String, String>> l, String k, String v) {
        return l.stream().filter(m -> m.get(k).equals(v)).toList();
    }

    private static List<Map<String, String>> byOrder(List<Map<String, String>> l) {
        return l.stream().sorted(Comparator.comparingInt(r -> toInt(r.get("orderid"), 0))).toList();
    }

    private static String s(Map<String, String> p, String k) {
        return p.getOrDefault(k, "");
    }

    private static int toInt(String s, int d) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return d;
        }
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        write(b, o, null);
        return b.toString();
    }

    private static void write(StringBuilder b, Object o, String key) {
        if (o instanceof Map<?, ?> m) {
            String sep = "{";
            for (Map.Entry<?, ?> e : m.entrySet()) {
                b.append(sep);
                sep = ",";
                write(b, e.getKey(), null);
                b.append(':');
                write(b, e.getValue(), (String) e.getKey());
            }
            b.append(m.isEmpty() ? "{}" : "}");
        } else if (o instanceof List<?> l) {
            b.append('[');
            for (int i = 0; i < l.size(); i++) write(b.append(i > 0 ? "," : ""), l.get(i), null);
            b.append(']');
        } else if (key != null && INTS.contains(key) && String.valueOf(o).matches("-?\\d+")) {
            b.append(o);
        } else {
            b.append('"');
            for (char c : String.valueOf(o).toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }
}
