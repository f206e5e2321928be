/*
 * Drives app screens against the portal server started by JobTest and checks what each screen
 * loads, opens or reports. Most tests build an activity or host a fragment, tap a view, then use
 * waitFor or started to wait for background requests and the next activity intent. Report counters
 * are read back from the portal's countlist.do, so the report checks compare counts taken before
 * and after an action rather than absolute values. HostGeocoder is a Robolectric shadow that only
 * the city test installs, fed through a static field.
 */
package com.eldero.android;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.jssdklib.intent.WebviewCountActivity;
import com.eldero.android.product.application.control.activity.AboutUs;
import com.eldero.android.product.application.control.activity.HomeActivity;
import com.eldero.android.product.application.control.activity.QCNewWebViewActivity;
import com.eldero.android.product.application.control.activity.QCWebViewActivity;
import com.eldero.android.product.application.control.fragment.HomeFragment;
import com.eldero.android.product.application.control.fragment.HomeListFragment;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.versionUpdate.DownLoadApp;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.qcproduct.ColumnIntentActivity;
import com.eldero.android.product.utils.materialdialogs.DialogAction;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Update download, waterfall/two-column lists, banner web link, web pages, "更多" channels, old home, light-app counts. */
public class MoreJobsTest extends JobTest {

    static final String P = "http://portal-host.example/jmportal/", I = P + "interfaces/", PAGE = P + "news/portal.html";

    @Before
    public void networkService() {
        bindNetworkService();
    }

    @Test
    public void updateDownloadsTheApkButItsSignatureKeepsTheInstallerShut() throws Exception {
        // BaseConfig.VERSION is a static that outlives this test, so the old value is saved here
        // and restored in finally even when an assertion fails.
        String version = BaseConfig.VERSION;
        try {
            // A lower installed version makes the version check offer the portal's newer apk,
            // which opens the dialog this test confirms.
            BaseConfig.VERSION = "2.1.0";
            // an installer is there: only the signature check keeps it from starting
            ComponentName installer = new ComponentName("com.android.packageinstaller", "Installer");
            // Registering an activity that accepts the apk MIME type means a null from
            // getNextStartedActivity below cannot come from there being no installer at all.
            shadowOf(app().getPackageManager()).addActivityIfNotPresent(installer);
            IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
            apk.addDataType("application/vnd.android.package-archive");
            shadowOf(app().getPackageManager()).addIntentFilterForActivity(installer, apk);
            AboutUs a = Robolectric.buildActivity(AboutUs.class).setup().get();
            tap(a.findViewById(R.id.about_check_version));
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(DialogAction.POSITIVE).performClick();
            NotificationManager nm = app().getSystemService(NotificationManager.class);
            // Notification id 1 is the download's progress notification; its removal, awaited
            // next, marks the end of the download.
            assertEquals(a.getString(R.string.check_version_download_now), shadowOf(nm).getNotification(1).tickerText);
            waitFor(() -> shadowOf(nm).size() == 0);
            File file = new File(app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "weidoor_product.apk");
            // The saved file must match, byte for byte, what the portal serves at the same URL.
            assertArrayEquals(get(P + "upload/portal-2.1.7.apk"), Files.readAllBytes(file.toPath()));
            assertNull(shadowOf(app()).getNextStartedActivity());
        } finally {
            BaseConfig.VERSION = version;
        }
    }

