/*
 * Drives Home's toy tab and the toy purchase route under Robolectric against the stub server, and
 * checks which intents the app starts. Each test resets per-process static state, then opens the
 * tab with the store switch on and waits for the list to fill. It then clicks a card or a buy
 * button. A purchase counts as browsing when the app queues an ACTION_VIEW intent in the browsable
 * category that carries the decoded purchase URL. The app's shadow keeps started intents in a
 * queue, and each getNextStartedActivity call removes one, so the order of reads matters.
 */
package com.melvavio.one.modules.toy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melvavio.one.R;
import com.melvavio.one.Steps;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.modules.home.view.HomeActivity;
import com.melvavio.one.modules.toy.view.BuyToyActivity;
import com.melvavio.one.modules.toy.view.ToyDetailActivity;
import com.melvavio.one.modules.toy.view.ToyFragment;
import com.melvavio.stub.host.Host;
import com.melvavio.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToyTest {

    /**
     * Renewed before every test. Its shadow holds the queue of intents the app starts, which the
     * assertions read from.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        // Clears the statics an earlier test in this JVM left and grants the manifest's
        // permissions, so the tests don't depend on the order they run in.
        Host.newProcess();
        app = RuntimeEnvironment.getApplication();
    }

    /** The toy tab as Home shows it once the bootstrap's switchConf has allowed the store. */
    private RecyclerView toyList() {
        PreferenceStore.getInstance(app).setBoolean("switchConf", true);
        HomeActivity home = Host.start(HomeActivity.class, new Intent().putExtra("code", 3));
        RecyclerView found = null;
        // Home holds several fragments, so all of them are scanned. If no ToyFragment is found,
        // found stays null and the wait below throws a NullPointerException, which Host.await
        // wraps in a RuntimeException.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ToyFragment) {
                found = (RecyclerView) f.getView().findViewById(R.id.recycle_view);
            }
        }
        // The lambda can capture only an effectively final variable, and found is reassigned in
        // the loop.
        final RecyclerView list = found;
        // Position 0 is a header, since the adapter holds one item more than the toys. A count
        // above 3 therefore means at least three toys have arrived.
        Host.await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() > 3);
        // Scrolling to the end lays out the last card. The idle then lets the layout pass run, so
        // findViewHolderForAdapterPosition can return its holder.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.idle(50);
        return list;
    }

    /** The last card: the last of the hot list, the one toy the server does not recommend. */
    private static View lastCard(RecyclerView list) {
        // Throws NullPointerException when that position is not laid out, which is why callers
        // scroll to the end first.
        return list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
    }

    /**
     * Only the action, the category and the URL are checked. The component and the flags are left
     * open, so any browser intent with that URL passes.
     */
    private static void assertBrowses(Intent intent, String url) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void toyCardOpensTheDetailWithItsPageAndBuyBrowsesItsPurchaseUrl() throws Exception {
        RecyclerView list = toyList();
        lastCard(list).performClick();
        // followNext builds and resumes the activity from the intent the click queued. It gives
        // null when nothing was started, which fails the instanceof check below.
        Activity detail = Host.followNext();
        assertTrue(detail instanceof ToyDetailActivity);
        assertEquals("恐龙蛋", ((TextView) detail.findViewById(R.id.toy_name)).getText().toString());
        WebView web = (WebView) detail.findViewById(R.id.toy_webview);
        // The shadow records the last URL handed to the WebView, whether or not a page ever came
        // back.
        assertEquals("http://api.example/page/toy-3.html", shadowOf(web).getLastLoadedUrl());

        detail.findViewById(R.id.toy_detail_buy).performClick();
        // followNext already removed the detail screen's own intent from the queue, so the next
        // one is the browse intent from the buy button.
        assertBrowses(shadowOf(app).getNextStartedActivity(), "http://www.brand.example/buy/toy-3");
    }

    @Test
    public void buyButtonOnTheListBrowsesThatToysPurchaseUrl() {
        RecyclerView list = toyList();
        // the first cards of both rows show whole with their buy buttons
        list.scrollToPosition(0);
        Host.idle(50);
        // Position 0 is the header, so positions 1 and 2 are the first two cards.
        for (int position : new int[]{1, 2}) {
            View card = list.findViewHolderForAdapterPosition(position).itemView;
            Steps.assertShownWhole(card, card.findViewById(R.id.download_and_shop_btn));
        }
        // Scrolls back to the end so the last card's holder exists again before its button is
        // clicked.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.idle(50);
        lastCard(list).findViewById(R.id.download_and_shop_btn).performClick();
        assertBrowses(shadowOf(app).getNextStartedActivity(), "http://www.brand.example/buy/toy-3");
    }

    @Test
    public void theHeaderShownByACardsRecycledHolderOpensNothing() {
        RecyclerView list = toyList();
        RecyclerView.ViewHolder card = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        // Rebinding the last card's holder to position 0 makes it show the header, as the list
        // does when it recycles a holder.
        list.getAdapter().bindViewHolder(card, 0);
        // Emptying the queue first means any intent found afterwards can only come from this
        // click.
        shadowOf(app).clearNextStartedActivities();
        card.itemView.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void toyListsThatCannotLoadStopTheSpinner() {
        PreferenceStore.getInstance(app).setBoolean("switchConf", true);
        // Only /toy/get fails while the block runs, so Home and its other requests still load.
        Steps.offline("/toy/get", () -> {
            HomeActivity home = Host.start(HomeActivity.class, new Intent().putExtra("code", 3));
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof ToyFragment) {
                    View spinner = f.getView().findViewById(R.id.avi);
                    // Passes as soon as the spinner is gone or invisible. If it keeps spinning,
                    // the wait throws after 15 s.
                    Host.await(() -> spinner.getVisibility() != View.VISIBLE);
                }
            }
        });
    }

    @Test
    public void listsThatArriveBeforeTheTabIsSetUpShowOnceItIs() {
        // the pager shows the tab, which loads, before the tab is on its screen
        ToyFragment tab = new ToyFragment();
        tab.setUserVisibleHint(true);
        // Reads the private toys field by reflection, so renaming that field breaks this test. The
        // wait requires more than three toys before the fragment has any view.
        Host.await(() -> ReflectionHelpers.<List<?>>getField(tab, "toys").size() > 3);
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its view and adapter exist on the next line.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = tab.getView().findViewById(R.id.recycle_view);
        // Toys plus the one header slot: the toys fetched before the view existed must have
        // reached the adapter created afterwards.
        assertEquals(1 + ReflectionHelpers.<List<?>>getField(tab, "toys").size(), list.getAdapter().getItemCount());
    }

    @Test
    public void purchaseRouteOpensThePurchaseScreenWhichBrowsesTheDecodedUrl() throws Exception {
        ARouter.getInstance().build("/toy/purchase").withString("name", "恐龙蛋")
                .withString("url", "http%3A%2F%2Fwww.brand.example%2Fbuy%2Ftoy-3").withInt("toyId", 3).navigation(app);
        Host.idle(50);
        // peek leaves the intent in the queue, so followNext can still start the purchase screen
        // from it.
        Intent open = shadowOf(app).peekNextStartedActivity();
        assertEquals(BuyToyActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getIntExtra("toyId", 0));
        Activity buy = Host.followNext();
        assertBrowses(shadowOf(app).getNextStartedActivity(), "http://www.brand.example/buy/toy-3");
        // The purchase screen finishes itself once it has started the browser.
        assertTrue(buy.isFinishing());
        // a link without its address closes the purchase screen and opens nothing
        ARouter.getInstance().build("/toy/purchase").withString("name", "恐龙蛋").withInt("toyId", 3).navigation(app);
        Host.idle(50);
        // Even without the url extra the screen opens and finishes. The null check below shows
        // that no browse intent was queued.
        Activity none = Host.followNext();
        assertTrue(none.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
