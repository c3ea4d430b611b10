// Stand-in for the ThreeWork backend's data and rules (the real backend can't be had): an in-memory
// store of users, tasks, task stations (posts), the people at them, check-ins, work records, settings,
// categories, notices and messages. Every endpoint the app calls is one method here; it stores what
// is posted and computes what is read. BackendServer carries HTTP to it and holds its lock.
package com.example.threework.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Ids come from one counter shared by every kind of row, and the row maps are LinkedHashMaps, so
 * listings follow creation order (reversed for tasks and notices). call refuses requests without a
 * session user except sendCode and paths under v1/get/, then dispatches by path. Handlers reach
 * owned rows through task, station and person, which refuse rows of other users, and report
 * failures by throwing Biz. A station may exist without a task until task/add links it. Check-ins
 * and work records carry a yyyy-MM-dd day string, so byDay can group them and filter by month or
 * day prefix.
 */
class Store {

    /** A business error: answered as HTTP 200 with this code (non-zero) and message. */
    static class Biz extends RuntimeException {
        final int code;

        Biz(int code, String msg) {
            super(msg);
            this.code = code;
        }

        Biz(String msg) {
            this(1, msg);
        }
    }

    /** One call: its parameters (query and form, without app/sign), the logged-in user, an uploaded file. */
    static class Req {
        final Map<String, String> params;
        final User user;
        final byte[] file;
        final String fileType;
        final String baseUrl;

        Req(Map<String, String> params, User user, byte[] file, String fileType, String baseUrl) {
            this.params = params;
            this.user = user;
            this.file = file;
            this.fileType = fileType;
            this.baseUrl = baseUrl;
        }

        String str(String k) {
            return params.get(k);
        }

        boolean blank(String k) {
            return params.get(k) == null || params.get(k).trim().isEmpty();
        }

        Long longValue(String k) {
            try {
                return blank(k) ? null : Long.valueOf(params.get(k).trim());
            } catch (NumberFormatException e) {
                throw new Biz("参数格式错误：" + k);
            }
        }

        Integer integer(String k) {
            Long v = longValue(k);
            return v == null ? null : v.intValue();
        }

        BigDecimal dec(String k) {
            try {
                return blank(k) ? null : new BigDecimal(params.get(k).trim());
            } catch (NumberFormatException e) {
                throw new Biz("参数格式错误：" + k);
            }
        }

        long id(String k) {
            Long v = longValue(k);
            refuseIf(v == null, "缺少参数：" + k);
            return v;
        }

        /** Epoch ms given as digits, or a "yyyy-MM-dd HH:mm:ss" / "yyyy-MM-dd" text. */
        Long time(String k) {
            if (blank(k)) {
                return null;
            }
            return parseTime(params.get(k).trim(), k);
        }
    }

    static class User { long id; String mobile, name; }

    static class Worker { long id; String name, sex, mobile; int age; }

    static class Task {
        long id, userId, timeStart, timeEnd;
        int inRange;
        String name, address, profile, latitude, longitude;
        String country, countryCode, province, city, district, districtCode;
    }

    /** A post of a task (status 1 published, 2 closed); taskId is null until task/add links it. */
    static class Station {
        long id, userId;
        Long taskId;
        int industryId, stationId, status = 1;
        String name, description, timeQuantum, peopleNumberRange, stationDescription, settlementModes;
        BigDecimal unitPrice;
    }

    /** A worker at a station: status 3 pending, 1 in group, 2 left, 4 rejected; evalValue 0-10 once evaluated. */
    static class Person {
        long id, stationId, workerId, applyTime;
        int status = 3;
        Long joinTime, leaveTime;
        Integer evalValue;
        String evalLabel;
    }

    /** What a person did at a station on a day: a check-in or a work record. */
    static class Item { long id, personId, stationId; String day; }

    static class Punch extends Item { long time; String address, latitude, longitude; }

    static class Category { long id, userId; String name; }

    static class Setting { long id, stationId; String categoryName, unit; BigDecimal unitPrice; }

    static class Rec extends Item {
        long settingId;
        String categoryName, unit, remark;
        BigDecimal unitPrice, number;
    }

    static class Notice { long id, taskId, created; String content, names; List<String> images; }

    static class Group {
        long id, userId;
        String name;
        List<String[]> msgs = new ArrayList<>(); // {content, created}
    }

    static final String DATETIME = "yyyy-MM-dd HH:mm:ss", DATE = "yyyy-MM-dd";
    static final String[] INDUSTRIES = {"建筑", "制造", "物流", "餐饮", "保洁"};
    static final String[][] TRADES = {
            {"钢筋工", "木工", "瓦工", "架子工", "电焊工"},
            {"普工", "装配工", "质检员", "叉车工"},
            {"分拣员", "装卸工", "快递员", "司机"},
            {"服务员", "厨师", "洗碗工"},
            {"保洁员", "绿化工"}};
    static final String[] PEOPLE_RANGES = {"1-10人", "10-30人", "30-50人", "50人以上"};
    static final String[] SETTLEMENT_MODES = {"日结", "周结", "月结", "完工结"};

