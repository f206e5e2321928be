/*
 * Checks one user flow per test on Robolectric. Activities are built by hand, and the test follows
 * each flow by reading the intent an activity started and building its target itself, as with the
 * guide, the QR capture screen and the district chooser. Results are read from view texts, extras
 * of started intents, entity counts, toasts, dialogs and, through ReflectionHelpers, private
 * fields. The private helpers at the end search view trees and the fragment list. latestStarted
 * drains the started-activity queue so that older starts never reach a later assertion.
 */
package com.eldero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.jssdklib.intent.WebviewCountActivity;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.application.control.activity.AboutUs;
import com.eldero.android.product.application.control.activity.HelpGuidActivity;
import com.eldero.android.product.application.control.activity.HomeActivity;
import com.eldero.android.product.application.control.activity.QCNewWebViewActivity;
import com.eldero.android.product.application.control.activity.SplashActivity;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.flag.FlagEntity;
import com.eldero.android.product.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.product.base.splash.SplashEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.qcproduct.fragment.QCHomeListFragment;
import com.eldero.android.product.qcproduct.fragment.QCServiceFragment;
import com.eldero.android.widget.qrcode.activity.CaptureActivity;
import com.fenghj.android.utilslibrary.SPUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.db.sqlite.WhereBuilder;

/** Launcher start, guide, home tabs, home dashboard, district, QR scan, service hall, light-app gate, version check. */
public class StartJobsTest extends JobTest {

    /**
     * Base of the light-app page addresses that the expected URLs are built on. Home screen tiles
     * add version=2.1.6 to it.
     */
    static final String APP = "http://portal-host.example/jmportal/app/";

