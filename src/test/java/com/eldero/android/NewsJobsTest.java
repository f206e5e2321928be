/*
 * Robolectric tests that drive the app's news lists, channel tabs, push history, push taps,
 * subscriptions, blog posts, the service page and column ordering through real activities and
 * fragments. They then check what reaches the views, the local database, shared preferences,
 * toasts and started intents. Screens come up through helpers inherited from JobTest (open, host,
 * frag). Because their data arrives asynchronously, each result is awaited with waitFor. Each test
 * starts with the network service bound, and the @After step restores the global tap switch and
 * the media-player property that some tests change.
 */
package com.eldero.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.blog.activity.BlogDetailActivity;
import com.eldero.android.product.base.blog.fragment.BlogFragment;
import com.eldero.android.product.base.blog.model.BlogEntity;
import com.eldero.android.product.base.citychoose.mvp.EventBusMessageModel;
import com.eldero.android.product.base.column.fragment.DyFragment;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.flag.FlagBlf;
import com.eldero.android.product.base.flag.FlagEntity;
import com.eldero.android.product.base.indexColumnWithInfoList.fragment.ColumnMultiWithInfoListFragment;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.light.fragment.LightListFragment;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.base.subscribe.activity.SubscribeListActivity;
import com.eldero.android.product.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.base.subscribe.model.SubscribeMyEntity;
import com.eldero.android.product.base.user.model.UserEntity;
import com.eldero.android.product.config.BaseConfig;
import com.fenghj.android.utilslibrary.SPUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** News, lists, push and the screens without an in-tree entry, against the portal stand-in. */
public class NewsJobsTest extends JobTest {

    /**
     * Runs before every test, so each screen opened below finds the network service already bound.
     */
    @Before
    public void networkService() {
        bindNetworkService();
    }

    /** LightListFragment turns item taps off app-wide. */
    @After
    public void clickable() {
        // Restored after every test because the flag is static: one LightListFragment test would
        // otherwise leave row taps dead for every later test in the same process.
        BaseConfig.CanCliclk = true;
        // Clears the property that playAudioRows sets, so only the audio tests run with the
        // stricter media-player behaviour.
        System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior");
    }

    /**
     * The cast is unchecked, so V is whatever the caller assigns to; a wrong id or view type only
     * fails later, with a ClassCastException at the assignment.
     */
    @SuppressWarnings("unchecked")
    private static <V extends View> V view(Activity a, int id) {
        return (V) a.findViewById(id);
    }

    /**
     * pos is a position in the list's own adapter, so it counts any header rows; a header or
     * footer row there fails the cast.
     */
    private static InfoListEntity item(ListView l, int pos) {
        return (InfoListEntity) l.getAdapter().getItem(pos);
    }

    /** Taps a row, past the guards against a quick second tap. */
    private static void tap(AdapterView<?> l, int pos) throws Exception {
        // The guards are cleared first so that two taps in a row within one test are not taken as
        // an accidental double tap.
        resetTapGuards();
        // The row view is built fresh with getView(pos, null, l), and pos doubles as the item id
        // passed to the click listener.
        l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
    }

