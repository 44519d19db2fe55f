/*
 * Posts a system notification for a push message; tapping it opens NofityActivity with the
 * PushModel attached. Each call takes a new PendingIntent request code from the shared
 * RequestCodeCounter.requestCode and a random notification id, so notifications stack instead of
 * replacing one another.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.valnolor.creditloan.R;
import com.valnolor.push.NofityActivity;
import com.valnolor.push.PushModel;

import java.util.Random;

public class NotificationHelper {
    private NotificationManager notificationManager;
    /**
     * Seeded from the clock; its values are used only as notification ids.
     */
    private final Random random = new Random(System.currentTimeMillis());
    private Context context;

    public NotificationHelper(Context context) {
        // 取得系统的通知服务
        this.context = context;
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showNotification(String message, PushModel pushContent) {
        // 设置这个消息通知的icon、标题、内容
        Notification notification = new Notification();
        notification.icon = R.mipmap.ic_launcher;
        notification.tickerText = message;
        notification.defaults = Notification.DEFAULT_LIGHTS;
        // Lights, vibration and sound are OR-ed together, and auto-cancel removes the notification
        // once it is tapped.
        notification.defaults = notification.defaults
                | Notification.DEFAULT_VIBRATE;
        notification.defaults = notification.defaults
                | Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.when = System.currentTimeMillis();
        // 设置这个消息通知的点击跳转
        Intent intent = new Intent();
        intent.setClass(context, NofityActivity.class);
        // A null or empty push title falls back to the ticker message.
        String title = pushContent.title == null || pushContent.title.equals("") ? message
                : pushContent.title;
        intent.putExtra("pushContent", pushContent);
        // Distinct request codes stop Android from treating these as one PendingIntent. Otherwise
        // FLAG_UPDATE_CURRENT would overwrite the extras of earlier notifications with the newest
        // pushContent.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                RequestCodeCounter.requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        RequestCodeCounter.requestCode++;
        // The counter wraps at 1,000,000: after code 999999 is used, it returns to 0.
        if (RequestCodeCounter.requestCode >= 1000000) {
            RequestCodeCounter.requestCode = 0;
        }
        notification.setLatestEventInfo(context, title, pushContent.text,
                contentIntent);

        // With a random id, two notifications collide only by chance, and in that case the later
        // one replaces the earlier.
        notificationManager.notify(random.nextInt(), notification);
    }
}
