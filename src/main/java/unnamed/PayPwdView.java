/*
 * Receives the pay-password set flag and reset token from PayPwdPresenter.
 */
package unnamed;

public interface PayPwdView extends ActivityHost {

    void setPwdSet(boolean pwdSet);

    void setPayPwdToken(String payPwdToken);

}
