/*
 * Exercises the video tab and the album page against the stub server, checking both the screens
 * and what the server recorded: the guest user's videoHistory and the reports the store keeps.
 * Tests open Home on the video tab, wait for the list, then click cards. They follow the started
 * VideoDetailsActivity through an ActivityController, so it can be paused, stopped and destroyed
 * the way a screen is left. Leaving an album page is expected to update the tab's continue card,
 * so the waits poll card texts. Some tests change the store's album map by reflection and restore
 * it in finally blocks.
 */
package com.melvavio.one.modules.video;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.melvavio.one.R;
import com.melvavio.one.Steps;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.modules.home.view.HomeActivity;
import com.melvavio.one.modules.personal.MeActivity;
import com.melvavio.one.modules.video.api.VideoApi;
import com.melvavio.one.modules.video.view.VideoDetailsActivity;
import com.melvavio.one.modules.video.view.VideoFragment;
import com.melvavio.one.receiver.EventMessage;
import com.melvavio.stub.host.Host;
import com.melvavio.stub.server.Store;
import com.melvavio.stub.server.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static com.melvavio.one.Steps.guest;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * Replaced in every setUp. Its videoHistory and id are read while server threads are still
     * working, so checks on it are made inside waits.
     */
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        Host.newProcess();
        // Made after newProcess. reports() keeps only this user's id, so records from earlier
        // tests don't count.
        user = guest();
    }

    /**
     * Gives null when Home holds no VideoFragment. Callers then fail inside their wait with a
     * NullPointerException.
     */
    private static RecyclerView videoList(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoFragment) {
                return (RecyclerView) f.getView().findViewById(R.id.rv_list);
            }
        }
        return null;
    }

    /** The text a card of the list shows in the given view, null while it is not shown. */
    private static String text(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // The holder is null while the position is not laid out. The waits treat that null as "not
        // yet shown" and keep polling.
        if (holder == null || holder.itemView.findViewById(id).getVisibility() != View.VISIBLE) {
            return null;
        }
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** Opens the screen the app started last, as the system does, so that it can be left later. */
    private static <T extends android.app.Activity> ActivityController<T> next(Class<T> type) {
        // Unlike Host.followNext, this keeps the controller so the test can drive pause, stop and
        // destroy later. Reading the intent removes it from the queue, and the class check fails
        // if the app started a different screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        // Lets replies already due on the main looper run once the screen is set up.
        Host.idle(10);
        return controller;
    }

    @Test
    public void videoTabListsTheServersAlbumsAndShowsTheAlbumJustWatchedAsContinueCard() {
        HomeActivity home = Host.start(HomeActivity.class, new Intent().putExtra("code", 1));
        final RecyclerView list = videoList(home);
        // Both conditions are needed: the list can be visible before any card is laid out.
        Host.await(() -> list.getVisibility() == View.VISIBLE && text(list, 1, R.id.tittle_tv) != null);
        assertEquals("星星探险队", text(list, 1, R.id.tittle_tv));
        // the cards of both rows show whole with their titles
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        View second = list.findViewHolderForAdapterPosition(2).itemView;
        Steps.assertShownWhole(first, first.findViewById(R.id.tittle_tv), second, second.findViewById(R.id.tittle_tv));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ActivityController<VideoDetailsActivity> detail = next(VideoDetailsActivity.class);
        // The card passes its album as the id extra. A result of 0 would mean the extra is
        // missing.
        assertEquals(1, detail.get().getIntent().getIntExtra("id", 0));
        final WebView web = (WebView) detail.get().findViewById(R.id.anim_details_wb);
        // The watch goes to the server over HTTP and can lag behind the page load, so the wait
        // covers both.
        Host.await(() -> shadowOf(web).getLastLoadedUrl() != null && user.videoHistory.size() == 1);
        // The page URL carries the album and the episode (album 1, episode 1 here), so a card
        // opens its album at the first episode.
        assertEquals("http://api.example/page/video-1-1.html", shadowOf(web).getLastLoadedUrl());
        // Leaves the page as the system would. The continue card's text is expected to change only
        // after this.
        detail.pause().stop().destroy();
        Host.await(() -> "继续观看 第1集".equals(text(list, 2, R.id.video_history_tittle)));
        Steps.assertShownWhole(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.video_history_tittle));
    }

    @Test
    public void routedAlbumPlaysTheGivenEpisodeAndSwitchingEpisodeRecordsTheWatch() {
        Application app = RuntimeEnvironment.getApplication();
        // Album 5 with 8 episodes, opening on playIndex 3.
        ARouter.getInstance().build("/video/album/open").withInt("albumId", 5).withInt("sets", 8)
                .withInt("playIndex", 3).withString("albumName", "恐龙乐园").navigation(app);
        Host.idle(50);
        final VideoDetailsActivity detail = next(VideoDetailsActivity.class).get();
        final WebView web = (WebView) detail.findViewById(R.id.anim_details_wb);
        final RecyclerView episodes = (RecyclerView) detail.findViewById(R.id.anim_details_rv);
        // The episode list must hold the 8 episodes named by the sets extra.
        Host.await(() -> shadowOf(web).getLastLoadedUrl() != null && episodes.getAdapter().getItemCount() == 8);
        assertEquals("http://api.example/page/video-5-3.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("恐龙乐园 恐龙乐园 第3集", ((TextView) detail.findViewById(R.id.tab_tittle)).getText().toString());
        Host.await(() -> user.videoHistory.size() == 1);
        // The recorded setsNo is 3, the same as playIndex. The URL video-5-3 also ends in 3, so
        // playIndex counts from 1.
        assertEquals(3, user.videoHistory.get(0).get("setsNo").getAsInt());

        Host.idle(50);
        // Adapter position 4 is episode 5, so the list puts episode 1 at position 0. The page URL
        // changes right on the click, with no wait.
        episodes.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals("http://api.example/page/video-5-5.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("恐龙乐园 恐龙乐园 第5集", ((TextView) detail.findViewById(R.id.tab_tittle)).getText().toString());
        // The switch is expected to appear on the server as entry 0, now reading setsNo 5.
        Host.await(() -> user.videoHistory.get(0).get("setsNo").getAsInt() == 5);
    }

    @Test
    public void continueCardStandsSecondAndOpensTheAlbumAtTheWatchedEpisode() {
        // Called directly, with no screen involved, so the watch of album 5, episode 2 exists
        // before Home loads. The callbacks are empty because the test waits on the server's
        // history instead.
        new VideoApi(null).watchVideo(5, 2, (int) user.id, new ResultCallback<Long>() {
            @Override
            public void onData(int code, Long watchSeqId) {
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        Host.await(() -> user.videoHistory.size() == 1);
        HomeActivity home = Host.start(HomeActivity.class, new Intent().putExtra("code", 1));
        final RecyclerView list = videoList(home);
        Host.await(() -> list.getVisibility() == View.VISIBLE && text(list, 2, R.id.video_history_tittle) != null);
        // The continue card sits at position 2, right after the first album card, even though the
        // watched album is 5.
        assertEquals("继续观看 第2集", text(list, 2, R.id.video_history_tittle));
        assertEquals("星星探险队", text(list, 1, R.id.tittle_tv));

        // The card's more button opens MeActivity with position 2. That intent is checked and
        // removed from the queue before the card itself is clicked.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.video_history_more).performClick();
        Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MeActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(2, more.getIntExtra("position", 0));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        VideoDetailsActivity detail = next(VideoDetailsActivity.class).get();
        // Clicking the card body opens the album at the watched episode, which is passed as
        // setsNo.
        assertEquals(2, detail.getIntent().getIntExtra("setsNo", 0));
        final WebView web = (WebView) detail.findViewById(R.id.anim_details_wb);
        Host.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://api.example/page/video-5-2.html", shadowOf(web).getLastLoadedUrl());
    }

    /** Album 2's page, its four episodes listed and its watch recorded, with a play threshold of one second. */
    private ActivityController<VideoDetailsActivity> albumTwoWithAOneSecondThreshold() {
        // With the threshold at 1 s, 1100 ms on an episode is enough to count, while 300 ms is
        // not.
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).setInt("playVideoMinSeconds", 1);
        // setsSize 4 is the episode count the list below must reach.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class)
                .putExtra("id", 2).putExtra("setsSize", 4).putExtra("name", "小熊的森林");
        ActivityController<VideoDetailsActivity> detail = Robolectric.buildActivity(VideoDetailsActivity.class, open).setup();
        final RecyclerView episodes = (RecyclerView) detail.get().findViewById(R.id.anim_details_rv);
        // Waits for both the episode list and the watch that opening the page records, so that
        // history is settled before the test clicks.
        Host.await(() -> episodes.getAdapter().getItemCount() == 4 && user.videoHistory.size() == 1);
        Host.idle(50);
        return detail;
    }

    @Test
    public void episodeTimeIsReportedOnlyFromTheThresholdInSeconds() {
        ActivityController<VideoDetailsActivity> detail = albumTwoWithAOneSecondThreshold();
        RecyclerView episodes = (RecyclerView) detail.get().findViewById(R.id.anim_details_rv);
        // Plays position 1 for 300 ms and then position 2 for 1100 ms. Only the second stays past
        // the 1 s threshold.
        episodes.findViewHolderForAdapterPosition(1).itemView.performClick();
        Host.idle(300);
        episodes.findViewHolderForAdapterPosition(2).itemView.performClick();
        Host.idle(1100);
        detail.pause().stop();
        // One type-3 report is expected per stop. The closing brace in the match requires videoId
        // to end the report data, so an id such as 2030 would not match.
        Host.await(() -> reports(3).size() == 1 && reports(1).toString().contains("\"videoId\":203}"));
        for (String report : reports(1)) {
            // 202 is the id the test expects for the episode at position 1, which was played for
            // less than the threshold.
            assertFalse(report, report.contains("\"videoId\":202"));
        }
    }

    @Test
    public void episodeTimeReportedAtAStopIsNotReportedAgainAfterComingBack() {
        ActivityController<VideoDetailsActivity> detail = albumTwoWithAOneSecondThreshold();
        RecyclerView episodes = (RecyclerView) detail.get().findViewById(R.id.anim_details_rv);
        // Plays position 2 past the threshold before the first stop.
        episodes.findViewHolderForAdapterPosition(2).itemView.performClick();
        Host.idle(1100);
        detail.pause().stop();
        Host.await(() -> reports(3).size() == 1 && reports(1).toString().contains("\"videoId\":203}"));
        // Coming back and stopping again 300 ms later must produce a second type-3 report, but no
        // second report for 203.
        detail.restart().resume();
        Host.idle(300);
        detail.pause().stop();
        Host.await(() -> reports(3).size() == 2);
        // Gives any late report time to arrive, so a duplicate sent after the type-3 report would
        // still be counted.
        Host.idle(300);
        int reported = 0;
        for (String report : reports(1)) {
            reported += report.contains("\"videoId\":203}") ? 1 : 0;
        }
        assertEquals(1, reported);
    }

    @Test
    public void anEpisodeListThatCannotLoadLeavesTheLoadingState() throws Exception {
        // every request fails
        Steps.offline("", () -> {
            Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class)
                    .putExtra("id", 2).putExtra("setsSize", 4);
            VideoDetailsActivity detail = Robolectric.buildActivity(VideoDetailsActivity.class, open).setup().get();
            // the watch and the episode list both fail
            Host.await(() -> ShadowToast.shownToastCount() == 2);
            // Loading hidden and the web area shown: the screen left its loading state even though
            // nothing loaded.
            assertEquals(View.GONE, detail.findViewById(R.id.loading).getVisibility());
            assertEquals(View.VISIBLE, detail.findViewById(R.id.web_view_lly).getVisibility());
        });
    }

    @Test
    public void watchingTheFirstAlbumAfterAnotherMovesTheContinueCardToIt() {
        // Watching album 5 first puts the continue card on album 5 before the first album is
        // opened.
        watch(5, 2);
        HomeActivity home = Host.start(HomeActivity.class, new Intent().putExtra("code", 1));
        final RecyclerView list = videoList(home);
        Host.await(() -> list.getVisibility() == View.VISIBLE && text(list, 2, R.id.video_history_tittle) != null);
        assertEquals("星星探险队", text(list, 1, R.id.tittle_tv));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ActivityController<VideoDetailsActivity> detail = next(VideoDetailsActivity.class);
        // A second history entry appears once the first album's page records its watch.
        Host.await(() -> user.videoHistory.size() == 2);
        detail.pause().stop().destroy();
        // After the page is left, the card moves to episode 1 of the album just watched.
        Host.await(() -> "继续观看 第1集".equals(text(list, 2, R.id.video_history_tittle)));
        // the album's card gives way to the continue card, and the card before it is another album
        assertNotNull(text(list, 1, R.id.tittle_tv));
        assertNotEquals("星星探险队", text(list, 1, R.id.tittle_tv));
    }

    @Test
    public void withTheWatchedAlbumAloneOrNoAlbumListedTheTabStillShowsItsHistory() throws Exception {
        // Album 3 is watched before the albums are removed, so the user has history while the
        // server lists no album.
        watch(3, 2);
        Store store = StubServer.store();
        // albums is a private field of Store, so renaming it breaks this test.
        Field field = Store.class.getDeclaredField("albums");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<Integer, JsonObject> albums = (Map<Integer, JsonObject>) field.get(store);
        // An ordered copy, used to put album 3 back and to restore the whole map at the end.
        Map<Integer, JsonObject> all = new LinkedHashMap<>(albums);
        try {
            // Changed under the store's monitor, the same one reports() takes, so code that locks
            // the store sees the map whole.
            synchronized (store) {
                albums.clear();
            }
            // Counting from the current total makes the waits independent of how many history
            // loads earlier tests logged.
            final int loads = historyLoads();
            Host.start(HomeActivity.class, new Intent().putExtra("code", 1));
            // Even with no album listed, Home must still load history once.
            Host.await(() -> historyLoads() == loads + 1);
            Host.idle(100);
            // a refresh, as leaving an album's page sends it, while the list is empty
            EventBus.getDefault().post(new EventMessage(2, null));
            // The refresh must load history a second time without failing on the empty list.
            Host.await(() -> historyLoads() == loads + 2);
            Host.idle(100);

            synchronized (store) {
                // Now the watched album is the only one listed.
                albums.put(3, all.get(3));
            }
            HomeActivity home = Host.start(HomeActivity.class, new Intent().putExtra("code", 1));
            final RecyclerView list = videoList(home);
            Host.await(() -> list.getVisibility() == View.VISIBLE && text(list, 2, R.id.video_history_tittle) != null);
            // With one album, position 1 shows its title and position 2 its continue card.
            assertEquals("海底王国", text(list, 1, R.id.tittle_tv));
            assertEquals("继续观看 第2集", text(list, 2, R.id.video_history_tittle));
        } finally {
            // The store outlives this test, so the full map is put back even when an assertion
            // fails.
            synchronized (store) {
                albums.clear();
                albums.putAll(all);
            }
        }
    }

    /** Failures of event subscribers, which the event bus only logs. */
    public static class Failures {
        /**
         * EventBus delivers to a subscriber without a thread mode on the posting thread, so this
         * list is filled before post returns and can be read at once.
         */
        final List<Throwable> seen = new ArrayList<>();

        @Subscribe
        public void onFailure(SubscriberExceptionEvent event) {
            seen.add(event.throwable);
        }
    }

    @Test
    public void aRefreshReachingTheVideoTabBeforeItWasShownIsLeftToItsFirstLoad() {
        // The video tab is left unshown here, so the refresh below reaches a tab that has not
        // loaded yet.
        Host.start(HomeActivity.class, new Intent().putExtra("code", 2));
        Failures failures = new Failures();
        // newProcess cleared the old default bus, so getDefault returns the bus created since
        // then, the same one the refresh is posted on.
        EventBus.getDefault().register(failures);
        EventBus.getDefault().post(new EventMessage(2, null));
        // Compared as text so that any caught exception appears in the failure message.
        assertEquals("[]", failures.seen.toString());
    }

    @Test
    public void aRecycledCellShowsAndOpensOnlyWhatItsNewPlaceHolds() {
        watch(5, 2);
        HomeActivity home = Host.start(HomeActivity.class, new Intent().putExtra("code", 1));
        final RecyclerView list = videoList(home);
        Host.await(() -> list.getVisibility() == View.VISIBLE && text(list, 2, R.id.video_history_tittle) != null);
        RecyclerView.ViewHolder header = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder card = list.findViewHolderForAdapterPosition(3);
        // the list rebinds a holder to another place, as when it recycles one
        list.getAdapter().bindViewHolder(header, 2);
        // A header holder bound to a card's place must show item_iv there, so binding resets what
        // was hidden for the header.
        assertEquals(View.VISIBLE, header.itemView.findViewById(R.id.item_iv).getVisibility());
        // The card holder, now bound to the header's place, must start nothing when clicked.
        list.getAdapter().bindViewHolder(card, 0);
        card.itemView.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Records on the server that the user watched that episode of an album. */
    private void watch(int albumId, int setsNo) {
        // The history size before the call, so the wait ends on the new entry even when the user
        // already has some.
        final int watched = user.videoHistory.size();
        new VideoApi(null).watchVideo(albumId, setsNo, (int) user.id, new ResultCallback<Long>() {
            @Override
            public void onData(int code, Long watchSeqId) {
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        // Callers rely on the watch being on the server before Home loads.
        Host.await(() -> user.videoHistory.size() > watched);
    }

    private static int historyLoads() {
        // Counts log entries equal to that path followed by status 200, so failed history requests
        // are not counted.
        return Collections.frequency(StubServer.store().requests(), "/user/getVideoHistory 200");
    }

    private List<String> reports(int type) {
        // Copies the matching report data under the store's lock, so callers loop over a fixed
        // list while the server may still add reports.
        List<String> data = new ArrayList<>();
        Store store = StubServer.store();
        synchronized (store) {
            for (JsonObject report : store.reports) {
                if (report.get("type").getAsInt() == type && report.get("userId").getAsLong() == user.id) {
                    data.add(report.get("reportData").getAsString());
                }
            }
        }
        return data;
    }
}
