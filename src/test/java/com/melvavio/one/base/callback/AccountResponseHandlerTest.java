/*
 * Each test starts from a new app process against the shared stub server and drives AccountApi
 * directly. It checks both the callbacks and the server's request log, whose entries read as a
 * path plus the code it answered, such as /app/setup 200. awaitQuiet waits out the app's
 * background retries before the log is compared.
 */
package com.melvavio.one.base.callback;

import com.melvavio.one.MyApplication;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.personal.account.bean.ResourceBean;
import com.melvavio.one.modules.personal.account.bean.SetupBean;
import com.melvavio.one.modules.personal.account.bean.UserBean;
import com.melvavio.one.receiver.EventMessage;
import com.melvavio.stub.host.Host;
import com.melvavio.stub.server.Store;
import com.melvavio.stub.server.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The guest session and AccountResponseHandler's answers to the server's session codes. */
@RunWith(RobolectricTestRunner.class)
public class AccountResponseHandlerTest {

    /** What a ResultCallback was given. */
    static final class Got<T> implements ResultCallback<T> {
        /**
         * Null until a callback arrives, so tests wait on code != null; onError sets it but leaves
         * data null.
         */
        Integer code;
        T data;

        @Override
        public void onData(int requestCode, T data) {
            this.code = requestCode;
            this.data = data;
        }

        @Override
        public void onError(int requestCode, String mesage) {
            this.code = requestCode;
        }
    }

