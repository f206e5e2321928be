/*
 * Runs the launch screen once the phone-state permission is granted. It shows a cached image and
 * title, runs a circular progress bar and, about three seconds later, opens either the help guide
 * or the home screen. Two Timers drive the progress bar and the exit. A main-thread Handler
 * repeats the image display every 3 seconds and receives the download-finished message. stopTimer
 * and onDestroy tear these down. The isShow flag ties navigation to the lifecycle, so a paused
 * screen navigates when it resumes rather than from the timer.
 */
package com.eldero.android.product.application.control.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.jssdklib.intent.WebviewCountActivity;
import com.eldero.android.product.base.splash.SplashBlf;
import com.eldero.android.product.base.splash.SplashEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.roundprogress.RoundTasksCompletedView;
import com.hcan.permission.HiPermission;
import com.hcan.permission.PermissionCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 闪屏页
 */
@ContentView(R.layout.product_splash)
public class SplashActivity extends Activity {

    @ViewInject(R.id.splash_bgimg)
    private ImageView splash_bg;//闪屏图
    @ViewInject(R.id.splash_title_txt)
    private TextView splash_title;//闪屏标题
    @ViewInject(R.id.splash_jump_txt)
    private TextView splash_jump;//闪屏跳过

    @ViewInject(R.id.roundProgressBar)
    private RoundTasksCompletedView roundProgressBar;//进度条View

    private Timer timer;//定时器
    private TimerTask task;//定时任务
    private Timer progressTimer;//定时器
    private TimerTask progressTask;//定时任务
    /**
     * Cleared in onPause; while it is false the exit task does nothing and onResume performs the
     * navigation instead.
     */
    private boolean isShow = true;//避免跳转从后台，前台触发的intent
    private Handler handler;//runable用
    private Runnable runable;

    private SplashBlf splashService;
    private List<SplashEntity> splashList = null;//轮播广告数据
    private List<String> localPics = null;//本地赋值图片
    private boolean isFromLocal = false;//本地赋值图标

    /**
     * Starts at 10 and grows by 3 per 100 ms tick, so by the 3-second exit it reaches roughly 10 +
     * 30 × 3 = 100.
     */
    private int progress = 10;//进度条使用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 1.获取当前View的背景 null ,节省了绘制背景
         */
        getWindow().setBackgroundDrawable(null);
        /**
         * 2.获取当前 window 的视图显示空间.
         * WindowManager.LayoutParams.FLAG_FULLSCREEN : 全屏显示
         */
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        x.view().inject(this);
        // Everything else, including the timers and the handler, is set up only when the
        // permission is granted; on deny or close the screen stays as it is.
        HiPermission.create(this).checkSinglePermission(Manifest.permission.READ_PHONE_STATE, new PermissionCallback() {
            @Override
            public void onClose() {
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onDeny(String permission, int position) {
            }

            @Override
            public void onGuarantee(String permission, int position) {
                initWidget();//初始化控件
                initData();
            }
        });
    }

