/*
 * Exercises the account, personal-centre, settings and feedback screens under Robolectric. Each
 * test builds a screen, taps views, and checks stored user rows, preference files, toasts and the
 * intents the screen starts. Many answers arrive asynchronously, so the tests wait on a condition
 * before asserting. The helpers at the end seed the stored account, fill a login tab, open a
 * channel page as the home page does, and pop started intents. Because started() consumes the next
 * intent, its calls must follow the order in which the screen starts activities.
 */
package com.eldero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.jssdklib.intent.WebviewCountActivity;
import com.eldero.android.product.application.control.activity.AboutUs;
import com.eldero.android.product.application.control.activity.Opinion;
import com.eldero.android.product.application.control.activity.QCNewWebViewActivity;
import com.eldero.android.product.application.control.activity.SettingActivity;
import com.eldero.android.product.application.model.entity.OpinionEntity;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.favorite.activity.FavoriteListActivity;
import com.eldero.android.product.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.product.base.subscribe.model.SubscribeMyEntity;
import com.eldero.android.product.base.user.activity.JnzwfwLoginActivity;
import com.eldero.android.product.base.user.model.UserEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.qcproduct.activity.AuthUserRealActivity;
import com.eldero.android.product.utils.materialdialogs.DialogAction;
import com.fenghj.android.utilslibrary.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account, personal centre, settings and feedback jobs (E1-E7 but the face check, F1-F3, J1, settings). */
public class AccountJobsTest extends JobTest {

