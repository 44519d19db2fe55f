package unnamed;

import android.content.Context;

public class StatisticsHelper {
    /**
     * Stores the phone as both the current and the prior phone, then saves.
     */
    public static void recordPhone(Context context, String phone) {
        UserPrefs userPrefs = UserPrefs.getInstance(context);
        userPrefs.setCurrentPhone(phone);
        userPrefs.setPriorPhone(phone);
        userPrefs.commit();
    }
}
