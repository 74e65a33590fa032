/*
 * Tests of EventActivity reached through the /event/list route with relObjType, relObjId and
 * evtId, in a fresh Host process before each test. openEvent navigates the route, lets Host run 50
 * ms, and follows the queued intent. The test waits until the list holds 3 items and the WebView
 * has loaded event 2's page. It then taps the like icon, checks the like in the server's likes
 * set, and checks that a second page for the same event shows the like state read back from the
 * server.
 */
package com.melvavio.one.modules.operation;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melvavio.one.R;
import com.melvavio.one.modules.operation.event.view.EventActivity;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.stub.host.Host;
import com.melvavio.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventTest {

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        Host.newProcess();
    }

    /**
     * All three ids go as int extras, and the opened activity is returned for the test to read.
     */
    private static EventActivity openEvent(int relObjType, int relObjId, int evtId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/event/list").withInt("relObjType", relObjType).withInt("relObjId", relObjId)
                .withInt("evtId", evtId).navigation(app);
        Host.idle(50);
        return (EventActivity) Host.followNext();
    }

    private static int likeIcon(EventActivity activity) {
        // Returns the resource id the love icon's drawable was created from, so the state can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(R.id.love)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void routedEventPageOpensTheNamedEventAndItsLikeSticksOnTheServer() throws Exception {
        final EventActivity page = openEvent(1, 1, 2);
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_view);
        final WebView web = (WebView) page.findViewById(R.id.web_view);
        // Both the list and the page load after the activity is up, so the test waits until both
        // are in place.
        Host.await(() -> list.getAdapter().getItemCount() == 3 && shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://api.example/page/event-2.html", shadowOf(web).getLastLoadedUrl());
        // The icon has no drawable until the like state arrives, and likeIcon would fail before
        // then.
        Host.await(() -> ((ImageView) page.findViewById(R.id.love)).getDrawable() != null);
        assertEquals(R.drawable.no_praise_icon, likeIcon(page));

        page.findViewById(R.id.love).performClick();
        Host.await(() -> likeIcon(page) == R.drawable.already_praise_icon);
        int userId = new AccountApi(null).getUserId();
        // The server's like key joins four parts with colons, with the user id second and event id
        // 2 last.
        assertTrue(StubServer.store().likes.contains("1:" + userId + ":1:2"));

        // A second page for the same event must show the like from the server, not from the first
        // page's state.
        final EventActivity again = openEvent(1, 1, 2);
        Host.await(() -> ((ImageView) again.findViewById(R.id.love)).getDrawable() != null
                && likeIcon(again) == R.drawable.already_praise_icon);
    }
}
