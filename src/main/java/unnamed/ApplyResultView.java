/*
 * View contract for the screen that displays an application's result.
 */
package unnamed;

import com.valnolor.creditloan.mode.instalment.ApplyRes;

public interface ApplyResultView extends ActivityHost {
    public void showApplyResult(ApplyRes.Data applyResult);
}
