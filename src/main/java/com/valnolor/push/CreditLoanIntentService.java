/*
 * Handles callbacks from the push SDK's GTIntentService. When the SDK hands over a client id, it
 * is saved as the push token. When a message arrives, a notification is shown and the raw text is
 * kept in the cache file pushMessage.txt if that file is empty. A push_message broadcast is also
 * sent while the app is in the foreground. NofityActivity writes to the same file.
 */
package com.valnolor.push;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.valnolor.creditloan.R;
import com.valnolor.creditloan.view.page.comm.App;

import java.util.List;

import unnamed.FileUtil;
import unnamed.NotificationHelper;
import unnamed.RequestCodeCounter;
import unnamed.UserPrefs;

public class CreditLoanIntentService extends GTIntentService{
    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        UserPrefs prefs = UserPrefs.getInstance(App.getInstance());
        // String.valueOf turns a null client id into the text "null" rather than passing null on.
        prefs.setPushToken(String.valueOf(clientId));
        prefs.commit();
        Log.e("GTIntentService", "onReceiveServicePid:" + clientId);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        byte[] data = gtTransmitMessage.getPayload();
        if (data != null){
            // The bytes are decoded with the platform default charset.
            String text =  new String(data);

            String pushMessage = FileUtil.readFile(App.getInstance().getCachePath(),"pushMessage.txt");

            NotificationHelper helper = new NotificationHelper(context);
            // The notification is shown for every non-null payload, whether or not the text is
            // stored below.
            helper.showNotification(getString(R.string.app_name),RequestCodeCounter.parsePushModel(text));
            // Only store the message when no earlier one is still pending
            if (pushMessage == null || "".equals(pushMessage)){
                FileUtil.writeFile(App.getInstance().getCachePath(),text,"pushMessage.txt");
                // The broadcast only goes out in the foreground. In the background, the stored
                // file is the only record of the message kept here.
                if (isAppForeground(App.getInstance())){

                    Intent intent = new Intent("push_message");
                    sendBroadcast(intent);
                }
            }
        }

    }

    /**
     * Compares the package of the top activity in the most recent task with this app's package. An
     * empty task list counts as not in the foreground.
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);

        if (taskList.size() > 0) {
            ComponentName topRunningActivity = taskList.get(0).topActivity;
            String topPackageName = topRunningActivity.getPackageName();
            return packageName.equals(topPackageName);
        }
        return false;
    }


    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }
}
