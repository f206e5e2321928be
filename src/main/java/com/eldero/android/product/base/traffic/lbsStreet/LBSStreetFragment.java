/*
 * Shows a street view panorama for a coordinate passed in the fragment arguments and reports back
 * to the caller when the user leaves. onActivityCreated reads the arguments and, only if the
 * network is up, asks the StreetViewShow singleton for a panorama with this fragment as listener.
 * The SDK hands its view back through onViewReturn, which adds it to the container, and onLoaded
 * later makes it visible. Both the top bar and the host activity's back callback go through
 * onBackPressed, which either opens a named activity or returns the list entity as the result.
 * onDestroyView releases the singleton's street view.
 */
package com.eldero.android.product.base.traffic.lbsStreet;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenghj.android.utilslibrary.NetworkUtils;
import com.eldero.android.R;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.tencent.tencentmap.streetviewsdk.StreetViewListener;
import com.tencent.tencentmap.streetviewsdk.StreetViewShow;
import com.tencent.tencentmap.streetviewsdk.map.basemap.GeoPoint;
import com.tencent.tencentmap.streetviewsdk.overlay.ItemizedOverlay;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**街景类
 *
 */
@ContentView(R.layout.lbs_street_main)
public class LBSStreetFragment extends BaseSimpleFragment implements StreetViewListener, WrapFragmentActivity.OnBackLinstener{

    @ViewInject(R.id.top_back_rl)
    private RelativeLayout backRl;

    private View mStreetView;

    private Handler mHandler;

    /**
     * Coordinates are read from the arguments as ints, 0 when a key is absent, and passed
     * unchanged into GeoPoint.
     */
    int latitude;
    int longitude;
    CustomerOverlay overlay;
    @ViewInject(R.id.image)
    private ImageView mThumbImage;
    @ViewInject(R.id.layout)
    private ViewGroup mContainer;

    protected String tragetName;

    /**
     * parpareParams replaces this default with the entity from the arguments, and that entity is
     * sent back to the caller in the result intent.
     */
    protected InfoListEntity listEntity = new InfoListEntity();


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        parpareParams();
        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Sets the thumbnail image from a Bitmap carried in msg.obj, on the thread that created
        // the handler.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                mThumbImage.setImageBitmap((Bitmap) msg.obj);
            }
        };
        GeoPoint point = new GeoPoint(latitude,longitude);
        // When offline, only a toast is shown: no street view is requested and the entity is not
        // marked read.
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(getActivity(), getResources().getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
        }else {
            listEntity.setRead(true);
            StreetViewShow.getInstance().showStreetView(getActivity(), point, 300, this, -170, 0);
        }
    }

    private void parpareParams(){
        Bundle bundle = getArguments();
        if (bundle != null){
            latitude = bundle.getInt("latitude",0);
            longitude = bundle.getInt("longitude",0);
            listEntity = (InfoListEntity) bundle.getSerializable("listEntity");
            tragetName = bundle.getString("tragetName");
        }
    }

    public void onBackPressed() {

        // A non-empty tragetName is a class name inside this app's package, and that activity is
        // started instead of returning a result.
        if(tragetName != null && !"".equals(tragetName)){
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getActivity().getPackageName(), new String(tragetName)));
            startActivity(intent);
            getActivity().finish();
            return;
        }
        Intent data = getActivity().getIntent();
        data.putExtra("result", "readok") ;
        data.putExtra("listEntity",listEntity);
        // Result code 33 with result=readok tells the caller the entry was viewed, and the host's
        // own intent is reused as the result data.
        getActivity().setResult(33, data);
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the singleton's street view together with this fragment's views.
        StreetViewShow.getInstance().destory();
    }

    @Override
    public void onNetError() {

    }

    @Override
    public void onDataError() {

    }

    @Override
    public void onViewReturn(View view) {
        mStreetView = view;
        // The SDK's view is attached here, and onLoaded depends on this having run first because
        // it uses mStreetView.
        mContainer.addView(mStreetView);
    }

    @Override
    public ItemizedOverlay getOverlay() {
        return overlay;
    }

    @Override
    public void onLoaded() {
        mStreetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAuthFail() {}


    private Bitmap getBm(int resource) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inScaled = false;

        return BitmapFactory.decodeResource(getResources(), resource, options);
    }


    @Override
    public void onBackPress() {
        onBackPressed();
    }
}
