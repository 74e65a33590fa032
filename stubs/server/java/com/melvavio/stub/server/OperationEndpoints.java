// Part of the stand-in of the app's backend: events and likes, the lottery (draws that spend
// coins and take prizes from the pool's stock), the user's prize cabinet, daily sign-in (days
// counted by date, rewards credited) and tasks (advanced by watching, playing, reporting and
// scanning, and the draw task by drawing; rewards claimed).
package com.melvavio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static com.melvavio.stub.server.StubServer.Access.CONTENT;
import static com.melvavio.stub.server.StubServer.Access.USER;

final class OperationEndpoints {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private OperationEndpoints() {
    }

    static void register(StubServer server) {
        server.add("/event/getEvents", CONTENT, OperationEndpoints::events);
        server.add("/like/get", CONTENT, r -> Json.o("isLiked", r.store.likes.contains(likeKey(r))));
        server.add("/like/it", CONTENT, OperationEndpoints::like);
        server.add("/luckydraw/getAllAwardsForDraw", CONTENT, OperationEndpoints::poolAwards);
        server.add("/luckydraw/getAwards", USER, OperationEndpoints::draw);
        server.add("/luckydraw/getTips", USER, OperationEndpoints::tips);
        server.add("/award/getAwards", USER, r -> Json.page(r.user().awards, r.page(), r.pageSize()));
        server.add("/sign/it", USER, OperationEndpoints::signIt);
        server.add("/sign/getSignStatus", USER, r -> Json.o("signed", r.store.today().equals(r.user().lastSignDay)));
        server.add("/task/todoList", USER, OperationEndpoints::todoList);
        server.add("/task/receiveReward", USER, OperationEndpoints::receiveReward);
    }

    // ------------------------------------------------------------------ events and likes

    /** The events of the related object; status 0 not started, 1 running, 2 over, by the server's clock. */
    private static JsonElement events(Req r) {
        Store store = r.store;
        int relObjType = r.num("relObjType", -1);
        long relObjId = r.lng("relObjId", -1);
        JsonArray list = new JsonArray();
        for (JsonObject event : store.events.values()) {
            if (Json.num(event, "relObjType", -2) != relObjType || Json.lng(event, "relObjId", -2) != relObjId) {
                continue;
            }
            long warmStart = store.startTime + Json.lng(event, "warmStartDays", 0) * DAY;
            long officialStart = store.startTime + Json.lng(event, "officialStartDays", 0) * DAY;
            long officialEnd = store.startTime + Json.lng(event, "officialEndDays", 0) * DAY;
            long now = store.now();
            int status = now < officialStart ? 0 : (now <= officialEnd ? 1 : 2);
            JsonObject o = Json.pick(event, "title", "bigPic", "smPic", "detailH5Url");
            o.addProperty("evtId", Json.num(event, "id", 0));
            o.addProperty("status", status);
            o.addProperty("warmStart", warmStart);
            o.addProperty("officialStart", officialStart);
            o.addProperty("officialEnd", officialEnd);
            list.add(o);
        }
        return Json.o("list", list);
    }

    private static String likeKey(Req r) {
        return r.num("opType", 0) + ":" + r.str("opId") + ":" + r.num("relObjType", 0) + ":" + r.lng("relObjId", 0);
    }

    /** Records the like (once; liking again keeps it). */
    private static JsonElement like(Req r) {
        String opId = r.str("opId");
        if (opId == null || opId.isEmpty()) {
            return Json.o("succ", false);
        }
        r.store.likes.add(likeKey(r));
        return Json.o("succ", true);
    }

    // ------------------------------------------------------------------ lottery

    private static JsonObject pool(Req r) {
        JsonObject pool = r.store.pools.get(r.lng("awardPoolId", -1));
        if (pool == null) {
            throw new ApiError(Store.CODE_NO_LOTTERY, "没有抽奖活动");
        }
        return pool;
    }

