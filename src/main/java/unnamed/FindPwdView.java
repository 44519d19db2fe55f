package unnamed;

/**
 * Supplies the new password used by FindPwdPresenter.
 */
public interface FindPwdView extends ActivityHost {

    String getNewPassword();

}
