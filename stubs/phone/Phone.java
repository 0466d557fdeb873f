/*
 * Stand-in for the phone: Robolectric hosts the app, with native graphics. It starts the web
 * service stand-in (stubs/server) on the app's base address with its shipped data or -Ddata=DIR,
 * then the launcher activity read from the manifest, and follows -Dtaps="..." word by word:
 * a view id name clicks that view, row:N clicks row N of the screen's list (selects item N of a
 * Gallery), back presses back; while a dialog is open, taps go to it (its OK is button1). After
 * each step it prints the screen's texts and any intent that leaves the app, and saves
 * target/phone/NN-ActivityName.png.
 *   mvn -q test -Dtest=Phone -Dtaps="btnGoNext lblCategrory3 row:1 txt_defination2 txt_rules"
 */

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.WebService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Application app;
    private int step;
    private static final File DIR = new File("target/phone");

    @Test
    public void run() throws Exception {
        WebService.start(new File(System.getProperty("data", WebService.SHIPPED_DATA.getPath())));
        DIR.mkdirs();
        for (File old : DIR.listFiles()) {
            old.delete();
        }
        app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        show();
        String taps = System.getProperty("taps", "").trim();
        for (String word : taps.isEmpty() ? new String[0] : taps.split("\\s+")) {
            if (stack.isEmpty()) {
                System.out.println("The app has closed; '" + word + "' and the rest are not done.");
                break;
            }
            System.out.println("\n> " + word);
            tap(word);
            show();
        }
    }

    private void tap(String word) {
        Activity top = top();
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean dialogShows = dialog != null && dialog.isShowing();
        if (word.equals("back")) {
            if (dialogShows) {
                dialog.onBackPressed();
            } else {
                top.onBackPressed();
            }
        } else if (word.startsWith("row:")) {
            int row = Integer.parseInt(word.substring(4));
            AdapterView<?> list = find(top.getWindow().getDecorView(), AdapterView.class);
            if (list == null || row >= list.getCount()) {
                System.out.println("No row " + row + " here.");
            } else if (list instanceof Gallery) {
                list.setSelection(row);
            } else {
                list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getItemIdAtPosition(row));
            }
        } else {
            // An open dialog takes the taps; its OK is android's button1.
            int id = app.getResources().getIdentifier(word, "id", app.getPackageName());
            id = id != 0 ? id : app.getResources().getIdentifier(word, "id", "android");
            View view = id == 0 ? null : (dialogShows ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView()).findViewById(id);
            if (view == null || !view.isShown()) {
                System.out.println("No view '" + word + "' shows here.");
            } else {
                view.performClick();
            }
        }
    }

    /** Lets the app run until it settles, following the activities it starts and closes. */
    private void settle() throws InterruptedException {
        // A phone runs until it is closed; here the app runs only until 1500 ms pass with no
        // activity starting or finishing, each such change restarting that window.
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end;) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    stack.remove(i).pause().stop().destroy();
                    end = System.currentTimeMillis() + 1500;
                    if (i == stack.size() && i > 0) {
                        // The activity below is started and resumed only when the finished one was
                        // on top.
                        stack.get(i - 1).start().resume();
                    }
                }
            }
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
                    open(intent);
                    end = System.currentTimeMillis() + 1500;
                } else {
                    // Intents for other packages are only printed; unlike a phone, nothing outside
                    // the app is started.
                    System.out.println("Intent out of the app: " + describe(intent));
                }
            }
        }
    }

    private void open(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // With FLAG_ACTIVITY_CLEAR_TOP, the activities above one of the same class are destroyed
        // and that instance gets the intent through onNewIntent. Android does this only with
        // FLAG_ACTIVITY_SINGLE_TOP or a singleTop launch mode; otherwise it finishes and recreates
        // the activity. No launch mode or other flag is read here.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (type.isInstance(stack.get(i).get())) {
                    while (stack.size() > i + 1) {
                        stack.remove(stack.size() - 1).pause().stop().destroy();
                    }
                    stack.get(i).newIntent(intent).start().resume();
                    return;
                }
            }
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        stack.add(Robolectric.buildActivity(type, intent).setup());
    }

    private void show() throws Exception {
        settle();
        step++;
        if (stack.isEmpty()) {
            System.out.println(String.format("%02d: the app has closed", step));
            return;
        }
        Activity top = top();
        View decor = top.getWindow().getDecorView();
        System.out.println(String.format("%02d %s", step, top.getClass().getSimpleName()));
        printTexts(decor);
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean dialogShows = dialog != null && dialog.isShowing();
        if (dialogShows) {
            System.out.println("  dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        Bitmap shot = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        decor.draw(canvas);
        if (dialogShows) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.translate((shot.getWidth() - dialogView.getWidth()) / 2f, (shot.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        File file = new File(DIR, String.format("%02d-%s.png", step, top.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file);
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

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

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getType() != null) {
            text.append(" type ").append(intent.getType());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                text.append(" ").append(key).append("=")
                        .append(value instanceof Intent ? "[" + describe((Intent) value) + "]" : String.valueOf(value));
            }
        }
        return text.toString();
    }
}
