/*
 * View contract for showing the data of a loaded repayment plan.
 */
package unnamed;

import com.valnolor.creditloan.mode.instalment.RepaymentPlanRes;

public interface RepaymentPlanView extends ActivityHost {
    public void showRepaymentPlan(RepaymentPlanRes.Data planData);
}
