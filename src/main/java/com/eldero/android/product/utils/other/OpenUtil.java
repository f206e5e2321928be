/*
 * Launches system screens for the wrapped Activity to record audio, pick images or videos, and
 * take photos or videos. Each launch passes the caller's request code to startActivityForResult,
 * so the result comes back to that Activity's onActivityResult under that code. Static helpers
 * check whether a package is installed, launch an app by package name, work out a downsampling
 * ratio and scale a bitmap.
 */
package com.eldero.android.product.utils.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.util.List;

public class OpenUtil {

	
	/**活动环境*/
	private Activity activity;
	
	
	public OpenUtil(Activity activity){
		this.activity=activity;
	}
	
	/**
	 * 录音
	 * 
	 * @param resultcode
	 */
	public void record(int resultcode) {

		// Any app that handles the record-sound action may answer, and the recording comes back in
		// the result.
		Intent intent = new Intent(
				MediaStore.Audio.Media.RECORD_SOUND_ACTION);
		activity.startActivityForResult(intent, resultcode);
	}

	/**
	 * 录音（调用系统录音机）
	 * 
	 * 
	 */
	public void record2(int resultcode) {
	 
		// This variant names one fixed recorder component, so it checks that the package is
		// present before launching and shows a toast otherwise.
		boolean isInstall = isInstall(activity,"com.android.soundrecorder");
		if(isInstall){
			
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
	        intent.setType("audio/amr");
	        intent.setClassName("com.android.soundrecorder",
	                                   "com.android.soundrecorder.SoundRecorder");

	       this.activity.startActivityForResult(intent, resultcode);
		}else{
			Toast.makeText(this.activity, "未检测到录音设备", Toast.LENGTH_SHORT).show();
			 
		}
		 
	}

	/**
	 * 打开相册
	 * 
	 * @param IMAGE_CODE
	 */
	public void openImage(int IMAGE_CODE) {

		// The pick action on the external images URI lets the user choose one image from the media
		// store.
		Intent album = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(album, IMAGE_CODE);

	}

	/**
	 * 拍照
	 * 
	 * @param CAPTURE_CODE
	 */
	public void takePhoto(int CAPTURE_CODE) {
		Intent takephoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// The photo is written to pic.jpg at the root of external storage, replacing any earlier
		// file of that name, and the caller reads it from there once the result arrives.
		Uri imageUri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), "pic.jpg"));

		takephoto.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		activity.startActivityForResult(takephoto, CAPTURE_CODE);

	}

	/**
	 * 打开相册视频
	 * 
	 * @param VIDEO_CODE
	 */
	public void openvideo(int VIDEO_CODE) {
		Intent taketv = new Intent(Intent.ACTION_GET_CONTENT);
		taketv.setType("video/*");
		// Wrapping the intent in a chooser with a null title makes the system ask which app to
		// use, even if one is set as default.
		Intent wrapperIntent = Intent.createChooser(taketv, null);
		activity.startActivityForResult(wrapperIntent, VIDEO_CODE);

	}

	/**
	 * 录像
	 * 
	 * @param TAKE_VIDEO_CODE
	 */
	public void takevideo(int TAKE_VIDEO_CODE) {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// Quality 1 requests high quality. The size limit is a long in bytes, so 768000 is 750 KB;
		// the duration limit is in seconds.
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 768000L);
		intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 45);
		activity.startActivityForResult(intent, TAKE_VIDEO_CODE);

	}
	
	
	
	/**
	 * Description:判断是否安装了应用
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isInstall(Context context, String packageName){

		boolean installed = false;
		PackageInfo p ;

		// The package list is scanned one entry at a time, and the first match with a version name
		// ends the loop.
		List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < packs.size(); i++) {
			p = packs.get(i);
			//有些系统应用是没版本信息的，过滤掉
		    if (((p.versionName != null)) && packageName.equals(p.packageName)) {
		    	installed = true;
		    	break;
		    }
		}
		
		return installed;
		
	}
	
	/**
	 * Description:启动应用
	 * @param context
	 * @param packageName
	 */
	public static void startApp(Context context, String packageName){
		
		// The launch intent is null when the package is missing or has no launcher activity, and
		// that case shows a toast instead.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);

		if (intent != null) {
		    // 查询到该Intent
			context.startActivity(intent);
		} else {
			Toast.makeText(context, "该功能未开放，敬请期待", Toast.LENGTH_LONG).show();
			
		}
	}
	
	
	
	/**
	 * 计算缩略图的缩放比例
	 * 
	 * @param srcWidth
	 * @param srcHeight
	 * @param destWidth
	 * @param destHeight
	 * @return
	 */
	public static int reckonThumbnail(int srcWidth, int srcHeight,
			int destWidth, int destHeight) {

		// Width decides whenever it exceeds the target, and height only when width fits; the ratio
		// is truncated and kept at 1 or more. For a 1000x800 source and a 300x300 target, 1000/300
		// = 3.33 gives 3; for 200x900 the height gives 3; if both fit, the result is 1.
		int ratio = 1;
		if (((srcHeight > destHeight) && (srcWidth > destWidth))
				|| ((srcHeight <= destHeight) && (srcWidth > destWidth))) {
			ratio = (int) ((float) srcWidth / destWidth);
			if (ratio <= 1)
				ratio = 1;
		} else if ((srcHeight > destHeight) && (srcWidth <= destWidth)) {
			ratio = (int) ((float) srcHeight / destHeight);
			if (ratio <= 1)
				ratio = 1;
		}

		return ratio;
	}
	
	/**
	 * 将图片缩放到指定宽高
	 *
	 * @param bmp
	 * @param width
	 * @param height
	 * @return
	 */
	public static Bitmap PicZoom(Bitmap bmp, int width, int height) {
        
       int bmpWidht = bmp.getWidth();
       int bmpHeght = bmp.getHeight();
     
       Matrix matrix = new Matrix();
       
       // Each axis is scaled on its own, so the aspect ratio is not kept: 400x200 scaled to
       // 100x100 uses factors 0.25 and 0.5. The true flag filters the pixels while scaling.
       matrix.postScale((float) width / bmpWidht, (float) height / bmpHeght);
		return Bitmap.createBitmap(bmp, 0, 0, bmpWidht, bmpHeght, matrix, true);

    }
	
	 
}
