// Part of the stand-in of the app's backend: accounts. Log in, register, switch account, complete
// a guest's registration (keeping its userId), QQ-bound accounts, guest re-login by userId,
// password rules, change and reset (by an activated toy's T code), password tips, security
// level, avatars, logout and the shipping address.
package com.melvavio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.melvavio.stub.server.StubServer.Access.OPEN;
import static com.melvavio.stub.server.StubServer.Access.USER;

final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(StubServer server) {
        server.add("/user/login", OPEN, AccountEndpoints::login);
        server.add("/user/switchAccount", OPEN, AccountEndpoints::login);
        server.add("/user/register", OPEN, AccountEndpoints::register);
        server.add("/user/loginByUserId", OPEN, AccountEndpoints::loginByUserId);
        server.add("/user/loginByRegedQQ", OPEN, AccountEndpoints::loginByQq);
        server.add("/user/getPwdTips", OPEN, AccountEndpoints::passwordTips);
        server.add("/user/hasProperty", OPEN, AccountEndpoints::hasProperty);
        server.add("/user/logout", OPEN, AccountEndpoints::logout);
        server.add("/user/getDefaultAvatars", OPEN, AccountEndpoints::defaultAvatars);
        server.add("/user/completeReg", USER, AccountEndpoints::completeRegistration);
        server.add("/user/completeRegByQQ", USER, AccountEndpoints::completeQqRegistration);
        server.add("/user/modifyPwd", USER, AccountEndpoints::modifyPassword);
        server.add("/user/modifyPwdByTCode", USER, AccountEndpoints::modifyPasswordByTCode);
        server.add("/user/getSecurityLevel", USER, AccountEndpoints::securityLevel);
        server.add("/user/setAvatar", USER, AccountEndpoints::setAvatar);
        server.add("/user/getAddressInfo", USER, AccountEndpoints::addressInfo);
        server.add("/user/setAddressInfo", USER, AccountEndpoints::setAddressInfo);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** The account and password rules the register screen's codes name. */
    private static void checkRules(Store store, String account, String password) {
        JsonObject rules = Json.obj(store.config, "rules");
        if (empty(account) || empty(password)) {
            throw new ApiError(Store.CODE_ACCOUNT_PWD_EMPTY, "账号或密码为空");
        }
        if (account.length() < Json.num(rules, "accountMin", 4) || account.length() > Json.num(rules, "accountMax", 12)
                || !account.matches(Json.str(rules, "accountPattern"))) {
            throw new ApiError(Store.CODE_ACCOUNT_RULE, "账号不符合规则");
        }
        checkPassword(store, password);
    }

    private static void checkPassword(Store store, String password) {
        JsonObject rules = Json.obj(store.config, "rules");
        if (empty(password)) {
            throw new ApiError(Store.CODE_ACCOUNT_PWD_EMPTY, "密码为空");
        }
        if (password.length() < Json.num(rules, "passwordMin", 6) || password.length() > Json.num(rules, "passwordMax", 16)) {
            throw new ApiError(Store.CODE_PASSWORD_LENGTH, "密码长度不对");
        }
    }

    /** /user/login and /user/switchAccount: the account's user with a new session. */
    private static JsonElement login(Req r) {
        Store store = r.store;
        String account = r.str("account");
        String password = r.str("password");
        if (empty(account) || empty(password)) {
            throw new ApiError(Store.CODE_ACCOUNT_PWD_EMPTY, "账号或密码为空");
        }
        Store.User user = store.userByAccount(account);
        if (user == null) {
            throw new ApiError(Store.CODE_USER_MISSING, "账号不存在");
        }
        if (user.password == null) {
            throw new ApiError(Store.CODE_NEED_QQ_LOGIN, "请用QQ登录");
        }
        if (!user.password.equals(password)) {
            throw new ApiError(Store.CODE_WRONG_PASSWORD, "密码错误");
        }
        user.jiguangRegId = r.str("jiguangRegId");
        store.openSession(user);
        return store.userJson(user, true);
    }

    /** A new official account with its session. */
    private static JsonElement register(Req r) {
        Store store = r.store;
        String account = r.str("account");
        String password = r.str("password");
        checkRules(store, account, password);
        if (store.userByAccount(account) != null) {
            throw new ApiError(Store.CODE_ACCOUNT_EXISTS, "账号已存在");
        }
        Store.User user = store.newUser();
        user.account = account;
        user.password = password;
        user.nickName = account;
        user.official = true;
        user.jiguangRegId = r.str("jiguangRegId");
        store.openSession(user);
        return Json.o("userId", user.id, "sessionId", user.sessionId);
    }

    /** A new session for a guest (AccountResponseHandler's re-login). */
    private static JsonElement loginByUserId(Req r) {
        Store store = r.store;
        Store.User user = store.users.get(r.lng("userId", -1));
        if (user == null) {
            throw new ApiError(Store.CODE_USER_MISSING, "用户不存在");
        }
        if (user.official) {
            throw new ApiError(Store.CODE_WRONG_PASSWORD, "正式账号请用密码登录", new JsonObject());
        }
        store.addSession(user);
        return Json.o("userId", user.id, "sessionId", user.sessionId);
    }

    /** The guest becomes official with its account and password; its userId and data stay. */
    private static JsonElement completeRegistration(Req r) {
        Store store = r.store;
        Store.User user = r.user();
        String account = r.str("account");
        String password = r.str("password");
        checkRules(store, account, password);
        Store.User holder = store.userByAccount(account);
        if (user.official || (holder != null && holder != user)) {
            throw new ApiError(Store.CODE_ACCOUNT_EXISTS, "账号已存在");
        }
        becomeOfficial(store, user);
        user.account = account;
        user.password = password;
        user.nickName = account;
        return store.userJson(user, true);
    }

    private static void becomeOfficial(Store store, Store.User user) {
        user.official = true;
        Store.credit(user, Store.RES_COINS, Json.num(Json.obj(store.config, "completeRegReward"), "goldCoins", 0));
        if (user.sessionId == null) {
            store.openSession(user);
        }
    }

    /** The guest becomes official, bound to its QQ openId. */
    private static JsonElement completeQqRegistration(Req r) {
        Store store = r.store;
        Store.User user = r.user();
        String openId = r.str("openId");
        if (empty(openId)) {
            throw new ApiError(Store.CODE_NEED_QQ_LOGIN, "缺少QQ授权");
        }
        for (Store.User other : store.users.values()) {
            if (openId.equals(other.qqOpenId) && other != user) {
                throw new ApiError(Store.CODE_ACCOUNT_EXISTS, "该QQ已绑定账号");
            }
        }
        if (!user.official) {
            becomeOfficial(store, user);
        }
        user.qqOpenId = openId;
        if (!empty(r.str("nickName"))) {
            user.nickName = r.str("nickName");
        }
        if (!empty(r.str("avatarUrl"))) {
            user.avatarUrl = r.str("avatarUrl");
        }
        return store.userJson(user, true);
    }

    private static JsonElement loginByQq(Req r) {
        Store store = r.store;
        String openId = r.str("openId");
        for (Store.User user : store.users.values()) {
            if (openId != null && openId.equals(user.qqOpenId)) {
                user.jiguangRegId = r.str("jiguangRegId");
                store.openSession(user);
                return store.userJson(user, true);
            }
        }
        throw new ApiError(Store.CODE_USER_MISSING, "该QQ未绑定账号");
    }

    /** The password with all but its first and last characters hidden. */
    private static JsonElement passwordTips(Req r) {
        Store.User user = r.store.userByAccount(r.str("account"));
        if (user == null) {
            throw new ApiError(Store.CODE_USER_MISSING, "账号不存在");
        }
        if (empty(user.password)) {
            throw new ApiError(Store.CODE_REGISTER_AGAIN, "该账号没有密码，请重新注册");
        }
        String password = user.password;
        StringBuilder tips = new StringBuilder().append(password.charAt(0));
        for (int i = 1; i < password.length() - 1; i++) {
            tips.append('*');
        }
        tips.append(password.charAt(password.length() - 1));
        return Json.o("tips", tips.toString());
    }

    private static JsonElement hasProperty(Req r) {
        Store store = r.store;
        Store.User user = store.userByAccount(r.str("account"));
        if (user == null) {
            throw new ApiError(Store.CODE_USER_MISSING, "账号不存在");
        }
        return Json.o("hasProperty", !store.propertiesOf(user.id).isEmpty());
    }

    private static JsonElement logout(Req r) {
        Store.Session session = r.store.sessions.get(r.str("sessionId"));
        if (session != null) {
            session.replaced = true;
        }
        return Json.o("succ", session != null);
    }

    private static JsonElement defaultAvatars(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement url : r.store.avatars) {
            list.add(Json.o("url", url));
        }
        return Json.o("list", list);
    }

    private static JsonElement modifyPassword(Req r) {
        Store.User user = r.user();
        String oldPassword = r.str("oldPwd");
        String newPassword = r.str("newPwd");
        if (empty(oldPassword) || empty(newPassword)) {
            throw new ApiError(Store.CODE_ACCOUNT_PWD_EMPTY, "密码为空");
        }
        if (user.password == null || !user.password.equals(oldPassword)) {
            throw new ApiError(Store.CODE_WRONG_PASSWORD, "原密码错误");
        }
        checkPassword(r.store, newPassword);
        user.password = newPassword;
        return Json.o("succ", true);
    }

    /** Resets the password of the user who activated the toy with that T code. */
    private static JsonElement modifyPasswordByTCode(Req r) {
        Store store = r.store;
        Store.User user = r.user();
        String code = r.str("tCode");
        JsonObject known = code == null ? null : store.codes.get(code);
        if (known == null || Json.num(known, "type", 0) != 2) {
            throw new ApiError(Store.CODE_NO_SUCH_PRODUCT_TO_ACTIVATE, "该产品不存在");
        }
        Integer propertyId = store.activations.get(code);
        if (propertyId == null || store.properties.get(propertyId).userId != user.id) {
            throw new ApiError(Store.CODE_WRONG_PASSWORD, "这个玩具不是该账号绑定的");
        }
        checkPassword(store, r.str("newPwd"));
        user.password = r.str("newPwd");
        return Json.o("succ", true);
    }

    /** 1 for the password, one more for a bound toy, one more for a shipping address. */
    private static JsonElement securityLevel(Req r) {
        Store.User user = r.user();
        int level = 1;
        if (!r.store.propertiesOf(user.id).isEmpty()) {
            level++;
        }
        if (user.address != null) {
            level++;
        }
        return Json.o("level", level);
    }

    private static JsonElement setAvatar(Req r) {
        Store.User user = r.user();
        String url = r.str("avatarUrl");
        if (empty(url)) {
            throw new ApiError(Store.CODE_ERROR, "没有头像");
        }
        user.avatarUrl = url;
        return Json.o("succ", true);
    }

    private static JsonElement addressInfo(Req r) {
        Store.User user = r.user();
        return user.address == null ? new JsonObject() : user.address.deepCopy();
    }

    /** Saves the address; the user's prizes waiting for one are then addressed. */
    private static JsonElement setAddressInfo(Req r) {
        Store.User user = r.user();
        user.address = Json.pick(r.data, "province", "city", "district", "address", "phone", "contact");
        for (JsonObject award : user.awards) {
            if (Json.num(award, "status", 0) == 0) {
                award.addProperty("status", 1);
            }
        }
        return Json.o("succ", true);
    }
}
