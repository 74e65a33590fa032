// Part of the stand-in of the app's backend: brand zone (brand wall, brand pages, products and
// their goods with the user's toys), scan codes classified by type from the seed's codes
// (product, toy, upper and lower V, old, unknown), toy activation per user, and toy tips.
package com.melvavio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.melvavio.stub.server.StubServer.Access.CONTENT;
import static com.melvavio.stub.server.StubServer.Access.USER;

final class BrandScanEndpoints {

    static final int TYPE_OTHER = -1;
    static final int TYPE_PRODUCT = 1;
    static final int TYPE_TOY = 2;
    static final int TYPE_UPPER_V = 3;
    static final int TYPE_LOWER_V = 4;
    static final int TYPE_OLD = 5;

    private BrandScanEndpoints() {
    }

    static void register(StubServer server) {
        server.add("/product/getBrandZoneList", CONTENT, BrandScanEndpoints::brandZoneList);
        server.add("/product/getBrandZoneInfos", CONTENT, BrandScanEndpoints::brandZoneInfos);
        server.add("/product/getBrandZoneInfo", CONTENT, BrandScanEndpoints::brandZoneInfo);
        server.add("/product/getBrandZoneIdByProduct", CONTENT, BrandScanEndpoints::brandZoneIdByProduct);
        server.add("/property/getUserPropertiesAndGoodsByProduct", USER, BrandScanEndpoints::userPropertiesAndGoods);
        server.add("/property/modifyPropertyNickName", USER, BrandScanEndpoints::modifyPropertyNickName);
        server.add("/goods/getGoodsTips", CONTENT, BrandScanEndpoints::goodsTips);
        server.add("/code/scan", CONTENT, BrandScanEndpoints::scan);
        server.add("/user/activateGoods", USER, BrandScanEndpoints::activateGoods);
        server.add("/user/getProperties", USER, BrandScanEndpoints::properties);
    }

