package unnamed;

import android.content.Context;

public class StatisticsHelper {
    /**
     * Stores the event as both the current and the prior value, then saves.
     */
    public static void recordEvent(Context context, String event) {
        UserPrefs userPrefs = UserPrefs.getInstance(context);
        userPrefs.setCurrentValue(event);
        userPrefs.setPriorValue(event);
        userPrefs.commit();
    }
}
