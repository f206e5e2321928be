/*
 * Reports the cache size and clears the cache off the main thread, answering through the Handler
 * given to the constructor. initCacheSize runs on a plain thread and always sends what 1 with a
 * size string, which is empty when there is no cache path, when the length is -1, or when the size
 * is zero. ClearCache deletes the cache directory and the image cache, then sends what 789 from
 * onPostExecute. The no-argument constructor leaves the handler null, while both reports send
 * through it.
 */
package com.eldero.android.product.application.model.blf;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.fenghj.android.utilslibrary.FileUtils;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.eldero.android.platform.utils.XImageUtils;

public class SettingBlf {
	private Handler handler;
	public SettingBlf(Handler handler){
		this.handler =handler;
	}
	public SettingBlf(){

	}

	public void initCacheSize() {
		new Thread() {
			@Override
			public void run() {
				String cachePath = SDCardUtils.getCachePath("");
				if (cachePath != null && !"".equals(cachePath)) {
					long cacheLength = FileUtils.getDirLength(cachePath);
					String formatSize = "";
					// A length of -1 is mapped to an empty string here, so the negative branch of
					// the formatter is not reached from this path.
					if (cacheLength == -1) {
						formatSize = "";
					} else {
						formatSize = byte2FitMemorySize(cacheLength);
					}
					Message msg = new Message();
					msg.obj = formatSize;
					msg.what = 1;
					handler.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.obj = "";
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Chooses the unit by thresholds of 1024 and adds 0.0005 before formatting to two decimals.
	 * For example, 1536 bytes gives 1.5 + 0.0005, which formats as "1.50KB".
	 */
	@SuppressLint("DefaultLocale")
	private static String byte2FitMemorySize(long byteNum) {
		if (byteNum < 0) {
			return "shouldn't be less than zero!";
		} else if (byteNum < 1024) {
			String num=String.format("%.2fB", (double) byteNum + 0.0005);
			// Only 0 bytes formats as "0.00B" (0.0005 rounds down), so an empty cache is shown as
			// an empty string.
			if("0.00B".equals(num)){
				return "";
			}else{
				return num;
			}
		} else if (byteNum < 1048576) {
			return String.format("%.2fKB", (double) byteNum / 1024.0 + 0.0005);
		} else if (byteNum < 1073741824) {
			return String.format("%.2fMB", (double) byteNum / 1048576.0 + 0.0005);
		} else {
			return String.format("%.2fGB", (double) byteNum / 1073741824.0 + 0.0005);
		}
	};

	public class ClearCache extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			FileUtils.deleteDir(SDCardUtils.getCacheDirectory(""));
			XImageUtils.clearCache();
			// Always returns "success", so onPostExecute sends 789 on the main thread once both
			// deletions return.
			return "success";
		}

		@Override
		protected void onPostExecute(String result) {
			if ("success".equals(result)) {
				Message message =new Message();
				message.what =789;
				handler.sendMessage(message);
			}
			super.onPostExecute(result);
		}
	}
}
