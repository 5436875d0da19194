package com.android.jietian.seaeasily;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.jietian.seaeasily.http.StandInSession;
import com.android.jietian.seaeasily.server.StandInServer;
import com.android.jietian.seaeasily.service.SosHelpService;
import com.android.jietian.seaeasily.service.SosMessageService;
import com.android.jietian.seaeasily.ui.activity.Finger;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app under Robolectric: creates SeaEasilyApp, opens an activity (LaunchActivity unless
 * -Dactivity names another), lets the main looper run, follows the activities it starts, then
 * prints the activity on top and the texts its window shows and writes a PNG of the window into
 * the build directory (target/). The stand-in server runs on 127.0.0.1:18080 meanwhile.
 *
 * <pre>mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dactivity=full.class.Name] [-Dphone=13800000000]</pre>
 *
 * The class name does not end in Test, so a plain {@code mvn test} leaves it out.
 */
public class StartApp {
    static final String DEFAULT_ACTIVITY = "com.android.jietian.seaeasily.ui.activity.LaunchActivity";

    @Test
    public void start() {
        // System properties are JVM-wide, so these reach Run even though Robolectric loads it in
        // its own class loader.
        String activity = System.getProperty("activity", DEFAULT_ACTIVITY);
        System.setProperty("startapp.activity", activity);
        System.setProperty("startapp.out", buildDir().getAbsolutePath());
        // Run does not end in Test and is nested; running it here lets -Dtest=StartApp reach it.
        Result result = new JUnitCore().run(Request.method(Run.class, "run"));
        // All traces are printed because fail() below carries only the first failure's message.
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        if (!result.wasSuccessful()) {
            fail(result.getFailures().get(0).getMessage());
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void run() throws Exception {
            // Started before the app so its first requests get answers; stopped in finally so the
            // port is freed on failure too.
            StandInServer.start();
            try {
                Class<? extends Activity> type =
                        Class.forName(System.getProperty("startapp.activity")).asSubclass(Activity.class);
                android.app.Application app = RuntimeEnvironment.getApplication();
                System.out.println("Application: " + app.getClass().getName());
                // The user has granted what the manifest asks for, so no permission prompt stops the start.
                String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
                        android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
                // requestedPermissions is null when the manifest asks for none.
                if (permissions != null) {
                    shadowOf(app).grantPermissions(permissions);
                }
                // -Dphone=<number>: that user signs in at the stand-in server first, so the screens
                // behind the login open (no chart licence key is issued for it).
                String phone = System.getProperty("phone");
                if (phone != null) {
                    // Signs in before any activity is built, so the first screen already sees the
                    // session.
                    StandInSession.signIn(phone);
                }
                // The host hands a screen that binds one of the app's bound services that service's binder.
                for (Class<? extends android.app.Service> service : java.util.Arrays.asList(
                        SosHelpService.class, SosMessageService.class)) {
                    // setupService creates each service, so onBind returns a live binder to hand
                    // to the binding screen.
                    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
                            new android.content.ComponentName(app, service),
                            Robolectric.setupService(service).onBind(new Intent(app, service)));
                }
                Activity top = Robolectric.buildActivity(type).setup().get();
                settle();
                // Follow what the screen starts (a splash screen hands on to the next one).
                for (int hops = 0; hops < 5; hops++) {
                    // getNextStartedActivity removes the intent it returns, so each start is
                    // followed once; the loop stops after 5 hops.
                    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    // An implicit intent has no component, so there is no class to build and
                    // following stops.
                    if (next == null || next.getComponent() == null) {
                        break;
                    }
                    System.out.println("Started: " + next.getComponent().getClassName());
                    Class<? extends Activity> nextType =
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    // Built with the started intent itself so its extras reach the next screen.
                    top = Robolectric.buildActivity(nextType, next).setup().get();
                    settle();
                }
                System.out.println("Activity on top: " + top.getClass().getName());
                View decor = top.getWindow().getDecorView();
                List<String> texts = new ArrayList<>();
                // Texts are read before writePng re-measures the window at full screen size.
                collectTexts(decor, texts);
                System.out.println("Texts shown:");
                for (String text : texts) {
                    System.out.println("  " + text);
                }
                System.out.println("PNG: " + writePng(decor, top.getClass().getSimpleName()));
            } finally {
                StandInServer.stop();
            }
        }
    }

    /** Runs the main looper, giving background requests a moment to answer, and moves the clock on. */
    static void settle() throws InterruptedException {
        // Ten rounds of idle and a 100 ms sleep give background threads about 1 s of real time (10
        // × 100 ms) to post results.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // Then runs every task due within the next 5 s of Robolectric's clock, such as delayed
        // splash hand-offs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    static void collectTexts(View view, List<String> out) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped; the list follows child order, depth first.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    static File writePng(View decor, String name) throws IOException {
        DisplayMetrics metrics = decor.getResources().getDisplayMetrics();
        // A window that is not full screen first gets the phone's status bar as its top inset.
        int flags = ((WindowManager.LayoutParams) decor.getLayoutParams()).flags;
        if ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
            Finger.statusBarOver(decor);
        }
        // EXACTLY forces the window to the full display size whatever it measured before.
        decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        // ARGB_8888 takes 4 bytes a pixel: 1080 × 1920 needs 8,294,400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Named by the activity's simple name, so a later run of the same activity overwrites its
        // PNG.
        File file = new File(System.getProperty("startapp.out"), "start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The build directory (target/ unless -DbuildDir moved it): the parent of test-classes. */
    static File buildDir() {
        try {
            // Test classes are loaded from target/test-classes, so its parent is the build
            // directory; toURI copes with spaces in the path.
            return new File(StartApp.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile();
        } catch (Exception e) {
            // Relative to the working directory.
            return new File("target");
        }
    }
}
