/*
 * Binds comment entities to rows of a list view and handles liking a comment. getView fills each
 * recycled row from the CommentListEntity at its position, loads the avatar asynchronously and
 * wires the like area to the PariseBlf created in the constructor. PariseBlf reports back through
 * the handler made here. On a PARISE message the handler updates the row recorded in poi and
 * refreshes the list, so poi is the state shared between the click listener and the handler.
 */
package com.eldero.android.product.base.comment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.TimeUtils;
import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.base.comment.model.CommentListEntity;
import com.eldero.android.product.base.praise.PariseBlf;

import org.xutils.common.Callback;

import java.util.ArrayList;

public class CommentListAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor argument, so the adapter reads and changes the caller's list
     * itself rather than a copy of it.
     */
    private ArrayList<CommentListEntity> list = new ArrayList<CommentListEntity>();
    private Context mContext;
    private PariseBlf pariseService;
    /**
     * Position of the row whose like area was clicked most recently; set in onClick before the
     * request and read in handleMessage when the result arrives.
     */
    private int poi;
    private Handler handler;
    @SuppressLint("HandlerLeak")
    public CommentListAdapter(Context context, ArrayList<CommentListEntity> list){
        this.mContext = context;
        this.list = list;
        // Created with no looper argument, so it runs on the constructing thread's looper; the
        // list change and notifyDataSetChanged happen on that thread.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == PariseBlf.PARISE){
                    //点赞成功
                    int num = list.get(poi).getGoodNum();
                    num++;
                    list.get(poi).setGoodNum(num);
                    list.get(poi).setIsgood("true");
                    notifyDataSetChanged();
                }
            }
        };
        pariseService = new PariseBlf(context, handler);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentListEntity entity = list.get(position);
        final String id = entity.getCommentId();
        String head = entity.getNameImage();
        String name = entity.getName();
        String time = entity.getInfoTime();
        String address = entity.getAddress();
        int num = entity.getGoodNum();
        String content = entity.getContext();
        String clienttype = entity.getClientType();
        final String isgood = entity.getIsgood();

        // Inflates only when no recycled view is given; ViewHolder.get is used for every child
        // lookup on both paths.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_list_item, null);
        }
        final ImageView headImg = ViewHolder.get(convertView, R.id.comment_item_head);
        final ImageView headGone = ViewHolder.get(convertView, R.id.head_gone);
        TextView nameTxt = ViewHolder.get(convertView, R.id.comment_item_name);
        TextView timeTxt = ViewHolder.get(convertView, R.id.comment_item_time);
        TextView addressTxt = ViewHolder.get(convertView, R.id.comment_item_address);
        TextView parisenum = ViewHolder.get(convertView, R.id.comment_item_parisenum);
        LinearLayout pariseLinear = ViewHolder.get(convertView, R.id.comment_item_parise);
        TextView contentTxt = ViewHolder.get(convertView, R.id.comment_item_content);
        TextView clientTxt = ViewHolder.get(convertView, R.id.comment_item_clienttype);
        final ImageView pariseImg = ViewHolder.get(convertView, R.id.comment_item_pariseimg);

        if(name != null && !"".equals(name)){
            nameTxt.setText(name);
        }else{
            nameTxt.setText(R.string.comment_visitor);
        }
        // infoTime is expected as epoch milliseconds in text; if parsing or formatting throws, the
        // raw string is shown instead. A null or empty time sets no text.
        if(time != null && !"".equals(time)){
            try {
                time = TimeUtils.formatDate1(Long.parseLong(time));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            timeTxt.setText(time);
        }
        addressTxt.setText(address);
        // A zero count shows an empty label rather than "0".
        if(num != 0){
            parisenum.setText(num+"");
        }else{
            parisenum.setText("");
        }
        contentTxt.setText(content);
        // Only client types "2", "3" and "4" set a label; any other value sets no text here.
        if("2".equals(clienttype)){
            clientTxt.setText(R.string.comment_ios_client);
        }else if("3".equals(clienttype)){
            clientTxt.setText(R.string.comment_android_client);
        }else if("4".equals(clienttype)){
            clientTxt.setText(R.string.comment_ipad_client);
        }
        if("true".equals(isgood)){
            pariseImg.setBackgroundResource(R.drawable.comment_item_parise_support_done);

            pariseLinear.setEnabled(false);
        }else{
            pariseImg.setBackgroundResource(R.drawable.comment_item_parise_support);
            pariseLinear.setEnabled(true);
        }


        // The image request targets headGone while the callback puts the result on headImg; a null
        // drawable and an error both fall back to the default avatar.
        XImageUtils.loadNetImage(head,headGone, new Callback.CommonCallback<Drawable>(){
            @Override
            public void onSuccess(Drawable drawable) {
                if(drawable != null){
                    headImg.setImageDrawable(drawable);
                }else{
                    headImg.setImageResource(R.drawable.product_right_user_avatar);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                headImg.setImageResource(R.drawable.product_right_user_avatar);
            }

            @Override
            public void onCancelled(CancelledException e) {}

            @Override
            public void onFinished() {

            }
        });

        pariseLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the clicked position so handleMessage knows which row to update; isgood
                // here is the value captured when this row was bound.
                poi = position;
                if("true".equals(isgood)){
                    pariseService.showToast(mContext.getString(R.string.parise_already));
                }else{
                    // Sends the like request for this comment id; a successful result comes back
                    // through the handler as a PARISE message.
                    pariseService.requestParise(id, "", 3);
                }
            }
        });

        return convertView;
    }

}
