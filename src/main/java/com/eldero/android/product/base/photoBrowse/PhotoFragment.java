/*
 * A full-screen photo viewer that pages through picture URLs and offers download, share, favorite,
 * comment and open-original actions. It runs in one of two modes, chosen in prapareParms from the
 * fragment arguments: a picture list passed in directly, or an article fetched through ArticleBlf.
 * Article content, comment counts and download results all arrive as messages on MyHandler, which
 * forwards them to handleMessage on the main thread. picsPath, picsList and curPosition are shared
 * by the pager listener, the caption views, download and share. A single tap, detected by the
 * gesture detector in the static field, shows or hides the top and bottom bars.
 */
package com.eldero.android.product.base.photoBrowse;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.article.model.ArticleBlf;
import com.eldero.android.product.base.article.model.ArticleEntity;
import com.eldero.android.product.base.article.model.ArticlePicsEntity;
import com.eldero.android.product.base.comment.activity.CommentListActivity;
import com.eldero.android.product.base.favorite.model.FavoriteBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.praise.PariseBlf;
import com.eldero.android.product.base.praise.PariseNumEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.utils.other.OtherUtils;
import com.eldero.android.product.utils.photoView.galleryWidget.GalleryViewPager;
import com.eldero.android.product.utils.photoView.galleryWidget.UrlPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * onBackPress from WrapFragmentActivity.OnBackLinstener and the on-screen back control both end in
 * onBackPressed, so the activity result is set the same way either way.
 */
public class PhotoFragment extends BaseFragment implements View.OnClickListener, WrapFragmentActivity.OnBackLinstener {

    /**
     * Argument keys read in prapareParms; a non-empty PICS list selects the local-list mode, where
     * comment, favorite, share and original-text controls are hidden.
     */
    public static final String PICS = "pic_imgs";
    public static final String CUR_POSITION = "curPos";
    public static final String PICTTEXT = "picture_text";
    public static final String PICTITLE = "picture_title";
    @ViewInject(R.id.picture_back)
    private RelativeLayout picture_back;
    @ViewInject(R.id.picture_share)
    private Button picture_share;
    @ViewInject(R.id.picture_comment)
    private Button picture_comment;
    @ViewInject(R.id.comment_num_txt)
    protected TextView commentNumTxt;
    @ViewInject(R.id.picture_collect)
    private Button picture_collect;
    @ViewInject(R.id.picture_down)
    private Button picture_down;
    @ViewInject(R.id.picture_viewPager)
    private GalleryViewPager viewPager;
    @ViewInject(R.id.picture_count)
    private TextView picture_count;
    @ViewInject(R.id.picture_title)
    private TextView picture_title;
    @ViewInject(R.id.picture_text)
    private TextView picture_text;

    @ViewInject(R.id.picture_bottom)
    private RelativeLayout picbuttom;
    @ViewInject(R.id.picture_top)
    private RelativeLayout picture_top;

    @ViewInject(R.id.picture_oritext)
    private Button picture_oritext;

    @ViewInject(R.id.commentr1)
    private RelativeLayout commentr1;

    /**
     * Created in initView; onDestroy clears its queue.
     */
    private MyHandler handler;

    /**
     * URLs shown by the pager, taken either from the PICS argument or from picsList in
     * handleMessage, where they are appended rather than replaced.
     */
    private ArrayList<String> picsPath = new ArrayList<String>();
    private UrlPagerAdapter adapter;
    private ArticleBlf contentService;
    private ArticleEntity contentEntity = new ArticleEntity();
    /**
     * Per-picture entities from the article reply; stays empty in local-list mode, so caption
     * updates and image caching for sharing are skipped there.
     */
    private ArrayList<ArticlePicsEntity> picsList = new ArrayList<ArticlePicsEntity>();
    /**
     * Zero-based index of the shown page; counters add one, so index 2 of 5 pictures shows "3/5".
     */
    private int curPosition = 0;

    private String subContent = "";
    private String title = "";

