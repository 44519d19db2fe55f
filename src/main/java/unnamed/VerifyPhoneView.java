/*
 * Screen that supplies the SMS code for VerifyLoginNamePresenter.
 */
package unnamed;

public interface VerifyPhoneView extends ActivityHost {
    public String getSmsCode();
}
