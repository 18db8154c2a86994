// Stand-in for the content and update servers (test class path only): every answer, computed from
// the one catalogue file stubs/data/stub/content/catalogue.json and the query of each request.
package stub.content;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Catalogue {

    private static final String[] SEARCH_GROUPS = {"movietv", "zongyijilu", "comickids", "hot", "sports", "game", "mv"};

    private final String base;
    private final JSONObject data;
    private final List<JSONObject> programs = new ArrayList<>();
    private final Map<String, JSONObject> programsBySid = new HashMap<>();
    private final Map<String, JSONObject> apps = new LinkedHashMap<>();
    private final Map<String, JSONObject> sites = new HashMap<>();
    private final Map<String, JSONObject> subjects = new HashMap<>();
    private final Map<String, byte[]> apks = new HashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final byte[] speedTest;

    /** base: the server's own "http://127.0.0.1:PORT", which every URL in the answers starts with. */
    Catalogue(String base) throws IOException {
        this.base = base;
        data = JSON.parseObject(new String(resource("catalogue.json"), StandardCharsets.UTF_8), Feature.OrderedField);
        for (JSONObject p : list(data, "programs")) {
            addProgram(p);
        }
        for (JSONObject s : list(data, "series")) {
            int years = s.getIntValue("years");
            for (int n = 1; n <= s.getIntValue("count"); n++) {
                JSONObject p = (JSONObject) s.clone();
                String number = String.format("%02d", n);
                p.put("sid", s.getString("prefix") + number);
                p.put("title", s.getString("title") + number);
                p.put("initials", s.getString("initials") + number);
                p.put("year", s.getIntValue("firstYear") + (n - 1) % years);
                addProgram(p);
            }
        }
        for (JSONObject app : list(data, "apps")) {
            apps.put(app.getString("packageName"), app);
            addApk(app.getString("packageName"), app.getString("versionName"), app.getIntValue("sizeKb"));
        }
        for (JSONObject cp : list(data, "cpBags")) {
            addApk(cp.getString("manufacturerName"), cp.getString("versionName"), cp.getIntValue("sizeKb"));
        }
        for (JSONObject release : list(data, "releases")) {
            addApk("com.star.tv", release.getString("versionName"), release.getIntValue("sizeKb"));
        }
        for (JSONObject channel : list(data, "channels")) {
            for (JSONObject site : list(channel, "sites")) {
                site.put("contentType", channel.getString("contentType"));
                sites.put(site.getString("code").split("\\^")[0], site);
            }
        }
        for (JSONObject subject : list(data, "subjects")) {
            subjects.put(subject.getString("code"), subject);
        }
        speedTest = Placeholders.noise("speedtest", data.getIntValue("speedTestKb"));
    }

    // ---- E1 / E2: a page of rows (home page, channel recommendations), by code

    JSONObject page(String code) {
        JSONObject page = data.getJSONObject("pages").getJSONObject(code);
        if (page == null) {
            return obj("status", 404, "message", "no page " + code);
        }
        JSONArray elements = new JSONArray();
        for (JSONObject row : list(page, "rows")) {
            elements.add(row(row));
        }
        JSONObject theme = (JSONObject) page.getJSONObject("theme").clone();
        theme.put("pageBackGroundUrl", img(theme.getString("pageBackGroundUrl")));
        JSONObject body = obj("code", code, "title", page.getString("title"), "version", 1,
                "licenseUrl", img(page.getString("license")), "tipsImgUrl", img(page.getString("tips")),
                "windowHighLowRuleFlag", 0, "theme", theme, "elements", elements);
        return obj("status", 200, "message", "", "cacheDate", date(System.currentTimeMillis()),
                "windowHighLowRuleFlag", 0, "data", body);
    }

    private JSONObject row(JSONObject row) {
        JSONObject element = obj("title", row.getString("title"), "code", row.getString("code"), "dataType", "",
                "showTitle", row.getIntValue("showTitle"), "viewType", 0);
        JSONObject tab = row.getJSONObject("tab");
        if (tab != null) {
            element.put("anchorPoint", obj("code", tab.getString("code"), "title", tab.getString("title"),
                    "isDefault", tab.getIntValue("isDefault"), "actionType", tab.getString("actionType"),
                    "textDefaultUrl", "", "textFocusUrl", ""));
        }
        JSONArray items = new JSONArray();
        JSONArray signGroups = new JSONArray();
        List<JSONObject> cards = list(row, "cards");
        for (int i = 0; i < cards.size(); i++) {
            JSONArray position = cards.get(i).getJSONArray("pos");
            if (position != null) {
                items.add(obj("index", i, "position", position));
            }
            JSONArray contents = new JSONArray();
            for (Object ref : cards.get(i).getJSONArray("items")) {
                contents.add(card(ref));
            }
            signGroups.add(obj("isDefault", false, "contents", contents));
        }
        if (!items.isEmpty()) {
            element.put("layout", obj("shapeType", str(row, "shape"), "items", items));
        }
        element.put("signGroups", signGroups);
        return element;
    }

    /** A card: a program's sid (its fields filled in) and/or the fields given in the page. */
    private JSONObject card(Object ref) {
        JSONObject given = ref instanceof String ? obj("sid", ref) : (JSONObject) ref;
        JSONObject card = obj("sid", "", "title", "", "imgUrl", "", "linkType", 0, "linkValue", "",
                "contentType", "", "subContentType", "", "programInfo", "", "score", "", "subType", 0,
                "restUri", "", "jumpParameter", "", "packageName", "", "recommendInfo", "", "recommandInfo", "",
                "tag", "", "sign", 0, "prefectureCode", "", "dataType", "", "titleType", 1, "updateInfoType", 0,
                "clickUrl", "", "gifUrl", "", "styleType", "", "parentSid", "", "autoRefresh", 0);
        JSONObject p = programsBySid.get(given.getString("sid"));
        if (p != null) {
            String subtitle = p.getString("year") + " " + str(p, "area");
            card.putAll(obj("sid", p.getString("sid"), "title", p.getString("title"),
                    "imgUrl", poster(p, given.getBooleanValue("wide")), "linkType", 1, "linkValue", p.getString("sid"),
                    "contentType", p.getString("contentType"), "programInfo", programInfo(p), "score", str(p, "score"),
                    "recommendInfo", subtitle, "recommandInfo", subtitle,
                    "updateInfoType", programInfo(p).isEmpty() ? 0 : 1));
        }
        for (String key : new String[]{"title", "linkType", "contentType", "styleType"}) {
            if (given.containsKey(key)) {
                card.put(key, given.get(key));
            }
        }
        if (given.containsKey("linkValue")) {
            card.put("linkValue", url(given.getString("linkValue")));
        }
        if (given.containsKey("image")) {
            card.put("imgUrl", img(given.getString("image")));
        }
        if (given.containsKey("gif")) {
            card.put("gifUrl", url(given.getString("gif")));
        }
        JSONArray posters = given.getJSONArray("posters");
        if (posters != null) {
            JSONArray posterImg = new JSONArray();
            for (int i = 0; i < posters.size(); i++) {
                posterImg.add(obj("childrenViewUrl", img(posters.getString(i)), "index", i, "animationPosition", i));
            }
            card.put("posterImg", posterImg);
        }
        return card;
    }

    // ---- E3: the site tree of a channel, by contentType

    JSONObject siteTree(String contentType) {
        JSONArray channels = new JSONArray();
        for (JSONObject channel : list(data, "channels")) {
            if (!channel.getString("contentType").equals(contentType)) {
                continue;
            }
            JSONArray leaves = new JSONArray();
            for (JSONObject site : list(channel, "sites")) {
                leaves.add(obj("type", site.getIntValue("type"), "name", site.getString("name"),
                        "code", site.getString("code"),
                        "templateCode", site.containsKey("templateCode") ? site.getString("templateCode") : channel.getString("templateCode"),
                        "bgImage", "", "contentType", contentType, "subTitle", "", "canReorder", 0));
            }
            channels.add(obj("code", channel.getString("code"), "contentType", contentType,
                    "name", channel.getString("name"), "subTitle", channel.getString("subTitle"),
                    "bgImage", img(channel.getString("bgImage")), "templateCode", channel.getString("templateCode"),
                    "type", 0, "background", img(channel.getString("background")), "layoutPositionCode", "",
                    "theme", channel.getJSONObject("theme"), "children", leaves));
        }
        return obj("status", 200, "data", obj("code", "root", "name", "root", "children", channels));
    }

    // ---- E4 / E5: a page of a site's programs, by code, pageIndex and pageSize

    JSONObject siteList(String code, Map<String, String> query, boolean asObject) {
        JSONObject site = sites.get(code);
        List<JSONObject> hits = visible(p -> site != null
                && p.getString("contentType").equals(site.getString("contentType"))
                && (!site.containsKey("tag") || p.getJSONArray("tags").contains(site.getString("tag"))));
        if (asObject) {
            return obj("status", 200, "data", page(hits, query, "positionItems", p -> listItem(p, "verticalIcon", "horizontalIcon")));
        }
        return obj("status", 200, "data", array(page(hits, query, "items", p -> listItem(p, "imgUrl", "horImgUrl"))));
    }

    private JSONObject listItem(JSONObject p, String verticalKey, String horizontalKey) {
        return obj("title", p.getString("title"), verticalKey, poster(p, false), horizontalKey, poster(p, true),
                "sid", p.getString("sid"), "linkType", 1, "linkValue", p.getString("sid"), "score", str(p, "score"),
                "contentType", p.getString("contentType"), "information", str(p, "information"), "location", "",
                "sign", 0, "programInfo", programInfo(p), "iconSize", "", "timeline", p.getString("year"),
                "imgType", "", "gifUrl", "", "gifFirstImg", "", "isImgOrGif", "", "parentSid", "");
    }

    // ---- E6: a program's detail, by sid

    JSONObject detail(String sid) {
        JSONObject p = programsBySid.get(sid);
        if (p == null) {
            p = programByJump(sid);
        }
        if (p == null) {
            return obj("status", 404, "message", "no program " + sid);
        }
        if (p.getBooleanValue("takenDown")) {
            return obj("status", -1404, "message", "program " + sid + " is taken down");
        }
        JSONObject metadata = obj("sid", p.getString("sid"), "contentType", p.getString("contentType"), "title", p.getString("title"),
                "episodeCount", p.getIntValue("episodes"), "validEpisode", str(p, "validEpisode"),
                "information", str(p, "information"), "year", p.getString("year"), "area", str(p, "area"),
                "duration", p.getIntValue("duration"), "verticalIcon", poster(p, false),
                "horizontalIcon", poster(p, true), "tags", p.getJSONArray("tags"));
        JSONArray persons = new JSONArray();
        for (JSONObject person : list(p, "persons")) {
            persons.add(obj("personName", person.getString("name"), "roleType", person.getIntValue("role")));
        }
        return obj("status", 200, "data", obj("metadata", metadata, "persons", persons, "jumpInfos", jumpInfos(p)));
    }

    /** The program that one of "package:sourceProgramId;…" plays (what a similar poster asks for). */
    private JSONObject programByJump(String jumps) {
        for (String jump : jumps.split(";")) {
            String[] parts = jump.split(":", 2);
            JSONObject app = parts.length == 2 ? apps.get(parts[0]) : null;
            if (app != null && parts[1].startsWith(app.getString("scheme") + "-")) {
                return programsBySid.get(parts[1].substring(app.getString("scheme").length() + 1));
            }
        }
        return null;
    }

    private JSONArray jumpInfos(JSONObject p) {
        JSONArray jumps = new JSONArray();
        for (Object packageName : p.getJSONArray("apps")) {
            JSONObject app = apps.get(packageName);
            String sid = p.getString("sid");
            jumps.add(obj("sourceProgramId", app.getString("scheme") + "-" + sid, "jumpCode", packageName,
                    "jumpInfo", app.getString("scheme") + "://play?id=" + sid, "jumpName", app.getString("title"),
                    "jumpIcon", img("app-" + packageName)));
        }
        return jumps;
    }

    // ---- E7: similar programs, by contentType and the Base64 of the URL-encoded "tag|tag"

    JSONObject recommend(String contentType, String encodedTags) {
        String joined = decodeWord(encodedTags);
        List<String> tags = Arrays.stream(joined.split("\\|")).filter(t -> !t.isEmpty()).collect(Collectors.toList());
        JSONArray results = new JSONArray();
        for (JSONObject p : visible(p -> (contentType.isEmpty() || p.getString("contentType").equals(contentType))
                && (tags.isEmpty() || tags.stream().anyMatch(p.getJSONArray("tags")::contains)))) {
            if (results.size() < 12) {
                results.add(obj("verticalIcon", poster(p, false), "imgUrl", poster(p, false), "title", p.getString("title"),
                        "sid", p.getString("sid"), "parentSid", "", "contentType", p.getString("contentType"),
                        "linkType", 1, "linkValue", p.getString("sid"), "jumpInfos", jumpInfos(p)));
            }
        }
        return obj("status", 200, "data", obj("tag", joined, "title", "相似推荐", "results", results));
    }

    // ---- E8: the partner apps

    JSONObject supportedApps() {
        JSONArray list = new JSONArray();
        for (JSONObject app : apps.values()) {
            String packageName = app.getString("packageName");
            String apk = packageName + "-" + app.getString("versionName") + ".apk";
            list.add(obj("packageName", packageName, "sid", packageName, "title", app.getString("title"),
                    "subtitle", app.getString("subtitle"), "version", app.getString("versionCode"),
                    "versionName", app.getString("versionName"), "icon1", img("app-" + packageName),
                    "url", base + "/files/apk/" + apk, "md5", md5(apk, app.getBooleanValue("brokenMd5")),
                    "packageSize", String.valueOf(apks.get(apk).length), "description", app.getString("description"),
                    "backgroundImage", img("shot_1"), "imageList", array(img("shot_1"), img("shot_2"))));
        }
        return obj("status", 200, "data", list);
    }

    // ---- E9 - E12: search

    JSONObject hotSearch(String contentType) {
        boolean known = programs.stream().anyMatch(p -> p.getString("contentType").equals(contentType));
        List<JSONObject> hits = visible(p -> !known || p.getString("contentType").equals(contentType));
        hits.sort(Comparator.comparingInt((JSONObject p) -> p.getIntValue("hot")).reversed());
        JSONArray detail = new JSONArray();
        for (JSONObject p : hits.subList(0, Math.min(8, hits.size()))) {
            detail.add(obj("title", p.getString("title"), "image", poster(p, false), "sid", p.getString("sid"),
                    "linkType", 1, "linkValue", p.getString("sid"), "contentType", p.getString("contentType")));
        }
        return obj("status", 200, "data", obj("detail", detail));
    }

    /** Suggestions: the titles whose pinyin initials start with the typed letters. */
    JSONObject associate(String letters) {
        JSONArray results = new JSONArray();
        for (JSONObject p : visible(p -> initialsMatch(p, letters))) {
            if (results.size() < 10) {
                results.add(obj("title", p.getString("title"), "highLight", highlight(p.getString("title"), letters.length())));
            }
        }
        return obj("status", 200, "data", obj("searchKey", letters, "results", results));
    }

    JSONObject searchByLetters(String letters) {
        return search(letters, p -> initialsMatch(p, letters), title -> highlight(title, letters.length()));
    }

    JSONObject searchByWord(String encodedWord) {
        String word = decodeWord(encodedWord);
        return search(word, p -> !word.isEmpty() && (p.getString("title").contains(word)
                        || p.getJSONArray("tags").contains(word)
                        || list(p, "persons").stream().anyMatch(person -> word.equals(person.getString("name")))),
                title -> title.contains(word) ? word : "");
    }

    private JSONObject search(String key, Predicate<JSONObject> match, Function<String, String> highlight) {
        JSONObject body = obj("searchkey", key);
        for (String group : SEARCH_GROUPS) {
            body.put(group, new JSONArray());
        }
        for (JSONObject p : visible(match)) {
            body.getJSONArray(searchGroup(p.getString("contentType"))).add(obj("linkType", 1,
                    "linkValue", p.getString("sid"), "sid", p.getString("sid"), "image", poster(p, false),
                    "title", p.getString("title"), "contentType", p.getString("contentType"),
                    "programInfo", programInfo(p), "highLight", highlight.apply(p.getString("title")),
                    "area", str(p, "area"), "year", p.getString("year"), "duration", p.getString("duration"),
                    "director", names(p, 1), "cast", names(p, 2), "host", names(p, 3), "jumpInfos", jumpInfos(p)));
        }
        JSONArray subjectHits = new JSONArray();
        for (JSONObject s : subjects.values()) {
            if (match.test(obj("title", s.getString("title"), "initials", s.getString("initials"),
                    "tags", new JSONArray(), "persons", new JSONArray()))) {
                subjectHits.add(obj("sid", s.getString("code"), "title", s.getString("title"),
                        "horizonImage", img(s.getString("icon")), "highLight", highlight.apply(s.getString("title")),
                        "linkType", 4, "linkValue", s.getString("code")));
            }
        }
        body.put("subject", subjectHits);
        return obj("status", 200, "data", body);
    }

    private static String searchGroup(String contentType) {
        switch (contentType) {
            case "movie":
            case "tv":
                return "movietv";
            case "zongyi":
            case "jilu":
                return "zongyijilu";
            case "comic":
            case "kids":
                return "comickids";
            case "sports":
            case "game":
            case "mv":
                return contentType;
            default:
                return "hot";
        }
    }

    private static boolean initialsMatch(JSONObject p, String letters) {
        return !letters.isEmpty() && p.getString("initials").toUpperCase().startsWith(letters.toUpperCase());
    }

    private static String highlight(String title, int length) {
        return title.substring(0, Math.min(length, title.length()));
    }

    // ---- E13 / E14: filter choices by contentType, and the programs that meet every chosen filter

    JSONObject filterChoices(String contentType) {
        JSONObject filter = data.getJSONObject("filters").getJSONObject(contentType);
        if (filter == null) {
            return obj("status", -1, "code", -1, "message", "no filters for " + contentType);
        }
        JSONArray rows = new JSONArray();
        for (JSONObject dim : list(filter, "dims")) {
            JSONArray choices = new JSONArray();
            for (JSONObject choice : list(dim, "choices")) {
                choices.add(obj("code", choice.getString("code"), "name", choice.getString("name")));
            }
            rows.add(obj("code", dim.getString("code"), "children", choices));
        }
        String tree = obj("name", filter.getString("name"), "code", contentType, "children", rows).toJSONString();
        return obj("status", 200, "code", 200, "multiParamsObject", obj("multiParamsJson", tree));
    }

    JSONObject filterList(String contentType, Map<String, String> query) {
        JSONObject filter = data.getJSONObject("filters").getJSONObject(contentType);
        List<JSONObject> dims = filter == null ? new ArrayList<>() : list(filter, "dims");
        List<JSONObject> hits = visible(p -> p.getString("contentType").equals(contentType)
                && dims.stream().allMatch(dim -> chosen(p, dim, query.get(dim.getString("code")))));
        JSONObject page = page(hits, query, "items", p -> obj("title", p.getString("title"), "imgUrl", poster(p, false),
                "sid", p.getString("sid"), "linkType", 1, "linkValue", p.getString("sid"), "score", str(p, "score"),
                "contentType", p.getString("contentType")));
        return obj("status", 200, "code", 200, "data", array(page));
    }

    private static boolean chosen(JSONObject p, JSONObject dim, String code) {
        if (code == null || code.isEmpty() || "all".equals(code)) {
            return true;
        }
        JSONObject choice = list(dim, "choices").stream().filter(c -> code.equals(c.getString("code"))).findFirst().orElse(null);
        if (choice == null) {
            return false;
        }
        Object value = p.get(dim.getString("field"));
        JSONArray range = choice.getJSONArray("range");
        if (range != null) {
            int year = p.getIntValue(dim.getString("field"));
            return year >= range.getIntValue(0) && year <= range.getIntValue(1);
        }
        return value instanceof JSONArray ? ((JSONArray) value).contains(choice.getString("name"))
                : choice.getString("name").equals(String.valueOf(value));
    }

    // ---- E15: a subject page, by code

    JSONObject subject(String code) {
        JSONObject s = subjects.get(code);
        if (s == null) {
            return obj("status", 404, "message", "no subject " + code);
        }
        JSONArray groups = new JSONArray();
        for (JSONObject group : list(s, "groups")) {
            JSONArray items = new JSONArray();
            for (Object ref : group.getJSONArray("items")) {
                items.add(subjectItem(ref, s.getString("contentType")));
            }
            groups.add(obj("groupCode", group.getString("code"), "name", group.getString("name"), "styleType", 0, "items", items));
        }
        JSONArray ranking = new JSONArray();
        for (Object sid : s.getJSONArray("ranking")) {
            JSONObject p = programsBySid.get(sid);
            ranking.add(obj("linkType", 1, "linkValue", sid, "contentType", p.getString("contentType"), "subType", "",
                    "parentSid", "", "imageUrl", poster(p, true), "title", p.getString("title")));
        }
        return obj("status", 200, "data", obj("name", s.getString("name"), "title", s.getString("title"), "code", code,
                "information", s.getString("information"), "icon1", img(s.getString("icon")),
                "icon2", img(s.getString("background")), "contentType", s.getString("contentType"),
                "updateInfo", s.getLongValue("updateInfo"),
                "subjectPages", array(obj("mode", s.getIntValue("mode"), "backgroundImage", img(s.getString("background")),
                        "alignment", s.getIntValue("alignment"))),
                "subjectItems", groups, "positionItems", ranking));
    }

    private JSONObject subjectItem(Object ref, String contentType) {
        if (ref instanceof String) {
            JSONObject p = programsBySid.get(ref);
            return obj("title", p.getString("title"), "verticalIcon", poster(p, false), "horizontalIcon", poster(p, true),
                    "sid", p.getString("sid"), "linkType", 1, "linkValue", p.getString("sid"), "score", str(p, "score"),
                    "contentType", p.getString("contentType"), "information", str(p, "information"),
                    "subhead", String.join(" ", p.getJSONArray("tags").toJavaList(String.class)), "location", "",
                    "sign", 0, "programInfo", programInfo(p), "timeline", p.getString("year"), "parentSid", "");
        }
        JSONObject link = (JSONObject) ref;
        String value = url(link.getString("linkValue"));
        return obj("title", link.getString("title"), "verticalIcon", img(link.getString("image")),
                "horizontalIcon", img(link.getString("image")), "sid", value, "linkType", link.getIntValue("linkType"),
                "linkValue", value, "score", "", "contentType", contentType, "information", "", "subhead", "",
                "location", "", "sign", 0, "programInfo", "", "timeline", "", "parentSid", "");
    }

    // ---- E16: the newest episode of each sid asked ("a,b,c")

    JSONObject programUpdates(String sids) {
        JSONArray updates = new JSONArray();
        for (String sid : sids.split(",")) {
            JSONObject p = programsBySid.get(sid.trim());
            if (p != null) {
                updates.add(obj("sid", p.getString("sid"), "episode", str(p, "validEpisode"),
                        "updateTime", p.containsKey("updateTime") ? p.getString("updateTime") : p.getString("year") + "-01-01 00:00:00"));
            }
        }
        return obj("status", 200, "data", updates);
    }

    // ---- E17 / E18: the server's clock, and the network check

    JSONObject time() {
        long now = System.currentTimeMillis();
        return obj("status", 200, "data", obj("datestamp", now, "date", date(now)));
    }

    JSONObject networkCheck() {
        return obj("status", 200, "message", "ok");
    }

    // ---- E19 / E21: the app's own update, by versionCode and channel; the CP bag, by channel

    JSONObject checkUpdate(String versionCode, String channel) {
        JSONObject release = null;
        for (JSONObject r : list(data, "releases")) {
            if (channel.equals(r.getString("channel")) || (release == null && !r.containsKey("channel"))) {
                release = r;
            }
        }
        int asked;
        try {
            asked = Integer.parseInt(versionCode.trim());
        } catch (NumberFormatException e) {
            asked = 0;
        }
        if (release == null || asked >= release.getIntValue("versionCode")) {
            return obj("code", 200, "msg", "up to date", "data", new JSONObject());
        }
        String apk = "com.star.tv-" + release.getString("versionName") + ".apk";
        return obj("code", 200, "msg", "", "data", obj("newVersionName", release.getString("versionName"),
                "versionCode", release.getIntValue("versionCode"), "apkDownloadPath", base + "/files/apk/" + apk,
                "apkMd5", md5(apk, release.getBooleanValue("brokenMd5")), "description", release.getString("description"),
                "updateType", release.getIntValue("updateType")));
    }

    JSONObject cpBag(String channelCode) {
        JSONArray list = new JSONArray();
        for (JSONObject cp : list(data, "cpBags")) {
            if (cp.getString("channelCode").equals(channelCode)) {
                String apk = cp.getString("manufacturerName") + "-" + cp.getString("versionName") + ".apk";
                list.add(obj("channelCode", channelCode, "applyName", cp.getString("applyName"),
                        "versionCode", cp.getString("versionCode"), "downloadAddress", base + "/files/apk/" + apk,
                        "md5", md5(apk, false), "manufacturerName", cp.getString("manufacturerName"),
                        "defaultName", cp.getString("defaultName"), "releaseStatus", "1", "remark", str(cp, "remark")));
            }
        }
        return obj("code", 200, "msg", "", "data", list);
    }

    // ---- Files under /files/: placeholder images, APKs, the speed-test file, and stubs/data files

    /** The bytes for a path under /files/, or null when there is none. */
    byte[] file(String path) throws IOException {
        if (path.startsWith("img/") && path.endsWith(".png")) {
            return image(path.substring(4, path.length() - 4));
        }
        if (path.startsWith("apk/")) {
            return apks.get(path.substring(4));
        }
        if (path.equals("speedtest.bin")) {
            return speedTest;
        }
        return path.contains("..") ? null : optionalResource("files/" + path);
    }

    private byte[] image(String name) throws IOException {
        String spec = data.getJSONObject("images").getString(name);
        JSONObject p = programsBySid.get(name.replaceAll("-[vh]$", ""));
        if (spec == null && p != null && name.matches(".*-[vh]")) {
            spec = p.getString("color") + (name.endsWith("-v") ? " 246x369" : " 412x232");
        }
        JSONObject app = apps.get(name.replaceFirst("^app-", ""));
        if (spec == null && app != null && name.startsWith("app-")) {
            spec = app.getString("color") + " 160x160";
        }
        if (spec == null) {
            return null;
        }
        byte[] png = images.get(name);
        if (png == null) {
            String[] parts = spec.split("[ x]");
            png = Placeholders.png(parts[0], Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            images.put(name, png);
        }
        return png;
    }

    // ---- helpers

    private void addProgram(JSONObject p) {
        programs.add(p);
        programsBySid.put(p.getString("sid"), p);
    }

    private void addApk(String packageName, String versionName, int sizeKb) throws IOException {
        apks.put(packageName + "-" + versionName + ".apk", Placeholders.apk(packageName, versionName, sizeKb));
    }

    /** The md5 of an APK the server holds; a broken entry gets one that its bytes don't have. */
    private String md5(String apk, boolean broken) {
        return broken ? Placeholders.md5(("broken " + apk).getBytes(StandardCharsets.UTF_8)) : Placeholders.md5(apks.get(apk));
    }

    /** The programs that aren't taken down and match, in catalogue order. */
    private List<JSONObject> visible(Predicate<JSONObject> match) {
        return programs.stream().filter(p -> !p.getBooleanValue("takenDown")).filter(match).collect(Collectors.toList());
    }

    private static JSONObject page(List<JSONObject> all, Map<String, String> query, String key,
                                   Function<JSONObject, JSONObject> item) {
        int index = Math.max(1, number(query.get("pageIndex"), 1));
        int size = Math.max(1, number(query.get("pageSize"), 50));
        JSONArray items = new JSONArray();
        for (int i = (index - 1) * size; i < Math.min(index * size, all.size()); i++) {
            items.add(item.apply(all.get(i)));
        }
        return obj("currentPage", index, "count", all.size(), "pageCount", (all.size() + size - 1) / size,
                "pageSize", size, key, items);
    }

    private static int number(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String programInfo(JSONObject p) {
        if ("movie".equals(p.getString("contentType"))) {
            return "";
        }
        String valid = str(p, "validEpisode");
        return valid.equals(p.getString("episodes")) ? "全" + valid + "集" : "更新至" + valid + "集";
    }

    private static JSONArray names(JSONObject p, int role) {
        JSONArray names = new JSONArray();
        for (JSONObject person : list(p, "persons")) {
            if (person.getIntValue("role") == role) {
                names.add(person.getString("name"));
            }
        }
        return names;
    }

    private String poster(JSONObject p, boolean wide) {
        return img(p.getString("sid") + (wide ? "-h" : "-v"));
    }

    private String img(String name) {
        return name == null || name.isEmpty() ? "" : base + "/files/img/" + name + ".png";
    }

    /** A catalogue path under /files/ made absolute on this server; other values as they are. */
    private String url(String value) {
        return value != null && value.startsWith("/files/") ? base + value : value;
    }

    /** The word the app sends as Base64 of its URL encoding ("+" may arrive as a space). */
    private static String decodeWord(String encoded) {
        if (encoded == null) {
            return "";
        }
        try {
            String urlEncoded = new String(Base64.getDecoder().decode(encoded.trim().replace(' ', '+')), StandardCharsets.UTF_8);
            return URLDecoder.decode(urlEncoded, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return "";
        }
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static String str(JSONObject o, String key) {
        String value = o.getString(key);
        return value == null ? "" : value;
    }

    private static List<JSONObject> list(JSONObject o, String key) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = o.getJSONArray(key);
        if (array != null) {
            for (Object item : array) {
                list.add((JSONObject) item);
            }
        }
        return list;
    }

    static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static JSONArray array(Object... items) {
        return new JSONArray(new ArrayList<>(Arrays.asList(items)));
    }

    private static byte[] resource(String name) throws IOException {
        byte[] bytes = optionalResource(name);
        if (bytes == null) {
            throw new IOException("missing " + name + " beside " + Catalogue.class.getName());
        }
        return bytes;
    }

    private static byte[] optionalResource(String name) throws IOException {
        try (InputStream in = Catalogue.class.getResourceAsStream(name)) {
            return in == null ? null : in.readAllBytes();
        }
    }
}
