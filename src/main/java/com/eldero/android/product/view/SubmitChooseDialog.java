/*
 * Bottom dialog that lets the user choose a media source: photo capture, album pick, audio
 * recording, video recording or local video. The type given to the constructor picks which option
 * group initView shows. Each option dismisses the dialog, then either starts an activity for
 * result on the owning Activity or hands a request code to OpenUtil. The context must be an
 * Activity, since initView and the handlers cast it.
 */
package com.eldero.android.product.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.utils.other.OpenUtil;

import java.io.File;

/**
 * 功能描述 : 提交数据时候的dialog
 */

public class SubmitChooseDialog extends AlertDialog {
	/**
	 * Request codes the host Activity receives in onActivityResult for the photo and album starts
	 * here; the audio and video codes go to OpenUtil.
	 */
	public static  int IMAGE_CODE = 0;
	public static  int CAPTURE_CODE = 1;
	public static  int VIDEO_CODE = 2;
	public static  int TAKE_VIDEO_CODE = 3;
	public static  int AUDIO_CODE = 4;
	public static  int TAKE_AUDIO_CODE = 5;

	private LinearLayout imageLinear,audioLinear,videpLinear;
	private TextView takephotoTxt, albumTxt,adudioTxt,videoTxt,localvideoTxt,cancleTxt;
	private Context context;
	private int type;
	private OpenUtil openUtil;

	
	public SubmitChooseDialog(Context context, int theme, int type) {
		super(context, theme);
		this.context = context;
		this.type = type;
	}
	
	public SubmitChooseDialog(Context context, int type) {
		super(context);
		this.context = context;
		this.type = type;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_choose_bottom_dialog);
		setCanceledOnTouchOutside(true);
		
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.GeneralDialogAnimation);
		
		WindowManager windowManager = window.getWindowManager();
		Display display = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高度
		WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参数值
		// With BOTTOM gravity and full display width, the dialog spans the bottom edge; height
		// stays as the layout and theme set it.
		lp.width = display.getWidth(); // 宽度设置为屏幕的1.0
		window.setAttributes(lp);
		
		// initView must run after setContentView, because before that the dialog's findViewById
		// returns null for these ids.
		initView();
	}
	
	public void initView(){
		
		// Throws ClassCastException if the dialog was built with a non-Activity context.
		openUtil = new OpenUtil((Activity) context);
		
		imageLinear = findViewById(R.id.image_linear);
		audioLinear = findViewById(R.id.audio_linear);
		videpLinear = findViewById(R.id.video_linear);
		
		takephotoTxt = findViewById(R.id.takephoto);
		albumTxt = findViewById(R.id.album);
		adudioTxt = findViewById(R.id.audio_txt);
		videoTxt = findViewById(R.id.take_video);
		localvideoTxt  = findViewById(R.id.local_video);
		cancleTxt = findViewById(R.id.cancle);

		// type 1 shows only the image group, 2 only audio and 3 only video; any other value leaves
		// all three as the layout defines them.
		if(type == 1){
			imageLinear.setVisibility(View.VISIBLE);
			audioLinear.setVisibility(View.GONE);
			videpLinear.setVisibility(View.GONE);
		}else if(type == 2){
			imageLinear.setVisibility(View.GONE);
			audioLinear.setVisibility(View.VISIBLE);
			videpLinear.setVisibility(View.GONE);
		}else if (type == 3){
			audioLinear.setVisibility(View.GONE);
			imageLinear.setVisibility(View.GONE);
			videpLinear.setVisibility(View.VISIBLE);
		}
		
		takephotoTxt.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SubmitChooseDialog.this.dismiss();
				Intent takephoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera is told to write to pic.jpg in the external storage root, so every
				// capture overwrites the same file.
				File out = new File(Environment.getExternalStorageDirectory(), "pic.jpg");
				Uri uri = Uri.fromFile(out);
				takephoto.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				((Activity)context).startActivityForResult(takephoto, CAPTURE_CODE);
			}
		});
		
		albumTxt.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SubmitChooseDialog.this.dismiss();
				// ACTION_PICK on the external images URI asks a gallery app to return one chosen
				// image under IMAGE_CODE.
				Intent album = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				((Activity)context).startActivityForResult(album, IMAGE_CODE);
			}
		});
		adudioTxt.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SubmitChooseDialog.this.dismiss();
				// The audio and video options pass only a request code; what OpenUtil launches for
				// it is decided there.
				openUtil.record2(TAKE_AUDIO_CODE);
			}
		});
		videoTxt.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SubmitChooseDialog.this.dismiss();
				openUtil.takevideo(TAKE_VIDEO_CODE);
			}
		});
		localvideoTxt.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SubmitChooseDialog.this.dismiss();
				openUtil.openvideo(VIDEO_CODE);
			}
		});
		cancleTxt.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SubmitChooseDialog.this.dismiss();
			}
		});
	}
}
