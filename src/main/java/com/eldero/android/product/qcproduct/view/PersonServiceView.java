/*
 * Builds one row view per service message: it inflates a layout, fills it from the entity, and
 * shows a marker view only when the state is "1". Tapping the row opens a web page, hides the
 * marker and asks the Blf to change that message's state on the server side. The click handler
 * reads the user and Blf fields, so both setters must be called before any row is tapped. Each
 * call overwrites the view fields, so they hold only the latest row; each listener keeps its own
 * entity and marker.
 */
package com.eldero.android.product.qcproduct.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.eldero.android.R;
import com.eldero.android.jssdklib.intent.WebviewCountActivity;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.base.user.model.UserEntity;
import com.eldero.android.product.qcproduct.model.PersonServiceBlf;
import com.eldero.android.product.qcproduct.model.PersonServiceEntity;

public class PersonServiceView {

	private Activity activity;
	private TextView txt_title;
	private TextView txt_time;
	private TextView txt_message;
	private TextView txt_hint;
	private TextView txt_check;
	private ImageView img_icon;
	private RelativeLayout rl_service;
	private View convertView;
	private PersonServiceBlf serviceBlf;
	private UserEntity userInfoEntity;

	public PersonServiceView(Activity activity) {
		this.activity = activity;
	}

	public void setUserInfoEntity(UserEntity userInfoEntity) {
		this.userInfoEntity = userInfoEntity;
	}

	public void setServiceBlf(PersonServiceBlf serviceBlf) {
		this.serviceBlf = serviceBlf;
	}

	public View getPersonService(final PersonServiceEntity entity) {
		// With a null parent, the layout params of the item's root element are not applied until
		// the caller adds the view to a container.
		convertView = LayoutInflater.from(activity).inflate(R.layout.person_service_item, null);
		img_icon = convertView.findViewById(R.id.img_icon);
		txt_title = convertView.findViewById(R.id.txt_title);
		txt_time = convertView.findViewById(R.id.txt_time);
		txt_message = convertView.findViewById(R.id.txt_message);
		txt_hint = convertView.findViewById(R.id.txt_hint);
		txt_check = convertView.findViewById(R.id.txt_check);
		rl_service = convertView.findViewById(R.id.rl_service);
		final View poi = convertView.findViewById(R.id.poi);

		XImageUtils.loadNetImage(entity.getImgurl(), img_icon);
		txt_title.setText(entity.getInfotitle());
		txt_time.setText(entity.getUpdatetime());
		txt_message.setText(entity.getInfomsg());
		txt_hint.setText(entity.getInfohint());

		// The state must be non-null; only "1" shows the marker, and any other value hides it.
		if (entity.getState().equals("1")) {
			poi.setVisibility(View.VISIBLE);
		} else {
			poi.setVisibility(View.GONE);
		}

		rl_service.setOnClickListener(v -> {
			// Rapid repeated taps are dropped, so one tap opens only one page and sends only one
			// state change.
			if (!DoubleClickUtils.isDoubleClick()){
				String url;
				// For info types 3, 4 and 5 the user's login name, uuid and type are sent as a
				// query string starting with "?", which forms the whole query only if the stored
				// URL has none.
				if (entity.getInfotype().equals("3") || entity.getInfotype().equals("4") || entity.getInfotype().equals("5"))
					url = entity.getInfourl() + "?loginname=" + userInfoEntity.getLoginname() + "&uuid=" + userInfoEntity.getUuid() + "&usertype=" + userInfoEntity.getType();
				else
					url = entity.getInfourl();
				WebviewCountActivity.intentActivity(activity, url, entity.getInfotitle(), "2", "");
				// The marker is hidden at once, without waiting for the state change request to
				// finish.
				poi.setVisibility(View.GONE);
				serviceBlf.requestChangeState(entity.getInfoid());
			}
		});
		return convertView;
	}
}