    /**
     * Filled only while this test object is registered on the default EventBus.
     */
    private final List<EventMessage> events = new ArrayList<>();
    private AccountApi api;
    private Store store;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        // Run before each test; the fresh-install test then expects getUserId to be -1, with no
        // guest yet.
        Host.newProcess();
        store = StubServer.store();
        api = new AccountApi(this);
    }

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message);
    }

    private Store.User guest() {
        final Got<SetupBean> setup = new Got<>();
        api.initSetup(setup);
        Host.await(() -> setup.code != null);
        // Fails unless setup answered 200, so every later step starts with a real guest.
        assertEquals(200, (int) setup.code);
        return store.user(setup.data.getUserId());
    }

    private List<String> requestsSince(int mark) {
        List<String> all = store.requests();
        // The entries after mark, that is, the requests caused by the step under test.
        return all.subList(mark, all.size());
    }

    /** Waits until the app sends no more requests (at most 10 s). */
    private void awaitQuiet() {
        // Runs 25 rounds of 400 ms, at most 10 s, and returns after the first round in which the
        // log did not grow. For example, counts 3, 5, 5 return after the second round.
        for (int i = 0; i < 25; i++) {
            int count = store.requests().size();
            Host.idle(400);
            if (store.requests().size() == count) {
                return;
            }
        }
        // Reached only when every round saw new requests, as an endless retry loop would produce.
        throw new AssertionError("the app keeps sending requests: " + store.requests().size());
    }

    @Test
    public void freshInstallGetsAGuestWhoseDataTheServerReturns() {
        assertEquals(-1, api.getUserId());
        Store.User user = guest();
        assertEquals(user.id, api.getUserId());
        assertEquals(user.sessionId, api.getSessionId());
        assertFalse(user.official);

        // Changed on the server after setup, so 77 coming back proves getResources reads the
        // server rather than an earlier reply.
        user.goldCoins = 77;
        Got<UserBean> info = new Got<>();
        Got<ResourceBean> res = new Got<>();
        api.getUser(api.getUserId(), info);
        api.getResources(api.getUserId(), res);
        Host.await(() -> info.code != null && res.code != null);

        assertEquals(200, (int) info.code);
        assertEquals(user.nickName, info.data.getNickName());
        // The api's own name and official flag must match what the server holds.
        assertEquals(user.nickName, api.getUserName());
        assertFalse(api.isOfficial());
        assertEquals(77, res.data.getGoldCoins());
        assertEquals(user.wsStone, res.data.getWsStone());
        assertEquals(user.qkFire, res.data.getQkFire());
    }

    /** Home asks for several things at once: each retries until the one re-login lands, and the retries stop. */
    @Test
    public void expiredGuestSessionIsRenewedByLoginByUserIdAndEveryCallerGetsItsData() {
        Store.User user = guest();
        String old = api.getSessionId();
        // Only the server forgets the session; the app still holds it and sends it with the three
        // calls below.
        store.expireSession(old);
        int mark = store.requests().size();

        Got<UserBean> info = new Got<>();
        Got<ResourceBean> res = new Got<>();
        Got<Boolean> bound = new Got<>();
        api.getUser(api.getUserId(), info);
        api.getResources(api.getUserId(), res);
        api.bindRegId("reg-7", api.getUserId(), bound);
        // Issued back to back, so more than one call may meet the expired session before the
        // renewed one is stored.
        Host.await(() -> info.code != null && res.code != null && bound.code != null);
        awaitQuiet();

        assertEquals(200, (int) info.code);
        assertEquals(user.nickName, info.data.getNickName());
        assertEquals(user.goldCoins, res.data.getGoldCoins());
        assertTrue(bound.data);
        // The value from bindRegId must reach the server's user record through the retry.
        assertEquals("reg-7", user.jiguangRegId);
        List<String> sent = requestsSince(mark);
        assertTrue(sent.toString(), sent.containsAll(Arrays.asList("/user/get 5002002", "/user/loginByUserId 200")));
        // one re-login, and at most one more for each caller whose retry left with the old session
        assertTrue(sent.toString(), Collections.frequency(sent, "/user/loginByUserId 200") <= 4);
        assertEquals(user.id, api.getUserId());
        // Same user with a new session: the server maps the new session id back to that user.
        assertNotEquals(old, api.getSessionId());
        assertEquals(user.id, store.session(api.getSessionId()).userId);
    }

    @Test
    public void officialUserWhoseSessionWasReplacedGetsEventMessage1AndNoRetry() {
        Got<UserBean> first = new Got<>();
        api.login("demo02", "xyz789", null, first);
        Host.await(() -> first.code != null);
        String mine = api.getSessionId();
        Got<UserBean> elsewhere = new Got<>();
        api.login("demo02", "xyz789", null, elsewhere);
        Host.await(() -> elsewhere.code != null);
        assertTrue(api.isOfficial());
        assertTrue(store.session(mine).isReplaced());
        // Puts the replaced session back into the app's prefs, since the second login stored its
        // own.
        PreferenceStore.getInstance(MyApplication.getAppContext()).setString("sessionId", mine);
        int mark = store.requests().size();

        // Registered only around the call under test and always unregistered in finally, so no
        // other test's events land in this list.
        EventBus.getDefault().register(this);
        try {
            Got<UserBean> info = new Got<>();
            api.getUser(api.getUserId(), info);
            Host.await(() -> !events.isEmpty());
            awaitQuiet();

            assertEquals(1, events.get(0).getType());
            // No retry and no callback: the caller hears of the replacement only through the
            // event.
            assertNull(info.code);
            assertEquals(Arrays.asList("/user/get 5002001"), requestsSince(mark));
            assertEquals(mine, api.getSessionId());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** 5002003 means the user does not exist: a new guest is set up once and the request is not repeated. */
    @Test
    public void unknownUserGetsOneNewGuestInsteadOfEndlessRetries() {
        Store.User gone = guest();
        // The user is removed on the server side under the store's lock, while the app keeps its
        // id and session.
        synchronized (store) {
            store.users.remove(gone.id);
        }
        int mark = store.requests().size();

        Got<ResourceBean> res = new Got<>();
        api.getResources(gone.id, res);
        // The wait ends when a new guest's id replaces the old one in the api.
        Host.await(() -> api.getUserId() != gone.id);
        awaitQuiet();

        assertNull(res.code);
        // The order matters: the failing getRes comes first, then one setup, and getRes is never
        // repeated.
        assertEquals(Arrays.asList("/user/getRes 5002003", "/app/setup 200"), requestsSince(mark));
        Store.User fresh = store.user(api.getUserId());
        // The new guest fully replaces the old one: its session is the one the app now uses, and
        // it is not official.
        assertEquals(fresh.sessionId, api.getSessionId());
        assertFalse(fresh.official);
    }
}
