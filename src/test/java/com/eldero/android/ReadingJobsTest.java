/*
 * Robolectric tests for reading content: the article page and its buttons, photo sets, video
 * articles, comment lists, favourites and native search. Intents are built with
 * ListIntentMethod.intentActivity from entities made by item(), opened through JobTest helpers,
 * and then checked through the views, the WebView content, the local database and the next started
 * activity. Several button taps wait out the app's 300 ms click filter first, so that back-to-back
 * taps within one test still register.
 */
package com.eldero.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.comment.activity.CommentListActivity;
import com.eldero.android.product.base.comment.model.CommentListEntity;
import com.eldero.android.product.base.favorite.activity.FavoriteListActivity;
import com.eldero.android.product.base.favorite.model.FavoriteBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.base.search.entity.HotsearchEntity;
import com.eldero.android.product.base.search.model.SearchHistoryBlf;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.utils.materialdialogs.DialogAction;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.fenghj.android.utilslibrary.SPUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** C7-C10 reading an article, photos, video and comments; H1 favourites; I1 native search. */
public class ReadingJobsTest extends JobTest {

    /**
     * The portal base URL that the expected article, picture and video links are built from.
     */
    private static final String HOST = "http://portal-host.example/jmportal/";

    /**
     * Every item built here has iscomment set to 1; the article test expects the comment button to
     * show for it.
     */
    private static InfoListEntity item(String id, String res, String type, String url) {
        InfoListEntity e = new InfoListEntity();
        e.setInfoId(id);
        e.setResourceId(res);
        e.setInfoType(type);
        e.setUrl(url);
        e.setIscomment(1);
        return e;
    }

