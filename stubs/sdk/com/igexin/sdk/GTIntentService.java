// Stand-in for the push SDK's (GeTui) GTIntentService. The push SDK reports each event by sending
// this service an intent; its action names the event, and the extra of the same name holds its
// value: "pid" (int), "clientid" (String), "payload" (byte[]), "online" (boolean); "cmd" has none.
// Like an IntentService, the intents are handled one at a time, here on the main thread, and the
// service stops when the last one is done.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage message);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if ("pid".equals(action)) {
            onReceiveServicePid(this, intent.getIntExtra(action, 0));
        } else if ("clientid".equals(action)) {
            onReceiveClientId(this, intent.getStringExtra(action));
        } else if ("payload".equals(action)) {
            onReceiveMessageData(this, new GTTransmitMessage(intent.getByteArrayExtra(action)));
        } else if ("online".equals(action)) {
            onReceiveOnlineState(this, intent.getBooleanExtra(action, false));
        } else if ("cmd".equals(action)) {
            onReceiveCommandResult(this, new GTCmdMessage());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
