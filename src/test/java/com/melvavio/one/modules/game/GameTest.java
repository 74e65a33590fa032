/*
 * Robolectric tests that drive the game tab of HomeActivity against the data held by StubServer.
 * Before each test there is a new Host process and a guest user from Steps.guest. Most tests open
 * Home with extra code 2, find the RecyclerView inside the attached GameFragment, and then find
 * cards by their visible title and read the text on their button. The cases cover H5 and native
 * games, a native package registered as installed through ShadowPackageManager, the last-played
 * card, the download-then-install flow, a list request that fails, play time reported to the
 * store, and routed H5 addresses that end on the bundled 404 page.
 */
package com.melvavio.one.modules.game;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.melvavio.one.R;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.base.bean.ListBean;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.modules.game.api.GameApi;
import com.melvavio.one.modules.game.view.GameFragment;
import com.melvavio.one.modules.game.view.Html5GameActivity;
import com.melvavio.one.modules.home.view.HomeActivity;
import com.melvavio.one.modules.personal.MeActivity;
import com.melvavio.stub.host.Host;
import com.melvavio.stub.server.Store;
import com.melvavio.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.zip.ZipFile;

import com.melvavio.one.Steps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * The guest created in setUp. Its id filters the store's reports, and its gameHistory shows
     * which game ids the server recorded as played.
     */
    private Store.User user;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs in this order before every test: the server, then a fresh Host process, then the
        // guest that the assertions below read back.
        StubServer.ensureStarted();
        Host.newProcess();
        app = RuntimeEnvironment.getApplication();
        user = Steps.guest();
    }

    /**
     * Searches the fragments Home currently holds and returns the recycle_view of the
     * GameFragment. It returns null while no GameFragment is attached, so callers must start Home
     * first.
     */
    private static RecyclerView gameList(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof GameFragment) {
                return (RecyclerView) f.getView().findViewById(R.id.recycle_view);
            }
        }
        return null;
    }

    /** The adapter position of the card showing the named game, -1 while none shows it. */
    private static int card(RecyclerView list, String name) {
        // Only attached children are scanned, so a card that is scrolled out of view also gives
        // -1.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tittle_tv);
            // Children whose title is not VISIBLE are skipped, so a row that holds the name in a
            // hidden title does not count.
            if (title.getVisibility() == View.VISIBLE && name.equals(title.getText().toString())) {
                // Returns the adapter position rather than the child index, so the result can go
                // straight to findViewHolderForAdapterPosition.
                return list.getChildAdapterPosition(list.getChildAt(i));
            }
        }
        return -1;
    }

    /**
     * Looks up the card by title and returns its button text. The -1 from card is passed on
     * unchanged.
     */
    private static String label(RecyclerView list, String name) {
        return label(list, card(list, name));
    }

    private static String label(RecyclerView list, int position) {
        // The result is null when no holder is bound at that position, so label can be polled
        // while the list is still filling.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null
                : ((TextView) holder.itemView.findViewById(R.id.download_and_shop_btn)).getText().toString();
    }

    /**
     * Opens Home on the game tab through extra code 2. It returns only once the list is visible
     * and the 赛车冠军 card is found at a position above 0, then lets Host run 50 ms more before
     * callers read cards.
     */
    private HomeActivity gameTab() {
        HomeActivity home = Host.start(HomeActivity.class, new Intent().putExtra("code", 2));
        final RecyclerView list = gameList(home);
        Host.await(() -> list.getVisibility() == View.VISIBLE && card(list, "赛车冠军") > 0);
        Host.idle(50);
        return home;
    }

    /** Installs the native game 赛车冠军 with a launcher activity, as the system lists it; returns that activity. */
    static ComponentName installRacer(Application app) {
        ComponentName main = new ComponentName("com.example.racer", "com.example.racer.Main");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // Adds the activity only when it is missing, then gives it a MAIN/LAUNCHER filter so a
        // launcher lookup for the package resolves to this component.
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        return main;
    }

    @Test
    public void gameTabListsTheServersGamesWithOpenForH5AndDownloadForNative() {
        RecyclerView list = gameList(gameTab());
        // An H5 game shows the app's open string, while the native game, which is not installed
        // here, shows 下载.
        assertEquals(app.getString(R.string.open), label(list, "拼图乐园"));
        assertEquals("下载", label(list, "赛车冠军"));
        // the cards of both rows show whole with their titles and buttons
        for (int position : new int[]{1, 2}) {
            View card = list.findViewHolderForAdapterPosition(position).itemView;
            Steps.assertShownWhole(card, card.findViewById(R.id.tittle_tv), card.findViewById(R.id.download_and_shop_btn));
        }
    }

    @Test
    public void installedNativeGameShowsOpenAndItsClickLaunchesIt() {
        // Registered before the tab opens, so the package is already known when the cards are
        // bound.
        ComponentName main = installRacer(app);

        RecyclerView list = gameList(gameTab());
        assertEquals(app.getString(R.string.open), label(list, "赛车冠军"));
        list.findViewHolderForAdapterPosition(card(list, "赛车冠军")).itemView.performClick();
        // The click starts exactly the component that installRacer registered.
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void lastPlayedGameStandsSecondAndItsMoreOpensTheGameHistoryTab() {
        // Records game 3 as played by this user through the API. The callbacks do nothing, and the
        // test waits on the server-side gameHistory instead.
        new GameApi(null).playGame((int) user.id, 3, new ResultCallback<ListBean>() {
            @Override
            public void onData(int code, ListBean data) {
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        Host.await(() -> !user.gameHistory.isEmpty());
        // Home is opened directly here; the wait below keys on row 2 rather than on the 赛车冠军 card
        // that gameTab waits for.
        final RecyclerView list = gameList(Host.start(HomeActivity.class, new Intent().putExtra("code", 2)));
        Host.await(() -> list.getVisibility() == View.VISIBLE && list.findViewHolderForAdapterPosition(2) != null);
        View card = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.VISIBLE, card.findViewById(R.id.game_history).getVisibility());
        // 泡泡龙 has no card with a visible title of that name, even though the last-played card
        // below opens that game.
        assertEquals(-1, card(list, "泡泡龙"));

        card.findViewById(R.id.game_history_more).performClick();
        Intent more = shadowOf(app).getNextStartedActivity();
        assertEquals(MeActivity.class.getName(), more.getComponent().getClassName());
        // The more button opens MeActivity with position extra 5.
        assertEquals(5, more.getIntExtra("position", 0));
        // Clicking the last-played card itself opens game 3, with its page address in the h5_url
        // extra.
        card.performClick();
        assertEquals("http://api.playhub.example/page/game-bubble.html",
                shadowOf(app).getNextStartedActivity().getStringExtra("h5_url"));
    }

    @Test
    public void nativeGameClickDownloadsItsFileFromTheServerThenOffersToInstall() throws Exception {
        final RecyclerView list = gameList(gameTab());
        View card = list.findViewHolderForAdapterPosition(card(list, "赛车冠军")).itemView;
        card.performClick();
        // The label changes to 下载中 as soon as the click is handled, before any file arrives.
        assertEquals("下载中", ((TextView) card.findViewById(R.id.download_and_shop_btn)).getText().toString());
        Intent me = shadowOf(app).getNextStartedActivity();
        assertEquals(MeActivity.class.getName(), me.getComponent().getClassName());
        // Along with the download, MeActivity is started with native_download 10010.
        assertEquals(10010, me.getIntExtra("native_download", 0));

        // the clicked game has moved to the last-played card
        Host.await(() -> "安装".equals(label(list, 2)));
        // Once the file is saved, the next started activity is an ACTION_VIEW intent typed as an
        // APK, which is the system installer request.
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The file lands under external storage at melvavio/com.example.racer.apk. Opening it as a
        // zip checks that it is the server's package: game.bin is 262144 bytes, which is 256 ×
        // 1024.
        File apk = new File(android.os.Environment.getExternalStorageDirectory(), "melvavio/com.example.racer.apk");
        try (ZipFile zip = new ZipFile(apk)) {
            assertEquals(262144, zip.getEntry("assets/game.bin").getSize());
        }
        // The download click also records game 2, 赛车冠军, as the newest entry in the user's history.
        assertEquals(Integer.valueOf(2), user.gameHistory.get(0));
    }

    @Test
    public void aDownloadedGameShowsInstallAndItsClickOpensTheInstaller() {
        // Sets the preference keyed by the racer's download address to 3. With it in place, the
        // card reads 安装 without any download in this test.
        PreferenceStore.getInstance(app).setInt("http://download.example/download/com.example.racer.apk", 3);
        RecyclerView list = gameList(gameTab());
        assertEquals("安装", label(list, "赛车冠军"));
        // Drops the intents queued while Home opened, so the next one taken is the click's
        // installer intent.
        shadowOf(app).clearNextStartedActivities();
        list.findViewHolderForAdapterPosition(card(list, "赛车冠军")).itemView.performClick();
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void gameListsThatCannotLoadStopTheSpinner() {
        // The /game/get request fails inside this block. The avi spinner beside the list must
        // still stop being visible.
        Steps.offline("/game/get", () -> {
            HomeActivity home = Host.start(HomeActivity.class, new Intent().putExtra("code", 2));
            View spinner = ((View) gameList(home).getParent()).findViewById(R.id.avi);
            Host.await(() -> spinner.getVisibility() != View.VISIBLE);
        });
    }

    @Test
    public void h5GameClickOpensItsPageAndRecordsThePlayAndItsTime() {
        // playGameMinSeconds is lowered to 1 before a play that lasts just over 2 seconds.
        PreferenceStore.getInstance(app).setInt("playGameMinSeconds", 1);
        RecyclerView list = gameList(gameTab());
        list.findViewHolderForAdapterPosition(card(list, "拼图乐园")).itemView.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        // The click only queues an intent, so the activity is built from that same intent and
        // taken through setup.
        ActivityController<Html5GameActivity> game = Robolectric.buildActivity(Html5GameActivity.class, open).setup();
        // The game page puts its WebView as the first child of web_layout.
        WebView web = (WebView) ((FrameLayout) game.get().findViewById(R.id.web_layout)).getChildAt(0);
        assertEquals("http://api.playhub.example/page/game-puzzle.html", shadowOf(web).getLastLoadedUrl());
        Host.await(() -> !user.gameHistory.isEmpty());
        // Opening 拼图乐园 records game id 1 on the server before any play time is sent.
        assertEquals(Integer.valueOf(1), user.gameHistory.get(0));

        // With 2100 ms played, the report says 2 seconds, so the count is in whole seconds.
        Host.idle(2100);
        // Pausing and stopping the page is what triggers the report checked below.
        game.pause().stop();
        Host.await(() -> reports().contains("{\"seconds\":2,\"gameId\":1}"));
    }

    /**
     * Joins the reportData strings of every type-2 report that belongs to this user, in store
     * order, so a contains check finds one report among many.
     */
    private String reports() {
        StringBuilder data = new StringBuilder();
        Store store = StubServer.store();
        // Held on the store's monitor while iterating, since replies to the app can add reports to
        // the list.
        synchronized (store) {
            for (JsonObject report : store.reports) {
                if (report.get("type").getAsInt() == 2 && report.get("userId").getAsLong() == user.id) {
                    data.append(report.get("reportData").getAsString());
                }
            }
        }
        return data.toString();
    }

    @Test
    public void routedH5GameWithAnApkOrNonWebAddressShowsThe404Page() throws Exception {
        // The url parameter is percent-encoded, and the assertion below shows the page loading the
        // decoded address.
        ARouter.getInstance().build("/game/h5/open").withInt("gameId", 3)
                .withString("url", "http%3A%2F%2Fapi.playhub.example%2Fpage%2Fgame-bubble.html").navigation(app);
        Host.idle(50);
        Html5GameActivity game = (Html5GameActivity) Host.followNext();
        WebView web = (WebView) ((FrameLayout) game.findViewById(R.id.web_layout)).getChildAt(0);
        assertEquals("http://api.playhub.example/page/game-bubble.html", shadowOf(web).getLastLoadedUrl());

        // One address uses ftp and the other points to an .apk on the download host. Both must end
        // on the 404 asset page.
        for (String bad : new String[]{"ftp%3A%2F%2Fapi.playhub.example%2Fgame", "http%3A%2F%2Fdownload.example%2Fdownload%2Fa.apk"}) {
            ARouter.getInstance().build("/game/h5/open").withString("url", bad).navigation(app);
            Host.idle(50);
            game = (Html5GameActivity) Host.followNext();
            web = (WebView) ((FrameLayout) game.findViewById(R.id.web_layout)).getChildAt(0);
            assertEquals("file:///android_asset/404.html", shadowOf(web).getLastLoadedUrl());
        }
        // Throws if 404.html is not among the app's assets, so the address asserted above names a
        // real page.
        game.getAssets().open("404.html").close();

        // back twice quickly reloads the page the game opened with, the 404 page here
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // After the two quick presses the WebView's last address is still the 404 page, the one
        // this routed game opened with.
        assertEquals("file:///android_asset/404.html", shadowOf(web).getLastLoadedUrl());
    }
}
