package com.hg.housekeeper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as the phone would (README: the start command): the manifest's Application, its launcher
 * activity, the main looper run in steps of half a second (the splash countdown included), each activity the
 * app starts followed, with the shop server stand-in (stubs/standin) answering; prints the activity it ends on with the texts on its screen and writes a screenshot
 * to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ShopStandInTest {

    /**
     * Number of rounds in a row with no new activity before the run counts as settled; at 500 ms a
     * round that is six seconds of looper time.
     */
    private static final int QUIET_STEPS = 12;

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first match is used; get(0) throws if the manifest declares no launcher activity for
        // the package.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // Setting the class name makes the intent explicit, so start can read its component.
        Activity current = start(launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name));
        // Setting quiet to 0 on a start is followed by the loop's increment. For example, a start
        // found when quiet is 5 leaves quiet at 1, so 11 more quiet rounds are needed, not 12.
        for (int quiet = 0; quiet < QUIET_STEPS; quiet++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            // The short sleep lets background threads deliver their results before the check
            // below.
            Thread.sleep(20);
            // Only one started intent is taken from the current activity each round; any others
            // wait for later rounds.
            Intent next = Shadows.shadowOf(current).getNextStartedActivity();
            // Intents with no component (implicit ones) are not followed.
            if (next != null && next.getComponent() != null) {
                current = start(next);
                quiet = 0;
            }
        }
        System.out.println("Ends on: " + current.getClass().getName());
        printTexts(current.getWindow().getDecorView(), "  ");
        shot(current, "target/start.png");
        System.out.println("Screenshot: target/start.png");
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        System.out.println("Starts " + intent.getComponent().getClassName());
        // Throws ClassNotFoundException for an unknown name, and ClassCastException if the class
        // is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so its layout
        // exists before it is printed or drawn.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Each text is printed at the same indent, so the output is flat and does not show nesting.
     */
    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is tested before TextView because it is a TextView too; it prints its text in
        // brackets followed by its hint.
        if (view instanceof EditText) {
            System.out.println(indent + "[" + ((EditText) view).getText() + "] (" + ((EditText) view).getHint() + ")");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    /**
     * The decor view is measured and laid out at a fixed 480x800 before drawing. Drawing real
     * pixels needs the NATIVE graphics mode set on the class.
     */
    private static void shot(Activity activity, String file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist; for PNG the quality
        // argument of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
