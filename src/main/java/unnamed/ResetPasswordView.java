package unnamed;

/**
 * Supplies the values the user entered for a password reset.
 */
public interface ResetPasswordView extends ActivityHost {
    public String getSmsCode();

    public String getNewPassword();
}
