package com.eldero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.eldero.android.product.application.control.receiver.NetworkStateService;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.fenghj.android.utilslibrary.DoubleClickUtils;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.DbManager;
import org.xutils.x;

import portal.PortalServer;

/** Base of the job tests: the app under Robolectric, talking to the portal stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    @BeforeClass
    public static void startPortal() throws Exception {
        // Started once per test class, before any test.
        PortalServer.start();
    }

    /** xUtils keeps its Application and open databases in statics that outlive one test's Application. */
    @Before
    public void freshApp() throws Exception {
        // Cleared first so init binds this test's Application, not the previous one.
        Field app = x.Ext.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, null);
        x.Ext.init(RuntimeEnvironment.getApplication());
        // DAO_MAP caches DbManagers opened on an earlier Application. Emptying it makes db() open
        // a fresh one.
        Field daos = Class.forName("org.xutils.db.DbManagerImpl").getDeclaredField("DAO_MAP");
        daos.setAccessible(true);
        ((Map<?, ?>) daos.get(null)).clear();
        // a fresh app has not seen a tap yet: the double-tap guards' times are statics too
        resetTapGuards();
        // Granted up front so permission checks in the app pass without a prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static DbManager db() {
        return x.getDb(com.eldero.android.product.application.MyApplication.daoConfig);
    }

    /** Runs the main looper (and lets background requests finish) until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Real time, so background HTTP threads keep running while the main looper is driven.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            // The short sleep leaves time to other threads between looper runs.
            Thread.sleep(20);
        }
        // Reached only after 15 s without the condition holding.
        fail("condition not reached in 15 s");
    }

    /** Lets pending work settle for the given real time, running the main looper meanwhile. */
    protected static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // A last run picks up work posted during the final sleep.
        ShadowLooper.idleMainLooper();
    }

    /** Clears the app's (DoubleClickUtils) and xUtils' (@Event) guards against a quick second tap. */
    protected static void resetTapGuards() throws Exception {
        // Zero means no earlier tap, so the next tap is never taken for a double tap.
        ReflectionHelpers.setStaticField(DoubleClickUtils.class, "last", 0L);
        ReflectionHelpers.setStaticField(Class.forName("org.xutils.view.EventListenerManager$DynamicHandler"), "lastClickTime", 0L);
    }

    /** A tap that neither the app's nor xUtils' double-tap guard drops. */
    protected static void tap(View view) throws Exception {
        resetTapGuards();
        view.performClick();
    }

    /** The next activity started from the app, waiting for it. */
    protected static Intent started() throws Exception {
        // An array, because the lambda cannot assign a local variable.
        Intent[] i = {null};
        waitFor(() -> (i[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return i[0];
    }

    /** The "bundle" extra of a WrapFragmentActivity intent, after checking its screen type. */
    protected static Bundle bundle(Intent i, int type) {
        // The default of 0 makes a missing type fail unless 0 is expected.
        assertEquals(type, i.getIntExtra("type", 0));
        return i.getBundleExtra("bundle");
    }

    /** The titleid of the article screen (type 5) started next. */
    protected static String article() throws Exception {
        return ((InfoListEntity) bundle(started(), 5).getSerializable("listEntity")).getInfoId();
    }

    /** A bundle of string arguments from key, value pairs. */
    protected static Bundle args(String... kv) {
        Bundle b = new Bundle();
        // kv must have an even length. An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        return b;
    }

    /** WrapFragmentActivity started with the intent, set up. */
    protected static WrapFragmentActivity open(Intent i) {
        return Robolectric.buildActivity(WrapFragmentActivity.class, i).setup().get();
    }

    /** WrapFragmentActivity showing screen type with the string arguments (key, value pairs) as its bundle. */
    protected static WrapFragmentActivity open(int type, String... kv) {
        return open(new Intent().putExtra("type", type).putExtra("bundle", args(kv)));
    }

    /** The fragment, given the string arguments (key, value pairs), added to an empty WrapFragmentActivity. */
    protected static <F extends Fragment> F host(F f, String... kv) {
        f.setArguments(args(kv));
        // commitNow, so the fragment's view exists when this returns.
        open(new Intent()).getSupportFragmentManager().beginTransaction().add(R.id.main_fram, f).commitNow();
        return f;
    }

    /** The fragment a WrapFragmentActivity shows. */
    protected static Fragment frag(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.main_fram);
    }

    /** The list's data rows, without header and footer views. */
    protected static int rows(ListView l) {
        // Header and footer views are counted by the adapter, so they are taken off.
        return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /**
     * Lists bind the network-state service: Robolectric hands them its binder as a device would. The binder is
     * set before the service's create runs the main looper, where a late reply to an earlier test may bind.
     */
    protected static void bindNetworkService() {
        ServiceController<NetworkStateService> service = Robolectric.buildService(NetworkStateService.class);
        // Robolectric hands this binder to any bindService for the service.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), NetworkStateService.class),
                service.get().onBind(null));
        service.create();
    }
}
