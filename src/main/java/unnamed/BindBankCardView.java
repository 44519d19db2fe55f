/*
 * Supplies the card number and mobile for binding, and shows the list of supported banks.
 */
package unnamed;

import com.valnolor.creditloan.mode.instalment.bankcard.BankSupportRes;

import java.util.ArrayList;

public interface BindBankCardView extends ActivityHost {

    String getCardNo();

    String getMobile();

    void showBankList(ArrayList<BankSupportRes.Data> bankList);

}
