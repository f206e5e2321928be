/*
 * Drives the app's launch by hand on Robolectric and plays the system's part itself. A list of
 * activity controllers serves as the back stack. The run method moves time forward in 50 ms steps:
 * it grants every permission request, builds each started activity on top of the stack, and tears
 * down activities that are finishing. The test waits for the guide, swipes its pager to the last
 * page, taps, and then waits for home. Each covered screen, each finishing top screen and the
 * final one are printed by show and drawn as numbered PNG files, with shot as the shared counter.
 */
package com.eldero.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.product.application.control.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import portal.PortalServer;

/**
 * The app's start on Robolectric as its host, against the portal stand-in: launcher, first-run guide, home.
 * The host only grants what the app asks for, starts what it starts and lets real time pass; each screen
 * reached is printed with its visible texts and drawn to target/screens. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Activities in start order. The last entry is the foreground one that top, last and on read,
     * so it must not be read while the list is empty; on checks for that first.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final File screens = new File("target/screens");
    /**
     * Feeds the two-digit prefix of each picture name so that files sort in drawing order. For
     * example, the third picture, if it is of HomeActivity, becomes 03-HomeActivity.png.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        PortalServer.start();
        screens.mkdirs();
        // Clears pictures from earlier runs so the folder holds only this run's numbered files.
        Arrays.stream(screens.listFiles()).forEach(File::delete);
        // setup runs create, start, postCreate, resume and visible, so the splash is the resumed
        // bottom of the stack.
        stack.add(Robolectric.buildActivity(SplashActivity.class).setup());
        // Polls up to 300 × 100 ms, about 30 s of real time, while run builds whatever the splash
        // starts.
        reach("HelpGuidActivity");
        run(2000);
        // Depth-first search of the guide's window for the first ViewPager. A null result would
        // fail on the next line.
        ViewPager pager = find(top().getWindow().getDecorView(), ViewPager.class);
        // Each swipe from 90% to 10% of the width moves forward one page. With 4 pages, three
        // swipes reach index 3 and end the loop.
        while (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
            touch(0.9f, 0.1f);
            // Gives the page change time to finish as frames are drawn before getCurrentItem is
            // read again.
            run(1000);
        }
        // Equal start and end values make touch send only down and up, which is a tap in the
        // middle of the last page.
        touch(0.5f, 0.5f);
        reach("HomeActivity");
        run(5000);
        // Home stays on the stack and is never covered or finished here, so this call is its only
        // picture.
        show(top());
    }

    /**
     * Matches by simple class name, so any instance of that class counts.
     */
    private boolean on(String screen) {
        return !stack.isEmpty() && top().getClass().getSimpleName().equals(screen);
    }

    private ActivityController<? extends Activity> last() {
        return stack.get(stack.size() - 1);
    }

    private Activity top() {
        return last().get();
    }

    private void reach(String screen) throws Exception {
        for (int i = 0; i < 300 && !on(screen); i++) run(100);
        if (!on(screen)) throw new IllegalStateException(screen + " not reached");
    }

    /** Lets real time pass, doing the system's part: permissions asked for, activities started and finished. */
    private void run(long millis) throws Exception {
        // The step count rounds up: 120 ms runs three steps, and 0 runs none.
        for (long t = 0; t < millis; t += 50) {
            // The sleep lets the app's background threads work in real time, while idleFor runs
            // main-looper tasks due within the same 50 ms of looper time.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (!stack.isEmpty()) frame(top().getWindow().getDecorView()); // the display draws a frame: scrolls and animations move on
            // Only one started intent is taken per step; any others wait for later steps.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                // the system's permission dialog: the user allows
                String[] asked = next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                // Grants the permissions in the shadow application so later checks pass, then
                // answers the asking activity with the request code it used.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
                int[] granted = new int[asked.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                top().onRequestPermissionsResult(shadowOf(top()).getLastRequestedPermission().requestCode, asked, granted);
            } else if (next != null) {
                // The covered activity is drawn before it is paused, so its picture shows what the
                // user last saw. It is paused but not stopped.
                if (!stack.isEmpty()) {
                    show(top());
                    last().pause();
                }
                // Building with the started intent itself passes its extras to the new activity's
                // getIntent.
                stack.add(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup());
            }
            // Walks from the top down, so removing entry i leaves the indexes below it valid.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    if (i < stack.size() - 1) {
                        stack.remove(i).stop().destroy(); // paused when it was covered
                    } else {
                        // The top entry is drawn one last time and fully torn down. The entry
                        // under it, paused when it was covered, is resumed and becomes the
                        // foreground.
                        show(top());
                        stack.remove(i).pause().stop().destroy();
                        if (!stack.isEmpty()) last().resume();
                    }
                }
            }
        }
    }

    /** A finger's swipe from one side of the screen to the other (0..1 of its width), or a tap where both are the same. */
    private void touch(float fromX, float toX) {
        View screen = top().getWindow().getDecorView();
        // Vertical middle of the window; the gesture moves only horizontally.
        float y = screen.getHeight() / 2f;
        // One down time is shared by all events of the gesture, so the view reads them as a single
        // stroke.
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX * screen.getWidth(), y, 0));
        // Sends five moves, each after 20 ms of looper time. For a swipe from 0.9 to 0.1 on a 480
        // px width, the moves land at 355.2, 278.4, 201.6, 124.8 and 48 px.
        for (int i = 1; i <= 5 && fromX != toX; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            float x = (fromX + (toX - fromX) * i / 5) * screen.getWidth();
            screen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX * screen.getWidth(), y, 0));
    }

    /** Prints the screen's activity and visible texts (and a dialog's over it) and writes its picture. */
    private void show(Activity a) throws Exception {
        System.out.println(a.getClass().getName() + ": " + texts(a.getWindow().getDecorView(), new ArrayList<>()));
        draw(a.getWindow().getDecorView(), a.getClass().getSimpleName());
        // Only the most recently created dialog is checked, and only while it is showing. It is
        // drawn under the activity's name with a -dialog suffix.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            System.out.println("  dialog: " + texts(d.getWindow().getDecorView(), new ArrayList<>()));
            draw(d.getWindow().getDecorView(), a.getClass().getSimpleName() + "-dialog");
        }
    }

    /**
     * Renders the view tree into a new ARGB bitmap of the view's size. A view not yet laid out
     * (width 0) gives null. run calls this only for the drawing it causes and drops the result.
     */
    private static Bitmap frame(View v) {
        if (v.getWidth() == 0) return null;
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private void draw(View v, String name) throws Exception {
        Bitmap b = frame(v);
        if (b == null) return;
        // Pre-increment makes the first file 01. %02d pads to two digits and simply grows longer
        // past 99.
        try (FileOutputStream out = new FileOutputStream(new File(screens, String.format("%02d-%s.png", ++shot, name)))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Adds non-empty texts to found in depth-first child order and returns it. isShown also fails
     * for views under a hidden ancestor, so a hidden subtree adds nothing.
     */
    private static List<String> texts(View v, List<String> found) {
        if (!v.isShown()) return found;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) found.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), found);
        return found;
    }

    /**
     * Returns the first view, the root included, that is an instance of type, searching
     * depth-first, or null if there is none.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }
}
