// Part of the stand-in of the app's backend: the core endpoints (guest setup, bootstrap, the
// user's data and resources, push id, reports, the surprise gift) and the list of every area's.
package com.melvavio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static com.melvavio.stub.server.StubServer.Access.CONTENT;
import static com.melvavio.stub.server.StubServer.Access.OPEN;
import static com.melvavio.stub.server.StubServer.Access.USER;

final class Endpoints {

    private Endpoints() {
    }

    static void register(StubServer server) {
        server.add("/app/setup", OPEN, Endpoints::setup);
        server.add("/app/bootstrap", OPEN, Endpoints::bootstrap);
        server.add("/app/report", USER, Endpoints::report);
        server.add("/user/get", USER, r -> r.store.userJson(r.user(), false));
        server.add("/user/getRes", USER, Endpoints::resources);
        server.add("/user/bindRegId", USER, Endpoints::bindRegId);
        server.add("/operation/haveUserGift", USER, Endpoints::haveUserGift);
        server.add("/operation/getRandomUserGift", USER, Endpoints::randomUserGift);
        AccountEndpoints.register(server);
        MediaEndpoints.register(server);
        BrandScanEndpoints.register(server);
        OperationEndpoints.register(server);
    }

    /** A new guest with its session. */
    private static JsonElement setup(Req r) {
        Store store = r.store;
        Store.User user = store.newUser();
        user.deviceId = r.str("deviceId");
        store.openSession(user);
        return Json.o("userId", user.id, "sessionId", user.sessionId);
    }

    /** Upgrade offer from the request's versionCode against the latest one, and the app's settings. */
    private static JsonElement bootstrap(Req r) {
        JsonObject config = r.store.config;
        JsonObject latest = Json.obj(config, "latest");
        int versionCode = r.has("versionCode") ? r.num("versionCode", 0) : r.versionCode;
        boolean needUpgrade = versionCode < Json.num(latest, "versionCode", 0);
        boolean forceUpdate = versionCode < Json.num(latest, "minVersionCode", 0);
        JsonObject upgrade = Json.o("needUpgrade", needUpgrade,
                "forceUpdate", forceUpdate,
                "downloadUrl", needUpgrade ? Json.str(latest, "downloadUrl") : null,
                "versionCode", Json.num(latest, "versionCode", 0));
        return Json.o("upgrade", upgrade,
                "awardPoolId", Json.lng(config, "awardPoolId", -1),
                "switchConf", Json.obj(config, "switchConf"),
                "hooks", Json.arr(config, "hooks"),
                "acknowledgement", Json.arr(config, "acknowledgement"));
    }

    private static JsonElement resources(Req r) {
        Store.User user = r.user();
        return Json.o("goldCoins", user.goldCoins, "wsStone", user.wsStone, "qkFire", user.qkFire);
    }

    private static JsonElement bindRegId(Req r) {
        Store.User user = r.user();
        String regId = r.str("jiguangRegId");
        user.jiguangRegId = regId;
        return Json.o("succ", regId != null && !regId.isEmpty());
    }

    /**
     * Records a play-time report: type 1 {seconds, videoId}, 2 {seconds, gameId}, 3 {seconds,
     * watchSeqId}. succ when the data names something the server knows; a successful report
     * counts towards "report" tasks.
     */
    private static JsonElement report(Req r) {
        Store store = r.store;
        Store.User user = r.user();
        int type = r.num("type", 0);
        String reportData = r.str("reportData");
        boolean succ = false;
        try {
            JsonObject data = JsonParser.parseString(reportData).getAsJsonObject();
            int seconds = Json.num(data, "seconds", -1);
            if (seconds >= 0) {
                if (type == 1) {
                    succ = MediaEndpoints.video(store, Json.num(data, "videoId", -1)) != null;
                } else if (type == 2) {
                    succ = store.games.containsKey(Json.num(data, "gameId", -1));
                } else if (type == 3) {
                    JsonObject watch = store.watches.get(Json.lng(data, "watchSeqId", -1));
                    if (watch != null && Json.lng(watch, "userId", -1) == user.id) {
                        watch.addProperty("seconds", Json.num(watch, "seconds", 0) + seconds);
                        succ = true;
                    }
                }
            }
        } catch (RuntimeException ignored) {
            succ = false;
        }
        store.reports.add(Json.o("type", type, "userId", user.id, "reportData", reportData,
                "succ", succ, "time", store.now()));
        if (succ) {
            store.advanceTasks(user, "report", type);
        }
        return Json.o("succ", succ);
    }

    /** One surprise gift waits for each user each day. */
    private static JsonElement haveUserGift(Req r) {
        Store.User user = r.user();
        return Json.o("haveGift", !r.store.today().equals(user.lastGiftDay));
    }

    /** Opens today's gift: a random one of the pool; an experience gift raises the user's exp. */
    private static JsonElement randomUserGift(Req r) {
        Store store = r.store;
        Store.User user = r.user();
        if (store.today().equals(user.lastGiftDay)) {
            return Json.o("type", 0, "gift", null);
        }
        JsonArray pool = Json.arr(store.config, "giftPool");
        JsonObject gift = pool.get(weighted(store, pool, null)).getAsJsonObject();
        user.lastGiftDay = store.today();
        int type = Json.num(gift, "type", 0);
        int exp = Json.num(gift, "exp", 0);
        if (type == 1) {
            user.exp += exp;
        }
        return Json.o("type", type, "gift", Json.o("exp", String.valueOf(exp)));
    }

    /** Index of a random item of the list by its "weight", among those `allowed` lets through (null: all); -1 if none. */
    static int weighted(Store store, JsonArray items, boolean[] allowed) {
        List<Integer> candidates = new ArrayList<>();
        int total = 0;
        for (int i = 0; i < items.size(); i++) {
            if (allowed == null || allowed[i]) {
                candidates.add(i);
                total += Math.max(1, Json.num(items.get(i).getAsJsonObject(), "weight", 1));
            }
        }
        if (candidates.isEmpty()) {
            return -1;
        }
        int pick = store.random.nextInt(total);
        for (int i : candidates) {
            pick -= Math.max(1, Json.num(items.get(i).getAsJsonObject(), "weight", 1));
            if (pick < 0) {
                return i;
            }
        }
        return -1;
    }
}
