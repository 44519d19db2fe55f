// A session of the server stand-in, named by the SID cookie; anonymous until login.
package stubserver;

import java.util.HashMap;
import java.util.Map;

public class Session {
    public final String id;
    public Member member;
    /** The digits of the last captcha image served to this session. */
    public String captcha;
    /** SMS codes sent, by role (see data.json smsTypes): {phone, code}. */
    public final Map<String, String[]> sms = new HashMap<>();
    /** Phones proven by an SMS code for a following step, by role (findPwd, changePhone). */
    public final Map<String, String> verified = new HashMap<>();
    public final Map<String, Object> ext = new HashMap<>();

    public Session(String id) {
        this.id = id;
    }
}
