package com.melvavio.one.modules.home;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melvavio.one.Steps;
import com.melvavio.one.R;
import com.melvavio.one.SchemeFilterActivity;
import com.melvavio.one.modules.game.view.Html5GameActivity;
import com.melvavio.one.modules.home.view.HomeActivity;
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

/** ARouter as MyApplication sets it up: the route tables of the tree, /home/open?code=, melvavio://router links. */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        Host.newProcess();
        app = RuntimeEnvironment.getApplication();
        Steps.guest();
    }

    @Test
    public void homeOpenRouteShowsTheTabItsCodeNamesAndVideoWithoutOne() throws Exception {
        // Code 2 selects pager item 2 and the selected game tab icon.
        ARouter.getInstance().build("/home/open").withInt("code", 2).navigation(app);
        HomeActivity game = (HomeActivity) Host.followNext();
        assertEquals(2, ((ViewPager) game.findViewById(R.id.main_viewpager)).getCurrentItem());
        assertEquals(R.drawable.tab_game_ic_selected, HomeTest.image(game, R.id.tab_game));

        // With no code, Home falls back to item 1, the video tab.
        ARouter.getInstance().build("/home/open").navigation(app);
        HomeActivity video = (HomeActivity) Host.followNext();
        assertEquals(1, ((ViewPager) video.findViewById(R.id.main_viewpager)).getCurrentItem());
        assertEquals(R.drawable.tab_video_ic_selected, HomeTest.image(video, R.id.tab_video));
    }

    @Test
    public void aMelvavioLinkReachesTheRoutedScreenWithItsParameters() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("melvavio://router/game/h5/open?gameId=1"
                + "&name=%E6%8B%BC%E5%9B%BE%E4%B9%90%E5%9B%AD&url=http%3A%2F%2Fapi.playhub.example%2Fpage%2Fgame-puzzle.html"));
        // Resolution goes through the intent filters known to the package manager, so this checks
        // that the scheme is bound to SchemeFilterActivity.
        ResolveInfo handler = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(SchemeFilterActivity.class.getName(), handler.activityInfo.name);

        SchemeFilterActivity filter = Host.start(SchemeFilterActivity.class, link);
        // The filter activity is already finishing right after it starts, having passed the link
        // on.
        assertTrue(filter.isFinishing());
        Html5GameActivity game = (Html5GameActivity) Host.followNext();

        Intent opened = game.getIntent();
        // gameId comes from the query string yet arrives as an int extra.
        assertEquals(1, opened.getIntExtra("gameId", 0));
        assertEquals("拼图乐园", opened.getStringExtra("name"));
        WebView web = (WebView) ((ViewGroup) game.findViewById(R.id.web_layout)).getChildAt(0);
        assertEquals("http://api.playhub.example/page/game-puzzle.html", shadowOf(web).getLastLoadedUrl());
    }
}
