// A member of the server stand-in. Endpoint files keep what else they need in ext.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.CryptoUtil;

public class Member {
    public final String id;
    public String phone;
    /** CryptoUtil.hashPassword(password, pwdSalt). */
    public String pwdHash, pwdSalt;
    /** The pay password's hash, null while none is set. */
    public String payPwd;
    public String pushToken, inviteCode;
    /** The avatar as PNG, null before any upload. */
    public byte[] avatar;
    public final List<Message> messages = new ArrayList<>();
    /** Profile fields under QueryUserInfoRes.Data's names. */
    public final Map<String, String> profile = new LinkedHashMap<>();
    /** ID images by imgType ("1", "2", "3"). */
    public final Map<String, byte[]> idImages = new HashMap<>();
    /** The bound bank card (e.g. bankName, cardNo, mobile), null while none is bound. */
    public Map<String, String> bankCard;
    public boolean withHodingAuth;
    public final Map<String, Object> ext = new HashMap<>();

    public static class Message {
        public String id, title, content;
        public long gmtCreate;
        public boolean read;
    }

    public Member(String id, String phone) {
        this.id = id;
        this.phone = phone;
    }

    public Message addMessage(String title, String content) {
        Message m = new Message();
        m.id = id + "-" + (messages.size() + 1);
        m.title = title;
        m.content = content;
        m.gmtCreate = System.currentTimeMillis();
        messages.add(m);
        return m;
    }

    public void setPayPwd(String plain) {
        payPwd = CryptoUtil.hashPassword(plain, id);
    }

    public boolean checkPayPwd(String plain) {
        return payPwd != null && payPwd.equals(CryptoUtil.hashPassword(plain, id));
    }
}