    /** OpAwardInfoBean of each prize of the pool. */
    private static JsonElement poolAwards(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement award : Json.arr(pool(r), "awards")) {
            list.add(Json.pick(award.getAsJsonObject(), "pic", "awardType", "name", "amount"));
        }
        return Json.o("list", list);
    }

    /**
     * One draw: takes the draw's coins, picks a prize among those in stock by weight, takes it from
     * the stock and gives it (coins, stone, fire credited; goods recorded as the user's prize).
     */
    private static JsonElement draw(Req r) {
        Store store = r.store;
        JsonObject pool = pool(r);
        Store.User user = r.user();
        long poolId = Json.lng(pool, "id", 0);
        JsonArray awards = Json.arr(pool, "awards");
        int[] stock = store.stock.get(poolId);
        boolean[] available = new boolean[awards.size()];
        boolean any = false;
        for (int i = 0; i < available.length; i++) {
            available[i] = stock[i] != 0;
            any |= available[i];
        }
        if (!any) {
            throw new ApiError(Store.CODE_NO_LOTTERY, "奖池已空");
        }
        int cost = Json.num(store.config, "drawCost", 10);
        if (user.goldCoins < cost) {
            throw new ApiError(Store.CODE_COINS_SHORT, "不够金币抽奖");
        }
        user.goldCoins -= cost;
        int index = Endpoints.weighted(store, awards, available);
        if (stock[index] > 0) {
            stock[index]--;
        }
        store.advanceTasks(user, "draw", 0);
        JsonObject award = awards.get(index).getAsJsonObject();
        int type = Json.num(award, "awardType", 0);
        int amount = Json.num(award, "amount", 0);
        if (type == 1) {
            store.addAward(user, award);
        } else {
            Store.credit(user, type, amount);
        }
        return Json.pick(award, "awardType", "pic", "name", "amount");
    }

    /** TipBean: how this user can get more coins (sign-in, tasks, completing the account). */
    private static JsonElement tips(Req r) {
        Store store = r.store;
        Store.User user = r.user();
        JsonObject texts = Json.obj(store.config, "tipTexts");
        JsonArray tips = new JsonArray();
        if (store.today().equals(user.lastSignDay)) {
            tips.add(Json.o("type", 2, "desc", Json.str(texts, "signedToday")));
        } else {
            tips.add(Json.o("type", 1, "desc", String.format(Json.str(texts, "signToday"), coinsOf(nextSignReward(store, user)))));
        }
        int claimable = 0;
        for (JsonObject task : openTasks(store, user)) {
            if (Json.num(task, "status", 0) == 1) {
                claimable++;
            }
        }
        if (claimable > 0) {
            tips.add(Json.o("type", 3, "desc", String.format(Json.str(texts, "claimTasks"), claimable)));
        } else {
            tips.add(Json.o("type", 4, "desc", Json.str(texts, "doTasks")));
        }
        if (!user.official) {
            tips.add(Json.o("type", 5, "desc", String.format(Json.str(texts, "completeAccount"),
                    Json.num(Json.obj(store.config, "completeRegReward"), "goldCoins", 0))));
        }
        return Json.o("tips", tips);
    }

    // ------------------------------------------------------------------ sign-in

    /** Consecutive days after a sign-in today: one more than yesterday's run, 1 after a gap, 1 again after day 7. */
    private static int daysAfterSigning(Store store, Store.User user) {
        LocalDate today = store.today();
        if (user.lastSignDay != null && user.lastSignDay.plusDays(1).equals(today) && user.signDays < 7) {
            return user.signDays + 1;
        }
        return 1;
    }

    private static JsonObject nextSignReward(Store store, Store.User user) {
        int day = daysAfterSigning(store, user);
        return store.signRewards.get(Math.min(day, store.signRewards.size()) - 1).getAsJsonObject();
    }

    private static int coinsOf(JsonObject reward) {
        int coins = 0;
        for (JsonElement item : Json.arr(reward, "items")) {
            if (Json.num(item.getAsJsonObject(), "rewardType", 0) == Store.RES_COINS) {
                coins += Json.num(item.getAsJsonObject(), "amount", 0);
            }
        }
        return coins;
    }

    /** Signs the user in for today (once a day) and credits that day's reward. */
    private static JsonElement signIt(Req r) {
        Store store = r.store;
        Store.User user = r.user();
        boolean succ = false;
        LocalDate today = store.today();
        if (!today.equals(user.lastSignDay)) {
            int days = daysAfterSigning(store, user);
            JsonObject reward = store.signRewards.get(Math.min(days, store.signRewards.size()) - 1).getAsJsonObject();
            for (JsonElement item : Json.arr(reward, "items")) {
                JsonObject it = item.getAsJsonObject();
                Store.credit(user, Json.num(it, "rewardType", 0), Json.num(it, "amount", 0));
            }
            user.signDays = days;
            user.lastSignDay = today;
            succ = true;
        }
        // the run still counts while its last day is today or yesterday
        int days = user.lastSignDay != null && !user.lastSignDay.plusDays(1).isBefore(today) ? user.signDays : 0;
        return Json.o("rewardList", store.signRewards, "days", days, "succ", succ);
    }

    // ------------------------------------------------------------------ tasks

    /** The user's unclaimed tasks with their progress. */
    private static List<JsonObject> openTasks(Store store, Store.User user) {
        store.rollTaskDay(user);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject task : store.tasks.values()) {
            int id = Json.num(task, "id", 0);
            if (user.tasksClaimed.contains(id)) {
                continue;
            }
            Integer progress = user.taskProgress.get(id);
            int remains = Math.max(0, Json.num(task, "count", 1) - (progress == null ? 0 : progress));
            JsonObject reward = Json.obj(task, "reward");
            list.add(Json.o("id", id,
                    "status", remains == 0 ? 1 : 0,
                    "cmd", Json.str(task, "cmd"),
                    "desc", Json.str(task, "desc"),
                    "remains", remains,
                    "reward", Json.pick(reward, "amount", "pic")));
        }
        return list;
    }

    private static JsonElement todoList(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject task : openTasks(r.store, r.user())) {
            list.add(task);
        }
        return Json.o("list", list);
    }

    /** Claims a finished task's reward; the task then leaves the list. */
    private static JsonElement receiveReward(Req r) {
        Store store = r.store;
        Store.User user = r.user();
        int taskId = r.num("taskId", -1);
        JsonObject task = store.tasks.get(taskId);
        if (task == null) {
            return Json.o("succ", false);
        }
        for (JsonObject open : openTasks(store, user)) {
            if (Json.num(open, "id", 0) == taskId && Json.num(open, "status", 0) == 1) {
                JsonObject reward = Json.obj(task, "reward");
                Store.credit(user, Json.num(reward, "type", Store.RES_COINS), Json.num(reward, "amount", 0));
                user.tasksClaimed.add(taskId);
                return Json.o("succ", true);
            }
        }
        return Json.o("succ", false);
    }
}
