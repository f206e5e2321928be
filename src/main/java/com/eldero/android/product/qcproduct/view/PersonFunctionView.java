/*
 * Builds one tappable row for a personal-service column and routes taps on it. getPersonService
 * inflates the row and shows the column's icon and name. For two themes it also shows a hint value
 * from the FunctionStateNumEntity it receives, and it keeps that entity for the click handler.
 * setClick opens a web page or an in-app screen chosen by the column's theme. For some themes it
 * then asks PersonServiceBlf to change a function state for stateNum's infoid. setData must be
 * called before any tap, because the click path reads serviceBlf and userInfoEntity.
 */
package com.eldero.android.product.qcproduct.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.eldero.android.R;
import com.eldero.android.jssdklib.intent.WebviewCountActivity;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.favorite.activity.FavoriteListActivity;
import com.eldero.android.product.base.user.model.UserEntity;
import com.eldero.android.product.qcproduct.model.FunctionStateNumEntity;
import com.eldero.android.product.qcproduct.model.PersonServiceBlf;

public class PersonFunctionView {

    private View convertView;
    private Activity activity;

    private ImageView img_icon;
    private TextView txt_title;
    private LinearLayout ll_hint;
    private TextView txt_msg;
    private TextView txt_01;
    private TextView txt_02;

    private PersonServiceBlf serviceBlf;
    private UserEntity userInfoEntity;
    private FunctionStateNumEntity stateNum;

    public void setData(PersonServiceBlf serviceBlf, UserEntity userInfoEntity) {
        this.serviceBlf = serviceBlf;
        this.userInfoEntity = userInfoEntity;
    }

    public PersonFunctionView(Activity activity) {
        this.activity = activity;
    }

    /**
     * stateNum is read here only when the theme matches one of the two hint themes. It is also
     * kept for setClick, so it must be non-null for rows whose taps report a state change.
     */
    public View getPersonService(final ColumnEntity entity, FunctionStateNumEntity stateNum) {
        this.stateNum = stateNum;
        convertView = LayoutInflater.from(activity).inflate(R.layout.person_function_item, null);
        img_icon = convertView.findViewById(R.id.img_icon);
        txt_title = convertView.findViewById(R.id.txt_title);
        ll_hint = convertView.findViewById(R.id.ll_hint);
        txt_01 = convertView.findViewById(R.id.txt_01);
        txt_02 = convertView.findViewById(R.id.txt_02);
        txt_msg = convertView.findViewById(R.id.txt_msg);

        XImageUtils.loadNetImage(entity.getCateimgUrl(), img_icon);
        txt_title.setText(entity.getResourceName());
        // The hint appears only when the matching value string is non-empty. "公积金查询" pairs the
        // label "余额" and unit "元" with getGjj, and "社保查询" pairs the label "最近应缴月份" and unit "月"
        // with getSocial.
        if (entity.getTheme().equals("公积金查询") && !TextUtils.isEmpty(stateNum.getGjj())) {
            ll_hint.setVisibility(View.VISIBLE);
            txt_01.setText("余额");
            txt_02.setText("元");
            txt_msg.setText(stateNum.getGjj());
        } else if (entity.getTheme().equals("社保查询") && !TextUtils.isEmpty(stateNum.getSocial())) {
            ll_hint.setVisibility(View.VISIBLE);
            txt_01.setText("最近应缴月份");
            txt_02.setText("月");
            txt_msg.setText(stateNum.getSocial());
        } else {
            ll_hint.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClick(entity);
            }
        });
        return convertView;
    }

    private void setClick(ColumnEntity entity) {
        if (!DoubleClickUtils.isDoubleClick()) {
            Intent intent = new Intent();
            // Theme "8888" opens getHudongUrl with the user's loginname, uuid and type appended as
            // query parameters. It then reports state code "1", "2" or "3" for the three listed
            // getOthertheme values, and no code for any other value.
            if (entity.getTheme().equals("8888")) {

                WebviewCountActivity.intentActivity(activity, entity.getHudongUrl() + "?loginname=" + userInfoEntity.getLoginname() + "&uuid=" + userInfoEntity.getUuid()
                        + "&usertype=" + userInfoEntity.getType(), entity.getResourceName(), "1", "");
                if (entity.getOthertheme().equals("我的咨询")) {
                    serviceBlf.requestChangeFunctionState(stateNum.getInfoid(), "1");
                } else if (entity.getOthertheme().equals("我的投诉")) {
                    serviceBlf.requestChangeFunctionState(stateNum.getInfoid(), "2");
                } else if (entity.getOthertheme().equals("我的办件")) {
                    serviceBlf.requestChangeFunctionState(stateNum.getInfoid(), "3");
                }
            } else if (entity.getTheme().equals("我的消息")) {

                // backType 2 travels inside a nested Bundle under "bundle", while type 7 is a
                // top-level extra, so the receiving activity must read each from its own place.
                intent.setClass(activity, WrapFragmentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("backType", 2);
                intent.putExtra("bundle", bundle);
                intent.putExtra("type", 7);
                activity.startActivity(intent);
                // State code "4" is requested right after startActivity returns.
                serviceBlf.requestChangeFunctionState(stateNum.getInfoid(), "4");
            } else if (entity.getTheme().equals("我的收藏")) {
                intent.setClass(activity, FavoriteListActivity.class);
                activity.startActivity(intent);
            } else {

                // Any other theme opens getHudongUrl unchanged, without the user parameters.
                WebviewCountActivity.intentActivity(activity, entity.getHudongUrl(), entity.getResourceName(), "1", "");
            }

        }
    }
}
