/*
 * View contract for the instalment detail screen, which receives the detail data, the trial data
 * and a token string.
 */
package unnamed;

import com.valnolor.creditloan.mode.instalment.MyInstalmentDetailRes;
import com.valnolor.creditloan.mode.instalment.MyInstalmentTrialRes;

public interface InstalmentDetailView extends ActivityHost {
    public void showDetail(MyInstalmentDetailRes.Data data);

    public void showTrial(MyInstalmentTrialRes.Data data);

    public void showToken(String token);
}
