/*
 * Shows a paged list of comments for one resource, with pull-to-refresh, auto load-more, a bottom
 * dialog for writing a comment, and a rightward swipe that closes the page. prepareParams reads
 * the resource ids and the login name, initWidget configures the list and title bar, and initData
 * builds the adapter and CommentBlf and fires the first request. Replies are handled in
 * handleMessage: a COMMENT_LIST page is merged into arrayList by showView, and a COMMENT reply
 * closes the dialog and, when true, reloads from the start. The refresh and more flags set by the
 * listeners decide both the request cursor in requestData and whether showView clears or appends.
 */
package com.eldero.android.product.base.comment.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.platform.widget.SingleLayoutListView.OnLoadMoreListener;
import com.eldero.android.platform.widget.SingleLayoutListView.OnRefreshListener;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.comment.adapter.CommentListAdapter;
import com.eldero.android.product.base.comment.model.CommentBlf;
import com.eldero.android.product.base.comment.model.CommentListEntity;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserEntity;
import com.eldero.android.product.view.widget.ProductTitleBar;
import com.eldero.android.product.view.widget.ProductTitleBar.OnTopBackImgClickListener;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 *
 * @Description: 微评论列表页面
 */
@ContentView(R.layout.comment_infolist)
@SuppressLint("HandlerLeak")
public class CommentListActivity extends BaseActivity implements OnClickListener,
		OnGestureListener, OnTouchListener, OnTopBackImgClickListener {

	@ViewInject(R.id.titlebar)
	private ProductTitleBar titlebar;
	@ViewInject(R.id.comment_progressbar)
	private ProgressBar comment_progressbar;
	@ViewInject(R.id.comment_list)
	private SingleLayoutListView listView;
	@ViewInject(R.id.comment_nodata)
	private LinearLayout  comment_nodata;
	@ViewInject(R.id.comment_write_linear)
	private LinearLayout writeLinear;

	private CommentListAdapter adapter;
	private CommentBlf commentService;

	/**
	 * refreshArrayList holds only the last page received; arrayList is the list the adapter shows,
	 * and each page is merged into it.
	 */
	private ArrayList<CommentListEntity> refreshArrayList = new ArrayList<CommentListEntity>();
	private ArrayList<CommentListEntity> arrayList = new ArrayList<CommentListEntity>();
	
	/**
	 * titleid, resourceid and ctype come from the intent and go with every request; commentid is
	 * the paging cursor.
	 */
	private String titleid = "";
	private String resourceid = "";
	private String ctype = "";
	private String commentid = "";
	/**
	 * After a listener fires exactly one of refresh and more is true; refresh starts true so the
	 * first request asks for the first page.
	 */
	private boolean refresh = true;
	private boolean more = false;
	/**
	 * Set from a COMMENT reply; when true, showView rebuilds the adapter instead of notifying it.
	 */
	boolean isRefresh = false;

	// 手势
	private GestureDetector mGestureDetector;
	/**
	 * Swipe thresholds in pixels, converted from dp in initWidget.
	 */
	private int FLING_MIN_XDISTANCE = 0;
	private int FLING_MIN_YDISTANCE = 0;

	
	private AlertDialog dlg;
	/**
	 * 0 asks for the first page, 1 for the page after commentid.
	 */
	private int type = 0;
	private String lgname = "";
	/**
	 * isEmoji and tmp are shared by the three TextWatcher callbacks to undo an emoji insertion.
	 */
	private boolean isEmoji = false;// 表情判断
	//记录更改前的内容
	private String tmp;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Every reply, success or not, hides the spinner and ends both list indicators, so neither
		// stays stuck.
		comment_progressbar.setVisibility(View.GONE);
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
		if (msg.what == CommentBlf.COMMENT_LIST) {
			listView.setLoadFailed(false);
			// Unchecked cast: msg.obj is expected to be an ArrayList of CommentListEntity.
			refreshArrayList = (ArrayList<CommentListEntity>) msg.obj;
			showView();
		} else if (msg.what == CommentBlf.COMMENT) {
			if (dlg != null) {
				dlg.dismiss();
			}
			// Unboxing: a null msg.obj here would throw a NullPointerException.
			isRefresh = (Boolean) msg.obj;
			if (isRefresh) {
				refresh = true;
				more = false;
				requestData();
			}
		} else {
			// Any other message code only updates the empty-state view from the data already
			// loaded.
			if(more){
				listView.setLoadFailed(false);
			}
			if (arrayList.size() > 0) {
				comment_nodata.setVisibility(View.GONE);
			} else {
				comment_nodata.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		// For example, at density 2.0, 40dp becomes 80px and 75dp becomes 150px.
		FLING_MIN_XDISTANCE = DensityUtil.dip2px(40);
		FLING_MIN_YDISTANCE = DensityUtil.dip2px(75);

		listView.setCanLoadMore(true);
		listView.setAutoLoadMore(true);
		listView.setCanRefresh(true);
		listView.setMoveToFirstItemAfterRefresh(false);
		listView.setDoRefreshOnUIChanged(false);
		listView.setOnTouchListener(this);
		listView.setOnRefreshListener(onRefreshListener);
		listView.setOnLoadListener(onLoadMoreListener);
	
		writeLinear.setOnClickListener(this);
		
		titlebar.setOnTopBackImgClickListener(this);
		titlebar.setVisibility(View.VISIBLE);
		titlebar.showTopView(R.color.app_theme_color, 0, "评论", R.color.white, 0);
	}

	@Override
	public void initData() {
		super.initData();
		// 手势
		mGestureDetector = new GestureDetector(this, this);
		mGestureDetector.setIsLongpressEnabled(true);
		adapter = new CommentListAdapter(this, arrayList);
		listView.setAdapter(adapter);
		// CommentBlf gets the activity's handler, so its results arrive in handleMessage.
		commentService = new CommentBlf(this, handler);
		comment_progressbar.setVisibility(View.VISIBLE);
		requestData();
	}

	@Override
	public void prepareParams() {
		super.prepareParams();
		Intent intent = getIntent();
		if (intent != null) {
			try {
				// getStringExtra returns null for a missing extra, replacing the "" default.
				titleid = intent.getStringExtra("titleid");
				resourceid = intent.getStringExtra("resourceid");
				ctype = intent.getStringExtra("ctype");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// lgname stays "" when no user info is stored.
		UserBlf userBlf= new UserBlf(this, null);
		UserEntity userEntity = userBlf.getUserInfo();
		if(userEntity != null){
			 lgname = userEntity.getLoginname();
		}
	}

	public OnRefreshListener onRefreshListener = new OnRefreshListener() {

		@Override
		public void onRefresh() {
			refresh = true;
			more = false;
			requestData();
		}
	};

	public OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			more = true;
			refresh = false;
			requestData();
		}
	};

	/**
	 * Example: with more set and the last loaded comment id "57", the request uses commentid "57"
	 * and type 1. If the list is empty, commentid keeps its previous value.
	 */
	private void requestData() {
		if (refresh) {
			type = 0;
			this.commentid = "0";
			
		} else if (more) {
			if(arrayList != null && arrayList.size() > 0){
				this.commentid = arrayList.get(arrayList.size() -1 ).getCommentId();
			}
			type = 1;
		}
		commentService.requestCommentList(titleid,resourceid,commentid,ctype,type);
	}

	// 显示列表数据
	private void showView() {
		// A refresh replaces the list; a load-more appends the new page to it.
		if (refresh) {
			arrayList.clear();
		}
		arrayList.addAll(refreshArrayList);
		if(arrayList.size()>0){
			comment_nodata.setVisibility(View.GONE);
		}else{
			comment_nodata.setVisibility(View.VISIBLE);
		}
		// After posting a comment the adapter is recreated and set again on the list, then
		// isRefresh is cleared so later pages just notify.
		if (isRefresh) {
			adapter = new CommentListAdapter(this, arrayList);
			listView.setAdapter(adapter);
			isRefresh = false;
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void backPress(String title) {
		finish();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.comment_write_linear:
			showDialog();
			break;

		default:
			break;
		}
	}

	private void showDialog() {
		// A new dialog is built on every tap; dlg keeps only the latest one, which handleMessage
		// dismisses after a COMMENT reply.
		dlg = new AlertDialog.Builder(this).create();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		dlg.show();
		window.setContentView(R.layout.comment_dialog);
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.GeneralDialogAnimation); // 添加动画
		// 设置输入框弹出
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = window.getAttributes(); 
		// Stretches the dialog to the full display width.
		p.width = d.getWidth(); 
		window.setAttributes(p);
		ImageView cancle = window.findViewById(R.id.cancle);
		ImageView send = window.findViewById(R.id.submit);
		final EditText contentEdit = window.findViewById(R.id.comment_edit);
		final TextView change_text_num = window.findViewById(R.id.change_text_num);
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores taps that DoubleClickUtils treats as a double click, so one comment is
				// not posted twice.
				if(!DoubleClickUtils.isDoubleClick()){
					String content = contentEdit.getText().toString();
					// Empty input and whitespace-only input get different toasts; only trimmed,
					// non-empty text is sent.
					if(!"".equals(content)){
						content = content.trim();
						if(!"".equals(content)){
							commentService.requestComment(titleid, resourceid, content ,"", lgname,ctype);
						}else{
							ToastUtils.showShort(getString(R.string.comment_toast_two));
						}
					}else{
						ToastUtils.showShort(getString(R.string.comment_toast_one));
					}
				}
			}
		});

		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		
		contentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// before == 0 means text was only inserted; the inserted tail from start is
				// checked for emoji.
				if (before == 0) {
					CharSequence c = s.subSequence(start, s.length());
					if (StringUtils.containsEmoji(c.toString())) {
						isEmoji = true;// 判断是否有表情
					}else{
						isEmoji = false;
					}
				}else{
					isEmoji = false;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
				if(!isEmoji){
					tmp = s.toString();
				}
			}
			
			@Override
			public void afterTextChanged(Editable text) {
				// Restores the text saved before the emoji was typed. The setText call fires the
				// watcher again with before > 0, so isEmoji turns false and the recursion stops.
				if(isEmoji){
					contentEdit.setText(tmp);
					contentEdit.setSelection(tmp.length());
					contentEdit.invalidate();
					ToastUtils.showShort("不支持表情输入");
					return;
				}
			    int number = text.length();  
			    // Example: 25 characters shows 115 remaining; above 140 the label is left as it
			    // was.
			    if (number <= 140) {  
			    	number = 140 - number;
			        change_text_num.setText("还可以输入" + number + "字");  
			        change_text_num.setTextColor(Color.BLACK);  
			    }  
			}
		});
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 向右滑动超过FLING_MIN_XDISTANCE且纵向位移小于FLING_MIN_YDISTANCE时关闭页面
		if (Math.abs(velocityX) > 5
				&& Math.abs(e2.getY() - e1.getY()) < FLING_MIN_YDISTANCE
				&& e2.getX() - e1.getX() > FLING_MIN_XDISTANCE) {
			finish();
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns the detector's result; every callback returns false, so the list still gets the
		// touch events.
		return mGestureDetector.onTouchEvent(event);
	}

}
