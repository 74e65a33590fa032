/*
 * Drives the brand zone screens through Robolectric against the stub server: the wall inside
 * HomeActivity, BrandZoneDetailActivity's pager of brand pages, ToyFunctionActivity's showcase and
 * ShareImageActivity's poster. Each test starts a screen with Host.start, then waits with
 * Host.await until the server's data is bound. It then clicks views and checks the next started
 * intent or the stub server's request log. Tests that edit seeded store data restore it in
 * finally, because the store lives on beyond the test. Expected ids, counts and texts come from
 * the stub server's seed.
 */
package com.melvavio.one.modules.brandzone;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melvavio.one.R;
import com.melvavio.one.modules.brandzone.adapter.BrandzoneDetailPagerAdapter;
import com.melvavio.one.modules.brandzone.view.BrandZoneDetailActivity;
import com.melvavio.one.modules.brandzone.view.BrandZoneFragment;
import com.melvavio.one.modules.brandzone.view.ShareImageActivity;
import com.melvavio.one.modules.brandzone.view.ToyFunctionActivity;
import com.melvavio.one.modules.home.view.HomeActivity;
import com.melvavio.one.modules.operation.lottery.view.LotteryActivity;
import com.melvavio.one.modules.scan.CustomScanActivity;
import com.melvavio.stub.host.Host;
import com.melvavio.stub.server.Store;
import com.melvavio.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.melvavio.one.Steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.melvavio.one.Steps.logIn;

@RunWith(RobolectricTestRunner.class)
public class BrandZoneTest {