    /**
     * A wrong password must leave no stored user and keep the screen open. The right one closes
     * the screen with RESULT_OK; the row then carries the real-name fields (real flag and grade
     * "1", ID number), and the JSSDK preferences hold user info containing the real name.
     */
    @Test
    public void loginRefusesWrongPasswordThenStoresUserSyncsRealNameAndCloses() throws Exception {
        Activity act = Robolectric.buildActivity(JnzwfwLoginActivity.class).setup().get();
        login(act, 0, "zhangsan", "bad");
        // The toast is matched by its exact text.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, db().selector(UserEntity.class).count());
        assertTrue(!act.isFinishing());

        login(act, 0, "zhangsan", "Zs@123456");
        waitFor(act::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        UserEntity u = db().selector(UserEntity.class).findFirst();
        assertEquals("1", u.getIsreal());
        assertEquals("1", u.getGrade());
        assertEquals("370112199001011234", u.getCardid());
        // This is the same file and key that ElderoJSSDKUtil.TransmittingUserInfo writes.
        assertTrue(app().getSharedPreferences("jssdk_user", 0).getString("userinfo", "").contains("张三"));
    }

    /**
     * Tab 1 is the legal-person login, whose row is marked real and named after the enterprise. A
     * plain account without real-name data must still close the screen, with its grade left null.
     */
    @Test
    public void legalLoginSyncsEnterpriseAndUnverifiedUserStillCloses() throws Exception {
        Activity act = Robolectric.buildActivity(JnzwfwLoginActivity.class).setup().get();
        login(act, 1, "qiye01", "Qy@123456");
        waitFor(act::isFinishing);
        UserEntity u = db().selector(UserEntity.class).findFirst();
        assertEquals("1", u.getIsreal());
        assertEquals("历城示例科技有限公司", u.getName());

        // Without clearing, findFirst could still return the enterprise row.
        db().delete(UserEntity.class);
        Activity act2 = Robolectric.buildActivity(JnzwfwLoginActivity.class).setup().get();
        login(act2, 0, "lisi", "Ls@123456");
        waitFor(act2::isFinishing);
        u = db().selector(UserEntity.class).findFirst();
        assertEquals("lisi", u.getLoginname());
        assertNull(u.getGrade());
    }

    /**
     * Every case points both verification addresses at a page that is missing or does not answer
     * with JSON, and the login screen must close regardless.
     */
    @Test
    public void loginClosesWhenTheVerificationRequestFails() throws Exception {
        String smrz = BaseConfig.SMRZ, frrz = BaseConfig.FRRZ;
        try {
            // a verification page that is missing, or that answers with no JSON
            for (String[] c : new String[][]{{"0", "zhangsan", "Zs@123456", "jnqcname/none.do?"},
                    {"1", "qiye01", "Qy@123456", "jnqc/none.do?"}, {"1", "qiye01", "Qy@123456", "jnqc/frbaseinfo.do?"}}) {
                // The chained assignment gives both fields the same address, so whichever tab is
                // used hits the failing page.
                BaseConfig.SMRZ = BaseConfig.FRRZ = BaseConfig.JMOPEN_HTTP_URL + c[3];
                db().delete(UserEntity.class);
                Activity act = Robolectric.buildActivity(JnzwfwLoginActivity.class).setup().get();
                login(act, Integer.parseInt(c[0]), c[1], c[2]);
                waitFor(act::isFinishing);
            }
        } finally {
            // Restoring the statics matters because they stay shared with every later test in the
            // same process.
            BaseConfig.SMRZ = smrz;
            BaseConfig.FRRZ = frrz;
        }
    }

    /**
     * The register link opens the web page on registerUrl. Each closing link is checked on a fresh
     * page, after an ordinary link has shown that the page stays open.
     */
    @Test
    public void registerPageClosesOnBackOrSuccess() throws Exception {
        Activity act = Robolectric.buildActivity(JnzwfwLoginActivity.class).setup().get();
        tap(loginTab(act, 0).findViewById(R.id.tv_register));
        Intent page = started(act, QCNewWebViewActivity.class);
        assertEquals(BaseConfig.registerUrl, page.getStringExtra("URL"));
        for (String url : new String[]{"http://auth-host.example/sdjis/client/app/back", "http://auth-host.example/x?result=success"}) {
            Activity web = Robolectric.buildActivity(QCNewWebViewActivity.class, page).setup().get();
            WebView view = web.findViewById(R.id.cordova_webview);
            WebViewClient client = shadowOf(view).getWebViewClient();
            client.shouldOverrideUrlLoading(view, page.getStringExtra("URL") + "?step=2");
            assertTrue(!web.isFinishing());
            // The back link and a result=success link are both consumed here, and each one
            // finishes the page.
            assertTrue(client.shouldOverrideUrlLoading(view, url));
            assertTrue(web.isFinishing());
        }
    }

    /**
     * With a grade-1 user, the page shows the junior real-name label. The ID-card entry opens
     * personAuthUrl with loginname, uuid, mobile, phone and email, in that order.
     */
    @Test
    public void idCardRaiseOpensAuthPageWithUserFields() throws Exception {
        user(true);
        ActivityController<AuthUserRealActivity> c = Robolectric.buildActivity(AuthUserRealActivity.class).setup();
        Activity act = c.get();
        assertEquals("初级实名", ((TextView) act.findViewById(R.id.txt_user_lavel)).getText().toString());
        tap(act.findViewById(R.id.rl_user_cardnum_auth));
        assertEquals(BaseConfig.personAuthUrl + "?loginname=zhangsan&uuid=u-zhangsan&mobile=13800000001&phone=0531-80000001"
                + "&email=zhangsan@mail.example", started(act, QCNewWebViewActivity.class).getStringExtra("URL"));
        // brought back without a result link
        c.newIntent(new Intent());
        // An incoming intent with no result link must count as a failed check.
        assertEquals("芝麻认证失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Channel 557 lists two entries for a logged-in user; the second one opens the favourites
     * list.
     */
    @Test
    public void userHomeWithTwoEntriesShowsBoth() throws Exception {
        user(true);
        Activity act = host("557", "1", "1008").get();
        GridView grid = act.findViewById(R.id.grid_function);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        tapItem(grid, 1);
        started(act, FavoriteListActivity.class);
    }

    /**
     * Before login, the page shows four tiles and the first tile opens login. After the user row
     * is added and the page resumes, the test checks the badges, the three user buttons and every
     * link, then the avatar pick and the counter reset.
     */
    @Test
    public void userHomeTilesCountersLinksAndAvatar() throws Exception {
        ActivityController<WrapFragmentActivity> c = host("555", "1", "1008");
        Activity act = c.get();
        GridView grid = act.findViewById(R.id.grid_function);
        waitFor(() -> grid.getAdapter().getCount() == 4);
        grid.performItemClick(null, 0, 0);
        started(act, JnzwfwLoginActivity.class);

        user(true);
        // The page is paused and resumed, so its resume path runs with the user stored.
        c.pause().resume();
        // Tile 2's badge is the signal that the counters have loaded; the other badges are read
        // only after it.
        waitFor(() -> "2".equals(badge(grid, 2)));
        assertEquals("1", badge(grid, 0));
        assertEquals("3", badge(grid, 3));
        assertEquals(3, ((LinearLayout) act.findViewById(R.id.ll_user_function)).getChildCount());
        tapItem(grid, 0);
        assertLink(started(act, WebviewCountActivity.class), "zixun.html");
        tapItem(grid, 3);
        assertEquals(7, started(act, WrapFragmentActivity.class).getIntExtra("type", 0));
        tap(act.findViewById(R.id.top_btn_rl));
        started(act, SettingActivity.class);
        tap(act.findViewById(R.id.top_user_rl));
        assertEquals(BaseConfig.USERMSG_URL + "loginname=zhangsan&mobile=13800000001",
                started(act, QCNewWebViewActivity.class).getStringExtra("URL"));

        // E6: the picked picture's path is kept for this user only.
        tap(act.findViewById(R.id.img_user_header));
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        // The next started activity is the album picker; its intent is fed back below with the
        // picked file.
        Intent pick = shadowOf(act).getNextStartedActivity();
        File png = new File(app().getFilesDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 8x8 PNG is written so that the returned Uri points at a real file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The key is the user's uuid followed by "productheadurl", so each user's avatar path is
        // kept apart.
        assertEquals(png.getPath(), SPUtils.init().getString("u-zhangsanproductheadurl"));

        // The taps reset the server's counters: a new page shows only the unread 办件.
        settle(800);
        Activity again = host("555", "1", "1008").get();
        GridView grid2 = again.findViewById(R.id.grid_function);
        waitFor(() -> grid2.getAdapter().getCount() == 4 && "2".equals(badge(grid2, 2)));
        // The counters of the tapped tiles drop to 0, while tile 2 keeps its 2.
        assertEquals("0", badge(grid2, 0));
        assertEquals("0", badge(grid2, 3));
    }

    /**
     * Channel 1892 shows three service notices. Opening the first hides its unread marker and
     * opens the item page with the user's fields; after the list reloads, the new first row still
     * shows the notice as read.
     */
    @Test
    public void homeServiceNoticesOpenAndMarkRead() throws Exception {
        user(true);
        Activity act = host("1892", "1", "1004").get();
        LinearLayout list = act.findViewById(R.id.user_service);
        waitFor(() -> list.getChildCount() == 3);
        settle(500); // both first loads (initData, onResume) are in
        View first = list.getChildAt(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.poi).getVisibility());
        tap(first);
        assertEquals(View.GONE, first.findViewById(R.id.poi).getVisibility());
        assertEquals("http://portal-host.example/jmportal/app/banjian.html?loginname=zhangsan&uuid=u-zhangsan&usertype=1",
                started(act, WebviewCountActivity.class).getStringExtra("URL"));
        // The reload is detected by the first row being a different view object.
        waitFor(() -> list.getChildAt(0) != first);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.poi).getVisibility());
    }

    /**
     * Logged out, the consult link only shows the login prompt and starts nothing. With a row that
     * lacks real-name data, the header first shows the login name and then the real name once the
     * sync completes, and the link opens the plain web page.
     */
    @Test
    public void oldMinePageLinksNeedLoginAndHeaderFollowsRealNameSync() throws Exception {
        ActivityController<WrapFragmentActivity> c = host("556", "2", "");
        Activity act = c.get();
        settle(300);
        tap(act.findViewById(R.id.home_right_zixu));
        assertEquals("您需要登录后使用此功能", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(act).getNextStartedActivity());

        user(false);
        c.pause().resume();
        TextView name = act.findViewById(R.id.home_right_user_name);
        assertEquals("zhangsan", name.getText().toString());
        waitFor(() -> "张三".contentEquals(name.getText()));
        tap(act.findViewById(R.id.home_right_zixu));
        assertLink(started(act, WebviewActivity.class), "zixun.html");
    }

    /**
     * Logout must delete the user and subscription rows, empty the jssdk_user file, and hide the
     * logout row.
     */
    @Test
    public void logoutClearsUserSubscriptionsAndJssdkUser() throws Exception {
        user(true);
        SubscribeMyEntity s = new SubscribeMyEntity();
        s.setResourceId("101");
        db().save(s);
        // commit writes synchronously, so the entry exists before the screen is built.
        app().getSharedPreferences("jssdk_user", 0).edit().putString("userinfo", "{}").commit();
        Activity act = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View out = act.findViewById(R.id.rl_out);
        assertEquals(View.VISIBLE, out.getVisibility());
        tap(act.findViewById(R.id.is_out));
        // The confirm dialog's positive button is found by its DialogAction.POSITIVE tag.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(DialogAction.POSITIVE).performClick();
        assertEquals(0, db().selector(UserEntity.class).count());
        assertEquals(0, db().selector(SubscribeMyEntity.class).count());
        assertTrue(app().getSharedPreferences("jssdk_user", 0).getAll().isEmpty());
        assertEquals(View.GONE, out.getVisibility());
    }

    @Test
    public void settingsPushSaverFontAndAbout() throws Exception {
        Activity act = Robolectric.buildActivity(SettingActivity.class).setup().get();
        for (boolean on : new boolean[]{true, false}) {
            tap(act.findViewById(R.id.is_push));
            settle(50);
            // The default is the opposite of the expected value, so a missing key fails too: the
            // first tap must store true and the second false.
            assertEquals(on, config().getBoolean("issetting_pushopen", !on));
        }
        tap(act.findViewById(R.id.is_saveflow));
        assertTrue(config().getBoolean("issetting_saveflowopen", false));
        tap(act.findViewById(R.id.da));
        // With a default of 1, the assertion fails unless the font tap stored 0.
        assertEquals(0, SPUtils.init().getInt("font_pos", 1));
        tap(act.findViewById(R.id.is_yijian));
        started(act, AboutUs.class);
    }

    /**
     * An empty submit shows the prompt; a real submit must come back as the list's first item.
     */
    @Test
    public void feedbackIsSubmittedAndListed() throws Exception {
        user(true);
        Activity act = Robolectric.buildActivity(Opinion.class).setup().get();
        tap(act.findViewById(R.id.opinion_submit));
        assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
        // nanoTime makes the text unique, so a match proves that this submission was listed and
        // not an older one.
        String text = "办事指南能否更详细 " + System.nanoTime();
        ((TextView) act.findViewById(R.id.opinion_content)).setText(text);
        tap(act.findViewById(R.id.opinion_submit));
        ListView list = act.findViewById(R.id.opinion_list);
        waitFor(() -> list.getAdapter().getCount() > 0
                && text.equals(((OpinionEntity) list.getAdapter().getItem(0)).getVc_feedback()));
    }

    /** A column link: the stored lightappurl (with the version the parser adds), then the user's fields. */
    private static void assertLink(Intent web, String page) {
        // Both the version and the user fields start with "?"; the assertion matches that exact
        // string.
        assertEquals("http://portal-host.example/jmportal/app/" + page + "?version=" + BaseConfig.VERSION
                + "?loginname=zhangsan&uuid=u-zhangsan&usertype=1", web.getStringExtra("URL"));
    }

    /** A tap on the grid's item, past the guards against a quick second tap. */
    private static void tapItem(GridView g, int pos) throws Exception {
        // Without the reset, a tap soon after the previous one could be ignored by the page's
        // guard.
        resetTapGuards();
        g.performItemClick(null, pos, pos);
    }

    private static String badge(GridView g, int pos) {
        // A fresh row is built with no view to recycle; a hidden badge reads as "0".
        TextView t = g.getAdapter().getView(pos, null, g).findViewById(R.id.function_item_num);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "0";
    }

    private static Intent started(Activity act, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // screen in start order.
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    private static SharedPreferences config() {
        return app().getSharedPreferences("config_info", 0);
    }

    private static View loginTab(Activity act, int tab) throws Exception {
        // The tag is the one FragmentPagerAdapter gives the page at this index of the ac_tab_vp
        // pager; the wait covers both the fragment and its view being created.
        Callable<Fragment> f = () -> ((FragmentActivity) act).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.ac_tab_vp + ":" + tab);
        waitFor(() -> f.call() != null && f.call().getView() != null);
        return f.call().getView();
    }

    private static void login(Activity act, int tab, String name, String password) throws Exception {
        View v = loginTab(act, tab);
        ((TextView) v.findViewById(R.id.et_username)).setText(name);
        ((TextView) v.findViewById(R.id.et_password)).setText(password);
        tap(v.findViewById(R.id.btn_login));
    }

    /** zhangsan's row as login saves it, or (real) as the real-name sync (E3) then completes it. */
    private static void user(boolean real) throws Exception {
        // Without real, the row holds only the login name, type "1" and uuid, as it does right
        // after login.
        UserEntity u = new UserEntity();
        u.setLoginname("zhangsan");
        u.setType("1");
        u.setUuid("u-zhangsan");
        if (real) {
            u.setMobile("13800000001");
            u.setPhone("0531-80000001");
            u.setEmail("zhangsan@mail.example");
            u.setCardid("370112199001011234");
            u.setRealname("张三");
            u.setIsreal("1");
            u.setGrade("1");
        }
        db().save(u);
    }

    /** A bottom-tab channel opened as the home page's "更多" dialog opens it. */
    private static ActivityController<WrapFragmentActivity> host(String id, String type, String inventtype) {
        // coltype "1" together with the three given values defines the channel; setup() takes the
        // screen through create, start and resume before it is returned.
        IndexFrameEntity e = new IndexFrameEntity();
        e.setId(id);
        e.setType(type);
        e.setInventtype(inventtype);
        e.setColtype("1");
        Bundle b = new Bundle();
        b.putSerializable("baseFrameEntity", e);
        return Robolectric.buildActivity(WrapFragmentActivity.class, new Intent(app(), WrapFragmentActivity.class)
                .putExtra("from", "home").putExtra("showtopbar", "show").putExtra("bundle", b)).setup();
    }
}
