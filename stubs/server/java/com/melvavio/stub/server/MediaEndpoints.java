// Part of the stand-in of the app's backend: videos, games and toys. Recommended and hot lists
// with paging (hot = most watched / played, which watching and playing raise), episodes of an
// album, and the watch and play history that /user/watchVideo and /user/playGame write.
package com.melvavio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

import static com.melvavio.stub.server.StubServer.Access.CONTENT;
import static com.melvavio.stub.server.StubServer.Access.USER;

final class MediaEndpoints {

    private MediaEndpoints() {
    }

    static void register(StubServer server) {
        server.add("/video/getRecommendAlbum", CONTENT, r -> Json.page(albums(r.store, true), r.page(), r.pageSize()));
        server.add("/video/getHotAlbum", CONTENT, r -> Json.page(albums(r.store, false), r.page(), r.pageSize()));
        server.add("/video/getVideosByAlbum", CONTENT, MediaEndpoints::videosByAlbum);
        server.add("/user/watchVideo", USER, MediaEndpoints::watchVideo);
        server.add("/user/getVideoHistory", USER, r -> Json.page(r.user().videoHistory, r.page(), r.pageSize()));
        server.add("/game/getRecommend", CONTENT, r -> Json.page(games(r.store, true), r.page(), r.pageSize()));
        server.add("/game/getHot", CONTENT, r -> Json.page(games(r.store, false), r.page(), r.pageSize()));
        server.add("/user/playGame", USER, MediaEndpoints::playGame);
        server.add("/user/getPlayGameHistory", USER, r -> Json.page(gameHistory(r.store, r.user()), r.page(), r.pageSize()));
        server.add("/toy/getRecommend", CONTENT, r -> Json.page(toys(r.store, true), r.page(), r.pageSize()));
        server.add("/toy/getHot", CONTENT, r -> Json.page(toys(r.store, false), r.page(), r.pageSize()));
    }

    /** Recommended items in seed order, or all items by heat (most first), each as json makes it. */
    private static List<JsonObject> ordered(Map<Integer, JsonObject> items, final Map<Integer, Integer> heat,
            boolean recommended, UnaryOperator<JsonObject> json) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : items.values()) {
            if (!recommended || Json.bool(item, "recommend")) {
                list.add(item);
            }
        }
        if (!recommended) {
            list.sort((a, b) -> {
                int ha = heat(heat, a);
                int hb = heat(heat, b);
                return ha != hb ? Integer.compare(hb, ha) : Integer.compare(Json.num(a, "id", 0), Json.num(b, "id", 0));
            });
        }
        list.replaceAll(json);
        return list;
    }

    private static int heat(Map<Integer, Integer> heat, JsonObject item) {
        if (heat == null) {
            return Json.num(item, "heat", 0);
        }
        Integer h = heat.get(Json.num(item, "id", 0));
        return h == null ? 0 : h;
    }

    private static List<JsonObject> albums(Store store, boolean recommended) {
        return ordered(store.albums, store.albumHeat, recommended, MediaEndpoints::albumJson);
    }

    /** VideoBean: id, name, sets (its episode count), pics. */
    static JsonObject albumJson(JsonObject album) {
        JsonObject o = Json.pick(album, "id", "name", "pics");
        o.addProperty("sets", Json.arr(album, "videos").size());
        return o;
    }

    private static JsonObject album(Store store, int id) {
        JsonObject album = store.albums.get(id);
        if (album == null) {
            throw new ApiError(Store.CODE_ERROR, "没有这个专辑");
        }
        return album;
    }

    /** An episode of any album, by its id. */
    static JsonObject video(Store store, int videoId) {
        for (JsonObject album : store.albums.values()) {
            for (JsonElement video : Json.arr(album, "videos")) {
                if (Json.num(video.getAsJsonObject(), "id", 0) == videoId) {
                    return video.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** VideoDetailBean of the album's episodes, by playOrder. */
    private static JsonElement videosByAlbum(Req r) {
        JsonObject album = album(r.store, r.num("albumId", -1));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement video : Json.arr(album, "videos")) {
            list.add(Json.pick(video.getAsJsonObject(), "id", "name", "playUrl", "playOrder", "pics"));
        }
        list.sort((a, b) -> Integer.compare(Json.num(a, "playOrder", 0), Json.num(b, "playOrder", 0)));
        return Json.page(list, r.page(), r.pageSize());
    }

    /** Records that the user watches episode setsNo of the album; the album moves to the front of the history. */
    private static JsonElement watchVideo(Req r) {
        Store store = r.store;
        Store.User user = r.user();
        JsonObject album = album(store, r.num("albumId", -1));
        int albumId = Json.num(album, "id", 0);
        int setsNo = r.num("setsNo", 1);
        for (Iterator<JsonObject> it = user.videoHistory.iterator(); it.hasNext(); ) {
            if (Json.num(it.next(), "albumId", 0) == albumId) {
                it.remove();
            }
        }
        JsonObject pics = Json.obj(album, "pics");
        user.videoHistory.add(0, Json.o("albumId", albumId,
                "setsNo", setsNo,
                "sets", Json.arr(album, "videos").size(),
                "name", Json.str(album, "name"),
                "cover", Json.str(pics, "url"),
                "watchTime", store.now()));
        long seq = store.nextWatchSeq();
        store.watches.put(seq, Json.o("userId", user.id, "albumId", albumId, "setsNo", setsNo,
                "seconds", 0, "time", store.now()));
        Integer heat = store.albumHeat.get(albumId);
        store.albumHeat.put(albumId, (heat == null ? 0 : heat) + 1);
        store.advanceTasks(user, "watchVideo", 0);
        return Json.o("watchSeqId", seq);
    }

    private static List<JsonObject> games(Store store, boolean recommended) {
        return ordered(store.games, store.gameHeat, recommended, MediaEndpoints::gameJson);
    }

    /** GameBean: id, name, url, packageName, picture, h5, pics. */
    static JsonObject gameJson(JsonObject game) {
        return Json.pick(game, "id", "name", "url", "packageName", "picture", "h5", "pics");
    }

    private static List<JsonObject> gameHistory(Store store, Store.User user) {
        List<JsonObject> list = new ArrayList<>();
        for (int id : user.gameHistory) {
            list.add(gameJson(store.games.get(id)));
        }
        return list;
    }

    /** Records the play; the game moves to the front of the user's history, which is answered. */
    private static JsonElement playGame(Req r) {
        Store store = r.store;
        Store.User user = r.user();
        int gameId = r.num("gameId", -1);
        if (!store.games.containsKey(gameId)) {
            throw new ApiError(Store.CODE_ERROR, "没有这个游戏");
        }
        user.gameHistory.remove(Integer.valueOf(gameId));
        user.gameHistory.add(0, gameId);
        Integer heat = store.gameHeat.get(gameId);
        store.gameHeat.put(gameId, (heat == null ? 0 : heat) + 1);
        store.advanceTasks(user, "playGame", 0);
        JsonArray list = new JsonArray();
        for (JsonObject game : gameHistory(store, user)) {
            list.add(game);
        }
        return Json.o("list", list);
    }

    private static List<JsonObject> toys(Store store, boolean recommended) {
        return ordered(store.toys, null, recommended, toy -> Json.pick(toy, "id", "name", "url", "purchaseUrl", "pics"));
    }
}
