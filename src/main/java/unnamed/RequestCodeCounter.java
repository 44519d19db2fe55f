package unnamed;

import com.google.gson.Gson;
import com.valnolor.push.PushModel;

/**
 * Hands out the request codes of push notifications, and reads a push payload.
 */
public class RequestCodeCounter {

    public static int requestCode = 0;

    /**
     * The payload is the JSON of a PushModel.
     */
    public static PushModel parsePushModel(String text) {
        return new Gson().fromJson(text, PushModel.class);
    }
}