    /** Taps the load-more footer. */
    private static void more(ListView l) {
        ((ViewGroup) l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l)).getChildAt(0).performClick();
    }

    /**
     * Renders the card at pos and counts the entries in its nested list, apply_mylist_view; the
     * outer position counts header rows as well.
     */
    private static int cardItems(ListView cards, int pos) {
        return ((ListView) cards.getAdapter().getView(pos, null, cards).findViewById(R.id.apply_mylist_view)).getAdapter().getCount();
    }

    /** Taps the play button of a list's audio row. */
    private static void audio(ListView l, int pos) throws Exception {
        // The tap goes to the row's rl_iv_audio child, not to the row, so the play handler runs
        // rather than the item-click handler.
        tap(l.getAdapter().getView(pos, null, l).findViewById(R.id.rl_iv_audio));
    }

    /**
     * Audio rows of column 7101 (the third one's link unreadable; clips of 2 s, ready after 0.5 s), tapped as a
     * listener would: again before one is ready, another before it is ready, one played to its end.
     */
    private static void playAudioRows(ListView l) throws Exception {
        // Asks the shadow media player for ASSERT behaviour on calls made in the wrong state, so a
        // player misused by the list fails the test instead of passing silently.
        System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "ASSERT");
        // Collects the adapter positions of the audio rows (list type "14") in order; the steps
        // below need at least three of them, r[0], r[1] and r[2].
        int[] r = IntStream.range(0, l.getAdapter().getCount()).filter(i -> l.getAdapter().getItem(i) instanceof InfoListEntity
                && "14".equals(item(l, i).getListType())).toArray();
        // Every clip reports a duration of 2000 ms and becomes prepared 500 ms after preparing
        // starts.
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(2000, 500));
        // Setting the third row's URL as a data source now throws IOException, so tapping that row
        // exercises the failure path.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app(), Uri.parse(item(l, r[2]).getAudiourl())), new IOException());
        // The failing row is tapped first, so the later taps show that a failed start leaves the
        // list able to play.
        audio(l, r[2]);
        audio(l, r[0]);
        // A second tap on the same row before it is prepared must not break the pending start.
        audio(l, r[0]);
        // Advancing 500 ms reaches the preparation delay, so the first row should then be showing
        // as playing.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitFor(() -> item(l, r[0]).isVideoShow);
        // Another 2000 ms runs the 2 s clip to its end, which should clear the row's playing mark.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        waitFor(() -> !item(l, r[0]).isVideoShow);
        // Two taps on the second row and then one on the first, all before anything is ready: the
        // last row tapped is the one that must win once 500 ms pass.
        audio(l, r[1]);
        audio(l, r[1]);
        audio(l, r[0]);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(item(l, r[0]).isVideoShow && !item(l, r[1]).isVideoShow);
        // Ends on the failing row again while the first row is playing.
        audio(l, r[2]);
    }

    /**
     * The resource 7101 list has four data rows; the tag is read from the last one, just past the
     * headers.
     */
    @Test
    public void audioRowsPlayInTurn() throws Exception {
        ListView l = view(open(4, "resourceid", "7101"), R.id.list);
        waitFor(() -> rows(l) == 4);
        // the last row's tag comes without a colour
        assertEquals("新", ((TextView) l.getAdapter().getView(l.getHeaderViewsCount() + 3, null, l).findViewById(R.id.item_state)).getText().toString());
        playAudioRows(l);
    }

    @Test
    public void columnAudioRowsPlayInTurn() throws Exception {
        // The same audio rows as above, here inside the inline column list of category 710.
        ListView l = host(new ColumnMultiWithInfoListFragment(), "cateId", "710").getView().findViewById(R.id.columnindex_list);
        // Five rows here, as the column's title row comes before the four audio rows.
        waitFor(() -> rows(l) == 5);
        // below the column's title row, the last row's tag comes without a colour
        assertEquals("新", ((TextView) l.getAdapter().getView(l.getHeaderViewsCount() + 4, null, l).findViewById(R.id.item_state)).getText().toString());
        playAudioRows(l);
    }

    /**
     * Channel 34 first shows five tabs; a city-change event cuts them to two, and coming back from
     * a page pushed over the screen restores five.
     */
    @Test
    public void channelTabsFollowTheChosenCity() throws Exception {
        WrapFragmentActivity a = open(1, "channelId", "34", "title", "资讯");
        TabLayout tabs = view(a, R.id.ac_tab_layout);
        waitFor(() -> tabs.getTabCount() == 5);
        assertEquals("区县动态", tabs.getTabAt(0).getText());
        Fragment scroll = frag(a);
        // Waits until a child page for resource 301 exists with its view created and ten rows
        // loaded, so the city change below lands on a fully loaded screen.
        waitFor(() -> scroll.getChildFragmentManager().getFragments().stream().anyMatch(p -> p.getView() != null
                && "301".equals(p.getArguments().getString("resourceid")) && rows(p.getView().findViewById(R.id.list)) == 10));
        // The event carries the newly chosen city; the tab layout must rebuild for it.
        EventBus.getDefault().post(new EventBusMessageModel(true, "市本级"));
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("市本级要闻", tabs.getTabAt(0).getText());
        // back from a page put over it, the tabs come again
        a.getSupportFragmentManager().beginTransaction().replace(R.id.main_fram, new Fragment()).addToBackStack(null).commit();
        a.getSupportFragmentManager().executePendingTransactions();
        a.getSupportFragmentManager().popBackStackImmediate();
        // The tab layout is looked up again because the view found before the replace need not be
        // the one shown after the pop.
        TabLayout again = view(a, R.id.ac_tab_layout);
        waitFor(() -> again.getTabCount() == 5);
        // The default EventBus is a process-wide singleton, so the fragment is unregistered here
        // to keep later tests' events away from it.
        EventBus.getDefault().unregister(scroll);
    }

    /**
     * Two city changes are posted back to back before any tabs arrive; once the tabs have loaded,
     * columns of channel 30 must also have reached the database.
     */
    @Test
    public void aCityChangedTwiceBeforeTheTabsArriveKeepsEachChannelsColumns() throws Exception {
        WrapFragmentActivity a = open(1, "channelId", "34", "title", "资讯");
        EventBus.getDefault().post(new EventBusMessageModel(true, "市本级"));
        EventBus.getDefault().post(new EventBusMessageModel(true, "历城区"));
        TabLayout tabs = view(a, R.id.ac_tab_layout);
        waitFor(() -> tabs.getTabCount() == 5 && db().selector(ColumnEntity.class).where("channelid", "=", "30").count() > 0);
        // Unregistered for the same reason as in the test above: the default bus outlives the
        // test.
        EventBus.getDefault().unregister(frag(a));
    }

    /**
     * After recreate(), exactly one added fragment must remain for both the type-4 list screen and
     * the search screen; a second copy would mean the page was added again on top of the restored
     * one.
     */
    @Test
    public void recreatedScreensShowTheirPageOnce() throws Exception {
        ActivityController<WrapFragmentActivity> c = Robolectric.buildActivity(WrapFragmentActivity.class,
                new Intent().putExtra("type", 4).putExtra("bundle", args("resourceid", "301"))).setup();
        c.recreate();
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().stream().filter(f -> f != null && f.isAdded()).count());
        ActivityController<SearchInfoActivity> s = Robolectric.buildActivity(SearchInfoActivity.class,
                new Intent().putExtra("bundle", new Bundle())).setup();
        s.recreate();
        assertEquals(1, s.get().getSupportFragmentManager().getFragments().stream().filter(f -> f != null && f.isAdded()).count());
    }

    /**
     * Opens the type-3 grid of channel 34 and walks each kind of entry in turn: a web page, a
     * topic list, a channel and two kinds of map row.
     */
    @Test
    public void gridColumnListOpensEachInfotype() throws Exception {
        AdapterView<?> grid = view(open(3, "channelId", "34"), R.id.classify_level_grid);
        waitFor(() -> grid.getAdapter().getCount() == 5);
        tap(grid, 4);
        // The fifth grid entry starts a list with three rows after its header, each of a different
        // kind.
        ListView l = view(open(started()), R.id.list);
        waitFor(() -> rows(l) == 3);
        tap(l, 1);
        assertTrue(started().getComponent().getClassName().endsWith("WebviewActivity"));
        tap(l, 2);
        Intent topic = started();
        // The second row opens resource 301 as a type-4 list, which is then opened for real below.
        assertEquals("301", bundle(topic, 4).getString("resourceid"));
        tap(l, 3);
        assertEquals("30", bundle(started(), 1).getString("channelId"));
        ListView topicList = view(open(topic), R.id.list);
        waitFor(() -> rows(topicList) == 10);

        // Resource 304 holds two place rows: the first starts a type-10 page with a string
        // latitude, the second a type-11 page with an integer latitude.
        ListView map = view(open(4, "resourceid", "304"), R.id.list);
        waitFor(() -> rows(map) == 2);
        tap(map, 1);
        Intent road = started();
        assertEquals("36.6801", bundle(road, 10).getString("latitude"));
        WebView web = view(open(road), R.id.webview);
        // The loaded URL carries the row's coordinates and place name as the map destination.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("destination=latlng:36.6801,117.0683|name:历城区政务服务中心"));
        // an installer link on the map page goes to the system
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://portal-host.example/jmportal/upload/portal-2.1.7.apk");
        // Passing the installer link through the page's WebViewClient hands it to the system as an
        // ACTION_VIEW intent instead of loading it in the page.
        assertEquals(Intent.ACTION_VIEW, started().getAction());
        tap(map, 2);
        Intent street = started();
        assertEquals(36675000, bundle(street, 11).getInt("latitude"));
        WrapFragmentActivity s = open(street);
        ViewGroup pano = view(s, R.id.layout);
        // The panorama screen must add exactly one child to its layout.
        waitFor(() -> pano.getChildCount() == 1);
        s.onBackPressed();
        // Leaving the page returns result code 33 with the row's entity marked as read, so the
        // list can update its row.
        assertEquals(33, shadowOf(s).getResultCode());
        assertTrue(((InfoListEntity) shadowOf(s).getResultIntent().getSerializableExtra("listEntity")).isRead());
    }

    /**
     * Positions count the header at 0, so ten data rows sit at positions 1 to 10 and the two rows
     * of page two end at position 12.
     */
    @Test
    public void infoListRefreshesPagesAndReportsErrors() throws Exception {
        ListView l = view(open(4, "resourceid", "301", "title", "区县动态", "showtopbar", "show"), R.id.list);
        waitFor(() -> rows(l) == 10);
        assertEquals("10014", item(l, 1).getInfoId());
        // The first page is also stored locally, ten rows for resource 301 tagged with mack "c".
        assertEquals(10, db().selector(InfoListEntity.class).where("resourceid", "=", "301").and("mack", "=", "c").count());
        more(l);
        waitFor(() -> rows(l) == 12);
        assertEquals("10022", item(l, 12).getInfoId());
        more(l);
        // A second load-more has no further page and must end in the toast expected here.
        waitFor(() -> "没有更多内容了！".equals(ShadowToast.getTextOfLatestToast()));
        tap(l, 2);
        assertEquals("10011", article());

        // Resource 999 is one the server does not know: the no-data layout shows and the expected
        // toast text appears.
        WrapFragmentActivity none = open(4, "resourceid", "999");
        waitFor(() -> view(none, R.id.list_nodata_layout).getVisibility() == View.VISIBLE);
        assertEquals("栏目不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aListWhoseFlagChangedKeepsTheNewFlag() throws Exception {
        // an earlier load of the list stored another flag
        new FlagBlf(app(), db()).isSameOrSave("301", "4", "old");
        ListView l = view(open(4, "resourceid", "301"), R.id.list);
        waitFor(() -> rows(l) == 10);
        // No row with the old flag may remain once the list has loaded.
        assertEquals(0, db().selector(FlagEntity.class).where("flag", "=", "old").count());
        // the next load counts new items against this one's count
        assertEquals("12", new FlagBlf(app(), db()).queryInfoNum("301", "4"));
    }

    @Test
    public void bannerListShowsBannerAndList() throws Exception {
        // A classify entry with resource type 2, common type 2 and banner 101 opens a list that
        // shows the banner above the items.
        ColumnEntity col = new ColumnEntity();
        col.setResourceId("301");
        col.setResourceType("2");
        col.setCommonType("2");
        col.setBannerid("101");
        WrapFragmentActivity a = open(new Intent().putExtra("from", "classify").putExtra("classifyEntity", col));
        ListView l = view(a, R.id.list);
        // The banner view at position 1 is fetched once, before any data arrives, so the wait only
        // passes if that same view is filled in place.
        TextView title = l.getAdapter().getView(1, null, l).findViewById(R.id.infolist_banner_text);
        waitFor(() -> rows(l) == 10 && "全区政务服务大厅延长服务时间".equals(title.getText().toString()));
    }

    @Test
    public void categoryOpensInlineAndCardColumns() throws Exception {
        // Resource 102 is opened and loaded first, and only then does the category screen open.
        ListView seen = view(open(4, "resourceid", "102"), R.id.list);
        waitFor(() -> rows(seen) == 3);
        // Category 700 lists two entries: the first opens an inline column list, the second a card
        // list.
        ListView cats = view(open(2, "cateId", "700", "title", "聚合", "showtopbar", "show"), R.id.classify_mult_list);
        waitFor(() -> rows(cats) == 2);
        tap(cats, 0);
        ListView inline = view(open(started()), R.id.columnindex_list);
        waitFor(() -> rows(inline) == 4);
        // headerViewsCount + 1 skips the column's title row and taps the first article below it.
        tap(inline, inline.getHeaderViewsCount() + 1);
        assertEquals("10036", article());

        tap(cats, 1);
        ListView cards = view(open(started()), R.id.card_list);
        // The card at position 2 must hold one item; after load-more a third card, again with one
        // item, appears.
        waitFor(() -> rows(cards) == 2 && cardItems(cards, 2) == 1);
        more(cards);
        waitFor(() -> rows(cards) == 3 && cardItems(cards, 3) == 1);
    }

    @Test
    public void inlineColumnsPulledWithoutColumnsEndTheRefresh() throws Exception {
        // Category 999 has no columns, so the load ends in the expected toast before the pull.
        ListView l = host(new ColumnMultiWithInfoListFragment(), "cateId", "999", "title", "聚合").getView().findViewById(R.id.columnindex_list);
        waitFor(() -> "栏目不存在".equals(ShadowToast.getTextOfLatestToast()));
        // a pull down past the threshold
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y coordinate: a move at 0, a move at 1000 and a release at
        // 1000, all sharing one timestamp.
        for (float[] e : new float[][]{{MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_MOVE, 1000}, {MotionEvent.ACTION_UP, 1000}}) {
            l.onTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 0, e[1], 0));
        }
        // The refresh header is the first child of the view at position 0; its height dropping
        // back to 0 shows that the refresh ended even though no columns came back.
        View header = ((ViewGroup) l.getAdapter().getView(0, null, l)).getChildAt(0);
        waitFor(() -> header.getLayoutParams().height == 0);
    }

    @Test
    public void pushHistoryPagesBySendTime() throws Exception {
        // Type 7 is the push history: ten rows on the first page, the newest first, with 10004 at
        // position 1.
        ListView l = view(open(7), R.id.list);
        waitFor(() -> rows(l) == 10);
        assertEquals("10004", item(l, 1).getInfoId());
        more(l);
        waitFor(() -> rows(l) == 11);
        assertEquals("10017", item(l, 11).getInfoId());
        // Even after the second page has loaded, exactly ten rows are stored locally with mack
        // "m".
        assertEquals(10, db().selector(InfoListEntity.class).where("mack", "=", "m").count());
        tap(l, 1);
        assertEquals("10004", article());
    }

    @Test
    public void pushClickOpensArticleOnlyWhenPushIsOn() throws Exception {
        // A feedback broadcast of the push library; the item id to open comes as JSON in
        // custom_content.
        Intent click = new Intent("com.tencent.android.tpush.action.FEEDBACK").putExtra("TPUSH.FEEDBACK", 5)
                .putExtra("custom_content", "{\"id\":\"10001\"}");
        app().sendBroadcast(click);
        // With the push setting off, the click must start nothing, even after 1500 ms.
        settle(1500);
        assertNull(shadowOf(app()).getNextStartedActivity());
        // commit() writes synchronously, so the second broadcast already sees the setting on.
        app().getSharedPreferences("config_info", 0).edit().putBoolean("issetting_pushopen", true).commit();
        app().sendBroadcast(click);
        Intent i = started();
        // The activity is started from a broadcast rather than from an activity, so Android
        // requires FLAG_ACTIVITY_NEW_TASK.
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Bundle b = bundle(i, 5);
        // The bundle's target is the home package URL, and its entity carries the id taken from
        // the JSON.
        assertEquals(BaseConfig.HOME_PACKAGE_URL, b.getString("tragetName"));
        assertEquals("10001", ((InfoListEntity) b.getSerializable("listEntity")).getInfoId());
    }

    @Test
    public void subscriptionsAreStoredByTheServer() throws Exception {
        // The screen is opened for this saved user's login name.
        UserEntity u = new UserEntity();
        u.setLoginname("zhangsan");
        db().save(u);
        SubscribeListActivity s = Robolectric.buildActivity(SubscribeListActivity.class,
                new Intent().putExtra("loginid", "zhangsan")).setup().get();
        ListView classes = view(s, R.id.subscribe_classify_listview), res = view(s, R.id.subscribe_info_listview);
        // The subscribe screen shows two classes and five resources.
        waitFor(() -> rows(classes) == 2 && rows(res) == 5);
        res.getAdapter().getView(0, null, res).findViewById(R.id.subscribe_item_btn).performClick();
        waitFor(() -> db().selector(SubscribeMyEntity.class).count() == 1);
        // The local rows are deleted right after the subscribe succeeds, so the one entry shown on
        // the "my subscriptions" screen below can only have come from the server.
        db().delete(SubscribeMyEntity.class);
        SubscribeMyListActivity m = Robolectric.buildActivity(SubscribeMyListActivity.class).setup().get();
        ListView mine = view(m, R.id.my_subscribe_info_list);
        waitFor(() -> rows(mine) == 1);
        // A long press at position 1, the first data row after the header, opens the dialog; its
        // dialog_cancle button then empties the list.
        mine.getOnItemLongClickListener().onItemLongClick(mine, null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancle).performClick();
        waitFor(() -> rows(mine) == 0);
    }

    @Test
    public void blogListOpensThePost() throws Exception {
        BlogFragment f = host(new BlogFragment(), "resourceid", "901", "title", "政务微博");
        ListView l = f.getView().findViewById(R.id.micro_listview);
        waitFor(() -> rows(l) == 2);
        // A refresh on top of the two loaded posts must leave exactly two stored, not four.
        f.onRefresh();
        settle(1000);
        assertEquals(2, db().selector(BlogEntity.class).count());
        tap(l, 1);
        // The detail screen is built from the intent the row tap started, and its WebView body
        // must contain the post's text.
        WebView w = view(Robolectric.buildActivity(BlogDetailActivity.class, started()).setup().get(), R.id.content_webview);
        assertTrue(shadowOf(w).getLastLoadDataWithBaseURL().data.contains("周末服务"));
    }

    @Test
    public void blogPostShowsSourceAsTextEachPictureAndSharesOnlyALink() throws Exception {
        // Resource 902 holds one post, whose source must show as plain text without a link.
        BlogFragment f = host(new BlogFragment(), "resourceid", "902", "title", "政务微博");
        ListView l = f.getView().findViewById(R.id.micro_listview);
        waitFor(() -> rows(l) == 1);
        tap(l, 1);
        BlogDetailActivity a = Robolectric.buildActivity(BlogDetailActivity.class, started()).setup().get();
        String h = shadowOf((WebView) view(a, R.id.content_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(h.contains("来自:微博 weibo.example") && !h.contains("<a href"));
        tap(view(a, R.id.content_share));
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the post's text, followed by a single space, goes into the shared text.
        assertEquals("区防汛指挥部提醒市民雨天注意出行安全。 ", send.getStringExtra(Intent.EXTRA_TEXT));

        // a post whose pictures come joined with ';' shows each one
        BlogEntity e = new BlogEntity();
        e.setIstransform("false");
        // A time of 0 is set so the page can build its date line without server data.
        e.setWeibotime(0L);
        e.setWeibobigpic("http://portal-host.example/jmportal/upload/photo1.png;http://portal-host.example/jmportal/upload/photo2.png");
        // The entity goes straight into the intent as microBlogEntity, skipping the list.
        a = Robolectric.buildActivity(BlogDetailActivity.class, new Intent(app(), BlogDetailActivity.class).putExtra("microBlogEntity", e)).setup().get();
        h = shadowOf((WebView) view(a, R.id.content_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(h.contains("src=\"http://portal-host.example/jmportal/upload/photo2.png\""));

        // a post the server sends with a date it cannot read fails the request
        BlogFragment bad = host(new BlogFragment(), "resourceid", "903", "title", "政务微博");
        waitFor(() -> bad.getView().findViewById(R.id.microblog_nodata).getVisibility() == View.VISIBLE);
    }

    @Test
    public void lightListShowsWeatherAndChangesCity() throws Exception {
        // Category 1029 shows weather text and two grid entries.
        LightListFragment f = host(new LightListFragment(), "cateId", "1029", "title", "服务", "showtopbar", "show");
        TextView weather = f.getView().findViewById(R.id.weather_temp_txt);
        ViewGroup grid = f.getView().findViewById(R.id.add_grad_view);
        waitFor(() -> "晴".equals(weather.getText().toString()) && grid.getChildCount() == 2);
        View first = grid.getChildAt(0);
        settle(1000);
        // One second later the first grid child is still the same object, so the grid was not
        // rebuilt while idle.
        assertSame(first, grid.getChildAt(0));
        f.showCityChangeDialog("北京");
        // Confirming the city-change dialog reloads the weather for the new city and stores that
        // city's code in preferences.
        ShadowDialog.getLatestDialog().findViewById(R.id.locationcitydialogchange).performClick();
        waitFor(() -> "多云".equals(weather.getText().toString()));
        assertEquals("101010100", SPUtils.init().getString("currentcitycode"));
    }

    @Test
    public void dyFragmentAddsAColumnAndSavesTheOrder() throws Exception {
        // Columns 301 and 302 start shown and 303 hidden, with orderid 1, 2 and 3 (resource id
        // minus 300).
        for (String[] r : new String[][]{{"301", "1"}, {"302", "1"}, {"303", "0"}}) {
            ColumnEntity c = new ColumnEntity();
            c.setResourceId(r[0]);
            c.setChannelid("34");
            c.setIsShow(r[1]);
            c.setOrderid(Integer.parseInt(r[0]) - 300);
            db().save(c);
        }
        DyFragment f = new DyFragment();
        // A listener that does nothing is set before the fragment is hosted, so the add below has
        // a callback to call.
        f.setOnTabAddListener(item -> { });
        host(f, "channelId", "34");
        AdapterView<?> grid = f.getView().findViewById(R.id.gridview_ydy), rest = f.getView().findViewById(R.id.listview_more);
        waitFor(() -> grid.getAdapter().getCount() == 2 && rest.getAdapter().getCount() == 1);
        // Tapping the one hidden column moves it into the shown grid at once, and the database
        // catches up asynchronously.
        tap(rest, 0);
        assertEquals(3, grid.getAdapter().getCount());
        waitFor(() -> db().selector(ColumnEntity.class).where("resourceid", "=", "303").and("isShow", "=", "1").count() == 1);
        // update() saves the order: all three shown columns end with orderid at least 1000, and
        // 303, added third, lands at 1002.
        f.update();
        waitFor(() -> db().selector(ColumnEntity.class).where("isShow", "=", "1").and("orderid", ">=", 1000).count() == 3);
        assertEquals(1, db().selector(ColumnEntity.class).where("resourceid", "=", "303").and("orderid", "=", 1002).count());
    }
}
