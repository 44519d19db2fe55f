package unnamed;

/**
 * Supplies the values the user entered for a login phone change.
 */
public interface ResetPasswordView extends ActivityHost {
    public String getSmsCode();

    public String getNewPhone();
}
