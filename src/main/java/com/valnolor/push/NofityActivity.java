/*
 * Opened from a push notification. It writes the serialized push content into the pushMessage.txt
 * cache file, starts MainActivity when it is the app's only activity, and then closes itself.
 */
package com.valnolor.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.creditloan.view.page.MainActivity;
import com.valnolor.creditloan.view.page.comm.App;

import java.io.Serializable;

import unnamed.FileUtil;
import unnamed.PushSerializer;

public class NofityActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushSerializer serializer = new PushSerializer();
        Serializable pushModel = getIntent().getSerializableExtra("pushContent");
        if (pushModel != null){
            // Unlike the push service, this write does not check the file first, so it replaces
            // any message already pending there.
            FileUtil.writeFile(App.getInstance().getCachePath(),serializer.serialize(pushModel),"pushMessage.txt");

        }

        // Launch the main screen when this is the only activity of the app
        if (App.getInstance().getTopActivityName().contains("NofityActivity") && App.getInstance().getActivityCount() == 1) {
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
        }
        // finish() runs on every path, so this screen never stays open.
        finish();

    }
}
