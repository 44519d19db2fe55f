/*
 * View contract for showing the data of a payment result query.
 */
package unnamed;

import com.valnolor.creditloan.mode.instalment.PayResultRes;

public interface PayResultView extends ActivityHost {
    public void showPayResult(PayResultRes.Data data);
}
