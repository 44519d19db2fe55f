/*
 * Supplies the old and new login passwords for ResetLoginPwdPresenter.
 */
package unnamed;

public interface ResetLoginPwdView extends ActivityHost {

    String getOldPassword();

    String getNewPassword();

}
