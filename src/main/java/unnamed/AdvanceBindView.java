/*
 * Supplies the verification code that AdvanceBindPresenter sends with the advance-bind request.
 */
package unnamed;

public interface AdvanceBindView extends ActivityHost {

    String getVerifyCode();

}
