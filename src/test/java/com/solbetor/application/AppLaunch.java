package com.solbetor.application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (see README): the host's part. It starts the manifest's LAUNCHER activity as Android
 * would, follows the activities it starts, and writes a PNG of each screen the user then sees to
 * target/screens/, through the first start: the walkthrough, the login screen, and the seed user's
 * home screen after logging in. AppTest runs the backend stand-in on 127.0.0.1 and points api.url at it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLaunch extends AppTest {
    @Test
    public void launch() throws IOException {
        Intent main = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = follow(start(main, LoginActivity.class));
        screenshot(screen, "1-first-start");
        ViewPager pager = screen.findViewById(R.id.view_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        click(screen.findViewById(R.id.btn_got_it));
        screen = follow(screen);
        assertEquals(LoginActivity.class, screen.getClass());
        screenshot(screen, "2-login");
        type(screen, R.id.login_username, "asha");
        type(screen, R.id.login_password, "asha@123");
        click(screen.findViewById(R.id.login_btn));
        waitFor(screen::isFinishing);
        Activity home = follow(screen);
        assertEquals(HomeActivity.class, home.getClass());
        waitFor(() -> home.findViewById(R.id.invest_btn).isEnabled());
        screenshot(home, "3-home");
    }

    /** Starts each activity that the shown one starts, until one starts no other. */
    private Activity follow(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = start(next, classOf(next));
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written: " + new File(dir, name + ".png").getAbsolutePath());
    }
}