    /**
     * Used with shadowOf to read the intents the screens start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        Host.newProcess();
        // the pages' music and slogans play URLs this host has no media for
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Every test starts as a guest; some log in afterwards.
        Steps.guest();
    }

    /**
     * Each call takes one intent off the started-activity queue, so the order of calls must follow
     * the order the screens fired them.
     */
    private Intent next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no page was opened", intent);
        return intent;
    }

    /**
     * Pages are tagged with their Integer position, so findViewWithTag(page) matches through
     * autoboxing. It returns null until the pager has created that page, which makes this usable
     * inside Host.await conditions.
     */
    private static RecyclerView cards(BrandZoneDetailActivity detail, int page) {
        ViewPager pager = detail.findViewById(R.id.viewpager_brandzone);
        View view = pager.findViewWithTag(page);
        return view == null ? null : (RecyclerView) view.findViewById(R.id.item_viewpager_rv);
    }

    @Test
    public void wallShowsTheServersBrandsItsQuickEntryFiresItsCmdAndOpensABrandsDetail() throws Exception {
        HomeActivity home = Host.start(HomeActivity.class, new Intent().putExtra("code", 0));
        BrandZoneFragment wall = null;
        // The last BrandZoneFragment among the home screen's fragments is taken as the wall.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof BrandZoneFragment) {
                wall = (BrandZoneFragment) f;
            }
        }
        final ViewPager pager = (ViewPager) wall.getView();
        Host.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        // The wall's adapter reports the two seeded brands 200 times over, so its count is 400.
        assertEquals(2 * 200, pager.getAdapter().getCount());
        // Gives the pages time to bind their texts before they are read.
        Host.idle(100);
        String texts = Host.texts(home);
        assertTrue(texts, texts.contains("看动画") && texts.contains("玩游戏"));

        // the brand shown is the one of the saved position (0: brand 1); its neighbour is brand 2
        View shown = pager.findViewWithTag(pager.getCurrentItem());
        shown.findViewById(R.id.todetail_iv).performClick();
        Intent detail = next();
        assertEquals(BrandZoneDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the clicked brand's id and marks that it came from the home
        // entry.
        assertEquals(1, detail.getIntExtra("brandId", 0));
        assertTrue(detail.getBooleanExtra("home_entry", false));

        // brand 2's quick entry is a game: the play is recorded, then its link is fired
        View other = pager.findViewWithTag(1);
        other.findViewById(R.id.ll_detail).performClick();
        Intent game = next();
        assertEquals(Intent.ACTION_VIEW, game.getAction());
        assertTrue(game.getDataString().startsWith("melvavio://router/game/open?gameId=2"));
        // The play is recorded asynchronously, so the log entry, written as path then status, is
        // awaited rather than asserted at once.
        Host.await(() -> StubServer.store().requests().contains("/user/playGame 200"));
    }

    @Test
    public void detailStartsAtTheGivenBrandBindsItsContentAndACardClickFiresItsCmd() throws Exception {
        BrandZoneDetailActivity detail = Host.start(BrandZoneDetailActivity.class,
                new Intent().putExtra("brandId", 2));
        // Page 0's list is ready once it holds the header plus brand 2's two cards, 1 + 2 items.
        Host.await(() -> cards(detail, 0) != null && cards(detail, 0).getAdapter().getItemCount() == 1 + 2);
        ViewPager pager = detail.findViewById(R.id.viewpager_brandzone);
        // brand pages start at the current brand, the others follow in wall order
        BrandzoneDetailPagerAdapter adapter = (BrandzoneDetailPagerAdapter) pager.getAdapter();
        // The page order starts at the given brand and wraps through the others. With brands 2 and
        // 1, positions 0, 1 and 2 are brands 2, 1 and 2.
        assertEquals(2, adapter.getBrandIdAt(0));
        assertEquals(1, adapter.getBrandIdAt(1));
        assertEquals(2, adapter.getBrandIdAt(2));

        RecyclerView list = cards(detail, 0);
        // Position 1 is the first card after the header; its holder exists only once it has been
        // laid out.
        Host.await(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.root_rl).performClick();
        Intent video = next();
        // The card's cmd is fired verbatim as a view intent, with the query encoded as the server
        // sent it.
        assertEquals("melvavio://router/video/album/open?albumId=5&albumName=%E6%81%90%E9%BE%99%E4%B9%90%E5%9B%AD&sets=8&playIndex=0",
                video.getDataString());

        // the header's pokedex opens the showcase of the brand's product
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pokedex).performClick();
        Intent showcase = next();
        assertEquals(ToyFunctionActivity.class.getName(), showcase.getComponent().getClassName());
        // Product 4 is the one the seed gives brand 2's header.
        assertEquals(4, showcase.getIntExtra("productId", 0));
    }

    @Test
    public void aPageThatRepeatsABrandShowsItsOwnContent() throws Exception {
        BrandZoneDetailActivity detail = Host.start(BrandZoneDetailActivity.class,
                new Intent().putExtra("brandId", 2));
        Host.await(() -> cards(detail, 0) != null && cards(detail, 0).getAdapter().getItemCount() == 1 + 2);
        // with two brands, page 4, made once page 2 shows, is brand 2 again, like page 0 that is still there
        ((ViewPager) detail.findViewById(R.id.viewpager_brandzone)).setCurrentItem(2, false);
        // Page 4's list must load brand 2's header and two cards on its own, while page 0 still
        // exists.
        Host.await(() -> cards(detail, 4) != null && cards(detail, 4).getAdapter().getItemCount() == 1 + 2);
    }

    @Test
    public void aGameCardsButtonRecordsThePlayAndOpensTheGame() throws Exception {
        BrandZoneDetailActivity detail = Host.start(BrandZoneDetailActivity.class,
                new Intent().putExtra("brandId", 1));
        // Brand 1's list is its header plus four cards.
        Host.await(() -> cards(detail, 0) != null && cards(detail, 0).getAdapter().getItemCount() == 1 + 4);
        RecyclerView list = cards(detail, 0);
        Host.await(() -> list.findViewHolderForAdapterPosition(2) != null);
        TextView button = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.game_btn);
        assertEquals("打开", button.getText().toString());
        // Taken before the click so only playGame requests made after it count.
        int before = StubServer.store().requests().size();
        button.performClick();
        // The game opens right away on the click, while the play is recorded in the background and
        // awaited below.
        assertTrue(next().getDataString().startsWith("melvavio://router/game/h5/open?gameId=1"));
        Host.await(() -> StubServer.store().requests().subList(before, StubServer.store().requests().size())
                .contains("/user/playGame 200"));
    }

    @Test
    public void aToyCardWithoutAShopLinkOpensNothing() throws Exception {
        // The store's brands map is private and read by reflection. Brand 2's content at index 1
        // is the toy card, shown at adapter position 2 after the header.
        JsonObject toy = ReflectionHelpers.<Map<Integer, JsonObject>>getField(StubServer.store(), "brands").get(2)
                .getAsJsonArray("contents").get(1).getAsJsonObject();
        String cmd = toy.get("cmd").getAsString();
        // Drops "&purchaseUrl=" and everything after it. The seeded cmd must contain it, or
        // substring gets -1 and throws.
        toy.addProperty("cmd", cmd.substring(0, cmd.indexOf("&purchaseUrl=")));
        try {
            BrandZoneDetailActivity detail = Host.start(BrandZoneDetailActivity.class,
                    new Intent().putExtra("brandId", 2));
            Host.await(() -> cards(detail, 0) != null && cards(detail, 0).getAdapter().getItemCount() == 1 + 2);
            RecyclerView list = cards(detail, 0);
            Host.await(() -> list.findViewHolderForAdapterPosition(2) != null);
            // Clears intents started while the screen opened, so the null check sees only the
            // click.
            shadowOf(app).clearNextStartedActivities();
            list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.toy_btn).performClick();
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            // Puts the seeded cmd back for later tests.
            toy.addProperty("cmd", cmd);
        }
    }

    /**
     * Starts the showcase with both ids as extras, waits for the grid's adapter, then idles so the
     * first rows are bound.
     */
    private ToyFunctionActivity showcase(int productId, int propertyId) {
        ToyFunctionActivity page = Host.start(ToyFunctionActivity.class,
                new Intent().putExtra("productId", productId).putExtra("propertyId", propertyId));
        RecyclerView grid = page.findViewById(R.id.recycler_view);
        Host.await(() -> grid.getAdapter() != null);
        Host.idle(50);
        return page;
    }

    @Test
    public void showcaseListsTheUsersToysOfTheProductAndAnOwnedToyTellsItsTips() throws Exception {
        logIn("demo01", "abc123");
        Store store = StubServer.store();
        // The activation recorded for this code is passed as the selected toy.
        int owned = store.activations.get("http://www.download.example/c/T2002");
        ToyFunctionActivity page = showcase(1, owned);
        RecyclerView grid = page.findViewById(R.id.recycler_view);
        assertEquals(3, grid.getAdapter().getItemCount());
        // only the second toy (goods 2) is the user's: it is shown whole, the others faded
        assertEquals(0.4f, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.toy_item_image).getAlpha(), 0.01);
        assertEquals(1f, grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.toy_item_image).getAlpha(), 0.01);
        assertTrue(grid.findViewHolderForAdapterPosition(1).itemView.isSelected());

        // Selects the owned toy and taps its image; the tip arrives later, so the text is awaited.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        page.findViewById(R.id.goods_image).performClick();
        TextView speak = page.findViewById(R.id.goods_speak);
        Host.await(() -> speak.getText().length() > 0);
        assertTrue(speak.getText().toString(), speak.getText().toString().contains("星星机器人·蓝"));
        assertEquals(View.VISIBLE, speak.getVisibility());

        // the share button draws the poster and hands it to the share service (no share app here)
        page.findViewById(R.id.share).performClick();
        // With no app installed to share to, the share ends in this toast, which proves the poster
        // reached the share step.
        Host.await(() -> "没有安装该应用".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anOwnedToyWithNoTipsStaysQuietAndOneWithNoVideoLinkHidesItsVideoButton() throws Exception {
        logIn("demo01", "abc123");
        Store store = StubServer.store();
        JsonObject goods = store.goods.get(2);
        // remove returns the removed elements, which are kept so finally can put them back.
        JsonElement tips = goods.remove("tips1");
        JsonElement video = goods.remove("relVideo");
        try {
            ToyFunctionActivity page = showcase(1, store.activations.get("http://www.download.example/c/T2002"));
            // The toy first shown still has its video link; only selecting goods 2, now without
            // relVideo, hides the button.
            assertEquals(View.VISIBLE, page.findViewById(R.id.toy_video).getVisibility());
            ((RecyclerView) page.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(1).itemView.performClick();
            assertEquals(View.GONE, page.findViewById(R.id.toy_video).getVisibility());
            page.findViewById(R.id.goods_image).performClick();
            // Long enough for a tip to have arrived, so the empty text shows that none was ever
            // shown.
            Host.idle(500);
            assertEquals(0, ((TextView) page.findViewById(R.id.goods_speak)).getText().length());
        } finally {
            goods.add("tips1", tips);
            goods.add("relVideo", video);
        }
    }

    @Test
    public void anOwnedToyOffersTheLotteryAndOneNotOwnedTheScanWithNoTips() throws Exception {
        logIn("demo01", "abc123");
        ToyFunctionActivity page = showcase(1, -1);
        RecyclerView grid = page.findViewById(R.id.recycler_view);
        // first toy, not owned, has a code and a shop: scan to bind, and the "not owned" tip
        assertEquals(View.VISIBLE, page.findViewById(R.id.all_title_right).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.owared_tips).getVisibility());
        page.findViewById(R.id.goods_image).performClick();
        Host.idle(500);
        assertEquals(0, ((TextView) page.findViewById(R.id.goods_speak)).getText().length());
        page.findViewById(R.id.all_title_right).performClick();
        assertEquals(CustomScanActivity.class.getName(), next().getComponent().getClassName());

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Selecting the owned toy hides the not-owned tip, and the same title button now leads to
        // the lottery instead of the scan.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.owared_tips).getVisibility());
        page.findViewById(R.id.all_title_right).performClick();
        Intent lottery = next();
        assertEquals(LotteryActivity.class.getName(), lottery.getComponent().getClassName());
        assertEquals(1L, lottery.getLongExtra("awardPoolId", 0));
    }

    @Test
    public void upToSixToysShowInThreeColumnsMoreInFour() throws Exception {
        // The seed gives product 1 three toys, laid out in three columns.
        assertEquals(3, ((GridLayoutManager) ((RecyclerView) showcase(1, -1).findViewById(R.id.recycler_view))
                .getLayoutManager()).getSpanCount());

        Store store = StubServer.store();
        List<Integer> added = new ArrayList<>();
        try {
            for (int i = 0; i < 4; i++) {
                // Deep copies, so setting the new id leaves goods 1 untouched. Ids 900 to 903 give
                // product 1 seven toys.
                JsonObject goods = store.goods.get(1).deepCopy();
                goods.addProperty("id", 900 + i);
                store.goods.put(900 + i, goods);
                added.add(900 + i);
            }
            RecyclerView grid = showcase(1, -1).findViewById(R.id.recycler_view);
            assertEquals(7, grid.getAdapter().getItemCount());
            // Seven toys is more than six, so the grid switches to four columns.
            assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        } finally {
            // Only the added ids are removed, so the seeded goods stay as they were.
            for (Integer id : added) {
                store.goods.remove(id);
            }
        }
    }

    @Test
    public void shareScreenDrawsTheProductsToysWithTheQrCodeAndSharesThePosterOnSure() throws Exception {
        logIn("demo01", "abc123");
        ShareImageActivity share = Host.start(ShareImageActivity.class, new Intent().putExtra("productId", 1));
        RecyclerView toys = share.findViewById(R.id.share_rv);
        Host.await(() -> toys.getAdapter().getItemCount() == 3);
        assertEquals("demo01", ((TextView) share.findViewById(R.id.name_user_tv)).getText().toString());
        assertEquals("星星探险队系列", ((TextView) share.findViewById(R.id.brand_name)).getText().toString());
        // the user's toy (goods 2) whole on the poster, the others faded
        assertEquals(0.3f, toys.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.share_item_image).getAlpha(), 0.01);
        assertEquals(1f, toys.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.share_item_image).getAlpha(), 0.01);
        assertEquals(View.GONE, share.findViewById(R.id.more_content).getVisibility());

        // once the QR code is written, sure draws it into the poster and shares it (no share app here)
        Host.await(() -> ReflectionHelpers.<Boolean>getField(share, "qrReady"));
        share.findViewById(R.id.sure).performClick();
        // After sure, the QR image view holds a drawable.
        assertNotNull(((ImageView) share.findViewById(R.id.iv_qrcode)).getDrawable());
        Host.await(() -> "没有安装该应用".equals(ShadowToast.getTextOfLatestToast()));
    }
}
