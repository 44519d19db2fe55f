/*
 * Supplies the login credentials and receives the login-success callback from LoginPresenter.
 */
package unnamed;

public interface LoginView extends ActivityHost {

    void onLoginSuccess();

    String getLoginName();

    String getPassword();

}
