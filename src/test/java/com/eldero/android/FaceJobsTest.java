package com.eldero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caldavik.android.phone.sdk.ServiceContainer;
import com.drabelio.sharedcameraservice.DrabelioTextureView;
import com.eldero.android.product.base.user.model.UserEntity;
import com.eldero.android.product.qcproduct.activity.AuthUserRealActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** E4b: the face check from AuthUserRealActivity's face row through the vendor SDK to the level refresh. */
public class FaceJobsTest extends JobTest {

    private AuthUserRealActivity act;

    @Test
    public void faceCheckFailsCancelsAndPasses() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers a front camera as id 1 for the SDK to find.
        ShadowCamera.addCameraInfo(1, info);
        Camera c = Camera.open(1);
        // The angle is set and the camera released before the SDK opens it.
        c.getParameters().set("vertical-view-angle", "45");
        c.release();
        UserEntity user = new UserEntity(); // the row login saves; E3 (onResume) adds the grade
        user.setLoginname("zhaoliu");
        user.setLoginType("1");
        user.setType("1");
        db().save(user);
        act = Robolectric.buildActivity(AuthUserRealActivity.class).setup().get();
        TextView level = act.findViewById(R.id.txt_user_lavel);
        // The grade sync on resume must finish before the face row is used.
        waitFor(() -> "初级实名".contentEquals(level.getText()));

        // A dark, blank frame: the server finds no face, the page closes with passed false.
        WebView web = start();
        // 640*480*3/2 = 460800 bytes is one 640x480 NV21 frame. All zero means dark and blank.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        assertEquals("false", capture(web, frame));
        close(web, "false");
        assertEquals("验证失败", ShadowToast.getTextOfLatestToast());

        // Back (the title bar's button) in the middle of the capture.
        // Before it, the first frame meters the centre and starts face detection; a face it finds is metered then.
        web = start();
        Camera cam = camera(web);
        shadowOf(cam).invokePreviewCallback(frame);
        Camera.Face face = new Camera.Face();
        // Face coordinates run from -1000 to 1000, so this is a centred 600x800 box.
        face.rect = new Rect(-300, -400, 300, 400);
        ((Camera.FaceDetectionListener) ReflectionHelpers.getField(cam, "mFaceListener")).onFaceDetection(new Camera.Face[] {face}, cam);
        assertEquals(face.rect, cam.getParameters().getMeteringAreas().get(0).rect);
        dialog().findViewById(com.caldavik.android.phone.bridge.R.id.button).performClick();
        waitFor(() -> "取消验证".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(cam).isReleased());
        // After cancel only the WebView is left in the container.
        assertEquals(1, ((ViewGroup) web.getParent()).getChildCount());

        // A lit face: passed, then faceresult.do and authnew.do raise the level.
        web = start();
        // Fills only the Y plane. Row r gets brightness 60 + r % 120, giving a gradient from 60 to
        // 179.
        for (int i = 0; i < 640 * 480; i++) frame[i] = (byte) (60 + i / 640 % 120);
        assertEquals("true", capture(web, frame));
        close(web, "true");
        waitFor(() -> "高级实名".contentEquals(level.getText()));
        // The raised level is also saved as grade "2".
        assertEquals("2", db().selector(UserEntity.class).findFirst().getGrade());
    }

    /** Clicks the face row and waits for the SDK's screen to load the page that face.do named. */
    private WebView start() throws Exception {
        act.findViewById(R.id.rl_face_auth).performClick();
        waitFor(() -> dialog() != null && dialog().isShowing());
        WebView web = dialog().findViewById(com.caldavik.android.phone.bridge.R.id.webView);
        // face.do must have named the facepage.do page.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/jmopen/jnqcname/facepage.do?id="));
        return web;
    }

    private static ServiceContainer dialog() {
        return ShadowDialog.getLatestDialog() instanceof ServiceContainer s ? s : null;
    }

    /** Plays the page's FACE_CAPTURE (its upload URL is the page's data-upload) and gives the camera its surface. */
    private static Camera camera(WebView web) {
        // The upload address is the page address with facepage.do changed to faceupload.do.
        String upload = shadowOf(web).getLastLoadedUrl().replace("facepage.do", "faceupload.do");
        page(web, "{id:'1',action:'FACE_CAPTURE',data:{uploadUrl:'" + upload + "'}}");
        // The SDK adds its camera view as the second child, after the WebView.
        DrabelioTextureView view = (DrabelioTextureView) ((ViewGroup) web.getParent()).getChildAt(1);
        // A 640x480 surface matches the frames fed below.
        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 480);
        return ReflectionHelpers.getField(ReflectionHelpers.getField(view, "camera"), "camera");
    }

    /** Feeds camera frames until the capture is uploaded; returns the server's verdict as the page gets it. */
    private static String capture(WebView web, byte[] frame) throws Exception {
        Camera cam = camera(web);
        // Three frames. After each, live background loopers are run, then the main one, so the
        // upload can proceed.
        for (int i = 0; i < 3; i++) {
            shadowOf(cam).invokePreviewCallback(frame);
            for (Looper l : ShadowLooper.getAllLoopers()) {
                if (l != Looper.getMainLooper() && l.getThread().isAlive()) shadowOf(l).idle();
            }
            ShadowLooper.idleMainLooper();
        }
        waitFor(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // Drops the first 14 characters and the closing one of the script, leaving its JSON
        // argument.
        JSONObject data = JSON.parseObject(js.substring(14, js.length() - 1)).getJSONObject("data");
        assertTrue(data.getBooleanValue("success"));
        // result is itself a JSON string inside data.
        return JSON.parseObject(data.getString("result")).getString("passed");
    }

    private static void close(WebView web, String passed) {
        page(web, "{action:'CLOSE',data:{passed:'" + passed + "'}}");
        assertFalse(dialog().isShowing());
    }

    private static void page(WebView web, String event) {
        ((ServiceContainer) shadowOf(web).getJavascriptInterface("bridge")).postMessage(event);
    }
}