    @Test
    public void splashShowsGuideOnceThenHome() throws Exception {
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // splash.do is stored and its first picture saved into the folder SP "index" now names
        waitFor(() -> db().selector(SplashEntity.class).count() == 1
                && new File(MyApplication.SYSTEM + SPUtils.init().getInt("index", 1) + "/splash0").exists());
        // the 3 s timer: first run of this version → guide
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        // peekNextStartedActivity above leaves the intent queued, so latestStarted can still drain
        // it here.
        assertEquals(HelpGuidActivity.class.getName(), latestStarted().getComponent().getClassName());
        // the timer thread finishes the splash after starting the guide
        waitFor(s::isFinishing);
        // Once the guide has been chosen, the running version is stored under isInstallVersion.
        waitFor(() -> BaseConfig.VERSION.equals(SPUtils.init().getString("isInstallVersion")));

        HelpGuidActivity g = Robolectric.buildActivity(HelpGuidActivity.class).setup().get();
        ViewPager pager = g.findViewById(R.id.guid_viewpager);
        // the first page shows its picture from the app's assets, not the loading/failure placeholder
        ImageView picture = pager.getChildAt(0).findViewById(R.id.guid1_img);
        // Keeps waiting while the drawable is null or was made from the placeholder resource.
        waitFor(() -> picture.getDrawable() != null
                && shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.general_default_imagebg16_9);
        // Passing false jumps without animation, so one short settle is enough for the last page's
        // views to exist.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        settle(100);
        // A ViewPager's child order does not follow page position, so every child that has a click
        // listener is clicked.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).hasOnClickListeners()) pager.getChildAt(i).performClick();
        assertEquals(HomeActivity.class.getName(), latestStarted().getComponent().getClassName());
        assertTrue(g.isFinishing());

        // next launch: stored picture shown; its tap opens the ad link; skip goes home
        s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        tap(s.findViewById(R.id.splash_bgimg));
        // latestStarted keeps only the newest intent, so the ad's start must be read before the
        // skip tap adds another one.
        Intent ad = latestStarted();
        assertEquals(WebviewCountActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(APP + "grbs.html", ad.getStringExtra(WebviewCountActivity.URL));
        tap(s.findViewById(R.id.splash_jump_txt));
        assertEquals(HomeActivity.class.getName(), latestStarted().getComponent().getClassName());

        // the ad tap closes the splash: its countdown stops with it
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        tap(c.get().findViewById(R.id.splash_bgimg));
        c.pause().stop().destroy();
        // progress is read right after destroy and again 300 ms later. Equal values show the
        // countdown has stopped.
        int progress = ReflectionHelpers.getField(c.get(), "progress");
        settle(300);
        assertEquals(progress, (int) ReflectionHelpers.getField(c.get(), "progress"));
    }

    @Test
    public void homeTabsDashboardScanAndServiceHall() throws Exception {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity h = c.get();
        ViewGroup bar = h.findViewById(R.id.tabbar_lin);
        // Waits for five tab views and six IndexFrameEntity records.
        waitFor(() -> bar.getChildCount() == 5 && db().selector(IndexFrameEntity.class).count() == 6);
        // texts joins the labels with no separator, so one string checks both the names and their
        // order.
        assertEquals("首页资讯服务我的更多", texts(bar));
        // version.do from "home": 2.1.6 < 2.1.7 offers the optional update; Cancel keeps the app open
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        // contains works on all of the dialog's texts joined together.
        assertTrue(texts(d.getWindow().getDecorView()).contains("修复若干问题"));
        byText(d.getWindow().getDecorView(), "取消").performClick();
        // The check fails if the dialog is still showing or if home is finishing.
        assertFalse(d.isShowing() || h.isFinishing());

        // B1: tab 0 (inventtype 1004) is the dashboard: cates.do 1892, banner, notices, hot services
        View v = fragment(h, QCHomeListFragment.class).getView();
        GridView hot = v.findViewById(R.id.horizontal_gridview);
        // Waits for banner children, a hot-service adapter and one known notice text, all three of
        // which come in asynchronously.
        waitFor(() -> ((ViewGroup) v.findViewById(R.id.banner)).getChildCount() > 0 && hot.getAdapter() != null
                && texts(v.findViewById(R.id.scroll_news)).contains("不动产登记窗口迁址公告"));
        assertEquals(4, hot.getAdapter().getCount());
        tap(v.findViewById(R.id.person));
        // Tile addresses carry the running version as the version query parameter.
        assertEquals(APP + "grbs.html?version=2.1.6", latestStarted().getStringExtra(WebviewCountActivity.URL));
        tap(v.findViewById(R.id.legal));
        assertEquals(APP + "frbs.html?version=2.1.6", latestStarted().getStringExtra(WebviewCountActivity.URL));
        // B4
        tap(v.findViewById(R.id.rl_search));
        Intent search = latestStarted();
        assertEquals(QCNewWebViewActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("http://portal.example/search/hssearch.html?version=2.1.6", search.getStringExtra("URL"));

        // B3: the camera frame holds a QR code; its text comes back and opens in WebviewActivity
        tap(v.findViewById(R.id.rl_scan));
        Intent scan = latestStarted();
        // Built from the exact intent home started, so the request's extras reach the capture
        // screen.
        CaptureActivity cap = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        Camera cam = ReflectionHelpers.getField(cap, "camera");
        Camera.Size sz = cam.getParameters().getPreviewSize();
        // The code is drawn n × n, with n equal to the shorter preview side minus 20, leaving a
        // 10-pixel white margin. A 640×480 preview gives 460.
        int n = Math.min(sz.width, sz.height) - 20;
        BitMatrix qr = new QRCodeWriter().encode("http://portal-host.example/jmportal/news/portal.html", BarcodeFormat.QR_CODE, n, n);
        // Size of a YUV 4:2:0 frame: a full luminance plane plus half as much chroma. For 640×480
        // that is 460800 bytes.
        byte[] frame = new byte[sz.width * sz.height * 3 / 2];
        // 255 makes the luminance plane white wherever no module is set.
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < n; y++)
            for (int x = 0; x < n; x++) if (qr.get(x, y)) frame[(y + 10) * sz.width + x + 10] = 0;
        // Passes the frame to the preview callback as if the camera had produced it. Decoding must
        // finish the capture screen before the next line.
        shadowOf(cam).invokePreviewCallback(frame);
        assertTrue(cap.isFinishing());
        // Delivers the capture screen's result intent to home, under the request code that goes
        // with the scan intent.
        shadowOf(h).receiveResult(scan, Activity.RESULT_OK, shadowOf(cap).getResultIntent());
        Intent web = latestStarted();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://portal-host.example/jmportal/news/portal.html", web.getStringExtra("URL"));
        // a code of another site opens in the browser, not in the web view that carries the app's bridge
        tap(v.findViewById(R.id.rl_scan));
        // This time the capture screen is skipped: a result carrying only the SCAN_RESULT extra is
        // handed in directly.
        shadowOf(h).receiveResult(latestStarted(), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "http://www.example.com/a.html"));
        Intent other = latestStarted();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        // ACTION_VIEW with no component is an implicit intent, which the system routes to an app
        // that handles the address.
        assertNull(other.getComponent());
        assertEquals("http://www.example.com/a.html", other.getDataString());

        // B5 → tab 2 (inventtype 1009), D1: weather and the 1029 grid, whose taps open light apps
        tap(v.findViewById(R.id.img_more_service));
        settle(50);
        View sv = fragment(h, QCServiceFragment.class).getView();
        ViewGroup grid = sv.findViewById(R.id.add_grad_view);
        // Waits for the weather text and for both grid blocks.
        waitFor(() -> "晴".equals(((TextView) sv.findViewById(R.id.txt_weather)).getText().toString()) && grid.getChildCount() == 2);
        View block = grid.getChildAt(0);
        settle(1500);
        // The same child object 1.5 s later shows the grid was not rebuilt.
        assertSame(block, grid.getChildAt(0)); // loaded once, not re-requested over and over
        // The first block shows this app name. Its item at position 0 is clicked next with a null
        // view and must open that light app's page.
        assertTrue(texts(grid).contains("户籍办理"));
        ((GridView) block.findViewById(R.id.apply_grid_view)).performItemClick(null, 0, 0);
        assertEquals(APP + "shebao.html?version=2.1.6", latestStarted().getStringExtra(WebviewCountActivity.URL));
        // the hall's view is made again for the same fragment (detached, attached)
        QCServiceFragment hall = fragment(h, QCServiceFragment.class);
        // commitNow applies each transaction at once, so detach drops the view and attach makes a
        // new one before the check.
        h.getSupportFragmentManager().beginTransaction().detach(hall).commitNow();
        h.getSupportFragmentManager().beginTransaction().attach(hall).commitNow();
        assertTrue(hall.getView() != null);
    }