    /**
     * The fragment's view has to be created already, or getView() returns null and this throws.
     */
    private static <T extends View> T v(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) v(f, id)).getText().toString();
    }

    /**
     * Waits until the WebView has been given HTML through loadDataWithBaseURL, then returns that
     * HTML.
     */
    private static String html(WebView w) throws Exception {
        waitFor(() -> shadowOf(w).getLastLoadDataWithBaseURL() != null);
        return shadowOf(w).getLastLoadDataWithBaseURL().data;
    }

    /** xUtils drops an @Event click that comes within 300 ms of the last one. */
    private static void tapAfterSettle(View v) throws Exception {
        // 350 ms is just past the 300 ms window, so each tap counts even right after the previous
        // one.
        settle(350);
        v.performClick();
    }

    /**
     * Takes the next activity that was started from the shadow's queue, or null when none was
     * started.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The list's own adapter, inside the header/footer wrapper. */
    private static BaseAdapter wrapped(AdapterView<?> l) {
        // Fails with a ClassCastException if the list has no header or footer, as the adapter is
        // then not wrapped.
        return (BaseAdapter) ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter();
    }

    /**
     * Favourites are InfoListEntity rows tagged with mack "f", so this counts how many times the
     * id is collected.
     */
    private static long favs(String id) throws Exception {
        return db().selector(InfoListEntity.class).where("infoid", "=", id).and("mack", "=", "f").count();
    }

    @Test
    public void articleFromListShowsBodyCountAndButtonsAct() throws Exception {
        // Type "1" with an empty URL opens the plain article screen for item 10001.
        WrapFragmentActivity a = open(ListIntentMethod.intentActivity(app(), item("10001", "101", "1", ""), "", "", 1));
        Fragment f = frag(a);
        WebView web = v(f, R.id.content_webview);
        String h = html(web);
        assertTrue(h.contains("全区政务服务大厅延长服务时间") && h.contains("延时期间可办理社保"));
        assertEquals(View.VISIBLE, v(f, R.id.content_comment).getVisibility());
        waitFor(() -> v(f, R.id.comment_num_txt).getVisibility() == View.VISIBLE);
        // The comment count arrives after the page and must be at least 2.
        assertTrue(Integer.parseInt(text(f, R.id.comment_num_txt)) >= 2);

        tapAfterSettle(v(f, R.id.content_collect));
        assertEquals(1, favs("10001"));
        // A second tap on the collect button removes the favourite that the first tap added.
        tapAfterSettle(v(f, R.id.content_collect));
        assertEquals(0, favs("10001"));

        tapAfterSettle(v(f, R.id.font_set));
        Dialog d = ShadowDialog.getLatestDialog();
        // Picks the dialog's option view with id 1, then confirms with the positive button; choice
        // 0 stores font_pos 0 and zooms the page to the large text size.
        d.findViewById(1).performClick();
        d.getWindow().getDecorView().findViewWithTag(DialogAction.POSITIVE).performClick();
        assertEquals(0, SPUtils.init().getInt("font_pos", 1));
        assertEquals("javascript:doZoom('" + BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE + "')", shadowOf(web).getLastLoadedUrl());

        tapAfterSettle(v(f, R.id.content_comment));
        Intent c = next(a);
        assertEquals(CommentListActivity.class.getName(), c.getComponent().getClassName());
        assertEquals("10001", c.getStringExtra("titleid"));
        tapAfterSettle(v(f, R.id.content_oritext));
        assertEquals(HOST + "news/10001.html", next(a).getStringExtra(WebviewActivity.URL));
        tapAfterSettle(v(f, R.id.content_share));
        Intent s = next(a);
        assertEquals(Intent.ACTION_CHOOSER, s.getAction());
        assertTrue(((Intent) s.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("10001.html"));

        // an image tap in the page opens the gallery over the page's pictures, without the network
        String p1 = HOST + "upload/news.png", p2 = HOST + "upload/photo1.png";
        // arg1 lists the page's pictures separated by ';', arg2 names the one tapped, and arg3
        // holds two parts separated by ';', the second of which is the gallery title: here p2 is
        // picture 2 of 2.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "js://webview?arg1=" + p1 + ";" + p2 + ";&arg2=" + p2 + "&arg3=说明;标题");
        Fragment g = frag(open(next(a)));
        assertEquals("2/2", text(g, R.id.picture_count));
        assertEquals("标题", text(g, R.id.picture_title));
        // Opened from an article, the gallery hides its own collect button.
        assertEquals(View.GONE, v(g, R.id.picture_collect).getVisibility());
        // separator lines between the pictures are no pictures of the gallery
        String line = "file:///android_asset/images/line.png";
        // The two line images are dropped, which leaves p1, p2 and photo2; the tapped p2 is second
        // of three, hence "2/3".
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "js://webview?arg1=" + line + ";" + p1 + ";"
                + line + ";" + p2 + ";" + HOST + "upload/photo2.png;&arg2=" + p2 + "&arg3=说明;标题");
        assertEquals("2/3", text(frag(open(next(a))), R.id.picture_count));

        a.onBackPressed();
        // Back returns result code 33 and records 10001 as the last article read.
        assertEquals(33, shadowOf(a).getResultCode());
        assertEquals("10001", SPUtils.init().getString("webviewinfoid"));
    }

    @Test
    public void shareWithALongLinkKeepsTheWholeTextOnVideoArticleAndPhotoScreens() throws Exception {
        // A long link with many query parameters, checked on all three kinds of screen.
        String url = HOST + "news/10091.html?from=app&channel=news&column=309&share=1&utm_source=portal-app&utm_medium=share&utm_campaign=flood";
        String sub = "各街道做好汛期值守，及时排查隐患。";
        // Each row gives the info type, the item URL and the expected text before the link: video
        // (6), article (1) and photo set (4).
        for (String[] s : new String[][]{{"6", HOST + "upload/video1.mp4", sub}, {"1", "", sub}, {"4", url, "汛期值守点位"}}) {
            WrapFragmentActivity a = open(ListIntentMethod.intentActivity(app(), item("10091", "309", s[0], s[1]), "", "", 1));
            Fragment f = frag(a);
            if (s[0].equals("4")) {
                waitFor(() -> "1/1".equals(text(f, R.id.picture_count)));
            } else {
                html(v(f, R.id.content_webview));
            }
            tapAfterSettle(v(f, s[0].equals("4") ? R.id.picture_share : R.id.content_share));
            Intent send = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
            // The shared text is the subtitle, then the link, then a space and the link again;
            // none of it may be cut.
            assertEquals(s[2] + url + " " + url, send.getStringExtra(Intent.EXTRA_TEXT));
            // the video screen, too, shares the app's icon when the item has no picture
            assertTrue(new File(SDCardUtils.getCachePath(Environment.DIRECTORY_PICTURES) + "/share/default.png").exists());
        }
    }

    @Test
    public void singleArticleColumnAsksDetailByResourceAndFailsToNoData() throws Exception {
        // Resource 301 returns an article body; resource 1031 returns none, so the no-data view
        // replaces the WebView.
        for (String res : new String[]{"301", "1031"}) {
            ColumnEntity col = new ColumnEntity();
            col.setResourceId(res);
            col.setResourceType("2");
            // Resource type 2 with common type 3 opens a single article rather than a list.
            col.setCommonType("3");
            Fragment f = frag(open(new Intent(app(), WrapFragmentActivity.class).putExtra("from", "classify").putExtra("classifyEntity", col)));
            if (res.equals("301")) {
                assertTrue(html(v(f, R.id.content_webview)).contains("会议要求，各部门要抓好落实"));
            } else {
                waitFor(() -> v(f, R.id.content_nodata).getVisibility() == View.VISIBLE);
                assertEquals(View.GONE, v(f, R.id.content_webview).getVisibility());
            }
        }
    }

    @Test
    public void photoSetPagesFromPicDoAndActs() throws Exception {
        // Type "4" opens the photo set, whose three pictures load from the item's page URL.
        WrapFragmentActivity a = open(ListIntentMethod.intentActivity(app(), item("10023", "302", "4", HOST + "news/10023.html"), "", "", 1));
        Fragment f = frag(a);
        waitFor(() -> "1/3".equals(text(f, R.id.picture_count)));
        assertEquals("新城区夜景", text(f, R.id.picture_title));
        assertEquals("新城区主干道夜景", text(f, R.id.picture_text));
        ((ViewPager) v(f, R.id.picture_viewPager)).setCurrentItem(1);
        assertEquals("2/3", text(f, R.id.picture_count));
        assertEquals("商业街灯光秀", text(f, R.id.picture_text));

        v(f, R.id.picture_collect).performClick();
        assertEquals(1, favs("10023"));
        v(f, R.id.picture_comment).performClick();
        assertEquals("10023", next(a).getStringExtra("titleid"));
        v(f, R.id.picture_oritext).performClick();
        Intent o = next(a);
        // The original-text button opens type 9 with the item URL as hudongurl.
        assertEquals(9, o.getIntExtra("type", 0));
        assertEquals(HOST + "news/10023.html", o.getBundleExtra("bundle").getString("hudongurl"));
    }

    @Test
    public void videoArticleLoadsBodyAndPlayerButNeedsAUrl() throws Exception {
        InfoListEntity e = item("10025", "303", "6", HOST + "upload/video1.mp4");
        Intent i = ListIntentMethod.intentActivity(app(), e, "", "", 1);
        // A type "6" item is routed to screen type 14.
        assertEquals(14, i.getIntExtra("type", 0));
        Fragment f = frag(open(i));
        assertTrue(html(v(f, R.id.content_webview)).contains("本视频演示如何在手机上办理常见事项"));
        assertEquals(HOST + "upload/video1.mp4", ((JCVideoPlayerStandard) v(f, R.id.infolist_item_video)).url);

        e.setUrl("");
        // With an empty URL no intent is built: the method returns null and shows a toast instead.
        assertNull(ListIntentMethod.intentActivity(app(), e, "", "", 1));
        assertEquals("没有视频地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentsPageByLastIdThenPostAndLike() throws Exception {
        // Comments for article 10012 in resource 301, of type "1".
        CommentListActivity a = Robolectric.buildActivity(CommentListActivity.class, new Intent(app(), CommentListActivity.class)
                .putExtra("titleid", "10012").putExtra("resourceid", "301").putExtra("ctype", "1")).setup().get();
        ListView list = a.findViewById(R.id.comment_list);
        // The first page holds ten comments; the load-more footer, the last row of the wrapping
        // adapter, adds the one with id "3".
        waitFor(() -> wrapped(list).getCount() == 10);
        ListAdapter all = list.getAdapter();
        ((ViewGroup) all.getView(all.getCount() - 1, null, list)).getChildAt(0).performClick();
        waitFor(() -> wrapped(list).getCount() == 11);
        assertEquals("3", ((CommentListEntity) wrapped(list).getItem(10)).getCommentId());

        a.findViewById(R.id.comment_write_linear).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        EditText edit = d.findViewById(R.id.comment_edit);
        // Text made only of spaces is refused with the comment_toast_two message.
        edit.setText("  ");
        d.findViewById(R.id.submit).performClick();
        assertEquals(a.getString(R.string.comment_toast_two), ShadowToast.getTextOfLatestToast());
        // Waits 600 ms before the second submit, so that it is not dropped as a repeat.
        settle(600);
        edit.setText("改造后环境好多了");
        d.findViewById(R.id.submit).performClick();
        // A successful post reloads from the first page, so the new comment sits at position 0 and
        // the count drops back to ten; the dialog also closes.
        waitFor(() -> "改造后环境好多了".equals(((CommentListEntity) wrapped(list).getItem(0)).getContext()));
        assertEquals(10, wrapped(list).getCount());
        assertFalse(d.isShowing());

        // Liking the row at position 1 raises its count to 1 and disables its like button, so the
        // row cannot be liked twice.
        wrapped(list).getView(1, null, list).findViewById(R.id.comment_item_parise).performClick();
        waitFor(() -> ((CommentListEntity) wrapped(list).getItem(1)).getGoodNum() == 1);
        View row = wrapped(list).getView(1, null, list);
        assertEquals("1", ((TextView) row.findViewById(R.id.comment_item_parisenum)).getText().toString());
        assertFalse(row.findViewById(R.id.comment_item_parise).isEnabled());
    }

    @Test
    public void favouritesNewestFirstOpenAndDropWhenUncollected() throws Exception {
        // The 5 ms pause gives the two favourites different collection times, so the newest-first
        // order is decided.
        FavoriteBlf fb = new FavoriteBlf(null, null);
        fb.insertCollection(item("10001", "101", "1", ""));
        Thread.sleep(5);
        fb.insertCollection(item("10023", "302", "4", ""));
        FavoriteListActivity a = Robolectric.buildActivity(FavoriteListActivity.class).setup().get();
        waitFor(() -> wrapped(a.list).getCount() == 2);
        assertEquals("10023", ((InfoListEntity) wrapped(a.list).getItem(0)).getInfoId());

        // Position 1 is the first data row after the header, which is 10023, the newer favourite.
        a.list.performItemClick(null, 1, 0);
        Intent open = next(a);
        assertEquals(13, open.getIntExtra("type", 0));
        assertEquals("10023", open.getBundleExtra("bundle").getString("titleid"));
        InfoListEntity back = item("10023", "302", "4", "");
        back.setCollection(false);
        // Coming back with result "readok" and an entity that is no longer collected removes that
        // row from the list.
        shadowOf(a).receiveResult(open, 44, new Intent().putExtra("result", "readok").putExtra("listEntity", back));
        assertEquals(1, wrapped(a.list).getCount());
        assertEquals("10001", ((InfoListEntity) wrapped(a.list).getItem(0)).getInfoId());
    }

    @Test
    public void aFavouritePlaceWithoutCoordinatesOpensNothing() throws Exception {
        // A place item (type "7") with no coordinates.
        new FavoriteBlf(null, null).insertCollection(item("10026", "304", "7", ""));
        FavoriteListActivity a = Robolectric.buildActivity(FavoriteListActivity.class).setup().get();
        waitFor(() -> wrapped(a.list).getCount() == 1);
        a.list.performItemClick(null, 1, 0);
        // Tapping it starts no activity at all.
        assertNull(next(a));
    }

    @Test
    public void searchHotWordsHistoryQueryAndOpen() throws Exception {
        SearchHistoryBlf hb = new SearchHistoryBlf(null, null);
        // Six history words are saved 5 ms apart, so 词6 is the newest; the history list shows only
        // five, newest first.
        for (int i = 1; i <= 6; i++) {
            HotsearchEntity h = new HotsearchEntity();
            h.setName("词" + i);
            hb.insertCollection(h);
            Thread.sleep(5);
        }
        Bundle b = new Bundle();
        b.putInt("backType", 2);
        SearchInfoActivity a = Robolectric.buildActivity(SearchInfoActivity.class,
                new Intent(app(), SearchInfoActivity.class).putExtra("type", 8).putExtra("bundle", b)).setup().get();
        AdapterView<?> hot = a.findViewById(R.id.history_gridview), hist = a.findViewById(R.id.history_list);
        AdapterView<?> list = a.findViewById(R.id.list);
        // Ten hot words and five history entries must appear before the test continues.
        waitFor(() -> hot.getAdapter().getCount() == 10 && hist.getAdapter().getCount() == 5);
        assertEquals("词6", ((HotsearchEntity) hist.getAdapter().getItem(0)).getName());

        EditText edit = a.findViewById(R.id.write_txt);
        edit.setText("  ");
        tapAfterSettle(a.findViewById(R.id.tv_search));
        assertEquals(a.getString(R.string.search_toast_one), ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 10; i++) {
            // Taps whichever hot word is the expected term, so the test does not depend on its
            // position in the grid.
            if ("社保".equals(((HotsearchEntity) hot.getAdapter().getItem(i)).getName())) hot.performItemClick(null, i, i);
        }
        assertEquals("社保", edit.getText().toString());
        tapAfterSettle(a.findViewById(R.id.tv_search));
        waitFor(() -> wrapped(list).getCount() > 0);
        for (int i = 0; i < wrapped(list).getCount(); i++) {
            InfoListEntity e = (InfoListEntity) wrapped(list).getItem(i);
            // Every result must contain the term in its title or subtitle.
            assertTrue((e.getInfotitle() + e.getTitleSubtext()).contains("社保"));
        }
        // orderBy("collectiontime", true) sorts newest first, so the term just searched must now
        // top the history.
        assertEquals("社保", db().selector(HotsearchEntity.class).orderBy("collectiontime", true).findFirst().getName());

        // Position 1 is the first result after the header, so the type-5 intent carries the entity
        // at wrapped position 0.
        list.performItemClick(null, 1, 0);
        Intent open = next(a);
        assertEquals(5, open.getIntExtra("type", 0));
        assertEquals(((InfoListEntity) wrapped(list).getItem(0)).getInfoId(),
                ((InfoListEntity) open.getBundleExtra("bundle").getSerializable("listEntity")).getInfoId());

        a.findViewById(R.id.clearhistory).performClick();
        // A short settle lets the clear run before the history list, the database and the clear
        // button are checked.
        settle(50);
        assertEquals(0, hist.getAdapter().getCount());
        assertEquals(0, db().selector(HotsearchEntity.class).count());
        assertEquals(View.GONE, a.findViewById(R.id.clearhistory).getVisibility());
    }
}
