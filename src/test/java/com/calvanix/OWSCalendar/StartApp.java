/*
 * Launches the app the way a device would, by resolving the launcher intent the manifest declares,
 * with HTTP routed to the StandIn rule's server. It then waits until some image in the home top
 * area has a drawable, renders the whole window into a PNG under target/start, and prints that
 * path and the title text. The test asserts nothing, so it fails only if a step throws, for
 * example when there is no launch intent or a view is missing.
 */
package com.calvanix.OWSCalendar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.engine.view.TitleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the stand-in server, then the launcher activity that the manifest names, with the
 * proxy setting pointing at the server. Once the day's picture is on screen, a picture of the screen is
 * saved and its path and the title are printed. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class name comes from the resolved launch intent, so the test follows whichever
        // activity the manifest marks as launcher.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View root = activity.getWindow().getDecorView();
        // The return value is ignored: if no picture appears within the 15 seconds, the screenshot
        // is still taken.
        StandIn.waitFor(() -> pictureShown(activity.findViewById(R.id.home_topimg_rl)));
        // Advances the main looper clock by one second, so tasks posted with a delay run before
        // the window is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // NATIVE graphics mode is what lets draw() fill this ARGB_8888 bitmap with real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/home.png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TitleView title = activity.findViewById(R.id.home_title_view);
        System.out.println("Screen: " + file);
        System.out.println("Title: " + title.mCustTitleCenterItv.getText());
    }

    /**
     * Depth-first search for a visible ImageView with a drawable. A ViewGroup matches if any
     * descendant matches, and any other view, including null, never matches.
     */
    private static boolean pictureShown(View view) {
        if (view instanceof ImageView) {
            return view.isShown() && ((ImageView) view).getDrawable() != null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (pictureShown(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }
}
