/*
 * Builds the app's launcher activity from the package manager's launch intent, then follows up to
 * five activities that each screen starts. Each is built from the recorded intent and set up, so
 * the last one reached is the screen reported. The system properties port and data can override
 * the server's port, which defaults to 0, and its data file.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasavia.common.config.environment.EnvironmentSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import server.LocalServer;

/**
 * The README's start command, not a test: starts the local server, points the app's environment
 * setting at it and starts the app from the manifest's launcher as a tap would (Robolectric is the
 * host here). It shows each activity that the app starts, as the host would, then prints the texts
 * on the screen and writes the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Integer.getInteger reads the system property named port, not an environment variable.
        LocalServer server = LocalServer.start(Integer.getInteger("port", 0),
                Paths.get(System.getProperty("data", "stubs/server/example-data.json")));
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
        System.out.println("local server: " + server.url());

        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // At most five hops, so that screens which keep starting each other cannot loop forever.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Stops when nothing was started, or when the intent names no component and so no
            // class could be built from it.
            if (next == null || next.getComponent() == null) {
                break;
            }
            // Built from the intent itself, so the next screen gets the extras the previous one
            // put in it.
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // Runs once more, so the work posted by the last screen shows in the texts and the
        // picture.
        ShadowLooper.idleMainLooper();
        System.out.println("screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Uses the decor view's laid-out size. Under w400dp-h760dp at xhdpi, which is density 2,
        // that is at most 800 by 1520 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream does not create
        // folders, so target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png");
        server.stop();
    }

    /**
     * Walks the tree depth first. A view that is not shown is skipped along with all of its
     * children. Any non-empty TextView, including subclasses such as Button, is printed indented
     * by two spaces.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