    /**
     * 开机 闪屏页设置
     */
    public void initData() {
        initView();
        splashService = new SplashBlf(this);
        // A non-empty cached image list turns on display from local data and loads the matching
        // entries.
        localPics = splashService.getsplashImages();
        if (null != localPics && localPics.size() > 0) {
            splashList = splashService.queryList();
            isFromLocal = true;
        } else {
            isFromLocal = false;
        }
        /**
         * 获取服务器数据 稍慢 放在ui线程执行
         */
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 123) {
                    //存在本地图片数据
                    localPics = splashService.getsplashImages();
                    if (null != localPics && localPics.size() > 0) {
                        splashList = splashService.queryList();
                        isFromLocal = true;
                    } else {
                        isFromLocal = false;
                    }
                    runable = new Runnable() {
                        @Override
                        public void run() {
                            if (isFromLocal) {
                                splash_bg.setImageURI(Uri.parse(localPics.get(0)));
                                splash_title.setText(splashList.get(0).getText());
                            }
                            // Reposts itself, so the display repeats every 3 seconds until its
                            // callbacks are removed.
                            handler.postDelayed(runable, 3000);//每隔3秒滚动
                        }
                    };
                    handler.post(runable);
                } else if (msg.what == 456) {
                }
                super.handleMessage(msg);
            }
        };
        // The first display runnable; unlike the one posted on 123 it also checks that splashList
        // has entries. Each run shows entry 0 again.
        runable = new Runnable() {
            @Override
            public void run() {
                if (isFromLocal) {
                    if (splashList != null && splashList.size() > 0) {
                        splash_bg.setImageURI(Uri.parse(localPics.get(0)));
                        splash_title.setText(splashList.get(0).getText());
                    }
                }
                handler.postDelayed(runable, 3000);//每隔3秒滚动
            }
        };
        handler.post(runable);

        // Offline, no download is attempted, but the progress bar and the 3-second exit still
        // start. The timer null check skips scheduling once stopTimer has run.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getString(R.string.bad_net));
            if (timer != null) {
                progressTimer.schedule(progressTask, 1, 100);
                timer.schedule(task, 3000);
            }
        } else {
            // Online, the permission is checked again. Either onFinish or onGuarantee starts the
            // image download and schedules the progress and exit timers.
            HiPermission.create(this).checkSinglePermission(Manifest.permission.READ_PHONE_STATE, new PermissionCallback() {
                @Override
                public void onClose() {
                }

                @Override
                public void onFinish() {
                    splashService.downloadImages(handler);
                    if (timer != null) {
                        //开始计时器工作，并设置3秒后关闭页面工作
                        progressTimer.schedule(progressTask, 1, 100);
                        timer.schedule(task, 3000);
                    }
                }

                @Override
                public void onDeny(String permission, int position) {
                }

                @Override
                public void onGuarantee(String permission, int position) {
                    splashService.downloadImages(handler);
                    if (timer != null) {
                        //开始计时器工作，并设置3秒后关闭页面工作
                        progressTimer.schedule(progressTask, 1, 100);
                        timer.schedule(task, 3000);
                    }
                }
            });
        }
    }

    /**
     * 闪屏页面相关view
     */
    public void initView() {
        //设置按钮的透明度
        splash_jump.getBackground().setAlpha(60);
    }

    //初始化小部件
    public void initWidget() {
        //定义一个倒计时的计时器
        timer = new Timer();
        // Each Timer runs its task on its own background thread, not the main thread.
        progressTimer = new Timer();

        task = new TimerTask() {
            @Override
            public void run() {
                // Skipped while paused; onResume navigates in that case.
                if (isShow) {
                    intentNewActivity();
                }
            }
        };
        progressTask = new TimerTask() {
            @Override
            public void run() {
                progress = progress + 3;
                roundProgressBar.setProgress(progress);
            }
        };
    }

    @Event(R.id.splash_jump_txt)
    private void splash_jumpClick(View view) {
        intentNewActivity();//进入主页
    }

    @Event(R.id.splash_bgimg)
    private void splash_bgimgClick(View view) {
        if (!DoubleClickUtils.isDoubleClick()) {
            // Acts only when ad entries were loaded. It opens the first entry's link and finishes
            // without going through intentNewActivity, leaving onDestroy to stop the timers.
            if (splashList != null && splashList.size() > 0) {
                String titleUrl = splashList.get(0).getLink();
                WebviewCountActivity.intentActivity(this, titleUrl, "", "3", "");
                finish();
            }
        }
    }

    @Event(R.id.splash_downimg)
    private void splash_downimgClick(View view) {
    }


    /**
     * 停止闪屏页定时器
     */
    public void stopTimer() {
        // Each timer and task is cancelled and set to null, so a second call does nothing, and the
        // null checks in initData block any later scheduling.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    //根据当前版本进入行为
    private void intentNewActivity() {
        // An empty stored version, or one that differs from BaseConfig.VERSION, means the first
        // launch of this version: the version is saved and HelpGuidActivity is shown. A match goes
        // to the home screen. Because the version is saved before navigating, the guide appears
        // once per version.
        String isInstallVersion = SPUtils.init().getString("isInstallVersion");
        Intent intent = new Intent();
        if (TextUtils.isEmpty(isInstallVersion.trim()) || !isInstallVersion.equals(BaseConfig.VERSION)) {
            SPUtils.init().put("isInstallVersion", BaseConfig.VERSION);
            intent.setClass(this, HelpGuidActivity.class);
            startActivity(intent);
            stopTimer();
            finish();
        } else {
            // HomeActivity.intent starts the home screen and closes this one.
            HomeActivity.intent(this);
            stopTimer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashActivity");
        MobclickAgent.onResume(this);
        // Coming back after onPause navigates straight away, because the exit task was skipped
        // while isShow was false.
        if (!isShow) {
            intentNewActivity();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashActivity");
        MobclickAgent.onPause(this);
        isShow = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        //未授权时initData不会执行，handler可能为空
        if (handler != null) {
            handler.removeCallbacks(runable);
        }
        stopTimer();
        super.onDestroy();
    }
}
