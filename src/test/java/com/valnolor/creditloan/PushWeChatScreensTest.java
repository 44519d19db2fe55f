/*
 * Drives the push service, the share-callback screen, screens reached only by direct launch and
 * the gesture-lock view under Robolectric. Each push event goes through push(), which builds
 * CreditLoanIntentService with the event name as the intent action and runs one startCommand. The
 * tests then check three things the app leaves behind: posted notifications from the shadow
 * NotificationManager, the file pushMessage.txt in the app cache, and a count of "push_message"
 * broadcasts. The server, member() and signIn() come from StandInTestBase, which starts the server
 * before each test. Native graphics mode lets the GestureView test read real pixels back from a
 * bitmap.
 */
package com.valnolor.creditloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valnolor.creditloan.view.page.MainActivity;
import com.valnolor.creditloan.view.page.comm.App;
import com.valnolor.creditloan.view.page.instalment.realname.InfoDetailActivity;
import com.valnolor.creditloan.view.page.instalment.realname.UploadPictureActivity;
import com.valnolor.creditloan.view.page.navi.IndexActivity;
import com.valnolor.creditloan.view.page.perfectInfo.ChooseEmergencyContactActivity;
import com.valnolor.creditloan.view.page.share.WXEntryActivity;
import com.valnolor.creditloan.view.widget.gesture.GestureView;
import com.valnolor.creditloan.view.widget.select.SelectData;
import com.valnolor.push.CreditLoanIntentService;
import com.valnolor.push.NofityActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import stubserver.Member;
import unnamed.UserPrefs;

