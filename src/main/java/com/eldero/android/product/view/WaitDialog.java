/*
 * Loading dialog whose message can be set before or after creation. setContent stores the string
 * and updates the TextView once it exists. show calls super.show first, which runs onCreate on the
 * first showing, so the view exists before the stored text is applied.
 */
package com.eldero.android.product.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.eldero.android.R;

public class WaitDialog extends Dialog {

	private TextView content;

	private Context mContext;

	private String contentString = "loading...";

	public WaitDialog(Context context) {
		super(context, R.style.normal_dialog);
		mContext = context;
	}

	private void initWidget() {
		content = findViewById(R.id.dialog_wait_content);
	}

	private void setAnimation() {

	}

	public void setContent(String contentString) {
		this.contentString = contentString;
		if (content != null) {
			content.setText(contentString);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wait);
		initWidget();
	}

	@Override
	public void show() {
		super.show();
		setAnimation();
		content.setText(contentString);
	}
}
