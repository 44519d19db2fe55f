/*
 * A main method runs the nested Launch test with JUnitCore, prints each failure's trace and exits
 * with 0 on success and 1 otherwise, so a script can check the outcome. Launch draws the login
 * screen's decor view into a bitmap, which needs native graphics mode.
 */
package com.valnolor.creditloan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnolor.creditloan.view.page.MainActivity;
import com.valnolor.creditloan.view.page.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric: launches MainActivity with the server stand-in running, follows
 * it to the login screen, prints that screen's view tree and writes it as a PNG (-Dout=...).
 */
public class RunLauncher {
    public static void main(String[] args) {
        // The RobolectricTestRunner named on StandInTestBase runs Launch, so the server is started
        // and stopped around it.
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch extends StandInTestBase {
        @Test
        public void run() throws Exception {
            Activity main = launch(MainActivity.class, new Intent());
            Activity screen = follow(main, LoginActivity.class);
            // The test waits for the first layout pass, then half a second of real time. The
            // always-true await idles the main looper once more, so work posted during the sleep
            // runs before drawing.
            await(() -> screen.getWindow().getDecorView().getWidth() > 0);
            Thread.sleep(500);
            await(() -> true);
            View root = screen.getWindow().getDecorView();
            print(root, "");
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Without -Dout, the image goes to target/launcher.png.
            File out = new File(System.getProperty("out", "target/launcher.png"));
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("wrote " + out.getAbsolutePath());
        }

        private static void print(View view, String indent) {
            // Views that are invisible or gone are skipped along with their whole subtree.
            if (view.getVisibility() != View.VISIBLE) return;
            // Prints the resource entry name only for views that have an id.
            String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
