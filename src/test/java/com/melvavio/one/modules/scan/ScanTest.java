/*
 * Drives the QR scan screen end to end. A test opens CustomScanActivity the way ScanDispatcher
 * starts it from a page, hands a decoded string straight to the dispatcher's barcode callback, and
 * follows whatever page the lookup against the stub server starts. Codes are CODE plus a letter
 * and a number, and each family (O, P, T, upper V, lower v) leads to its own page or toast. Every
 * test starts in a new Host process as a guest. Tests that change the stub store or the shared
 * HTTP client put them back before ending.
 */
package com.melvavio.one.modules.scan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.melvavio.one.R;
import com.melvavio.one.lib.network.http.HttpManager;
import com.melvavio.one.lib.network.http.core.HttpClient;
import com.melvavio.one.modules.brandzone.view.BrandZoneDetailActivity;
import com.melvavio.one.modules.brandzone.view.ToyFunctionActivity;
import com.melvavio.one.modules.personal.account.view.pwd.ForgetPwdActivity;
import com.melvavio.one.modules.scan.bean.ScanResultDataBean;
import com.melvavio.one.modules.scan.control.ScanDispatcher;
import com.melvavio.one.modules.scan.view.oldcode.OldCodeActivity;
import com.melvavio.one.modules.scan.view.pcode.PChannelActivity;
import com.melvavio.one.modules.scan.view.pcode.PCodeActivity;
import com.melvavio.one.modules.scan.view.tcode.TCodeActivity;
import com.melvavio.one.modules.scan.view.tcode.WelcomeFragment;
import com.melvavio.one.modules.scan.view.vcode.LowerVCodeActivity;
import com.melvavio.one.modules.scan.view.vcode.UpperVCodeActivity;
import com.melvavio.stub.host.Host;
import com.melvavio.stub.server.Store;
import com.melvavio.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.melvavio.one.Steps.guest;
import static com.melvavio.one.Steps.logIn;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /**
     * Every scanned code shares this prefix. The part after it, such as O5001, picks the code
     * family and the record the stub server answers with.
     */
    private static final String CODE = "http://www.download.example/c/";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        Host.newProcess();
        // the pages' music plays URLs this host has no media for
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Each test begins as a guest, and tests that need an account call logIn themselves.
        guest();
    }

    /** The scan screen, started from the page as IntentIntegrator starts it. */
    private CustomScanActivity scanner(Activity from, String account) throws Exception {
        // A null account opens the plain scanner. An account opens the mode that only accepts toys
        // bound to that account, which the forgot-password test relies on.
        if (account == null) {
            ScanDispatcher.startScan(from);
        } else {
            ScanDispatcher.startScanForAccount(from, account);
        }
        // The page only asks for a result, so its queued intent is taken back and checked to point
        // at CustomScanActivity. Host then starts it with the same extras.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(CustomScanActivity.class.getName(), intent.getComponent().getClassName());
        return Host.start(CustomScanActivity.class, intent);
    }

    private CustomScanActivity scanner() throws Exception {
        // A plain set-up Activity launches the scanner when the launching page does not matter.
        return scanner(Robolectric.buildActivity(Activity.class).setup().get(), null);
    }

    /** Hands the decoded text to the scanner's capture callback, as the camera would, and lets the lookup run. */
    private Intent decode(CustomScanActivity scanner, String text) {
        // Earlier started activities are dropped, so the value returned below is only what this
        // decode started, or null when the code was refused with a toast.
        shadowOf(app).clearNextStartedActivities();
        // The callback and beep manager are private fields of the dispatcher, reached by
        // reflection so results can be fed in without a camera.
        ScanDispatcher dispatcher = ReflectionHelpers.getField(scanner, "scanHandler");
        BarcodeCallback callback = ReflectionHelpers.getField(dispatcher, "callback");
        // This host's MediaPlayer cannot open the beep's raw resource file (JDK 17 keeps FileDescriptor closed).
        ReflectionHelpers.<BeepManager>getField(dispatcher, "beepManager").setBeepEnabled(false);
        // The toast count is taken before decoding. The wait ends when the scanner finishes after
        // an accepted code, or when a new toast shows a refusal; a refused code leaves the scanner
        // open for the next decode.
        int toasts = ShadowToast.shownToastCount();
        callback.barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        Host.await(() -> scanner.isFinishing() || ShadowToast.shownToastCount() > toasts);
        return shadowOf(app).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // The class check comes first, so a wrong target fails naming both classes instead of
        // starting an unexpected page.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Host.start(type, intent);
    }

    @Test
    public void decodedOldCodeGoesToTheServerAndOpensTheOldCodePageWithItsUrl() throws Exception {
        CustomScanActivity scanner = scanner();
        OldCodeActivity page = open(OldCodeActivity.class, decode(scanner, CODE + "O5001"));
        assertTrue(scanner.isFinishing());
        // The stub records each request as path and status, so this proves the lookup reached the
        // server and was answered 200.
        assertTrue(StubServer.store().requests().contains("/code/scan 200"));
        WebView web = page.findViewById(R.id.webview);
        assertEquals("http://api.example/page/old-5001.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void productCodesOpenTheChannelPageTheBrandDetailOrTheProductPage() throws Exception {
        // Each decode uses a fresh scanner, because an accepted code finishes the scanner that
        // read it.
        PChannelActivity channel = open(PChannelActivity.class, decode(scanner(), CODE + "P1003"));
        assertEquals("http://api.example/page/channel-3.html",
                shadowOf((WebView) channel.findViewById(R.id.webview)).getLastLoadedUrl());

        Intent brand = decode(scanner(), CODE + "P1004");
        assertEquals(BrandZoneDetailActivity.class.getName(), brand.getComponent().getClassName());
        // P1004's product belongs to a brand, so the brand detail page opens with brandId 2
        // instead of a product page.
        assertEquals(2, brand.getIntExtra("brandId", 0));

        // a product with no brand: /code/scan, then /product/getBrandZoneIdByProduct answers -1
        PCodeActivity product = open(PCodeActivity.class, decode(scanner(), CODE + "P1002"));
        assertEquals("http://api.example/page/product-2.html",
                shadowOf((WebView) product.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void toyCodesOfOthersOpenTheNotActivatedOrTheAlreadyActivatedPage() throws Exception {
        TCodeActivity fresh = open(TCodeActivity.class, decode(scanner(), CODE + "T2001"));
        // The page builds its activation or claim layout only after its own request returns, so
        // the test waits for those views before reading texts.
        Host.await(() -> fresh.findViewById(R.id.tcode_activation) != null);
        assertTrue(Host.texts(fresh).contains("星星机器人·红"));

        TCodeActivity taken = open(TCodeActivity.class, decode(scanner(), CODE + "T2002"));
        Host.await(() -> taken.findViewById(R.id.calim_goods) != null);
        assertTrue(Host.texts(taken).contains("星星机器人·蓝"));
        // An activated toy names its owner: demo01 is formatted into the already-activated
        // description.
        assertTrue(Host.texts(taken).contains(
                app.getString(R.string.tcode_already_activation_desc, "demo01")));
    }

    @Test
    public void activatingAToyMakesItsNextScanOpenTheShowcase() throws Exception {
        String code = CODE + "T2003";
        logIn("demo02", "xyz789");
        Store store = StubServer.store();
        // HttpManager is touched first so the static client read next is set up. That client is
        // wrapped with an interceptor recording every request URL, and the original is restored in
        // the finally block.
        HttpManager.getInstance();
        OkHttpClient client = ReflectionHelpers.getStaticField(HttpClient.class, "okHttpClient");
        List<String> urls = new ArrayList<>();
        ReflectionHelpers.setStaticField(HttpClient.class, "okHttpClient", client.newBuilder().addInterceptor(chain -> {
            urls.add(chain.request().url().toString());
            return chain.proceed(chain.request());
        }).build());
        try {
            TCodeActivity page = open(TCodeActivity.class, decode(scanner(), code));
            Host.await(() -> page.findViewById(R.id.tcode_activation) != null);
            // Activation runs as the logged-in demo02, and the showcase entry becomes visible once
            // the server has answered.
            page.findViewById(R.id.tcode_activation).performClick();
            Host.await(() -> page.findViewById(R.id.entery_chests) != null && page.findViewById(R.id.entery_chests).isShown());
            assertTrue("the code and the user go over https", urls.contains("https://capi.service.example/user/activateGoods"));
            // The store maps the code to a property id and that id to the property, which must now
            // belong to demo02.
            Store.Property property = store.properties.get(store.activations.get(code));
            assertEquals(store.userByAccount("demo02").id, property.userId);
            page.findViewById(R.id.entery_chests).performClick();
            Intent showcase = shadowOf(app).getNextStartedActivity();
            assertEquals(ToyFunctionActivity.class.getName(), showcase.getComponent().getClassName());

            // Scanning the now-activated code goes straight to the showcase with product 1 and the
            // new property id.
            Intent again = decode(scanner(), code);
            assertEquals(ToyFunctionActivity.class.getName(), again.getComponent().getClassName());
            assertEquals(1, again.getIntExtra("productId", 0));
            assertEquals(property.id, again.getIntExtra("propertyId", 0));
        } finally {
            ReflectionHelpers.setStaticField(HttpClient.class, "okHttpClient", client);
            // The activation and its property are removed so T2003 is unactivated again for other
            // tests. remove returns null when the test failed before activating, and nothing else
            // is touched then.
            Integer id = store.activations.remove(code);
            if (id != null) {
                store.properties.remove(id);
            }
        }
    }

    @Test
    public void theOwnerWhoLogsInLaterClaimsHisToyWithAQuickDoubleTapAndIsWelcomedOnce() throws Exception {
        // The code is decoded while still a guest, so the intent describes a toy owned by someone
        // else. Its owner, demo01, logs in before the page opens.
        Intent taken = decode(scanner(), CODE + "T2002");
        logIn("demo01", "abc123");
        TCodeActivity page = open(TCodeActivity.class, taken);
        Host.await(() -> page.findViewById(R.id.calim_goods) != null);
        View claim = page.findViewById(R.id.calim_goods);
        // Two clicks before the first claim answers must still give one claim: the button hides
        // and exactly one WelcomeFragment is added.
        claim.performClick();
        claim.performClick();
        Host.await(() -> page.findViewById(R.id.entery_chests) != null && page.findViewById(R.id.entery_chests).isShown());
        assertFalse(claim.isShown());
        assertEquals(1, page.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof WelcomeFragment).count());
    }

    @Test
    public void nativeLinksOfTheCodePagesOpenOnlyAsBrowsableLinks() throws Exception {
        // One product page and one old-code page, both showing a web view, are checked with the
        // same link.
        Activity[] pages = {open(PCodeActivity.class, decode(scanner(), CODE + "P1002")),
                open(OldCodeActivity.class, decode(scanner(), CODE + "O5001"))};
        for (Activity page : pages) {
            WebView web = page.findViewById(R.id.webview);
            // The custom-scheme link is overridden and sent out as an implicit intent with the
            // browsable category. Taking it here also clears it before the next page is checked.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "nativeapp://router/home/open?code=2"));
            Intent link = shadowOf(app).getNextStartedActivity();
            assertEquals("nativeapp://router/home/open?code=2", link.getDataString());
            assertTrue(link.hasCategory(Intent.CATEGORY_BROWSABLE));
            assertNull(link.getComponent());
        }
    }

    @Test
    public void theFlashButtonSwitchesTheTorchOnAndOffAndKeepsScanning() throws Exception {
        // The device is made to report a camera flash before the scanner starts. The button then
        // toggles the torch, toasting each state, while scanning goes on.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CustomScanActivity scanner = scanner();
        View button = scanner.findViewById(R.id.btn_switch);
        assertTrue(Host.texts(scanner).contains(app.getString(R.string.scan_torch)));
        button.performClick();
        assertEquals("torch on", ShadowToast.getTextOfLatestToast());
        button.performClick();
        assertEquals("torch off", ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void vCodesOpenTheirPagesAndALowerCodeTellsItsCompanyThenItsFirstQuery() throws Exception {
        Intent upper = decode(scanner(), CODE + "V3001");
        UpperVCodeActivity upperPage = open(UpperVCodeActivity.class, upper);
        // The upper V code's page receives the lookup result as a ScanResultDataBean under
        // vcode_data, carrying the company name.
        assertEquals("示例玩具公司", upper.<ScanResultDataBean>getParcelableExtra("vcode_data").getCompanyName());
        assertFalse(upperPage.isFinishing());

        // The stub remembers earlier queries of a lower V code. Clearing v4001's makes the next
        // scan its first query, whichever test ran before.
        StubServer.store().vcodeQueries.remove(CODE + "v4001");
        LowerVCodeActivity first = open(LowerVCodeActivity.class, decode(scanner(), CODE + "v4001"));
        assertEquals(app.getString(R.string.vcode_certified_products, "示例玩具公司"),
                ((TextView) first.findViewById(R.id.security_desc)).getText().toString());
        Intent second = decode(scanner(), CODE + "v4001");
        LowerVCodeActivity again = open(LowerVCodeActivity.class, second);
        // The second scan shows the first query's time, formatted here with the same pattern into
        // the text the page is expected to display.
        String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(second.<ScanResultDataBean>getParcelableExtra("vcode_data").getFirstTime());
        assertEquals(app.getString(R.string.vcode_first_search, time),
                ((TextView) again.findViewById(R.id.security_desc)).getText().toString());
    }

    @Test
    public void unknownAndInvalidCodesToastAndKeepScanning() throws Exception {
        CustomScanActivity scanner = scanner();
        // Text without the code prefix is refused on the device, and a code the server does not
        // know is refused with the server's message. Neither starts a page or closes the scanner.
        assertNull(decode(scanner, "hello world"));
        assertEquals("不对喔....\n试试在玩具或玩具包装上，\n找到二维码吧", ShadowToast.getTextOfLatestToast());
        // Clearing toasts keeps the next assertion from reading the first refusal.
        ShadowToast.reset();
        assertNull(decode(scanner, CODE + "T9999"));
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());

        // a lower V code the server does not know is invalid: its page toasts, scans again and closes
        LowerVCodeActivity page = open(LowerVCodeActivity.class, decode(scanner, CODE + "v9999"));
        assertEquals("二维码不合法", ShadowToast.getTextOfLatestToast());
        // The invalid lower V code page closes itself and starts a new scan for a result.
        assertTrue(page.isFinishing());
        assertEquals(CustomScanActivity.class.getName(),
                shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void resetModeRejectsOtherCodesAndAToyOfAnotherAccountThenEnds() throws Exception {
        ForgetPwdActivity forget = Host.start(ForgetPwdActivity.class, new Intent());
        // Opened from the forgot-password page for demo01, the scanner accepts only that account's
        // toys.
        CustomScanActivity scanner = scanner(forget, "demo01");
        assertNull(decode(scanner, CODE + "O5001"));
        assertEquals("不对喔，请取一个你绑定过得玩具", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // T2001 is a toy demo01 has not bound. Refusing it also ends the account mode, so the same
        // scanner then opens O5001's own page.
        assertNull(decode(scanner, CODE + "T2001"));
        assertEquals("诶呀，你没有绑定这个玩具喔", ShadowToast.getTextOfLatestToast());

        // the mode ended with that toy: the next code opens its own page
        Intent old = decode(scanner, CODE + "O5001");
        assertEquals(OldCodeActivity.class.getName(), old.getComponent().getClassName());
    }
}
