/*
 * The app's start command (README): Robolectric, as the host, launches the manifest's launcher
 * activity with the stand-in server running, lets each screen's delays and downloads pass, follows
 * the screens it opens, and prints the last one with the texts it shows. With -Daccept=true it taps
 * the consent screen's accept button on the way.
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.applicious.worldradiofm.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        try (StubServer server = new StubServer()) {
            Robolectric.setupContentProvider(PicassoProvider.class);
            Application app = RuntimeEnvironment.getApplication();
            Activity screen = follow(app, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            if (Boolean.getBoolean("accept") && screen.findViewById(R.id.consentButton) != null) {
                screen.findViewById(R.id.consentButton).performClick();
                screen = follow(app, shadowOf(app).getNextStartedActivity());
            }
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView());
        }
    }

    /** Starts the screen, waits 7 s of app time, and goes on to the screen it opened, if any. */
    private static Activity follow(Application app, Intent intent) throws Exception {
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        for (int i = 0; i < 70; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null || next.getComponent() == null ? screen : follow(app, next);
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
