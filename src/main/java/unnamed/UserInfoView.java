package unnamed;

import com.valnolor.creditloan.mode.instalment.CheckUserInfoRes;

/**
 * Each flag passed to setVerifyEnabled is true where the matching server field equals 0.
 */
public interface UserInfoView extends ActivityHost {
    public void showUserInfo(CheckUserInfoRes.Data data);

    public void setSubmitEnabled(boolean enabled);

    public void setVerifyEnabled(boolean idCard, boolean photo);
}