    @Test
    public void aFailedUpdateDownloadRemovesItsNotification() throws Exception {
        // execute posts the notification before the request fails, so exactly one is present right
        // after the call and none once the failure is handled.
        new DownLoadApp(app(), P + "upload/portal-9.9.9.apk").execute();
        NotificationManager nm = app().getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(nm).size());
        waitFor(() -> shadowOf(nm).size() == 0);
    }

    @Test
    public void waterfallAndTwoColumnListsLoadAndOpenTheTappedItem() throws Exception {
        // commontype 4: one row of two columns, items 0,2,4… left and 1,3,5… right
        ListView w = classify("4").findViewById(R.id.list);
        // Ten items in two columns make a single data row, so the row count excludes header and
        // footer views.
        waitFor(() -> rows(w) == 1);
        // The first data row sits after the header views, so its adapter position is
        // getHeaderViewsCount.
        ViewGroup row = (ViewGroup) w.getAdapter().getView(w.getHeaderViewsCount(), null, w);
        ViewGroup right = (ViewGroup) row.getChildAt(1);
        assertEquals(5, ((ViewGroup) row.getChildAt(0)).getChildCount());
        assertEquals(5, right.getChildCount());
        // The right column's first cell is item 1, whose id is 10011; commontype 5 puts the same
        // item in the first row's right half, hence the same expected id.
        right.getChildAt(0).performClick();
        assertEquals("10011", article());
        // commontype 5: the ten items in five rows of two
        ListView t = classify("5").findViewById(R.id.list);
        waitFor(() -> rows(t) == 5);
        t.getAdapter().getView(t.getHeaderViewsCount(), null, t).findViewById(R.id.right_linear).performClick();
        assertEquals("10011", article());
    }

    @Test
    public void homeBannerWebLinkOpensInAPageThatShares() throws Exception {
        IndexFrameEntity e = new IndexFrameEntity();
        e.setId("1892");
        e.setType("1");
        e.setColtype("1");
        e.setInventtype("1004");
        Bundle b = new Bundle();
        b.putSerializable("baseFrameEntity", e);
        // from=home with a baseFrameEntity makes WrapFragmentActivity show the home frame whose
        // banner is checked.
        WrapFragmentActivity h = open(new Intent().putExtra("from", "home").putExtra("bundle", b));
        ViewGroup banner = h.findViewById(R.id.banner);
        // four banner items fill the eight-slot carousel; the fourth is the web link
        waitFor(() -> banner.findViewById(R.id.image8) != null);
        tap(banner.findViewById(R.id.image4));
        Intent i = started();
        assertEquals(QCWebViewActivity.class.getName(), i.getComponent().getClassName());
        // The started intent is only recorded by Robolectric, so the web activity is built from it
        // by hand.
        QCWebViewActivity q = Robolectric.buildActivity(QCWebViewActivity.class, i).setup().get();
        WebView web = q.findViewById(R.id.cordova_webview);
        waitFor(() -> PAGE.equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals("政务服务网新版上线", ((TextView) q.findViewById(R.id.webview_title)).getText().toString());
        q.findViewById(R.id.top_share_r1).performClick();
        // Sharing starts a chooser; the text to share sits in the wrapped intent under
        // EXTRA_INTENT.
        String text = ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("网上办事入口全新改版。" + PAGE));

        // a page opened without share info shares too; a 138-character link leaves two characters for the text
        String link = PAGE + "?" + "x".repeat(137 - PAGE.length());
        // Three cases: no INFO extra at all, an item with a null subtext, and an item whose
        // subtext is too long for the two characters left.
        for (String subtext : new String[]{"none", null, "网上办事入口全新改版。"}) {
            InfoListEntity item = new InfoListEntity();
            item.setUrl(link);
            item.setTitleSubtext(subtext);
            Intent page = new Intent(app(), QCWebViewActivity.class).putExtra("URL", PAGE);
            if (!"none".equals(subtext)) page.putExtra("INFO", item);
            Robolectric.buildActivity(QCWebViewActivity.class, page).setup().get().findViewById(R.id.top_share_r1).performClick();
            String shared = ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
            // Because the ternary binds looser than +, the non-"none" cases expect the prefix,
            // then the link, a space and the link again; the prefix is "..." when a subtext exists
            // and empty when it is null.
            assertEquals("none".equals(subtext) ? " " : (subtext == null ? "" : "...") + link + " " + link, shared);
        }
    }

    @Test
    public void moreChannelsDialogAndWebPages() throws Exception {
        // first.do's six channels: four tabs and "更多" with the other two
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup bar = h.findViewById(R.id.tabbar_lin);
        // Five children are the four channel tabs plus the more tab, which holds the other two of
        // the six channels.
        waitFor(() -> bar.getChildCount() == 5);
        tap(bar.getChildAt(4));
        AdapterView<?> more = ShadowDialog.getLatestDialog().findViewById(R.id.morechannel_gridview);
        assertEquals(2, more.getAdapter().getCount());
        // performItemClick on position 1 opens the second channel in the dialog, the resourcetype
        // 3 one checked next.
        more.performItemClick(null, 1, 1);
        // a resourcetype 3 channel is a web fragment on its lightappurl
        assertEquals(PAGE, loaded(open(started())));
        // type 9, as a photo's "original" opens it
        assertEquals(P + "news/10023.html", loaded(open(9, "hudongurl", P + "news/10023.html")));
        // a hudongtype 2 column goes to type 88, the plain page
        ColumnEntity c = new ColumnEntity();
        c.setResourceType("3");
        c.setHudongType("2");
        c.setResourceName("点亮");
        // The earlier tab tap set the double-tap guards' times, and go2NewActivity is not routed
        // through tap, so the guards are cleared by hand.
        resetTapGuards();
        ColumnIntentActivity.go2NewActivity(c, h);
        Intent light = started();
        assertEquals(88, light.getIntExtra("type", 0));
        Fragment f = frag(open(light));
        // Type 88's fragment view is a single TextView showing the empty-content text.
        assertEquals("暂无内容", ((TextView) f.getView()).getText().toString());
    }

    @Test
    public void oldHomeGridOpensALightAppThatReportsUseAndExit() throws Exception {
        HomeFragment f = host(new HomeFragment(), "resourceid", "1029");
        View v = f.getView();
        AdapterView<?> banshi = v.findViewById(R.id.banshigridView), remen = v.findViewById(R.id.remengridView);
        // Both grids must hold three items before their cells are read, or the positions below
        // would be out of range.
        waitFor(() -> remen.getAdapter().getCount() == 3 && banshi.getAdapter().getCount() == 3);
        assertEquals("便民服务", ((TextView) v.findViewById(R.id.fuwu)).getText().toString());
        remen.getAdapter().getView(0, null, remen).findViewById(R.id.parent).performClick();
        Intent i = started();
        // The light app URL carries the app version as a query parameter.
        assertEquals(P + "app/weizhang.html?version=2.1.6", i.getStringExtra(WebviewCountActivity.URL));
        // scrolled grids hand a used cell to the next item: it shows and opens that item
        View used = banshi.getAdapter().getView(1, banshi.getAdapter().getView(0, null, banshi), banshi);
        assertEquals("公积金查询", ((TextView) used.findViewById(R.id.banshi_item_text)).getText().toString());
        used = remen.getAdapter().getView(1, remen.getAdapter().getView(0, null, remen), remen);
        assertEquals("不动产登记", ((TextView) used.findViewById(R.id.banshi_item_text)).getText().toString());
        used.findViewById(R.id.parent).performClick();
        assertEquals(P + "app/budongchan.html?version=2.1.6", started().getStringExtra(WebviewCountActivity.URL));

        // no location permission: the use is reported at once, without a city; the exit counts two pages
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Counts are taken before the screen opens because the portal keeps reports from earlier
        // runs and tests.
        int uses = count("countuse.do"), exits = count("countexit.do");
        ActivityController<WebviewCountActivity> c = Robolectric.buildActivity(WebviewCountActivity.class, i).setup();
        waitFor(() -> count("countuse.do") > uses);
        WebView web = c.get().findViewById(R.id.cordova_webview);
        // A link within the page counts as a second page, which the exit report must carry as
        // pagenum 2.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, P + "app/weizhang.html?step=2");
        // Tearing down through pause, stop and destroy is what triggers the exit report.
        c.pause().stop().destroy();
        waitFor(() -> count("countexit.do") > exits);
        assertTrue(stats().contains("\"pagenum\":\"2\""));
    }

    @Test
    public void aPageThatFailedToLoadLeavesNoErrorOverTheNextPage() throws Exception {
        // The same error-then-next-page sequence is checked on each of the four web activity
        // types; the type name is the message of the last assertion so a failure names the
        // activity.
        for (Class<? extends Activity> type : List.of(WebviewActivity.class, WebviewCountActivity.class, QCWebViewActivity.class,
                QCNewWebViewActivity.class)) {
            Activity a = Robolectric.buildActivity(type, new Intent(app(), type).putExtra("URL", P + "app/weizhang.html?version=2.1.6")).setup().get();
            WebView web = a.findViewById(R.id.cordova_webview);
            WebViewClient client = shadowOf(web).getWebViewClient();
            String failing = P + "app/weizhang.html?step=2";
            // Calling the client by hand replays a failed load in order: start, error, finish,
            // which must leave the error view visible.
            client.onPageStarted(web, failing, null);
            client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", failing);
            client.onPageFinished(web, failing);
            View error = a.findViewById(R.id.error_rl);
            assertEquals(View.VISIBLE, error.getVisibility());
            // the next page, reached by a link or by going back, loads
            client.onPageStarted(web, PAGE, null);
            client.onPageFinished(web, PAGE);
            assertEquals(type.getName(), View.GONE, error.getVisibility());
        }
    }

    @Test
    public void oldHomeListBlocksMoreLinksAndScan() throws Exception {
        // column 600: banner 601, news 602, then a block for 603 and one for 604
        HomeListFragment f = host(new HomeListFragment(), "cateId", "600");
        ViewGroup blocks = f.getView().findViewById(R.id.add_grad_view);
        waitFor(() -> blocks.getChildCount() == 2);
        View first = blocks.getChildAt(0);
        // Waiting a second of real time while the looper runs would let a repeating reload replace
        // the block views; the same first child afterwards shows the blocks were built once.
        settle(1000);
        assertSame(first, blocks.getChildAt(0)); // loaded once, not re-requested over and over
        tap(first.findViewById(R.id.class_more));
        Intent more = started();
        assertEquals(P + "app/shebao.html?version=2.1.6", more.getStringExtra(WebviewCountActivity.URL));
        assertEquals("社保查询", more.getStringExtra(WebviewCountActivity.TITLE));

        // the scanned text opens: a portal page in the app's web view
        tap(f.getView().findViewById(R.id.saomiao));
        // The scanner's result is fed to the fragment's activity for the intent it started, as if
        // the scan returned PAGE.
        shadowOf(f.getActivity()).receiveResult(started(), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", PAGE));
        Intent web = started();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(PAGE, web.getStringExtra(WebviewActivity.URL));

        // 1892's 个人办事 and 法人办事 have no entries: their blocks' more links have nothing more
        ViewGroup home = host(new HomeListFragment(), "cateId", "1892").getView().findViewById(R.id.add_grad_view);
        // Column 1892 builds three blocks; block 1 belongs to a column with no entries, so its
        // more link only shows a toast.
        waitFor(() -> home.getChildCount() == 3);
        tap(home.getChildAt(1).findViewById(R.id.class_more));
        assertEquals("暂无更多内容", ShadowToast.getTextOfLatestToast());
    }

    /** The host's geocoder: every lookup gets the addresses the test sets. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * Robolectric creates shadow instances itself, so the test hands the answer over through
         * this static; it stays null until a test sets it.
         */
        static List<Address> answer;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return answer;
        }
    }

    @Test
    @Config(shadows = HostGeocoder.class)
    public void lightAppUseCarriesTheFoundCityOrAnEmptyOneWhenTheLookupFails() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(36.68);
        here.setLongitude(117.02);
        // The shadow geocoder ignores coordinates, so these only give the location manager a fix
        // to report.
        shadowOf(app().getSystemService(LocationManager.class)).simulateLocation(here);
        Address found = new Address(Locale.CHINA);
        found.setLocality("济南市");
        // The first pass returns one address with a locality, the second an empty list, the failed
        // lookup.
        for (List<Address> answer : List.of(List.of(found), List.<Address>of())) {
            HostGeocoder.answer = answer;
            // The expected report fragment is the JSON city field, filled with the locality when
            // found and empty otherwise.
            String city = "\"city\":\"" + (answer.isEmpty() ? "" : "济南市") + "\"";
            // Counting that exact fragment before and after opening the screen shows a new use
            // report carried this city.
            int uses = count(city);
            Robolectric.buildActivity(WebviewCountActivity.class, new Intent(app(), WebviewCountActivity.class)
                    .putExtra(WebviewCountActivity.URL, P + "app/weizhang.html?version=2.1.6")).setup();
            waitFor(() -> count(city) > uses);
        }
        // The latest toast comes from the second pass, where the empty lookup is reported as a
        // failed location.
        assertEquals("定位失败!", ShadowToast.getTextOfLatestToast());
    }

    /** What the portal holds of the weizhang light app's reports. */
    private static String stats() throws Exception {
        // Reports are decoded as UTF-8 so the city names in them can be matched as Java strings.
        return new String(get(I + "jssdk/countlist.do?key=key_weizhang"), UTF_8);
    }

    /** How often the text stands in the reports. */
    private static int count(String text) throws Exception {
        // The limit −1 keeps trailing empty pieces, so an occurrence at the very end still counts;
        // for example "a,b," split on "," gives three pieces, one more than the two occurrences.
        return stats().split(text, -1).length - 1;
    }

    private static byte[] get(String url) throws Exception {
        // The stream is closed by try-with-resources once the whole body is read.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** A list column of 301 with the given commontype, opened as a column item opens it. */
    private static WrapFragmentActivity classify(String commontype) {
        // Resource type 2 with resource id 301 is a list column; its commontype picks the list
        // layout.
        ColumnEntity col = new ColumnEntity();
        col.setResourceId("301");
        col.setResourceType("2");
        col.setCommonType(commontype);
        return open(new Intent().putExtra("from", "classify").putExtra("classifyEntity", col));
    }

    private static String loaded(WrapFragmentActivity a) {
        // Web fragments shown by WrapFragmentActivity load into the view with id webview, not the
        // activities' cordova_webview.
        return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
    }

}
