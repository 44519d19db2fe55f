/*
 * Reads the application reply stored under the "result" extra of the hosting activity's intent and
 * passes it to the view for display.
 */
package unnamed;

import com.valnolor.creditloan.mode.instalment.ApplyRes;

public class ApplyResultPresenter extends RequestErrorPresenter<ApplyResultView> {

    private ApplyRes.Data applyResult;

    public void loadResult() {
        applyResult = (ApplyRes.Data) getView().getBaseActivity().getIntent()
                .getSerializableExtra("result");
        getView().showApplyResult(applyResult);
    }
}