    private final SecureRandom random = new SecureRandom();
    private long seq;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<Long, Worker> workers = new LinkedHashMap<>();
    final Map<Long, Task> tasks = new LinkedHashMap<>();
    final Map<Long, Station> stations = new LinkedHashMap<>();
    final Map<Long, Person> persons = new LinkedHashMap<>();
    final Map<Long, Punch> punches = new LinkedHashMap<>();
    final Map<Long, Category> categories = new LinkedHashMap<>();
    final Map<Long, Setting> settings = new LinkedHashMap<>();
    final Map<Long, Rec> records = new LinkedHashMap<>();
    final Map<Long, Notice> notices = new LinkedHashMap<>();
    final Map<Long, Group> groups = new LinkedHashMap<>();
    final Map<Long, Object[]> images = new HashMap<>(); // {bytes, content type}

    long next() {
        return ++seq;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String fmt(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(ms);
    }

    /** Ends the call with a business error when cond holds. */
    static void refuseIf(boolean cond, String msg) {
        if (cond) {
            throw new Biz(msg);
        }
    }

    static long parseTime(String v, String what) {
        if (v.matches("\\d+")) {
            return Long.parseLong(v);
        }
        try {
            return new SimpleDateFormat(v.length() > 10 ? DATETIME : DATE).parse(v).getTime();
        } catch (ParseException e) {
            throw new Biz("时间格式错误：" + what);
        }
    }

    static long parseId(String v) {
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw new Biz("编号格式错误：" + v);
        }
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static String join(Collection<String> items, String sep) {
        StringBuilder b = new StringBuilder();
        for (String s : items) {
            b.append(b.length() > 0 ? sep : "").append(s);
        }
        return b.toString();
    }

    static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        if (csv != null) {
            for (String s : csv.split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    static boolean isMobile(String m) {
        return m != null && m.matches("^1\\d{10}$");
    }

    // ---------------------------------------------------------------- routing

    Object call(String path, Req r) {
        if (r.user == null && !path.equals("v1/sendCode") && !path.startsWith("v1/get/")) {
            throw new Biz(401, "请先登录");
        }
        switch (path) {
            case "v1/sendCode": return sendCode(r);
            case "v1/get/industry2station": return industries();
            case "v1/get/peopleNumberRange": return JSON.toJSON(PEOPLE_RANGES);
            case "v1/get/settlementModes": return JSON.toJSON(SETTLEMENT_MODES);
            case "v1/task/home": return taskList(r.user, null);
            case "v1/task/mine": return taskMine(r);
            case "v1/message/group": return messageGroups(r);
            case "v1/message/list": return messageList(r);
            case "v1/task/add": return taskAdd(r);
            case "v1/task/detail": return taskDetail(r);
            case "v1/task/edit": return taskEdit(r);
            case "v1/task/station/create": return (int) newStation(r, null).id;
            case "v1/task/station/add": newStation(r, task(r.user, r.id("taskId"))); return null;
            case "v1/task/station": return stationDetail(r);
            case "v1/task/station/edit": return stationEdit(r);
            case "v1/task/station/update/status": return stationToggle(r);
            case "v1/task/person/manage": return personManage(r);
            case "v1/task/person/list": return personList(r);
            case "v1/task/person": return personDetail(r);
            case "v1/task/person/examine": return personExamine(r);
            case "v1/task/person/leave": return personLeave(r);
            case "v1/task/evaluate/add": return evaluateAdd(r);
            case "v1/task/record/calendar": return recordCalendar(r);
            case "v1/task/record/day": return recordDay(r);
            case "v1/task/record/day/person": return recordDayPerson(r);
            case "v1/task/record/add": return recordAdd(r);
            case "v1/task/setting/list": return settingList(station(r.user, r.id("taskStationId")));
            case "v1/task/setting/add": return settingAdd(r);
            case "v1/task/category/list": return categoryList(r);
            case "v1/task/category/add": return categoryAdd(r);
            case "v1/task/notice/list": return noticeList(r);
            case "v1/task/notice/station": return noticeStations(r);
            case "v1/task/notice/upload": return upload(r);
            case "v1/task/notice/add": return noticeAdd(r);
            default: throw new Biz(404, "接口不存在：" + path);
        }
    }

    // ---------------------------------------------------------------- account

    Object sendCode(Req r) {
        String mobile = r.str("mobile");
        refuseIf(!isMobile(mobile), "手机号格式不正确");
        codes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return null;
    }

    String lastCode(String mobile) {
        return codes.get(mobile);
    }

    User login(Req r) {
        String mobile = r.str("mobile"), code = r.str("code");
        refuseIf(!isMobile(mobile), "手机号格式不正确");
        refuseIf(codes.get(mobile) == null, "请先获取验证码");
        refuseIf(!codes.get(mobile).equals(code), "验证码错误");
        codes.remove(mobile);
        return user(mobile);
    }

    /** Finds the user of a mobile, or registers one. */
    User user(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        User u = new User();
        u.id = next();
        u.mobile = mobile;
        u.name = "用户" + mobile.substring(mobile.length() - 4);
        users.put(u.id, u);
        return u;
    }

    String openSession(User u) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, u.id);
        return sid;
    }

    /** The user of a session, when both cookies agree. */
    User sessionUser(String sid, String uid) {
        Long id = sid == null ? null : sessions.get(sid);
        return id != null && String.valueOf(id).equals(uid) ? users.get(id) : null;
    }

    void logout(String sid) {
        if (sid != null) {
            sessions.remove(sid);
        }
    }

    // ---------------------------------------------------------------- lookups owned by the caller

    Task task(User u, long id) {
        Task t = tasks.get(id);
        refuseIf(t == null || t.userId != u.id, "任务不存在");
        return t;
    }

    Station station(User u, long id) {
        Station s = stations.get(id);
        refuseIf(s == null || s.userId != u.id, "岗位不存在");
        return s;
    }

    Person person(User u, long id) {
        Person p = persons.get(id);
        refuseIf(p == null, "人员不存在");
        station(u, p.stationId);
        return p;
    }

    List<Station> stationsOf(long taskId) {
        List<Station> out = new ArrayList<>();
        for (Station s : stations.values()) {
            if (s.taskId != null && s.taskId == taskId) {
                out.add(s);
            }
        }
        return out;
    }

    List<Person> peopleOf(long stationId, int status) {
        List<Person> out = new ArrayList<>();
        for (Person p : persons.values()) {
            if (p.stationId == stationId && (status == 0 ? p.status != 4 : p.status == status)) {
                out.add(p);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- tasks

    static int status(Task t) {
        long n = now();
        return n < t.timeStart ? 0 : n > t.timeEnd ? 2 : 1;
    }

    JSONArray taskList(User u, Integer status) {
        List<Task> mine = new ArrayList<>();
        for (Task t : tasks.values()) {
            if (t.userId == u.id && (status == null || status(t) == status)) {
                mine.add(t);
            }
        }
        Collections.reverse(mine);
        String today = fmt(now(), DATE);
        JSONArray out = new JSONArray();
        for (Task t : mine) {
            JSONArray st = new JSONArray();
            int apply = 0;
            for (Station s : stationsOf(t.id)) {
                apply += peopleOf(s.id, 3).size();
                st.add(obj("busTaskStationId", s.id, "name", s.name,
                        "hasRecord", on(recordsByDay(s.id, null, today, true), today),
                        "inNumber", on(punchesByDay(s.id, null, today, true), today),
                        "totalPeople", peopleOf(s.id, 1).size()));
            }
            out.add(obj("task", obj("id", t.id, "name", t.name, "status", status(t)),
                    "newApplyNumber", apply, "station", st));
        }
        return out;
    }

    Object taskMine(Req r) {
        Integer tab = r.integer("status"); // tabs 1/2/3 = task status 0/1/2
        return taskList(r.user, tab == null || tab == 0 ? null : tab - 1);
    }

    /** Copies the task fields present in the call (checked first); name and times must stay set. */
    void fillTask(Task t, Req r) {
        refuseIf(r.str("name") != null && r.blank("name"), "任务名称不能为空");
        long start = r.time("timeStart") != null ? r.time("timeStart") : t.timeStart;
        long end = r.time("timeEnd") != null ? r.time("timeEnd") : t.timeEnd;
        refuseIf(start == 0 || end == 0, "任务时间不能为空");
        refuseIf(end < start, "结束时间不能早于开始时间");
        Integer inRange = r.integer("inRange");
        t.name = r.str("name") != null ? r.str("name").trim() : t.name;
        t.timeStart = start;
        t.timeEnd = end;
        t.inRange = inRange != null ? inRange : t.inRange;
        t.address = r.str("address") != null ? r.str("address") : t.address;
        t.profile = r.str("profile") != null ? r.str("profile") : t.profile;
        t.latitude = r.str("latitude") != null ? r.str("latitude") : t.latitude;
        t.longitude = r.str("longitude") != null ? r.str("longitude") : t.longitude;
        t.country = r.str("country") != null ? r.str("country") : t.country;
        t.countryCode = r.str("countryCode") != null ? r.str("countryCode") : t.countryCode;
        t.province = r.str("province") != null ? r.str("province") : t.province;
        t.city = r.str("city") != null ? r.str("city") : t.city;
        t.district = r.str("district") != null ? r.str("district") : t.district;
        t.districtCode = r.str("districtCode") != null ? r.str("districtCode") : t.districtCode;
    }

    Object taskAdd(Req r) {
        refuseIf(r.blank("name"), "任务名称不能为空");
        List<Station> posts = new ArrayList<>();
        for (String id : split(r.str("taskStationIds"))) {
            Station s = stations.get(parseId(id));
            refuseIf(s == null || s.userId != r.user.id || s.taskId != null, "岗位不存在：" + id);
            posts.add(s);
        }
        refuseIf(posts.isEmpty(), "工作岗位不能为空");
        Task t = new Task();
        t.userId = r.user.id;
        fillTask(t, r);
        t.id = next();
        tasks.put(t.id, t);
        for (Station s : posts) {
            s.taskId = t.id;
        }
        return null;
    }

    Object taskDetail(Req r) {
        Task t = task(r.user, r.id("taskId"));
        return obj("id", t.id, "name", t.name, "address", t.address,
                "timeStart", fmt(t.timeStart, DATETIME), "timeEnd", fmt(t.timeEnd, DATETIME),
                "profile", t.profile, "inRange", t.inRange, "latitude", t.latitude, "longitude", t.longitude,
                "country", t.country, "countryCode", t.countryCode, "province", t.province, "city", t.city,
                "district", t.district, "districtCode", t.districtCode);
    }

    Object taskEdit(Req r) {
        fillTask(task(r.user, r.id("taskId")), r);
        return null;
    }

    // ---------------------------------------------------------------- stations (posts)

    JSONArray industries() {
        JSONArray out = new JSONArray();
        for (int i = 0; i < INDUSTRIES.length; i++) {
            JSONArray children = new JSONArray();
            for (int j = 0; j < TRADES[i].length; j++) {
                children.add(obj("id", (i + 1) * 100 + j + 1, "name", TRADES[i][j]));
            }
            out.add(obj("id", i + 1, "name", INDUSTRIES[i], "children", children));
        }
        return out;
    }

    /** The trade's name, or an error when the pair is not in the dictionary. */
    static String tradeName(Integer industryId, Integer stationId) {
        if (industryId != null && stationId != null && industryId >= 1 && industryId <= INDUSTRIES.length
                && stationId / 100 == industryId) {
            int j = stationId % 100 - 1;
            if (j >= 0 && j < TRADES[industryId - 1].length) {
                return TRADES[industryId - 1][j];
            }
        }
        throw new Biz("岗位不存在");
    }

    void fillStation(Station s, Req r) {
        BigDecimal price = r.dec("unitPrice");
        s.name = tradeName(r.integer("industryId"), r.integer("stationId"));
        s.industryId = r.integer("industryId");
        s.stationId = r.integer("stationId");
        s.description = r.str("description");
        s.timeQuantum = r.str("timeQuantum");
        s.peopleNumberRange = r.str("peopleNumberRange");
        s.stationDescription = r.str("stationDescription");
        s.settlementModes = r.str("settlementModes");
        s.unitPrice = price;
    }

    /** A new post: loose (linked later by task/add) when task is null, else part of that task. */
    Station newStation(Req r, Task task) {
        Station s = new Station();
        fillStation(s, r);
        s.id = next();
        s.userId = r.user.id;
        s.taskId = task == null ? null : task.id;
        stations.put(s.id, s);
        return s;
    }

    Object stationDetail(Req r) {
        Station s = station(r.user, r.id("taskStationId"));
        return obj("id", s.id, "dictionaryIndustryId", s.industryId, "dictionaryStationId", s.stationId,
                "description", s.description, "timeQuantum", s.timeQuantum, "peopleNumberRange", s.peopleNumberRange,
                "stationDescription", s.stationDescription, "settlementModes", s.settlementModes,
                "unitPrice", s.unitPrice);
    }

    Object stationEdit(Req r) {
        fillStation(station(r.user, r.id("taskStationId")), r);
        return null;
    }

    Object stationToggle(Req r) {
        Station s = station(r.user, r.id("taskStationId"));
        s.status = s.status == 1 ? 2 : 1;
        return null;
    }

    // ---------------------------------------------------------------- people

    Object personManage(Req r) {
        JSONArray out = new JSONArray();
        for (Station s : stationsOf(task(r.user, r.id("taskId")).id)) {
            out.add(obj("id", s.id, "name", s.name, "status", s.status, "peopleIn", peopleOf(s.id, 1).size(),
                    "peopleExamine", peopleOf(s.id, 3).size(), "peopleLeave", peopleOf(s.id, 2).size()));
        }
        return out;
    }

    List<Person> historyOf(long workerId) {
        List<Person> out = new ArrayList<>();
        for (Person p : persons.values()) {
            if (p.workerId == workerId) {
                out.add(p);
            }
        }
        return out;
    }

    /** The worker's average mark over all evaluations received, null when none. */
    BigDecimal average(long workerId) {
        int sum = 0, n = 0;
        for (Person p : historyOf(workerId)) {
            if (p.evalValue != null) {
                sum += p.evalValue;
                n++;
            }
        }
        return n == 0 ? null : new BigDecimal(sum).divide(new BigDecimal(n), 1, RoundingMode.HALF_UP);
    }

    /** The worker's four most given labels, most frequent first. */
    List<String> topLabels(long workerId) {
        final Map<String, Integer> count = new LinkedHashMap<>();
        for (Person p : historyOf(workerId)) {
            if (p.evalValue != null) {
                for (String l : split(p.evalLabel)) {
                    count.put(l, count.containsKey(l) ? count.get(l) + 1 : 1);
                }
            }
        }
        List<String> labels = new ArrayList<>(count.keySet());
        Collections.sort(labels, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return count.get(b) - count.get(a);
            }
        });
        return labels.size() > 4 ? labels.subList(0, 4) : labels;
    }

    /** The person's work records summed per setting. */
    JSONArray totalRecord(Person p) {
        Map<Long, JSONObject> sums = new LinkedHashMap<>();
        for (Rec x : records.values()) {
            if (x.personId == p.id) {
                JSONObject o = sums.get(x.settingId);
                if (o == null) {
                    o = obj("categoryName", x.categoryName, "number", BigDecimal.ZERO, "unit", x.unit,
                            "price", x.unitPrice.toPlainString());
                    sums.put(x.settingId, o);
                }
                o.put("number", o.getBigDecimal("number").add(x.number));
            }
        }
        return new JSONArray(new ArrayList<Object>(sums.values()));
    }

    Object personList(Req r) {
        Station s = station(r.user, r.id("taskStationId"));
        Integer status = r.integer("status");
        JSONArray list = new JSONArray();
        for (Person p : peopleOf(s.id, status == null ? 0 : status)) {
            Worker w = workers.get(p.workerId);
            BigDecimal avg = average(w.id);
            list.add(obj("taskPersonId", p.id, "name", w.name, "sex", w.sex, "age", w.age,
                    "label", topLabels(w.id),
                    "evaluateValue", avg == null ? 0 : avg.setScale(0, RoundingMode.HALF_UP).intValue(),
                    "isEvaluate", p.evalValue != null ? 1 : 2, "status", p.status,
                    "totalInDays", punchesByDay(s.id, p.id, "", true).size(), "totalRecord", totalRecord(p)));
        }
        return obj("list", list, "total", obj("peopleIn", peopleOf(s.id, 1).size(),
                "peopleExamine", peopleOf(s.id, 3).size(), "peopleLeave", peopleOf(s.id, 2).size()));
    }

    Object personDetail(Req r) {
        Person p = person(r.user, r.id("taskPersonId"));
        Worker w = workers.get(p.workerId);
        int received = 0, workDays = 0;
        final Map<String, Integer> types = new LinkedHashMap<>();
        JSONArray evaluations = new JSONArray();
        for (Person h : historyOf(w.id)) {
            workDays += punchesByDay(h.stationId, h.id, "", true).size();
            if (h.status == 1 || h.status == 2) {
                received++;
                String trade = stations.get(h.stationId).name;
                types.put(trade, types.containsKey(trade) ? types.get(trade) + 1 : 1);
            }
            if (h.evalValue != null) {
                evaluations.add(obj("evaluateValue", h.evalValue, "label", h.evalLabel));
            }
        }
        JSONArray workTypes = new JSONArray();
        for (Map.Entry<String, Integer> e : types.entrySet()) {
            workTypes.add(obj("categoryName", e.getKey(), "number", e.getValue()));
        }
        String last = "";
        for (String d : punchesByDay(p.stationId, p.id, "", true).keySet()) {
            last = d.compareTo(last) > 0 ? d : last;
        }
        for (String d : recordsByDay(p.stationId, p.id, "", true).keySet()) {
            last = d.compareTo(last) > 0 ? d : last;
        }
        int joinDays = 0;
        if (p.joinTime != null) {
            long end = p.leaveTime != null ? p.leaveTime : now();
            LocalDate from = LocalDate.parse(fmt(p.joinTime, DATE)), to = LocalDate.parse(fmt(end, DATE));
            joinDays = (int) ChronoUnit.DAYS.between(from, to) + 1;
        }
        BigDecimal avg = average(w.id);
        return obj("taskStationId", p.stationId, "name", w.name, "age", w.age,
                "evaluateValue", avg == null ? "0" : avg.stripTrailingZeros().toPlainString(), "sex", w.sex,
                "label", topLabels(w.id), "mobile", w.mobile, "joinDays", joinDays,
                "totalInDays", punchesByDay(p.stationId, p.id, "", true).size(),
                "joinTime", p.joinTime == null ? null : fmt(p.joinTime, DATETIME), "lastMonth", last,
                "totalRecord", totalRecord(p), "applyTime", fmt(p.applyTime, DATETIME),
                "totalReceiveNumber", received, "totalWorkInDays", workDays, "evaluateRecord", evaluations,
                "totalWorkType", workTypes,
                "evaluate", p.evalValue == null ? null : obj("evaluateValue", p.evalValue, "label", p.evalLabel));
    }

    Object personExamine(Req r) {
        Person p = person(r.user, r.id("taskPersonId"));
        Integer status = r.integer("status");
        refuseIf(p.status != 3, "该人员已处理");
        if (status != null && status == 1) {
            p.status = 1;
            p.joinTime = now();
        } else if (status != null && status == 4) {
            p.status = 4;
        } else {
            throw new Biz("处理状态不正确");
        }
        return null;
    }

    Object personLeave(Req r) {
        Person p = person(r.user, r.id("taskPersonId"));
        refuseIf(p.status != 1, "该人员不在组");
        p.status = 2;
        p.leaveTime = now();
        return null;
    }

    Object evaluateAdd(Req r) {
        Person p = person(r.user, r.id("taskPersonId"));
        Integer value = r.integer("evaluateValue");
        refuseIf(r.longValue("taskStationId") != null && r.longValue("taskStationId") != p.stationId, "人员不在该岗位");
        refuseIf(p.status != 2, "只能评价已离职人员");
        refuseIf(p.evalValue != null, "已评价过该人员");
        refuseIf(value == null || value < 0 || value > 10, "评分不正确");
        p.evalValue = value;
        p.evalLabel = join(split(r.str("label")), ",");
        return null;
    }

    // ---------------------------------------------------------------- check-ins and work records

    /**
     * Check-ins or records of a station (or of one person when personId is set) on days starting with
     * prefix, by day: the distinct people when distinct, else each item.
     */
    static Map<String, Collection<Long>> byDay(Collection<? extends Item> items, long stationId, Long personId,
                                               String prefix, boolean distinct) {
        Map<String, Collection<Long>> out = new TreeMap<>();
        for (Item k : items) {
            if (k.stationId == stationId && (personId == null || k.personId == personId) && k.day.startsWith(prefix)) {
                if (!out.containsKey(k.day)) {
                    out.put(k.day, distinct ? new HashSet<Long>() : new ArrayList<Long>());
                }
                out.get(k.day).add(distinct ? k.personId : k.id);
            }
        }
        return out;
    }

    Map<String, Collection<Long>> punchesByDay(long stationId, Long personId, String prefix, boolean distinct) {
        return byDay(punches.values(), stationId, personId, prefix, distinct);
    }

    Map<String, Collection<Long>> recordsByDay(long stationId, Long personId, String prefix, boolean distinct) {
        return byDay(records.values(), stationId, personId, prefix, distinct);
    }

    /** How many people (distinct map) or items fall on that day. */
    static int on(Map<String, Collection<Long>> m, String day) {
        return m.containsKey(day) ? m.get(day).size() : 0;
    }

    static JSONArray dayCounts(Map<String, Collection<Long>> m) {
        JSONArray out = new JSONArray();
        for (Map.Entry<String, Collection<Long>> e : m.entrySet()) {
            out.add(obj("inDate", e.getKey(), "number", e.getValue().size()));
        }
        return out;
    }

    Object recordCalendar(Req r) {
        Station s = station(r.user, r.id("taskStationId"));
        Long personId = r.longValue("taskPersonId");
        refuseIf(personId != null && person(r.user, personId).stationId != s.id, "人员不在该岗位");
        String month = r.blank("date") ? fmt(now(), "yyyy-MM") : r.str("date").trim();
        boolean station = personId == null;
        return obj("totalStationPeople", peopleOf(s.id, 1).size(),
                "in", dayCounts(punchesByDay(s.id, personId, month, station)),
                "record", dayCounts(recordsByDay(s.id, personId, month, station)));
    }

    JSONArray settingList(Station s) {
        JSONArray out = new JSONArray();
        for (Setting x : settings.values()) {
            if (x.stationId == s.id) {
                out.add(obj("id", x.id, "categoryName", x.categoryName, "unit", x.unit, "unitPrice", x.unitPrice));
            }
        }
        return out;
    }

    JSONArray punchList(Person p, String day) {
        List<Punch> list = new ArrayList<>();
        for (Punch k : punches.values()) {
            if (k.personId == p.id && k.day.equals(day)) {
                list.add(k);
            }
        }
        Collections.sort(list, new Comparator<Punch>() {
            @Override
            public int compare(Punch a, Punch b) {
                return Long.compare(a.time, b.time);
            }
        });
        JSONArray out = new JSONArray();
        for (Punch k : list) {
            out.add(obj("inDate", fmt(k.time, DATETIME), "created", fmt(k.time, DATETIME), "address", k.address,
                    "latitude", k.latitude, "longitude", k.longitude));
        }
        return out;
    }

    JSONArray recordList(Person p, String day) {
        JSONArray out = new JSONArray();
        for (Rec x : records.values()) {
            if (x.personId == p.id && x.day.equals(day)) {
                out.add(obj("id", x.id, "busTaskSettingsId", x.settingId, "categoryName", x.categoryName,
                        "unit", x.unit, "unitPrice", x.unitPrice, "inNumber", x.number, "remark", x.remark,
                        "inDate", x.day));
            }
        }
        return out;
    }

    Object recordDay(Req r) {
        Station s = station(r.user, r.id("taskStationId"));
        String day = r.blank("date") ? fmt(now(), DATE) : r.str("date").trim();
        JSONArray users = new JSONArray();
        for (Person p : peopleOf(s.id, 0)) {
            JSONArray in = punchList(p, day), rec = recordList(p, day);
            if (p.status == 1 || (p.status == 2 && (in.size() + rec.size()) > 0)) {
                users.add(obj("taskPersonId", p.id, "name", workers.get(p.workerId).name, "status", p.status,
                        "in", in, "record", rec));
            }
        }
        return obj("taskStationId", s.id, "setting", settingList(s), "user", users);
    }

    Object recordDayPerson(Req r) {
        Station s = station(r.user, r.id("taskStationId"));
        Person p = person(r.user, r.id("taskPersonId"));
        refuseIf(p.stationId != s.id, "人员不在该岗位");
        String day = r.blank("date") ? fmt(now(), DATE) : r.str("date").trim();
        return obj("in", punchList(p, day), "record", recordList(p, day));
    }

    /** Replaces the person's records of that day by the posted rows (kept by id, new, or dropped). */
    Object recordAdd(Req r) {
        Station s = station(r.user, r.id("taskStationId"));
        Person p = person(r.user, r.id("taskPersonId"));
        refuseIf(p.stationId != s.id || (p.status != 1 && p.status != 2), "人员不在该岗位");
        Long at = r.time("inDate");
        refuseIf(at == null, "记工日期不能为空");
        String day = fmt(at, DATE);
        JSONArray inputs;
        try {
            inputs = r.blank("inputs") ? new JSONArray() : JSON.parseArray(r.str("inputs"));
        } catch (RuntimeException e) {
            throw new Biz("记工内容格式错误");
        }
        Set<Long> kept = new HashSet<>();
        for (int i = 0; i < inputs.size(); i++) {
            JSONObject in = inputs.getJSONObject(i);
            Setting set = in.getLong("settingId") == null ? null : settings.get(in.getLong("settingId"));
            refuseIf(set == null || set.stationId != s.id, "记工方式不存在");
            refuseIf(in.getBigDecimal("number") == null, "记工数量不能为空");
            Rec old = in.getLong("id") == null ? null : records.get(in.getLong("id"));
            refuseIf(in.getLong("id") != null && (old == null || old.personId != p.id || !old.day.equals(day)),
                    "记工记录不存在");
            if (old != null) {
                kept.add(old.id);
            }
        }
        for (Rec x : new ArrayList<>(records.values())) {
            if (x.personId == p.id && x.day.equals(day) && !kept.contains(x.id)) {
                records.remove(x.id);
            }
        }
        for (int i = 0; i < inputs.size(); i++) {
            JSONObject in = inputs.getJSONObject(i);
            Setting set = settings.get(in.getLong("settingId"));
            Rec x = in.getLong("id") != null ? records.get(in.getLong("id")) : new Rec();
            if (x.id == 0) {
                x.id = next();
                x.personId = p.id;
                x.stationId = s.id;
                x.day = day;
                records.put(x.id, x);
            }
            x.settingId = set.id;
            x.categoryName = set.categoryName;
            x.unit = set.unit;
            x.unitPrice = set.unitPrice;
            x.number = in.getBigDecimal("number");
            x.remark = in.getString("remark");
        }
        return null;
    }

    Object settingAdd(Req r) {
        Station s = station(r.user, r.id("taskStationId"));
        Category c = categories.get(r.id("categoryId"));
        refuseIf(c == null || c.userId != r.user.id, "规格不存在");
        refuseIf(r.blank("unit"), "记工单位不能为空");
        refuseIf(r.dec("price") == null, "记工单价不能为空");
        Setting x = new Setting();
        x.id = next();
        x.stationId = s.id;
        x.categoryName = c.name;
        x.unit = r.str("unit").trim();
        x.unitPrice = r.dec("price");
        settings.put(x.id, x);
        return null;
    }

    Object categoryList(Req r) {
        JSONArray out = new JSONArray();
        for (Category c : categories.values()) {
            if (c.userId == r.user.id) {
                out.add(obj("id", c.id, "name", c.name));
            }
        }
        return out;
    }

    Object categoryAdd(Req r) {
        refuseIf(r.blank("name"), "规格名称不能为空");
        String name = r.str("name").trim();
        for (Category c : categories.values()) {
            if (c.userId == r.user.id && c.name.equals(name)) {
                return c.id;
            }
        }
        Category c = new Category();
        c.id = next();
        c.userId = r.user.id;
        c.name = name;
        categories.put(c.id, c);
        return c.id;
    }

    // ---------------------------------------------------------------- notices

    Object noticeList(Req r) {
        Task t = task(r.user, r.id("taskId"));
        JSONArray out = new JSONArray();
        List<Notice> list = new ArrayList<>(notices.values());
        Collections.reverse(list);
        for (Notice n : list) {
            if (n.taskId == t.id) {
                out.add(obj("content", n.content, "images", n.images, "shareTaskStationNames", n.names,
                        "created", fmt(n.created, DATETIME)));
            }
        }
        return out;
    }

    /** The task's stations that have people on duty, all pre-selected. */
    Object noticeStations(Req r) {
        JSONArray out = new JSONArray();
        for (Station s : stationsOf(task(r.user, r.id("taskId")).id)) {
            List<String> names = new ArrayList<>();
            for (Person p : peopleOf(s.id, 1)) {
                names.add(workers.get(p.workerId).name);
            }
            if (!names.isEmpty()) {
                out.add(obj("taskStationId", s.id, "taskStationName", s.name, "names", join(names, "、"),
                        "number", names.size(), "xz", true));
            }
        }
        return out;
    }

    Object upload(Req r) {
        refuseIf(r.file == null || r.file.length == 0, "上传图片不能为空");
        long id = next();
        String type = r.fileType == null || r.fileType.contains("*") ? "image/jpeg" : r.fileType;
        images.put(id, new Object[]{r.file, type});
        return r.baseUrl + "img/" + id;
    }

    Object noticeAdd(Req r) {
        Task t = task(r.user, r.id("taskId"));
        List<String> pics = split(r.str("images"));
        refuseIf(r.blank("content") && pics.isEmpty(), "公告内容和图片不能同时为空");
        refuseIf(pics.size() > 3, "图片最多三张");
        List<String> names = new ArrayList<>();
        for (String id : split(r.str("taskStationIds"))) {
            Station s = stations.get(parseId(id));
            refuseIf(s == null || s.taskId == null || s.taskId != t.id, "可见岗位不属于该任务");
            names.add(s.name);
        }
        refuseIf(names.isEmpty(), "可见岗位为空");
        Notice n = new Notice();
        n.id = next();
        n.taskId = t.id;
        n.content = r.blank("content") ? "" : r.str("content");
        n.images = pics;
        n.names = join(names, "、");
        n.created = now();
        notices.put(n.id, n);
        return null;
    }

    // ---------------------------------------------------------------- messages

    Object messageGroups(Req r) {
        JSONArray out = new JSONArray();
        for (Group g : groups.values()) {
            if (g.userId == r.user.id) {
                String[] last = g.msgs.get(g.msgs.size() - 1);
                out.add(obj("id", g.id, "name", g.name, "subTitle", last[0], "number", g.msgs.size(),
                        "created", last[1]));
            }
        }
        return out;
    }

    Object messageList(Req r) {
        Group g = groups.get(r.id("groupId"));
        refuseIf(g == null || g.userId != r.user.id, "消息分组不存在");
        JSONArray out = new JSONArray();
        for (String[] m : g.msgs) {
            out.add(obj("content", m[0], "created", m[1]));
        }
        return out;
    }

    // ---------------------------------------------------------------- the rest of the real system

    long apply(long taskStationId, String name, String sex, int age, String mobile) {
        if (!stations.containsKey(taskStationId)) {
            throw new IllegalArgumentException("no task station " + taskStationId);
        }
        Worker w = null;
        for (Worker x : workers.values()) {
            w = x.mobile.equals(mobile) ? x : w;
        }
        if (w == null) {
            w = new Worker();
            w.id = next();
            w.mobile = mobile;
            workers.put(w.id, w);
        }
        w.name = name;
        w.sex = sex;
        w.age = age;
        Person p = new Person();
        p.id = next();
        p.stationId = taskStationId;
        p.workerId = w.id;
        p.applyTime = now();
        persons.put(p.id, p);
        return p.id;
    }

    void checkIn(long taskPersonId, String time, String address, double latitude, double longitude) {
        Person p = persons.get(taskPersonId);
        if (p == null) {
            throw new IllegalArgumentException("no task person " + taskPersonId);
        }
        Punch k = new Punch();
        k.id = next();
        k.personId = p.id;
        k.stationId = p.stationId;
        k.time = parseTime(time, "time");
        k.day = fmt(k.time, DATE);
        k.address = address;
        k.latitude = String.valueOf(latitude);
        k.longitude = String.valueOf(longitude);
        punches.put(k.id, k);
    }

    long message(String mobile, String groupName, String content) {
        User u = user(mobile);
        Group g = null;
        for (Group x : groups.values()) {
            g = x.userId == u.id && x.name.equals(groupName) ? x : g;
        }
        if (g == null) {
            g = new Group();
            g.id = next();
            g.userId = u.id;
            g.name = groupName;
            groups.put(g.id, g);
        }
        g.msgs.add(new String[]{content, fmt(now(), DATETIME)});
        return g.id;
    }

    Long findStation(String taskName, String stationName) {
        for (Station s : stations.values()) {
            if (s.taskId != null && tasks.get(s.taskId).name.equals(taskName) && s.name.equals(stationName)) {
                return s.id;
            }
        }
        return null;
    }
}
