/*
 * Tests the invite page and the share page against the test server. RecommendActivity must show a
 * QR code for the member's invite address. CustomShareActivity must wait for share material from
 * the server and for the target's package before a tap reports success. Every test creates and
 * signs in a member first. awaitMaterial takes the most recent dialog as the wait dialog, so it
 * must run after the share screen has opened it. tap runs the main looper so that its toast can be
 * read at once, and installed registers a package with the shadow PackageManager.
 */
package com.valnolor.creditloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valnolor.creditloan.view.page.share.CustomShareActivity;
import com.valnolor.creditloan.view.page.share.RecommendActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Member;

/** J18 recommend friends: the invite QR code and the share page. */
public class RecommendTest extends StandInTestBase {

    @Test
    public void inviteQrCodeCarriesTheIconAndSharesToInstalledWeChat() throws Exception {
        // member() builds the invite code from "INV" and the phone digits from index 7 onward:
        // "13800138000".substring(7) gives "8000", so INV8000.
        member("13800138000", "abc12345");
        signIn("13800138000", "abc12345");
        RecommendActivity recommend = launch(RecommendActivity.class, new Intent());
        ImageView qr = recommend.findViewById(R.id.qrCode);
        // The QR image is set asynchronously, so the test polls for it.
        await(() -> qr.getDrawable() != null);
        Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int w = code.getWidth(), h = code.getHeight();
        int[] pixels = new int[w * h];
        code.getPixels(pixels, 0, w, 0, 0, w, h);
        // The image's pixels are decoded with ZXing, and the encoded text must be the server base
        // plus the invite path with the member's code.
        assertEquals(server.base() + "/static/invite?inviteCode=INV8000", new QRCodeReader().decode(
                new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText());
        // the icon drawn in the middle fifth
        assertTrue(shadowOf(code).getDescription().contains("mipmap/ic_launcher at (192,192) with height=96 and width=96"));

        click(recommend, R.id.btnShare);
        CustomShareActivity share = follow(recommend, CustomShareActivity.class);
        awaitMaterial();
        installed("com.tencent.mm");
        // Position 0 succeeds once material has arrived and the target package is installed.
        tap(share, 0);
        assertEquals("推荐好友成功", toast());
    }

    @Test
    public void shareNeedsTheMaterialAndTheTargetApp() {
        member("13800138000", "abc12345");
        signIn("13800138000", "abc12345");
        CustomShareActivity share;
        // Keeps the first tap ahead of any share material, so it meets an empty share screen.
        synchronized (server) { // the server answers once the tap is done
            share = launch(CustomShareActivity.class, new Intent());
            tap(share, 1);
            assertEquals("系统错误", toast());
        }
        GridView grid = share.findViewById(R.id.custom_share_gridview);
        // The grid holds three targets, and position 2 carries the QQ好友 title.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("QQ好友", ((TextView) grid.getAdapter().getView(2, null, grid)
                .findViewById(R.id.custom_share_title)).getText().toString());
        awaitMaterial();
        // Each target checks its own package: installing the one that position 1 needs does not
        // satisfy position 2.
        tap(share, 1);
        assertEquals("请先安装微信后重新邀请好友", toast());
        installed("com.tencent.mm");
        tap(share, 2);
        assertEquals("请先安装QQ后重新邀请好友", toast());
        installed("com.tencent.mobileqq");
        tap(share, 2);
        assertEquals("推荐好友成功", toast());
    }

    @Test
    public void memberWithoutInviteCodeGetsNoQrCodeAndTheShareFails() {
        Member m = member("13800138000", "abc12345");
        m.inviteCode = null;
        signIn("13800138000", "abc12345");
        RecommendActivity recommend = launch(RecommendActivity.class, new Intent());
        // Without an invite code, the page shows a toast saying the content is empty and never
        // sets a QR image.
        await(() -> "邀请好友内容为空".equals(toast()));
        assertNull(((ImageView) recommend.findViewById(R.id.qrCode)).getDrawable());

        server.data.getAsJsonArray("share").remove(1); // no material for Moments
        CustomShareActivity share = launch(CustomShareActivity.class, new Intent());
        // With element 1 of the server's share array removed, the taps at both position 0 and
        // position 1 fail.
        awaitMaterial();
        installed("com.tencent.mm");
        tap(share, 0);
        assertEquals("推荐好友失败", toast());
        tap(share, 1);
        assertEquals("推荐好友失败", toast());
    }

    /** Waits until the share material has arrived and its wait dialog is gone. */
    private static void awaitMaterial() {
        // The dialog is captured once, so it has to be the share screen's wait dialog and not one
        // opened later.
        Dialog wait = ShadowDialog.getLatestDialog();
        await(() -> !wait.isShowing());
    }

    private static void tap(CustomShareActivity share, int position) {
        GridView grid = share.findViewById(R.id.custom_share_gridview);
        grid.performItemClick(null, position, 0);
        // Idling runs the click handler and the toast it posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void installed(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // From here on, the PackageManager reports the package as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