    /**
     * Static and reassigned on every initView, so it always holds the detector of the most
     * recently initialised instance.
     */
    public static GestureDetector detector;
    private String url = "";
    private String resourceid = "";
    private String titleid = "";

    private InfoListEntity infoListEntity;
    private FavoriteBlf collectionService;
    private boolean isCollection = false;

    private PariseBlf pariseService;

    /**
     * Written by the download thread just before it posts message 123, then read in handleMessage
     * to pick the success or failure toast.
     */
    boolean isDownload = true;

    /**
     * Copied from the passed entity; 0 hides the comment area in article mode.
     */
    protected int iscomment = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout parameters of photo_browser are not
        // resolved against the container.
        return inflater.inflate(R.layout.photo_browser, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        // The layout comes from onCreateView instead of this id.
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Config-based visibility runs before initView, so prapareParms can still hide share and
        // comment afterwards in local-list mode regardless of the config.
        findViewById();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The comment count is re-requested on each resume, such as on returning from the comment
        // list, but only when an info entity was passed; the reply arrives as PariseBlf.NUMS.
        if (infoListEntity != null) {
            pariseService.requestNums(titleid, resourceid, 1);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes messages still queued, such as a pending download result, so they are not
        // delivered after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    //根据配置显示或隐藏评论和分享按钮
    private void findViewById() {
        if (BaseConfig.OPEN_COMMENT) {
            picture_comment.setVisibility(View.VISIBLE);
        } else {
            picture_comment.setVisibility(View.GONE);
        }
        if (BaseConfig.OPEN_SHARE) {
            picture_share.setVisibility(View.VISIBLE);
        } else {
            picture_share.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Dispatches by msg.what: the article reply builds the pages, NUMS updates the comment badge,
     * and 123 is the result posted by the download thread in onClick.
     */
    public void handleMessage(Message msg) {
        if (msg.what == ArticleBlf.CONTENT_PICS) {
            contentEntity = (ArticleEntity) msg.obj;
            url = contentEntity.getUrl();
            picsList = contentEntity.getPicsList();
            // Only a non-empty picture list marks the entity read and builds the pager; a null or
            // empty list leaves the pager without an adapter.
            if (picsList != null && picsList.size() > 0) {
                infoListEntity.setRead(true);
                for (int i = 0; i < picsList.size(); i++) {
                    picsPath.add(picsList.get(i).getPicUrl());
                }
                // curPosition, taken from the arguments, must be a valid index into picsList here.
                picture_count.setText((curPosition + 1) + "/" + picsPath.size());
                picture_title.setText(picsList.get(curPosition).getTitleText());
                picture_text.setText(picsList.get(curPosition).getTitleSubText());
                initViewpage();
            }
        } else if (msg.what == PariseBlf.NUMS) {
            PariseNumEntity entity = (PariseNumEntity) msg.obj;
            String commentnum = entity.getCommentnum();
            // The badge is shown only for a non-empty count other than "0"; otherwise it keeps its
            // current visibility and text.
            if (commentnum != null && !"".equals(commentnum) && !"0".equals(commentnum)) {
                commentNumTxt.setVisibility(View.VISIBLE);
                commentNumTxt.setText(commentnum);
            }
        } else if (msg.what == 123) {
            // True means savePicByBitmap returned without throwing.
            if (isDownload) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "已保存到jmportal目录下", Toast.LENGTH_SHORT).show();
                }
                try {
                    // From KitKat on, a media scan is requested for the save folder; older
                    // versions broadcast MEDIA_MOUNTED for the whole external storage. Any
                    // exception, including getActivity() being null, is caught and only printed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() + "/Pictures/jmportal/"));
                        mediaScanIntent.setData(contentUri);
                        getActivity().sendBroadcast(mediaScanIntent);
                    } else {
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    @SuppressLint("HandlerLeak")
    protected void initView() {
        // All three services receive this handler, whose messages reach handleMessage through
        // MyHandler's weak reference.
        handler = new MyHandler(PhotoFragment.this);
        contentService = new ArticleBlf(getActivity(), handler);
        collectionService = new FavoriteBlf(getActivity(), handler);
        pariseService = new PariseBlf(getActivity(), handler);
        // Must follow the service construction, since prapareParms calls collectionService and
        // contentService.
        prapareParms();
        picture_back.setOnClickListener(this);
        picture_share.setOnClickListener(this);
        picture_comment.setOnClickListener(this);
        picture_down.setOnClickListener(this);
        picture_collect.setOnClickListener(this);
        picture_oritext.setOnClickListener(this);
        detector = new GestureDetector(getActivity(), mGestureListener);
        // In local-list mode picsPath is already filled and the pager is built now; in article
        // mode it is still empty and the pager is built later from handleMessage.
        initViewpage();
    }

    private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Both bars switch together, keyed on the bottom bar's visibility, with matching enter
            // or exit animations.
            if (picbuttom.getVisibility() == View.GONE) {
                picbuttom.setVisibility(View.VISIBLE);
                picture_top.setVisibility(View.VISIBLE);
                picbuttom.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bootom_view_enter));
                picture_top.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.top_view_enter));
            } else {
                picbuttom.setVisibility(View.GONE);
                picture_top.setVisibility(View.GONE);
                picbuttom.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bootom_view_exit));
                picture_top.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.top_view_exit));
            }
            return true;
        }
    };

    public void initViewpage() {
        // Each call creates a fresh adapter and restores curPosition; with no paths nothing
        // changes.
        if (picsPath != null && picsPath.size() > 0) {
            adapter = new UrlPagerAdapter(getActivity(), picsPath);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(curPosition);
            // Keeps curPosition in step with paging; swiping to index 3 of 8 shows "4/8" and the
            // captions of picsList entry 3 when the list is available.
            adapter.setOnItemChangeListener(currentPosition -> {
                curPosition = currentPosition;
                picture_count.setText((curPosition + 1) + "/" + picsPath.size());
                if (picsList != null && picsList.size() > 0) {
                    picture_title.setText(picsList.get(curPosition).getTitleText());
                    picture_text.setText(picsList.get(curPosition).getTitleSubText());
                }
            });
        }
    }

    private void prapareParms() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            //判断是头条里面的图说还是编辑的图说
            ArrayList<String> list = bundle.getStringArrayList(PICS);
            curPosition = bundle.getInt(CUR_POSITION, 0);
            subContent = bundle.getString(PICTTEXT);
            title = bundle.getString(PICTITLE);

            resourceid = bundle.getString("resourceid");
            titleid = bundle.getString("titleid");
            infoListEntity = (InfoListEntity) bundle.getSerializable("infoListEntity");
            if (infoListEntity != null) {
                iscomment = infoListEntity.getIscomment();
            }
            if (list != null && list.size() > 0) {//编辑图说
                // Local-list mode: only download and back remain usable, and title and text come
                // from the arguments rather than per-picture captions.
                commentNumTxt.setVisibility(View.GONE);
                picture_comment.setVisibility(View.GONE);
                picture_collect.setVisibility(View.GONE);
                picture_share.setVisibility(View.GONE);
                picture_oritext.setVisibility(View.GONE);
                picsPath.clear();
                picsPath.addAll(list);
                picture_count.setText((curPosition + 1) + "/" + picsPath.size());
                picture_title.setText(title);
                picture_text.setText(subContent);
            } else {
                // Article mode needs infoListEntity in the arguments, since setCollection is
                // called on it. The favorite state is looked up by titleid and stored on the
                // entity so it goes back to the caller in onBackPressed.
                isCollection = collectionService.isCollection(titleid);
                infoListEntity.setCollection(isCollection);
                if (isCollection) {
                    picture_collect.setBackgroundResource(R.drawable.article_collectbtn_checked);
                } else {
                    picture_collect.setBackgroundResource(R.drawable.photo_collectbtn);
                }
                // Only an iscomment of exactly 0 hides the comment area; any other value shows it.
                if (iscomment == 0) {
                    commentr1.setVisibility(View.GONE);
                } else {
                    commentr1.setVisibility(View.VISIBLE);
                }
                // The reply arrives as ArticleBlf.CONTENT_PICS in handleMessage.
                contentService.requestContent(titleid, resourceid);
            }
        }
    }

    public void onBackPressed() {
        // Carries the entity, with the read and collection flags set in this fragment, back as
        // result code 44; without an entity the activity just finishes.
        if (infoListEntity != null) {
            Intent intent = getActivity().getIntent();
            intent.putExtra("result", "readok");
            intent.putExtra("listEntity", infoListEntity);
            getActivity().setResult(44, intent);
        }
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.picture_back) {
            onBackPressed();

        } else if (v.getId() == R.id.picture_comment) {
            Intent intent = new Intent(getActivity(), CommentListActivity.class);
            intent.putExtra("titleid", titleid);
            intent.putExtra("resourceid", resourceid);
            intent.putExtra("ctype", "1");
            startActivity(intent);

        } else if (v.getId() == R.id.picture_down) {
            if (picsPath.size() > 0) {
                // Saves the page the pager currently shows; only URLs starting with "http:" start
                // a download, and other paths do nothing.
                String picUri = picsPath.get(viewPager.getCurrentItem());
                if (picUri.startsWith("http:")) {
                    new Thread() {
                        @Override
                        @SuppressLint({"SimpleDateFormat", "SdCardPath"})
                        public void run() {
                            try {
                                // The file name is a timestamp to the second, so two saves within
                                // the same second get the same name.
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                                OtherUtils.savePicByBitmap(picUri, Environment.getExternalStorageDirectory().getPath() + "/Pictures/jmportal/", format.format(new Date()));
                                isDownload = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                                isDownload = false;
                            }
                            // Posted on both success and failure so the main thread can show the
                            // outcome.
                            handler.sendEmptyMessage(123);
                        }
                    }.start();
                }
            } else {
                ToastUtils.showShort("未加载出图片");
            }

        } else if (v.getId() == R.id.picture_collect) {
            // Toggles the favorite in the store while keeping the flag, the entity and the button
            // background in step.
            if (isCollection) {
                isCollection = false;
                infoListEntity.setCollection(false);
                collectionService.deleteCollection(infoListEntity.getInfoId());
                picture_collect.setBackgroundResource(R.drawable.photo_collectbtn);
                ToastUtils.showShort(getString(R.string.favorite_cancle));
            } else {
                collectionService.insertCollection(infoListEntity);
                isCollection = true;
                infoListEntity.setCollection(true);
                picture_collect.setBackgroundResource(R.drawable.article_collectbtn_checked);
                ToastUtils.showShort(getString(R.string.favorite_success));
            }

        } else if (v.getId() == R.id.picture_share) {
            // The share image is cached under a name built from titleid and the page index, such
            // as titleid "12" at index 3 giving "123.png".
            String savepath = MyApplication.SYSTEM + "coolImage/";
            String saveName = titleid + curPosition + ".png";
            String imageurl = "";
            ArticlePicsEntity entity = new ArticlePicsEntity();
            // In local-list mode picsList is empty, so no image is cached and an empty entity
            // supplies the subtext.
            if (picsList.size() > 0) {
                imageurl = picsList.get(curPosition).getPicUrl();
                entity = picsList.get(curPosition);
                saveImage(savepath, saveName, imageurl);
            }
            String shareUrl = contentEntity.getDownUrl();
            // A null or empty download URL becomes "", so getShareContent can take its length and
            // append it.
            if (shareUrl == null || "".equals(shareUrl)) {
                shareUrl = "";
            }
            String shareContent = getShareContent(entity.getTitleSubText(), shareUrl);
            final OnekeyShare oks = new OnekeyShare();
            oks.setAddress("");
            oks.setTitle(contentEntity.getTitle());
            oks.setTitleUrl(contentEntity.getDownUrl());  //点击分享内容url
            oks.setText(shareContent); //分享内容
            oks.setImagePath(savepath + saveName);
            oks.setUrl(shareUrl);  //分享链接
            oks.setSilent(false);
            //启动分享
            oks.show(getActivity());

        } else if (v.getId() == R.id.picture_oritext) {
            // url comes from the article reply, so it stays empty in local-list mode and until the
            // content has loaded.
            if (url != null && url.length() > 0 && !"".equals(url)) {
                Intent linkIntent = new Intent(getActivity(), WrapFragmentActivity.class);
                Bundle linkbundle = new Bundle();
                linkbundle.putString("hudongurl", url);
                linkbundle.putString("title", "");
                linkbundle.putBoolean("isShowTop", true);
                linkbundle.putInt("backType", 2);
                linkIntent.putExtra("bundle", linkbundle);
                // Opens the original page in WrapFragmentActivity, passing the link and display
                // options in a nested bundle along with type 9.
                linkIntent.putExtra("type", 9);
                startActivity(linkIntent);
            } else {
                ToastUtils.showShort(getString(R.string.article_no_original));
            }
        }
    }

    @Override
    public void onBackPress() {
        onBackPressed();
    }

    /**
     * 构建分享内容
     *
     * @param subtext
     * @param shareUrl
     * @return
     */
    private String getShareContent(String subtext, String shareUrl) {
        // The share text is capped at 140 characters including the URL, so the subtext gets 140
        // minus the URL length. For example, a 40-character URL leaves 100 characters for the
        // subtext. A URL that leaves fewer than 3 characters keeps the subtext whole.
        int subtextLength = 140 - shareUrl.length();
        if (subtext.length() > subtextLength && subtextLength >= 3) {
            subtext = subtext.substring(0, subtextLength);
            //当截取的分享内容最后一位不是句号时，为了避免文字目录混乱，用"..."代替最后三个字
            if (!subtext.endsWith("。") && !subtext.endsWith(".") && !subtext.endsWith("!")) {
                // Cutting to subtextLength and then swapping the last three characters for "..."
                // keeps the length unchanged: with a 40-character URL, a 150-character subtext
                // becomes 97 characters plus "...", so the total is 140.
                subtext = subtext.substring(0, subtext.length() - 3);
                subtext = subtext + "...";
            }
        }
        return subtext + shareUrl;

    }


    /**
     * Runs on a new thread and does nothing for a null or empty URL or when the target file
     * already exists. It writes a memory-cached bitmap if one exists and otherwise downloads
     * through savePicByBitmap.
     */
    public void saveImage(String savepath, String saveName, String imageurl) {
        new Thread() {
            @Override
            public void run() {
                if (imageurl != null && !"".equals(imageurl)) {
                    // The memory cache may hold the same URL at several sizes; the first bitmap
                    // found is written.
                    List<Bitmap> list = MemoryCacheUtils.findCachedBitmapsForImageUri(imageurl, ImageLoader.getInstance().getMemoryCache());
                    try {
                        File file = new File(savepath);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        File picfile = new File(savepath + saveName);
                        if (!picfile.exists()) {
                            if (list.size() > 0) {
                                FileOutputStream fos = new FileOutputStream(picfile);
                                // PNG is lossless, so the quality argument of 30 has no effect on
                                // the output.
                                list.get(0).compress(Bitmap.CompressFormat.PNG, 30, fos);
                                fos.flush();
                                fos.close();
                            } else {
                                OtherUtils.savePicByBitmap(imageurl, savepath, saveName);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive; once it has been
     * collected, messages are dropped.
     */
    public static class MyHandler extends Handler {
        public WeakReference<PhotoFragment> mFragment;

        public MyHandler(PhotoFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PhotoFragment fragment = mFragment.get();
            if (fragment != null) {
                fragment.handleMessage(msg);
            }
        }
    }
}
