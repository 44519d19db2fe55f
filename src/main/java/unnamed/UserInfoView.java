package unnamed;

import com.valnolor.creditloan.mode.instalment.CheckUserInfoRes;

/**
 * Each flag passed to setVerifyStatus is true where the matching server field equals 0.
 */
public interface UserInfoView extends ActivityHost {
    public void showUserInfo(CheckUserInfoRes.Data data);

    public void setSubmitEnabled(boolean enabled);

    public void setVerifyStatus(boolean idCard, boolean photo);
}