    @Test
    public void homeTabsFollowTheChannelList() throws Exception {
        // a stored list whose first channel is 资讯: the network's list (首页 first) replaces its tabs and their pages
        bindNetworkService();
        // Saved before home is built, so home starts from this one-channel list.
        IndexFrameEntity news = new IndexFrameEntity();
        news.setId("34");
        news.setName("资讯");
        news.setType("0");
        news.setChanneltype(1);
        db().save(news);
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup bar = h.findViewById(R.id.tabbar_lin);
        waitFor(() -> bar.getChildCount() == 5 && fragment(h, QCHomeListFragment.class) != null);
        // Exactly one fragment sits in the content frame, so the old list's page was replaced
        // rather than added beside the new one.
        assertEquals(1, h.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.content_frame).count());

        // the server's list unchanged but only two channels stored: the home page's more action has no third tab
        db().delete(IndexFrameEntity.class, WhereBuilder.b("orderid", ">", 2));
        // With orderid above 2 deleted, only two channels remain, so the bar shows two tabs.
        HomeActivity two = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> ((ViewGroup) two.findViewById(R.id.tabbar_lin)).getChildCount() == 2 && fragment(two, QCHomeListFragment.class) != null);
        tap(fragment(two, QCHomeListFragment.class).getView().findViewById(R.id.img_more_service));
        settle(100);
        // With no third tab to switch to, the home list must stay visible after the more action.
        assertTrue(fragment(two, QCHomeListFragment.class).isVisible());

        // the channel list comes after the home screen is gone
        db().delete(FlagEntity.class);
        // Home is destroyed right after start, while its channel request may still be running. The
        // wait then checks that a FlagEntity is saved anyway, and settle leaves time for late
        // callbacks.
        Robolectric.buildActivity(HomeActivity.class).create().start().stop().destroy();
        waitFor(() -> db().selector(FlagEntity.class).count() > 0);
        settle(300);
    }

    @Test
    public void districtChoiceReloadsHome() throws Exception {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> fragment(c.get(), QCHomeListFragment.class) != null);
        View v = fragment(c.get(), QCHomeListFragment.class).getView();
        waitFor(() -> texts(v.findViewById(R.id.scroll_news)).contains("不动产登记窗口迁址公告"));
        tap(v.findViewById(R.id.ll_citychoose));
        Intent choose = latestStarted();
        // Home opens the chooser through the wrapper screen with type 15. The same intent then
        // builds it.
        assertEquals(15, choose.getIntExtra("type", 0));
        WrapFragmentActivity w = Robolectric.buildActivity(WrapFragmentActivity.class, choose).setup().get();
        tap(w.findViewById(R.id.tv_sbj));
        assertTrue(w.isFinishing());
        // The choice closes the chooser and records the name under cityNames.
        assertEquals("市本级", SPUtils.init().getString("cityNames"));
        // Pausing and then resuming plays the return to home, where the dashboard must reload for
        // the new district.
        c.pause().resume();
        GridView hot = v.findViewById(R.id.horizontal_gridview);
        // A new notice and two hot services instead of four show that the district's data replaced
        // the earlier data.
        waitFor(() -> texts(v.findViewById(R.id.scroll_news)).contains("市级政务服务事项目录更新公告") && hot.getAdapter().getCount() == 2);
        assertEquals("市本级", ((TextView) v.findViewById(R.id.tv_cityname)).getText().toString());
        assertEquals(7, db().selector(ColumnEntity.class).where("channelid", "=", "1027").count());
    }

    @Test
    public void lightAppGate() throws Exception {
        WebviewCountActivity ok = web(APP + "gjj.html?version=2.1.6");
        WebView okView = ok.findViewById(com.eldero.android.jssdklib.R.id.cordova_webview);
        // A registered page is loaded into the bridge web view unchanged, query included.
        waitFor(() -> (APP + "gjj.html?version=2.1.6").equals(shadowOf(okView).getLastLoadedUrl()));
        assertFalse(ok.isFinishing());
        // a page not registered as a light app is refused and never loaded
        WebviewCountActivity bad = web(APP + "unknown.html?version=2.1.6");
        // The refused page finishes the screen, shows a toast, and leaves the web view with no
        // loaded URL.
        waitFor(bad::isFinishing);
        settle(50);
        assertEquals("非法应用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) bad.findViewById(com.eldero.android.jssdklib.R.id.cordova_webview)).getLastLoadedUrl());
    }

    @Test
    public void versionCheckFromAbout() throws Exception {
        // VERSION is a mutable static read by other tests, so finally restores it even when an
        // assertion fails.
        String version = BaseConfig.VERSION;
        try {
            // Matches the version the server offers, so the check finds nothing newer and shows no
            // dialog.
            BaseConfig.VERSION = "2.1.7";
            AboutUs a = Robolectric.buildActivity(AboutUs.class).setup().get();
            tap(a.findViewById(R.id.about_check_version));
            waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(ShadowDialog.getLatestDialog());
            // below the oldest supported version the update is forced: Cancel closes the screen
            BaseConfig.VERSION = "1.9.0";
            tap(a.findViewById(R.id.about_check_version));
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();
            // Cancelling a forced update finishes the screen, unlike the optional dialog on home.
            assertTrue(a.isFinishing());
        } finally {
            BaseConfig.VERSION = version;
        }
    }

    /**
     * Sets up the bridge web screen with the given URL, an empty title and TOP_TYOE, and ISGOBACK
     * "0".
     */
    private static WebviewCountActivity web(String url) {
        return Robolectric.buildActivity(WebviewCountActivity.class, new Intent(app(), WebviewCountActivity.class)
                .putExtra(WebviewCountActivity.URL, url).putExtra(WebviewCountActivity.TITLE, "")
                .putExtra(WebviewCountActivity.ISGOBACK, "0").putExtra(WebviewCountActivity.TOP_TYOE, "")).setup().get();
    }

    /** The latest started activity (earlier ones dropped). */
    private static Intent latestStarted() {
        // Drains the whole queue on each call and returns null if nothing has been started since
        // the last drain.
        Intent i, last = null;
        while ((i = shadowOf(app()).getNextStartedActivity()) != null) last = i;
        return last;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        // Returns the first matching fragment in the support manager's own list, or null. Child
        // fragments are not searched.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return (T) f;
        return null;
    }

    /**
     * Joins texts depth-first with no separator. A TextView returns its own text, and hidden views
     * count too, because visibility is not checked.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /**
     * Returns the first TextView, depth-first, whose text equals the given one exactly, or null.
     */
    private static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }
}