    /** BannerDataBean: id, name, images.homeBg, relatedContent (the quick entries). */
    private static JsonElement brandZoneList(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject brand : r.store.brands.values()) {
            JsonObject o = Json.pick(brand, "id", "name", "relatedContent");
            o.add("images", Json.pick(Json.obj(brand, "images"), "homeBg"));
            list.add(o);
        }
        return Json.page(list, r.page(), r.pageSize());
    }

    private static JsonObject brand(Req r) {
        JsonObject brand = r.store.brands.get(r.num("brandId", -1));
        if (brand == null) {
            throw new ApiError(Store.CODE_NO_BRAND, "没有这个分馆");
        }
        return brand;
    }

    /** BrandZoneInfosBean: the detail page's content cards, pool, product, pictures and sounds. */
    private static JsonElement brandZoneInfos(Req r) {
        JsonObject brand = brand(r);
        JsonObject o = Json.pick(brand, "awardPoolId", "productId", "sounds");
        o.add("relatedContent", Json.arr(brand, "contents").deepCopy());
        o.add("images", Json.pick(Json.obj(brand, "images"), "detailFirstBg", "brandLogo", "brandFigure"));
        return o;
    }

    private static JsonElement brandZoneInfo(Req r) {
        JsonObject brand = brand(r);
        JsonObject o = Json.pick(brand, "id", "name", "images", "productId", "awardPoolId");
        return o;
    }

    private static JsonObject product(Store store, int id) {
        JsonObject product = store.products.get(id);
        if (product == null) {
            throw new ApiError(Store.CODE_NO_PRODUCT, "产品不存在");
        }
        return product;
    }

    private static JsonElement brandZoneIdByProduct(Req r) {
        JsonObject product = product(r.store, r.num("productId", -1));
        return Json.o("brandId", Json.num(product, "brandId", -1));
    }

    /** ToyFunctionDataBean: the product and each of its goods, owned or not by the user. */
    private static JsonElement userPropertiesAndGoods(Req r) {
        Store store = r.store;
        JsonObject product = product(store, r.num("productId", -1));
        Store.User user = r.user();
        int productId = Json.num(product, "id", 0);
        JsonObject o = Json.pick(product, "name", "namePic", "relCartoon", "relGame", "bgImg", "bgMusic");
        o.addProperty("awardPoolId", Json.lng(product, "awardPoolId", -1));
        o.addProperty("brandId", Json.num(product, "brandId", -1));
        List<JsonObject> list = new ArrayList<>();
        List<Store.Property> owned = store.propertiesOf(user.id);
        for (JsonObject goods : store.goods.values()) {
            if (Json.num(goods, "productId", 0) != productId) {
                continue;
            }
            int goodsId = Json.num(goods, "id", 0);
            Store.Property property = null;
            for (Store.Property p : owned) {
                if (p.goodsId == goodsId) {
                    property = p;
                    break;
                }
            }
            JsonObject item = Json.pick(goods, "pic", "pics", "purchaseUrl", "namePic", "relVideo", "figure");
            item.addProperty("goodsId", goodsId);
            item.addProperty("propertyId", property == null ? 0 : property.id);
            item.addProperty("owned", property != null);
            item.addProperty("haveCode", hasCode(store, goodsId));
            list.add(item);
        }
        o.add("list", Json.page(list, r.page(), r.pageSize()).get("list"));
        return o;
    }

    private static boolean hasCode(Store store, int goodsId) {
        for (JsonObject code : store.codes.values()) {
            if (Json.num(code, "type", 0) == TYPE_TOY && Json.num(code, "goodsId", 0) == goodsId) {
                return true;
            }
        }
        return false;
    }

    private static JsonElement modifyPropertyNickName(Req r) {
        Store.User user = r.user();
        Store.Property property = r.store.properties.get(r.num("propertyId", -1));
        if (property == null || property.userId != user.id) {
            throw new ApiError(Store.CODE_NO_GOODS, "没有这个玩具");
        }
        property.nickName = r.str("nickName");
        return Json.o("succ", true);
    }

    private static JsonElement goodsTips(Req r) {
        JsonObject goods = r.store.goods.get(r.num("goodsId", -1));
        if (goods == null) {
            throw new ApiError(Store.CODE_NO_GOODS, "没有指定商品");
        }
        return Json.o("tips1", Json.arr(goods, "tips1"));
    }

    /** Classifies the scanned text: a seed code by its type, else our code shape by its letter, else "not ours". */
    private static JsonElement scan(Req r) {
        Store store = r.store;
        String content = r.str("content");
        content = content == null ? "" : content.trim();
        JsonObject code = store.codes.get(content);
        JsonObject result;
        int type;
        if (code != null) {
            type = Json.num(code, "type", TYPE_OTHER);
            result = known(store, content, code, type);
        } else {
            String prefix = Json.str(store.config, "codePrefix");
            char letter = content.startsWith(prefix) && content.length() > prefix.length()
                    ? content.charAt(prefix.length()) : 0;
            if (letter == 'P') {
                throw new ApiError(Store.CODE_NO_PRODUCT, "产品不存在");
            } else if (letter == 'T') {
                throw new ApiError(Store.CODE_NO_GOODS, "商品不存在");
            } else if (letter == 'V' || letter == 'v') {
                type = letter == 'V' ? TYPE_UPPER_V : TYPE_LOWER_V;
                result = Json.o("code", content, "validate", false);
            } else {
                type = TYPE_OTHER;
                result = Json.o("code", content, "validate", false);
            }
        }
        if (type != TYPE_OTHER && Json.bool(result, "validate")) {
            store.advanceTasks(r.sessionUser(), "scan", 0);
        }
        return Json.o("type", type, "result", result);
    }

    private static JsonObject known(Store store, String content, JsonObject code, int type) {
        switch (type) {
            case TYPE_PRODUCT: {
                JsonObject product = store.products.get(Json.num(code, "productId", -1));
                if (product == null) {
                    throw new ApiError(Store.CODE_NO_PRODUCT, "产品不存在");
                }
                return Json.o("code", content,
                        "validate", true,
                        "productId", Json.num(product, "id", 0),
                        "sourceUrl", Json.str(product, "sourceUrl") == null ? "" : Json.str(product, "sourceUrl"),
                        "url", Json.str(product, "url"),
                        "goodsName", Json.str(product, "name"),
                        "pic", Json.str(product, "namePic"));
            }
            case TYPE_TOY: {
                JsonObject goods = store.goods.get(Json.num(code, "goodsId", -1));
                if (goods == null) {
                    throw new ApiError(Store.CODE_NO_GOODS, "商品不存在");
                }
                Integer propertyId = store.activations.get(content);
                Store.User owner = propertyId == null ? null : store.users.get(store.properties.get(propertyId).userId);
                return Json.o("code", content,
                        "validate", true,
                        "activate", propertyId != null,
                        "userId", owner == null ? 0 : owner.id,
                        "account", owner == null ? null : owner.account,
                        "nickName", owner == null ? null : owner.nickName,
                        "propertyId", propertyId == null ? 0 : propertyId,
                        "productId", Json.num(goods, "productId", 0),
                        "goodsName", Json.str(goods, "name"),
                        "pic", Json.str(goods, "pic"),
                        "purchaseUrl", Json.str(goods, "purchaseUrl"));
            }
            case TYPE_LOWER_V: {
                JsonObject query = store.vcodeQueries.get(content);
                if (query == null) {
                    query = Json.o("validateTimes", 0, "firstTime", store.now());
                    store.vcodeQueries.put(content, query);
                }
                query.addProperty("validateTimes", Json.num(query, "validateTimes", 0) + 1);
                return Json.o("code", content,
                        "validate", true,
                        "validateTimes", Json.num(query, "validateTimes", 1),
                        "firstTime", Json.lng(query, "firstTime", 0),
                        "companyName", Json.str(code, "companyName"));
            }
            case TYPE_UPPER_V:
                return Json.o("code", content, "validate", true, "companyName", Json.str(code, "companyName"));
            case TYPE_OLD:
                return Json.o("code", content, "validate", true, "url", Json.str(code, "url"));
            default:
                return Json.o("code", content, "validate", false);
        }
    }

    /** Records the toy of a T code as the user's (once; a toy another user activated stays theirs). */
    private static JsonElement activateGoods(Req r) {
        Store store = r.store;
        Store.User user = r.user();
        String content = r.str("code");
        JsonObject code = content == null ? null : store.codes.get(content);
        if (code == null || Json.num(code, "type", 0) != TYPE_TOY || !store.goods.containsKey(Json.num(code, "goodsId", -1))) {
            throw new ApiError(Store.CODE_NO_SUCH_PRODUCT_TO_ACTIVATE, "该产品不存在");
        }
        Integer existing = store.activations.get(content);
        if (existing != null && store.properties.get(existing).userId != user.id) {
            return Json.o("activate", false, "propertyId", 0);
        }
        Store.Property property = store.activate(user, content);
        return Json.o("activate", true, "propertyId", property.id);
    }

    /** PropertyBean of the user's toys: id, productId, name, pic. */
    private static JsonElement properties(Req r) {
        Store store = r.store;
        Store.User user = r.user();
        List<JsonObject> list = new ArrayList<>();
        for (Store.Property property : store.propertiesOf(user.id)) {
            JsonObject goods = store.goods.get(property.goodsId);
            list.add(Json.o("id", property.id,
                    "productId", Json.num(goods, "productId", 0),
                    "name", property.nickName != null ? property.nickName : Json.str(goods, "name"),
                    "pic", Json.str(goods, "pic")));
        }
        return Json.page(list, r.page(), r.pageSize());
    }
}