/** J21 push, J22 WeChat callback, J23 the screens nothing starts, J24 GestureView. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushWeChatScreensTest extends StandInTestBase {

    /** The push SDK reports an event to the app's service. */
    private static void push(String event, Intent intent) {
        // A new service instance is built and created for every event, so only what the app itself
        // persists carries from one event to the next: prefs, the file and posted notifications.
        Robolectric.buildService(CreditLoanIntentService.class, intent.setAction(event)).create().startCommand(0, 1);
    }

    private static void pushPayload(String json) {
        // The payload travels as a byte array under the extra "payload", encoded by getBytes()
        // with the platform default charset.
        push("payload", new Intent().putExtra("payload", json.getBytes()));
    }

    private static List<Notification> notifications() {
        // All notifications the shadow NotificationManager holds at the time of the call.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String title(Notification n) {
        // Throws NullPointerException if a notification has no title extra; the tests expect one
        // on every notification.
        return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    private static String stored() throws Exception {
        File file = new File(App.getInstance().getCachePath(), "pushMessage.txt");
        // Returns null when the app has never written the file, so an assertion can tell "nothing
        // stored" apart from any stored text.
        return file.exists() ? new String(Files.readAllBytes(file.toPath())) : null;
    }

    private static int pushBroadcasts() {
        int n = 0;
        // Counts only "push_message" actions among every broadcast sent during the test; the count
        // is cumulative, so later asserts compare against running totals.
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            if ("push_message".equals(i.getAction())) n++;
        }
        return n;
    }

    @Test
    public void pushStoresClientIdNotifiesStoresOnceAndOpensTheApp() throws Exception {
        Member m = member("13800138000", "abc12345");
        // A "clientid" event must end up as the push token kept in UserPrefs.
        push("clientid", new Intent().putExtra("clientid", "cid-7"));
        assertEquals("cid-7", UserPrefs.getInstance(app()).getPushToken());

        // the app is in the foreground
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app(), IndexActivity.class);
        // Puts an app screen at the top of the running tasks, so any app code that asks
        // ActivityManager about tasks sees the app on screen.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        String first = "{\"title\":\"还款提醒\",\"text\":\"您本月应还500.00元\",\"messageType\":\"REPAY\"}";
        pushPayload(first);
        Notification n = notifications().get(0);
        assertEquals("还款提醒", title(n));
        assertEquals("您本月应还500.00元", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The first payload is stored verbatim as raw JSON and sends exactly one broadcast.
        assertEquals(first, stored());
        assertEquals(1, pushBroadcasts());
        pushPayload("{\"title\":\"审核通过\",\"text\":\"您的申请已通过\"}");
        // The second payload has no messageType; it still gets its own notification, but the
        // stored text and the broadcast count stay as the first payload left them.
        assertEquals(2, notifications().size());
        assertEquals(first, stored());
        assertEquals(1, pushBroadcasts());

        // tapping the second notification (ids are random) with no screen open
        Notification second = notifications().get(title(notifications().get(0)).equals("审核通过") ? 0 : 1);
        // The saved intent inside the notification's PendingIntent is what the system would
        // deliver on a tap.
        Intent tap = shadowOf(second.contentIntent).getSavedIntent();
        NofityActivity opened = launch(NofityActivity.class, tap);
        // Before any sign-in, the tap finishes NofityActivity, replaces the stored text with the
        // tapped message and starts MainActivity.
        assertTrue(opened.isFinishing());
        assertTrue(stored().contains("您的申请已通过"));
        assertEquals(MainActivity.class.getName(), shadowOf(opened).getNextStartedActivity().getComponent().getClassName());

        signIn("13800138000", "abc12345");
        // Signing in must upload the client id stored earlier; the member record on the server is
        // polled until it shows the token.
        await(() -> "cid-7".equals(m.pushToken));
        // After the sign-in, the same tap intent finishes the screen without starting another.
        NofityActivity again = launch(NofityActivity.class, tap);
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void pushWithoutTitleUsesTheAppNameAndInTheBackgroundSendsNoBroadcast() throws Exception {
        // Covers both an empty title and a missing title.
        pushPayload("{\"title\":\"\",\"text\":\"系统维护通知\"}");
        pushPayload("{\"text\":\"新版本上线\"}");
        for (Notification n : notifications()) {
            // Both notifications fall back to the app name for the title and the ticker.
            assertEquals("信用分期", title(n));
            assertEquals("信用分期", n.tickerText.toString());
        }
        assertEquals(2, notifications().size());
        // Of the two messages, the first is the one kept in the file.
        assertTrue(stored().contains("系统维护通知"));
        // No task list was seeded in this test, and no broadcast is sent.
        assertEquals(0, pushBroadcasts());
    }

    @Test
    public void weChatRequestOpensTheAppAndAppExtendMessageIsShown() throws Exception {
        // The "get" request starts MainActivity and finishes the callback screen.
        WXEntryActivity get = launch(WXEntryActivity.class, new Intent().putExtra("wx_request", "get"));
        Intent next = shadowOf(get).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(get.isFinishing());
        // appId is a private static field, read by reflection; get(null) works only because it is
        // static, and its value must match the string resource.
        Field appId = WXEntryActivity.class.getDeclaredField("appId");
        appId.setAccessible(true);
        assertEquals(get.getString(R.string.wx_appid), appId.get(null));

        // The "show" request displays its wx_ext_info extra as a toast.
        launch(WXEntryActivity.class, new Intent().putExtra("wx_request", "show").putExtra("wx_ext_info", "来自微信的消息"));
        assertEquals("来自微信的消息", toast());
    }

    @Test
    public void unlinkedScreensOpenAndTheContactListClosesOnPickOrClose() {
        // These screens are launched directly; the checks confirm that each inflates its layout
        // and sets its title-bar text.
        TextView title = launch(InfoDetailActivity.class, new Intent()).findViewById(R.id.c_title_text);
        assertEquals("信息详情", title.getText().toString());
        title = launch(UploadPictureActivity.class, new Intent()).findViewById(R.id.c_title_text);
        assertEquals("上传照片", title.getText().toString());

        ChooseEmergencyContactActivity contacts = launch(ChooseEmergencyContactActivity.class, new Intent());
        ListView list = contacts.findViewById(R.id.listView);
        String names = "";
        // Joins the SelectData names, each followed by a space, so the expected string ends with a
        // space.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names += ((SelectData) list.getAdapter().getItem(i)).name + " ";
        }
        assertEquals("父母 配偶 兄弟 姐妹 朋友 同事 ", names);
        click(contacts, R.id.cancelBtn);
        // The cancel button leaves the list open; the view that closes it is found by position on
        // the next line, as the first child of the layout root's first child.
        assertFalse(contacts.isFinishing());
        ((ViewGroup) ((ViewGroup) contacts.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        assertTrue(contacts.isFinishing());

        // On a fresh screen, clicking list position 2 picks the third name, which comes back as
        // contactType with RESULT_OK.
        contacts = launch(ChooseEmergencyContactActivity.class, new Intent());
        ((ListView) contacts.findViewById(R.id.listView)).performItemClick(null, 2, 2);
        assertTrue(contacts.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(contacts).getResultCode());
        assertEquals("兄弟", shadowOf(contacts).getResultIntent().getStringExtra("contactType"));
    }

    @Test
    public void gestureViewDrawsNinePointsAndJoinsTheTouchedOnesInOrder() {
        Context context = app();
        // This screen uses the two-argument constructor; the one-argument constructor on the next
        // line must draw identically.
        GestureView view = new GestureView(context, Robolectric.buildAttributeSet().build());
        int w = context.getResources().getDisplayMetrics().widthPixels, h = context.getResources().getDisplayMetrics().heightPixels;
        // the 3x3 grid of cells starts a third of the way down the screen
        int cell = Math.min(h * 2 / 3, w) / 3, x0 = cell / 2, y0 = h / 3 + cell / 2;
        Bitmap plain = draw(view, w, h);
        assertTrue(plain.sameAs(draw(new GestureView(context), w, h)));
        for (int i = 0; i < 9; i++) {
            // Point i sits in column i%3 and row i/3; for example, i=5 is at (x0+2*cell, y0+cell).
            // Every point's centre must be drawn non-transparent.
            assertTrue(Color.alpha(plain.getPixel(x0 + i % 3 * cell, y0 + i / 3 * cell)) > 0);
        }
        int line = Color.rgb(58, 119, 219);
        // between01 lies halfway between points 0 and 1 on their row; between14 lies halfway
        // between points 1 and 4 on their column.
        int between01 = x0 + cell / 2, between14 = y0 + cell / 2;

        // The stroke goes from point 0 to point 1, then down to point 4, and lifts there.
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        touch(view, MotionEvent.ACTION_MOVE, x0 + cell / 2, y0);
        touch(view, MotionEvent.ACTION_MOVE, x0 + cell, y0);
        touch(view, MotionEvent.ACTION_MOVE, x0 + cell, y0 + cell);
        touch(view, MotionEvent.ACTION_UP, x0 + cell, y0 + cell);
        Bitmap joined = draw(view, w, h);
        // Both segments are drawn in the line colour, and the diagonal spot between them is not.
        // Touched point 0 changes its look, while untouched point 2 keeps its plain look.
        assertEquals(line, joined.getPixel(between01, y0));
        assertEquals(line, joined.getPixel(x0 + cell, between14));
        assertFalse(line == joined.getPixel(between01, between14));
        assertFalse(plain.getPixel(x0, y0) == joined.getPixel(x0, y0));
        assertEquals(plain.getPixel(x0 + 2 * cell, y0), joined.getPixel(x0 + 2 * cell, y0));

        // A new ACTION_DOWN at (1,1), away from every point, clears the pattern, so the view again
        // draws as it did untouched.
        touch(view, MotionEvent.ACTION_DOWN, 1, 1);
        assertTrue(plain.sameAs(draw(view, w, h)));
    }

    private static Bitmap draw(GestureView view, int w, int h) {
        // ARGB_8888 keeps the alpha channel that the transparency checks read, and layout gives
        // the view its size before it draws.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.layout(0, 0, w, h);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
