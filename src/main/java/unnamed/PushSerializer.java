package unnamed;

import com.google.gson.Gson;

/**
 * Writes a push model as JSON, the form in which the push service stores a payload.
 */
public class PushSerializer {

    public String serialize(Object model) {
        return new Gson().toJson(model);
    }
}
