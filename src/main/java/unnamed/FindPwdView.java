package unnamed;

/**
 * Supplies the login name used by FindPwdPresenter.
 */
public interface FindPwdView extends ActivityHost {

    String getLoginName();

}
