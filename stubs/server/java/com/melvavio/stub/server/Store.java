// Part of the stand-in of the app's backend: its state, in memory. The catalogue (albums, games,
// toys, brands, products, goods, codes, events, award pools, sign-in rewards, tasks, avatars,
// levels, seed accounts) comes from stubs/server/seed.json; users, sessions, history, sign-in
// days, task progress, prizes, activations, likes and reports are kept here as the requests make
// them. Tests may read it through StubServer.store().
package com.melvavio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public final class Store {

    // Codes the app's callers test for (AccountApi, LoginActivity, LotteryActivity, ScanDispatcher ...)
    static final int CODE_RELOGIN_ON_MISSING_SESSION = 5001001;
    static final int CODE_RELOGIN_LEVEL_A = 5002001;
    static final int CODE_RELOGIN_LEVEL_B = 5002002;
    /** user or account does not exist (the app's callers read it so; a bad session gets a re-login code) */
    static final int CODE_USER_MISSING = 5002003;
    static final int CODE_ACCOUNT_EXISTS = 5002004;
    static final int CODE_WRONG_PASSWORD = 5002005;
    static final int CODE_ACCOUNT_RULE = 5002007;
    static final int CODE_PASSWORD_LENGTH = 5002008;
    static final int CODE_ACCOUNT_PWD_EMPTY = 5002009;
    static final int CODE_REGISTER_AGAIN = 5002011;
    static final int CODE_NEED_QQ_LOGIN = 5002013;
    static final int CODE_NO_SUCH_PRODUCT_TO_ACTIVATE = 5002014;
    static final int CODE_NO_LOTTERY = 5003003;
    static final int CODE_COINS_SHORT = 5003004;
    static final int CODE_NO_GOODS = 5008001;
    static final int CODE_NO_PRODUCT = 5008002;
    static final int CODE_NO_BRAND = 50011001;
    static final int CODE_ERROR = 500;

    // Resource kinds, as the lottery's award types and the sign-in reward types name them.
    static final int RES_COINS = 2;
    static final int RES_STONE = 3;
    static final int RES_FIRE = 4;

    public static final class Session {
        public final String id;
        public final long userId;
        long lastSeen;
        /** set when a later login of the same user replaced it, or on logout */
        boolean replaced;

        Session(String id, long userId, long now) {
            this.id = id;
            this.userId = userId;
            this.lastSeen = now;
        }

        public boolean isReplaced() {
            return replaced;
        }
    }

    public static final class User {
        public final long id;
        public String account;
        public String password;
        public String qqOpenId;
        public String nickName;
        public String avatarUrl;
        public boolean official;
        public int exp;
        public int goldCoins;
        public int wsStone;
        public int qkFire;
        public String jiguangRegId;
        public String deviceId;
        public String sessionId;
        public JsonObject address;
        /** albums watched, newest first: {albumId, setsNo, sets, name, cover, watchTime} */
        public final List<JsonObject> videoHistory = new ArrayList<>();
        /** game ids played, newest first */
        public final List<Integer> gameHistory = new ArrayList<>();
        /** prizes won: {id, name, pic, luckyDate, status} */
        public final List<JsonObject> awards = new ArrayList<>();
        public LocalDate lastSignDay;
        public int signDays;
        public LocalDate lastGiftDay;
        /** task id -> progress; claimed task ids; day the daily counts belong to */
        public final Map<Integer, Integer> taskProgress = new HashMap<>();
        public final Set<Integer> tasksClaimed = new HashSet<>();
        public LocalDate taskDay;

        User(long id) {
            this.id = id;
        }
    }

    /** A toy activated by a user from its T code. */
    public static final class Property {
        public final int id;
        public final long userId;
        public final int goodsId;
        public final String code;
        public String nickName;
        public final long time;

        Property(int id, long userId, int goodsId, String code, long time) {
            this.id = id;
            this.userId = userId;
            this.goodsId = goodsId;
            this.code = code;
            this.time = time;
        }
    }

    final JsonObject config;
    final Random random;
    private long clockOffset;

    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    public final Map<Integer, Property> properties = new LinkedHashMap<>();
    /** T code -> property id */
    public final Map<String, Integer> activations = new HashMap<>();
    /** "opType:opId:relObjType:relObjId" */
    public final Set<String> likes = new HashSet<>();
    /** {type, userId, reportData, succ, time} */
    public final List<JsonObject> reports = new ArrayList<>();
    /** watchSeqId -> {userId, albumId, setsNo, seconds, time} */
    public final Map<Long, JsonObject> watches = new LinkedHashMap<>();
    /** lower V code -> {validateTimes, firstTime} */
    public final Map<String, JsonObject> vcodeQueries = new HashMap<>();
    /** pool id -> award index -> stock left (-1 without limit) */
    public final Map<Long, int[]> stock = new HashMap<>();
    /** album / game id -> heat (plays), which orders the hot lists */
    public final Map<Integer, Integer> albumHeat = new HashMap<>();
    public final Map<Integer, Integer> gameHeat = new HashMap<>();
    /** path and code of every request, in order */
    public final List<String> requestLog = new ArrayList<>();

    final Map<Integer, JsonObject> albums = new LinkedHashMap<>();
    final Map<Integer, JsonObject> games = new LinkedHashMap<>();
    final Map<Integer, JsonObject> toys = new LinkedHashMap<>();
    final Map<Integer, JsonObject> brands = new LinkedHashMap<>();
    final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    public final Map<Integer, JsonObject> goods = new LinkedHashMap<>();
    final Map<String, JsonObject> codes = new LinkedHashMap<>();
    final Map<Integer, JsonObject> events = new LinkedHashMap<>();
    final Map<Long, JsonObject> pools = new LinkedHashMap<>();
    final Map<Integer, JsonObject> tasks = new LinkedHashMap<>();
    final JsonArray signRewards;
    final JsonArray avatars;
    final long startTime;

    private long nextUserId = 10001;
    private int nextPropertyId = 1;
    private int nextAwardId = 1;
    private long nextWatchSeq = 1;

    private Store(JsonObject seed) {
        config = seed.getAsJsonObject("config");
        random = new Random(Json.lng(config, "randomSeed", 1));
        startTime = System.currentTimeMillis();
        signRewards = Json.arr(seed, "signRewards");
        avatars = Json.arr(seed, "avatars");
        for (JsonElement e : Json.arr(seed, "albums")) {
            JsonObject album = e.getAsJsonObject();
            albums.put(Json.num(album, "id", 0), album);
            albumHeat.put(Json.num(album, "id", 0), Json.num(album, "heat", 0));
        }
        for (JsonElement e : Json.arr(seed, "games")) {
            JsonObject game = e.getAsJsonObject();
            games.put(Json.num(game, "id", 0), game);
            gameHeat.put(Json.num(game, "id", 0), Json.num(game, "heat", 0));
        }
        index(seed, "toys", toys);
        index(seed, "brands", brands);
        index(seed, "products", products);
        index(seed, "goods", goods);
        index(seed, "events", events);
        index(seed, "tasks", tasks);
        for (JsonElement e : Json.arr(seed, "codes")) {
            codes.put(Json.str(e.getAsJsonObject(), "content"), e.getAsJsonObject());
        }
        for (JsonElement e : Json.arr(seed, "awardPools")) {
            JsonObject pool = e.getAsJsonObject();
            long id = Json.lng(pool, "id", 0);
            pools.put(id, pool);
            JsonArray awards = Json.arr(pool, "awards");
            int[] left = new int[awards.size()];
            for (int i = 0; i < left.length; i++) {
                left[i] = Json.num(awards.get(i).getAsJsonObject(), "stock", -1);
            }
            stock.put(id, left);
        }
        for (JsonElement e : Json.arr(seed, "users")) {
            JsonObject u = e.getAsJsonObject();
            User user = newUser();
            user.account = Json.str(u, "account");
            user.password = Json.str(u, "password");
            user.official = true;
            if (u.has("nickName")) {
                user.nickName = Json.str(u, "nickName");
            }
            if (u.has("avatarUrl")) {
                user.avatarUrl = Json.str(u, "avatarUrl");
            }
            user.exp = Json.num(u, "exp", user.exp);
            user.goldCoins = Json.num(u, "goldCoins", user.goldCoins);
            user.wsStone = Json.num(u, "wsStone", user.wsStone);
            user.qkFire = Json.num(u, "qkFire", user.qkFire);
            for (JsonElement code : Json.arr(u, "activated")) {
                activate(user, code.getAsString());
            }
        }
    }

    private static void index(JsonObject seed, String key, Map<Integer, JsonObject> into) {
        for (JsonElement e : Json.arr(seed, key)) {
            into.put(Json.num(e.getAsJsonObject(), "id", 0), e.getAsJsonObject());
        }
    }

    static Store load(File seedFile) throws IOException {
        String text = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8);
        return new Store(JsonParser.parseString(text).getAsJsonObject());
    }

    // ------------------------------------------------------------------ time

    public synchronized long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    public synchronized LocalDate today() {
        return java.time.Instant.ofEpochMilli(now()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** Moves the server's clock on (a day for sign-in, hours for idle sessions). */
    public synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    // ------------------------------------------------------------------ users and sessions

    User newUser() {
        JsonObject defaults = Json.obj(config, "newUser");
        User user = new User(nextUserId++);
        user.nickName = Json.str(defaults, "nickName");
        user.avatarUrl = Json.str(defaults, "avatarUrl");
        user.exp = Json.num(defaults, "exp", 0);
        user.goldCoins = Json.num(defaults, "goldCoins", 0);
        user.wsStone = Json.num(defaults, "wsStone", 0);
        user.qkFire = Json.num(defaults, "qkFire", 0);
        users.put(user.id, user);
        return user;
    }

    public synchronized User user(long id) {
        return users.get(id);
    }

    public synchronized User userByAccount(String account) {
        if (account == null) {
            return null;
        }
        for (User user : users.values()) {
            if (account.equals(user.account)) {
                return user;
            }
        }
        return null;
    }

    /** A new session for the user; the user's earlier sessions are replaced by it. */
    String openSession(User user) {
        for (Session s : sessions.values()) {
            if (s.userId == user.id) {
                s.replaced = true;
            }
        }
        return addSession(user);
    }

    /**
     * A new session for the user beside its others (a guest's re-login by userId): requests the app
     * retries with the session it had until the re-login lands must not end the new one.
     */
    String addSession(User user) {
        Session session = new Session(UUID.randomUUID().toString().replace("-", ""), user.id, now());
        sessions.put(session.id, session);
        user.sessionId = session.id;
        return session.id;
    }

    /** The valid session of that id, or the session code AccountResponseHandler acts on. */
    Session checkSession(String id) {
        Session session = sessions.get(id);
        if (session == null || !users.containsKey(session.userId)) {
            throw new ApiError(CODE_RELOGIN_ON_MISSING_SESSION, "会话已过期");
        }
        if (session.replaced) {
            throw new ApiError(CODE_RELOGIN_LEVEL_A, "账号已在别处登录");
        }
        long idle = Json.lng(config, "sessionIdleSeconds", 86400) * 1000L;
        if (now() - session.lastSeen > idle) {
            throw new ApiError(CODE_RELOGIN_LEVEL_B, "会话已超时");
        }
        session.lastSeen = now();
        return session;
    }

    /** Ends a session the way time or a login elsewhere would (for tests of the app's recovery). */
    public synchronized void expireSession(String id) {
        Session session = sessions.get(id);
        if (session != null) {
            session.lastSeen = Long.MIN_VALUE / 2;
        }
    }

    public synchronized Session session(String id) {
        return sessions.get(id);
    }

    synchronized void log(String path, int code) {
        requestLog.add(path + " " + code);
    }

    /** Paths of the requests answered so far, each with its state code ("/user/get 200"). */
    public synchronized List<String> requests() {
        return new ArrayList<>(requestLog);
    }

    // ------------------------------------------------------------------ levels and resources

    int level(User user) {
        JsonArray levels = Json.arr(config, "levels");
        int level = 1;
        for (int i = 0; i < levels.size(); i++) {
            if (user.exp >= levels.get(i).getAsInt()) {
                level = i + 1;
            }
        }
        return level;
    }

    float nextLevelRatio(User user) {
        JsonArray levels = Json.arr(config, "levels");
        int level = level(user);
        if (level >= levels.size()) {
            return 1f;
        }
        int from = levels.get(level - 1).getAsInt();
        int to = levels.get(level).getAsInt();
        return (user.exp - from) / (float) (to - from);
    }

    /** Adds an amount of a resource kind (2 coins, 3 stone, 4 fire). */
    static void credit(User user, int kind, int amount) {
        switch (kind) {
            case RES_COINS:
                user.goldCoins += amount;
                break;
            case RES_STONE:
                user.wsStone += amount;
                break;
            case RES_FIRE:
                user.qkFire += amount;
                break;
            default:
                break;
        }
    }

    /** UserBean as the app reads it. */
    JsonObject userJson(User user, boolean withSession) {
        return Json.o("userId", user.id,
                "sessionId", withSession ? user.sessionId : null,
                "nickName", user.nickName,
                "avatarUrl", user.avatarUrl,
                "nextLevelRatio", nextLevelRatio(user),
                "official", user.official,
                "level", level(user),
                "goldCoins", user.goldCoins);
    }

    // ------------------------------------------------------------------ toys

    /** Records the T code's toy as the user's; returns the property. */
    Property activate(User user, String code) {
        Integer existing = activations.get(code);
        if (existing != null) {
            return properties.get(existing);
        }
        JsonObject c = codes.get(code);
        Property property = new Property(nextPropertyId++, user.id, Json.num(c, "goodsId", 0), code, now());
        properties.put(property.id, property);
        activations.put(code, property.id);
        return property;
    }

    List<Property> propertiesOf(long userId) {
        List<Property> list = new ArrayList<>();
        for (Property p : properties.values()) {
            if (p.userId == userId) {
                list.add(p);
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ prizes

    JsonObject addAward(User user, JsonObject award) {
        JsonObject record = Json.o("id", nextAwardId++,
                "name", Json.str(award, "name"),
                "pic", Json.str(award, "pic"),
                "amount", Json.num(award, "amount", 1),
                "luckyDate", now(),
                "status", user.address == null ? 0 : 1);
        user.awards.add(record);
        return record;
    }

    long nextWatchSeq() {
        return nextWatchSeq++;
    }

    // ------------------------------------------------------------------ tasks

    /** Counts one event ("watchVideo", "playGame", "report", "scan") towards the user's tasks. */
    void advanceTasks(User user, String event, int reportType) {
        if (user == null) {
            return;
        }
        rollTaskDay(user);
        for (JsonObject task : tasks.values()) {
            int id = Json.num(task, "id", 0);
            if (!event.equals(Json.str(task, "event")) || user.tasksClaimed.contains(id)) {
                continue;
            }
            if ("report".equals(event) && task.has("reportType") && Json.num(task, "reportType", 0) != reportType) {
                continue;
            }
            Integer progress = user.taskProgress.get(id);
            user.taskProgress.put(id, (progress == null ? 0 : progress) + 1);
        }
    }

    /** Daily tasks start again on a new day. */
    void rollTaskDay(User user) {
        LocalDate today = today();
        if (!today.equals(user.taskDay)) {
            user.taskDay = today;
            for (JsonObject task : tasks.values()) {
                if (Json.bool(task, "daily")) {
                    int id = Json.num(task, "id", 0);
                    user.taskProgress.remove(id);
                    user.tasksClaimed.remove(id);
                }
            }
        }
    }

    // ------------------------------------------------------------------ files

    /** Size of the generated APK of that file name (from the seed's games, else the upgrade). */
    synchronized int apkSize(String fileName) {
        for (JsonObject game : games.values()) {
            String url = Json.str(game, "url");
            if (url != null && url.endsWith("/" + fileName)) {
                return Json.num(game, "apkSize", 65536);
            }
        }
        return Json.num(Json.obj(config, "latest"), "apkSize", 65536);
    }

    // ------------------------------------------------------------------ admin

    /** Publishes a new app version, as the backend's operators would (bootstrap then offers it). */
    public synchronized void publishVersion(int versionCode, int minVersionCode, String downloadUrl) {
        JsonObject latest = Json.obj(config, "latest");
        latest.addProperty("versionCode", versionCode);
        latest.addProperty("minVersionCode", minVersionCode);
        latest.addProperty("downloadUrl", downloadUrl);
    }
}
