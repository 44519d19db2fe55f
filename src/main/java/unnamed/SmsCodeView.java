/*
 * Supplies the SMS code that CheckSmsCodePresenter sends to be checked.
 */
package unnamed;

public interface SmsCodeView extends ActivityHost {

    String getSmsCode();

}
