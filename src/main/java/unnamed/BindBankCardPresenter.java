/*
 * Binds a bank card in three requests. loadBankSupport fetches the supported banks, which are kept
 * for lookup by the selected index. requestSalt then fetches a salt, and its reply calls bindCard,
 * which sends the card number and mobile through CryptoUtil.encryptField with that salt. The
 * BIND_CARD reply carries a token that is passed, with the phone number, to VerifySmsCodeActivity.
 * A RESULT_OK return with request code 1001 finishes the host.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.valnolor.creditloan.mode.instalment.bankcard.BankSupportRes;
import com.valnolor.creditloan.mode.instalment.bankcard.BindRes;
import com.valnolor.creditloan.mode.login.GetSalt;
import com.valnolor.creditloan.view.page.instalment.bankcard.VerifySmsCodeActivity;
import com.valnolor.http.RequestInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class BindBankCardPresenter extends RequestErrorPresenter<BindBankCardView> {

    /**
     * Set only from the BANK_SUPPORT reply and replaced on each reload; it is null until then.
     */
    private ArrayList<BankSupportRes.Data> bankList;

    /**
     * Index into bankList chosen by the view; -1 means no bank is selected.
     */
    private int selectedIndex = -1;

    public BindBankCardPresenter() {

    }

    public void loadBankSupport() {
        ApiRequest apiRequest = new ApiRequest(getView().getBaseActivity());
        apiRequest.sendDefault(RequestInfo.BANK_SUPPORT, BankSupportRes.class, this);
    }

    public void requestSalt() {
        getView().getBaseActivity().showWaitDialog();
        ApiRequest apiRequest = new ApiRequest(getView().getBaseActivity());
        apiRequest.sendDefault(RequestInfo.GETSALT, GetSalt.class, this);
    }

    /**
     * Expects bankList to be loaded and selectedIndex to point at a valid position, because the
     * bank code is read directly by index. The salt arrives in the parameter named hashPassword
     * and is used for both encryptField calls, while the saltId is sent as it is.
     */
    public void bindCard(String hashPassword, String saltId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cardNo", CryptoUtil.encryptField(getView().getCardNo(), hashPassword));
        params.put("bankCode", bankList.get(selectedIndex).code);
        params.put("mobile", CryptoUtil.encryptField(getView().getMobile(), hashPassword));
        params.put("saltId", saltId);
        ApiRequest apiRequest = new ApiRequest(getView().getBaseActivity());
        apiRequest.send(params, RequestInfo.BIND_CARD, BindRes.class, this);
    }

    @Override
    public void onSuccess(String code, Object response, String operationType, String currentTag) {
        if (RequestInfo.BANK_SUPPORT.getOperationType().equals(operationType)) {
            getView().getBaseActivity().hideWaitDialog();
            BankSupportRes res = (BankSupportRes) response;
            bankList = res.body.data;
            getView().showBankList(res.body.data);
        } else if (RequestInfo.BIND_CARD.getOperationType().equals(operationType)) {
            getView().getBaseActivity().hideWaitDialog();
            BindRes res = (BindRes) response;
            Intent intent = new Intent(getView().getBaseActivity(), VerifySmsCodeActivity.class);
            intent.putExtra("token", res.body.data);
            // The phone is read from the view again when the reply arrives, not taken from what
            // was sent.
            intent.putExtra("phone", getView().getMobile());
            getView().getBaseActivity().startActivityForResult(intent, 1001);
        }

        // This is a separate if, not another else branch. It matches GETSALT replies, which start
        // bindCard without hiding the wait dialog shown by requestSalt.
        if (RequestInfo.GETSALT.getOperationType().equals(operationType)) {
            GetSalt res = (GetSalt) response;
            bindCard(res.body.data.salt, res.body.data.saltId);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public BankSupportRes.Data getSelectedBank() {
        // Returns null before the list arrives or when nothing is selected.
        if (bankList == null || selectedIndex == -1) {
            return null;
        } else {
            return bankList.get(selectedIndex);
        }
    }

    public void onVerifyResult(int requestCode, int resultCode, Intent data) {
        if (1001 == requestCode) {
            // Only RESULT_OK finishes the host. Any other return leaves the bind page open for
            // another try.
            if (resultCode == Activity.RESULT_OK) {
                getView().getBaseActivity().setResult(Activity.RESULT_OK);
                getView().getBaseActivity().finish();
            }
        }
    }

}
