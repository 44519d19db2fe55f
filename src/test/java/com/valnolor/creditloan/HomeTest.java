/*
 * Drives the signed-in home screen through Robolectric. Each test registers a member on the server
 * with member(), opens the home screen through home(), and then checks views, started intents and
 * the member's state on the server. The tests share the PHONE and PWD constants and the small
 * helpers at the end, which read text, colours, pixels and adapter rows. Counts, lists and avatars
 * arrive from network calls, so their results are polled with await rather than read at once.
 * Native graphics mode gives bitmaps real pixels for the avatar checks.
 */
package com.valnolor.creditloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.creditloan.view.page.instalment.ApplyActivity;
import com.valnolor.creditloan.view.page.navi.IndexActivity;
import com.valnolor.creditloan.view.page.person.msg.MessageActivity;
import com.valnolor.creditloan.view.page.person.msg.MessageDetailActivity;
import com.valnolor.creditloan.view.widget.CListView;
import com.valnolor.creditloan.view.widget.MessageButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.Member;

/** J5 home screen, J14 messages, J15 avatar. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends StandInTestBase {
    /**
     * Every test here signs in with this pair. The masked display of PHONE checked later,
     * "138*****000", keeps its first three and last three digits.
     */
    private static final String PHONE = "13800138000", PWD = "abc12345";

    /** Signs in and opens the home screen the login screen asks for. */
    private static ActivityController<IndexActivity> home() {
        // setup() runs create, start, resume and visible in order, so the home screen has sent its
        // first requests by the time this returns. The intent comes from signIn for the same
        // credentials.
        return Robolectric.buildActivity(IndexActivity.class, signIn(PHONE, PWD)).setup();
    }

    private static int resId(ImageView view) {
        // Gives the resource id the drawable was inflated from, so tab icons can be compared with
        // R.mipmap ids instead of by pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }


    @Test
    public void homeSwitchesTabsShowsBadgeAndOpensEachFunction() {
        Member m = member(PHONE, PWD);
        // Two unread messages exist before the screen opens, so the badge must read "2" once the
        // count request has answered.
        m.addMessage("注册成功", "欢迎");
        m.addMessage("审核通过", "您的申请已通过");
        IndexActivity home = home().get();
        TextView badge = home.findViewById(R.id.messageNum);
        // The count arrives asynchronously, so await polls for it; a direct assert would race the
        // request.
        await(() -> "2".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());

        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals("只需简单4步,最快1分钟完成审核", text(home, R.id.note));
        click(home, R.id.instalmentBtn);
        // getNextStartedActivityForResult consumes the recorded start, so later checks only see
        // newer ones. The instalment button must use request code 1004.
        ShadowActivity.IntentForResult apply = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ApplyActivity.class.getName(), apply.intent.getComponent().getClassName());
        assertEquals(1004, apply.requestCode);

        ((View) home.findViewById(R.id.myAccountLogo).getParent()).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("我的账户", text(home, R.id.c_title_text));
        assertEquals(R.mipmap.tab_my_account_s, resId(home.findViewById(R.id.myAccountLogo)));
        assertEquals(R.mipmap.tab_instalment_n, resId(home.findViewById(R.id.instalmentLogo)));
        int blue = home.getResources().getColor(R.color.blue);
        assertEquals(blue, color(home, R.id.myAccountTxt));
        assertEquals(0xFF999999, color(home, R.id.instalmentTxt));
        // a swipe to the right brings the instalment tab back
        touch(pager, MotionEvent.ACTION_DOWN, 20, 200);
        // There are 14 moves, from x=40 to x=300 in steps of 20, so the pager sees a 280-pixel
        // rightward drag from x=20.
        for (int x = 40; x <= 300; x += 20) {
            touch(pager, MotionEvent.ACTION_MOVE, x, 200);
        }
        touch(pager, MotionEvent.ACTION_UP, 300, 200);
        // Idling the main looper lets the pager settle, so getCurrentItem reports the page it
        // landed on.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("分期", text(home, R.id.c_title_text));
        assertEquals(R.mipmap.tab_instalment_s, resId(home.findViewById(R.id.instalmentLogo)));
        assertEquals(blue, color(home, R.id.instalmentTxt));
        assertEquals(0xFF999999, color(home, R.id.myAccountTxt));

        // The phone is shown masked, with the middle five digits hidden.
        assertEquals("138*****000", text(home, R.id.phone));
        GridView grid = home.findViewById(R.id.functionGrid);
        // Grid positions 0 to 4 map in order to these screens under view.page. Each click's
        // started intent is consumed in turn, so the next iteration reads only its own.
        String[] screens = {"instalment.MyInstalmentActivity", "perfectInfo.PerfectInfoActivity",
                "share.RecommendActivity", "person.phone.VerifyLoginNameActivity", "password.ModifyPwdActivity"};
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(null, i, i);
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals("com.valnolor.creditloan.view.page." + screens[i], next.getComponent().getClassName());
        }
        // Position 5 starts no screen but shows a dialog, which is checked by its message text.
        grid.performItemClick(null, 5, 5);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TextView quit = ShadowDialog.getLatestDialog().findViewById(R.id.c_dialog_msg);
        assertEquals("确认退出账号？", quit.getText().toString());

        // Back on the home screen must leave the activity running.
        home.onBackPressed();
        assertFalse(home.isFinishing());
    }

    @Test
    public void badgeHidesZeroShowsOneOrTwoDigitsAndMoreAtThree() {
        // The member has no messages. Every count below is set directly on the MessageButton.
        member(PHONE, PWD);
        IndexActivity home = home().get();
        MessageButton button = home.findViewById(R.id.messageNote);
        TextView badge = home.findViewById(R.id.messageNum);
        // The background is chosen by size. "7" (one digit) uses message_small_bg, "42" (two
        // digits) uses message_big_bg, and "120" (three digits) uses message_more with empty text,
        // so a three-digit count prints no digits.
        String[] counts = {"7", "42", "120"};
        int[] backgrounds = {R.mipmap.message_small_bg, R.mipmap.message_big_bg, R.mipmap.message_more};
        String[] texts = {"7", "42", ""};
        for (int i = 0; i < counts.length; i++) {
            button.setMessageNum(counts[i]);
            assertEquals(View.VISIBLE, badge.getVisibility());
            assertEquals(texts[i], badge.getText().toString());
            assertEquals(backgrounds[i], shadowOf(badge.getBackground()).getCreatedFromResId());
        }
        // "0" hides the badge with INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        button.setMessageNum("0");
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    @Test
    public void messagesListPageOpenMarkReadAndTheBadgeFollows() {
        Member m = member(PHONE, PWD);
        // 21 messages with one marked read leave 20 unread, the number the badge must show. The
        // list then spans two pages: 20 rows, then 1.
        for (int i = 1; i <= 21; i++) {
            m.addMessage("消息" + i, "内容" + i);
        }
        m.messages.get(0).read = true;
        ActivityController<IndexActivity> controller = home();
        IndexActivity home = controller.get();
        TextView badge = home.findViewById(R.id.messageNum);
        await(() -> "20".equals(badge.getText().toString()));

        click(home, R.id.messageNote);
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        // The message button starts MessageActivity for a result with code 1008. Robolectric only
        // records the start, so the intent is launched by hand.
        assertEquals(1008, open.requestCode);
        MessageActivity list = launch(MessageActivity.class, open.intent);
        CListView listView = list.findViewById(R.id.messageList);
        // rows() leaves out the pull bar and footer. The first page holds 20 messages, and the
        // footer still offers more.
        await(() -> rows(listView) == 20);
        assertEquals("加载更多", footer(listView));
        // Selecting position 21, past the last message row, brings the footer into view. That
        // loads the second page, after which the footer reads "没有更多了".
        listView.setSelection(21);
        await(() -> rows(listView) == 21);
        assertEquals("没有更多了", footer(listView));

        // messages.get(20) is the 21st added, the newest. The list runs newest first, so it sits
        // at adapter position 1, just after the pull bar.
        Member.Message newest = m.messages.get(20);
        assertEquals(View.VISIBLE, row(listView, 1).findViewById(R.id.unreadFlag).getVisibility());
        // Clicking position 1 opens that message; follow picks up the detail screen the list
        // started.
        listView.performItemClick(null, 1, 0);
        MessageDetailActivity detail = follow(list, MessageDetailActivity.class);
        assertEquals("消息21", text(detail, R.id.messageTitle));
        assertEquals("内容21", text(detail, R.id.content));
        // The expected date is the message's gmtCreate formatted as yyyy-MM-dd HH:mm:ss in the
        // default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(newest.gmtCreate)), text(detail, R.id.date));
        // Opening the detail marks only that message read on the server, and its row loses the
        // unread flag. Index 19, the next newest, stays unread.
        await(() -> newest.read);
        assertEquals(View.INVISIBLE, row(listView, 1).findViewById(R.id.unreadFlag).getVisibility());
        assertFalse(m.messages.get(19).read);

        // The title bar's right button marks all messages read. Row 2 is checked because row 1 was
        // already read.
        list.findViewById(R.id.title).findViewById(R.id.rightButton).performClick();
        await(() -> m.messages.stream().allMatch(x -> x.read));
        assertEquals(View.INVISIBLE, row(listView, 2).findViewById(R.id.unreadFlag).getVisibility());
        // Pausing and resuming the home screen makes it fetch the count again, which is now zero,
        // so the badge hides.
        controller.pause().resume();
        await(() -> badge.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void messagePagesMergeWithoutRepeatsRefreshStartsOverAndNoneShowsTheNote() {
        Member m = member(PHONE, PWD);
        // home() signs the member in; its controller is not needed here.
        home();
        // With no messages, the empty note shows and messageList is GONE.
        MessageActivity empty = launch(MessageActivity.class, new Intent());
        await(() -> empty.findViewById(R.id.emptyNoteL).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.messageList).getVisibility());

        for (int i = 1; i <= 25; i++) {
            m.addMessage("消息" + i, "内容" + i);
        }
        MessageActivity list = launch(MessageActivity.class, new Intent());
        CListView listView = list.findViewById(R.id.messageList);
        await(() -> rows(listView) == 20);
        // a message that comes between two pages shifts the second one by a row
        m.addMessage("消息26", "内容26");
        listView.setSelection(21);
        await(() -> "没有更多了".equals(footer(listView)));
        assertEquals(25, rows(listView));
        assertEquals("消息1", ((TextView) row(listView, 25).findViewById(R.id.messageTitle)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.emptyNoteL).getVisibility());

        // Back at the top, a 190-pixel drag down from y=10 pulls to refresh. Page 1 is reloaded:
        // 20 rows, message 26 first, and the footer back to "加载更多".
        listView.setSelection(0);
        // Idling lets the selection take effect before the touch events arrive.
        shadowOf(Looper.getMainLooper()).idle();
        touch(listView, MotionEvent.ACTION_DOWN, 100, 10);
        touch(listView, MotionEvent.ACTION_MOVE, 100, 20);
        touch(listView, MotionEvent.ACTION_MOVE, 100, 200);
        touch(listView, MotionEvent.ACTION_UP, 100, 200);
        await(() -> rows(listView) == 20);
        assertEquals("消息26", ((TextView) row(listView, 1).findViewById(R.id.messageTitle)).getText().toString());
        assertEquals("加载更多", footer(listView));
    }

    @Test
    public void avatarIsShownRoundPickedCompressedUploadedAndServedBack() throws Exception {
        Member m = member(PHONE, PWD);
        ActivityController<IndexActivity> controller = home();
        IndexActivity home = controller.get();
        ImageView portrait = home.findViewById(R.id.portrait);
        // The served avatar must show 0xFF8899AA at its centre. A point 2% in along the diagonal
        // must be fully transparent, which shows the picture is cut round.
        await(() -> pixel(portrait, 0.5f) == 0xFF8899AA);
        assertEquals(0, Color.alpha(pixel(portrait, 0.02f)));

        View layer = home.findViewById(R.id.getPicturesL);
        // Tapping the portrait shows the getPicturesL layer, and tapping the layer hides it. The
        // album button also hides it and starts ACTION_PICK with request code 10001.
        portrait.performClick();
        assertEquals(View.VISIBLE, layer.getVisibility());
        layer.performClick();
        assertEquals(View.GONE, layer.getVisibility());
        portrait.performClick();
        click(home, R.id.albumBtn);
        assertEquals(View.GONE, layer.getVisibility());
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(10001, pick.requestCode);

        // A 1000x600 red PNG is registered for the picked content URI, so the result handling can
        // read it through the content resolver.
        Bitmap photo = Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(home.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        // receiveResult delivers the pick as if the album had returned this URI.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The portrait shows the picked image at once, before the upload confirms with a toast.
        assertEquals(Color.RED, pixel(portrait, 0.5f));
        await(() -> "头像上传成功".equals(toast()));
        // The stored upload is 800x480: the 1000x600 photo scaled by 0.8, keeping its 5:3 ratio.
        java.awt.image.BufferedImage stored = javax.imageio.ImageIO.read(new ByteArrayInputStream(m.avatar));
        assertEquals(800, stored.getWidth());
        assertEquals(480, stored.getHeight());

        // an "update" intent refreshes the tabs: the avatar comes back from the server
        controller.newIntent(new Intent().putExtra("update", true));
        // A width of 480 marks the picture served back, as opposed to the one picked locally.
        await(() -> bitmap(portrait).getWidth() == 480);
        int served = pixel(portrait, 0.5f);
        // Only a near-red is required, with the bounds 240 and 16 allowing small changes on the
        // way through the server.
        assertTrue(Color.red(served) > 240 && Color.green(served) < 16 && Color.blue(served) < 16);

        // the album answers a screen made again while it was open
        m.avatar = null;
        controller.recreate();
        // recreate() replaces the activity, so the result goes to the new instance from
        // controller.get(), and the upload must still happen.
        shadowOf(controller.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        await(() -> m.avatar != null);
    }

    private static Bitmap bitmap(ImageView view) {
        // Expects a BitmapDrawable; any other drawable makes the cast throw ClassCastException.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The colour at a point on the diagonal of the view's picture, 0..1 of its side. */
    private static int pixel(ImageView view, float at) {
        Bitmap b = bitmap(view);
        // On a 1000x600 bitmap, at=0.5 reads (500, 300) and at=0.02 reads (20, 12). at must stay
        // below 1, or getPixel gets a coordinate past the edge.
        return b.getPixel((int) (b.getWidth() * at), (int) (b.getHeight() * at));
    }

    /** Message rows, the pull bar and the footer aside. */
    private static int rows(CListView listView) {
        // -1 means there is no adapter yet, so await conditions stay false instead of throwing.
        // For 22 adapter items the result is 20.
        return listView.getAdapter() == null ? -1 : listView.getAdapter().getCount() - 2;
    }

    private static View row(CListView listView, int position) {
        // Position 0 is the pull bar, so message rows start at 1. Passing no convertView builds a
        // fresh row from the current data.
        return listView.getAdapter().getView(position, null, listView);
    }

    private static String footer(CListView listView) {
        // The footer is the adapter's last item. Its first child holds the text that tells whether
        // more pages remain.
        View bar = row(listView, listView.getAdapter().getCount() - 1);
        return ((TextView) ((ViewGroup) bar).getChildAt(0)).getText().toString();
    }

    private static int color(Activity activity, int id) {
        // Gives the text colour as an ARGB int, so it can be compared with R.color.blue or
        // 0xFF999999.
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    private static String text(Activity activity, int id) {
        // Casts the view to TextView; any other view type throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
