package com.solbetor.application;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Shared by the tests: a fresh backend stand-in per test, the app pointed at it, and waiting on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;
    protected Context context;

    @Before
    public void startServer() {
        server = BackendServer.start(0);
        System.setProperty("api.url", "http://127.0.0.1:" + server.port());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Points the app at a closed port, so that its next requests fail. */
    protected static void serverDown() {
        System.setProperty("api.url", "http://127.0.0.1:1");
    }

    /** Stores what a login stores, as the seed user. */
    protected void loggedIn() {
        context.getSharedPreferences("MLM", Context.MODE_PRIVATE).edit().putString("walkThrough", "done")
                .putString("userId", "101").putString("name", "Asha Rao").putString("username", "asha")
                .putString("kycStatus", "1").commit();
    }

    protected String pref(String key) {
        return context.getSharedPreferences("MLM", Context.MODE_PRIVATE).getString(key, null);
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(new Intent(context, type), type);
    }

    protected <T extends Activity> T start(Intent intent, Class<T> type) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks a view; a MaterialRippleLayout hands its listener to its child. */
    protected void click(View view) {
        if (view instanceof com.balysv.materialripple.MaterialRippleLayout) view = ((ViewGroup) view).getChildAt(0);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Lays the list out and returns its row at the position. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Binds the row shown at position from to the item at position to, as scrolling reuses a row. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static View rebind(RecyclerView list, int from, int to) {
        row(list, from);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(from);
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(holder, to);
        return holder.itemView;
    }

    /** The snackbar's text; the clock moves on, up to 5 s, until one queued behind an older snackbar shows. */
    protected static String snackbar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int id = com.google.android.material.R.id.snackbar_text;
        for (int i = 0; i < 50 && decor.findViewById(id) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return decor.findViewById(id) == null ? null : text(decor, id);
    }

    /** Asserts that the laid-out view is wide enough for its whole text. */
    protected static void assertShowsText(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = (TextView) view;
        int room = text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight();
        assertTrue(room >= text.getPaint().measureText(text.getText().toString()));
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected Class<?> nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? Void.class : classOf(intent);
    }

    @SuppressWarnings("unchecked")
    protected static Class<Activity> classOf(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
