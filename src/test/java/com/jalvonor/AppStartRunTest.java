/*
 * Launches the app the way a launcher would and checks the result. On a fresh install the splash
 * screen hands over to the guide; once a user id and the guide flag are stored, it hands over to
 * the main screen. The test prints the guide's visible text and saves its rendering as a PNG.
 * launch follows the splash through its timer to whatever activity it started, and visibleText
 * gathers the text a user would see.
 */
package com.jalvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvonor.ui.GuideActivity;
import com.jalvonor.ui.MainActivity;
import com.jalvonor.ui.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import app.common.PrefsHelper;

/** The start (README "Start"): the app launched from its launcher activity; prints the screen it rests on and writes target/app-start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartRunTest {
    private final BaseApplication app = BaseApplication.getInstance();

    @Before
    public void setUp() {
        TestServer.get();
    }

    @Test
    public void freshInstallRestsOnGuide_storedUserOpensMainScreen() throws Exception {
        Activity screen = launch();
        assertTrue(screen instanceof GuideActivity);
        View decor = screen.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        visibleText(decor, text);
        System.out.println("App start rests on " + screen.getClass().getSimpleName() + ":\n" + text);
        assertTrue(text.toString().contains("远程会议"));
        // Native graphics make draw produce real pixels; at xhdpi's 2x density the configured
        // 360x640 dp screen measures 720x1280 pixels, which sizes this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must exist there.
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // commit writes synchronously, so loadPreferences sees the user id and the guide flag
        // before the second launch.
        PrefsHelper.getPrefs(app).edit().putInt("UID", 1002).putBoolean(SplashActivity.KEY_GUIDE_SHOWN, true).commit();
        app.loadPreferences();
        assertTrue(launch() instanceof MainActivity);
    }

    /** Starts the launcher activity, lets the splash's 3.5 s pass and opens the screen it starts. */
    private Activity launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(SplashActivity.class, cls);
        Activity splash = Robolectric.buildActivity(cls, launcher).setup().get();
        // Moves the main looper's clock past the splash delay, so the splash starts its next
        // screen without real waiting.
        TestServer.idleFor(3500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> nextCls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(nextCls, next).setup().get();
        TestServer.idleFor(1000);
        return screen;
    }

    private static void visibleText(View view, StringBuilder out) {
        // A hidden or gone view is skipped together with all its children, since none of them is
        // on screen.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty field shows its hint on screen, so the hint is collected instead; for
            // example, an empty EditText with a hint adds the hint as its line.
            CharSequence t = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (t != null && t.length() > 0) out.append(t).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) visibleText(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
