/*
 * Collects the phone number, card number and issuing bank needed to bind a bank card. The bank
 * list is requested on creation. The list view and its click handler are built from the first
 * answer, and each choice is stored in the presenter as an index. The watchers on both inputs and
 * the bank choice all re-check the next button, which is enabled only when a bank is chosen and
 * both fields have text. The card number is shown in groups of four digits but handed out without
 * spaces, and all verification results go to the presenter.
 */
package com.valnolor.creditloan.view.page.instalment.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.mode.instalment.bankcard.BankSupportRes;
import com.valnolor.creditloan.view.page.comm.BaseActivity;
import com.valnolor.creditloan.view.widget.CEditText;

import java.util.ArrayList;

import unnamed.BankCardAdapter;
import unnamed.BindBankCardPresenter;
import unnamed.BindBankCardView;

/**
 * 输入银行卡信息
 */
public class CardInfoActivity extends BaseActivity implements BindBankCardView {
    private BindBankCardPresenter presenter; // 绑卡
    private CEditText phoneInput; // 手机号输入框
    private CEditText cardNumInput; // 银行卡输入框
    private ListView bankListView; // 支持的银行列表
    /**
     * Set in beforeTextChanged and compared in afterTextChanged. If setting the formatted text
     * fires the watcher again, the digits match and formatting does not run a second time.
     */
    private String lastCardNum; // 修改前的卡号（不含空格）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_info_activity);
        presenter = new BindBankCardPresenter();
        presenter.attachView(this);

        // 加载银行列表
        showWaitDialog();
        presenter.loadBankSupport();

        initViews();
    }

    private void initViews() {
        phoneInput = (CEditText) findViewById(R.id.phone);
        cardNumInput = (CEditText) findViewById(R.id.cardNum);

        phoneInput.addWatcher(new PhoneWatcher());
        cardNumInput.addWatcher(new CardNumWatcher());
    }

    /**
     * 下一步
     */
    public void onNextStep(View v) {
        // The presenter reads the input back through getMobile and getCardNo.
        presenter.requestSalt();
    }

    /**
     * 选择开户银行
     */
    public void onOpenAccountBank(View v) {
        // Opens the bank chooser; onCloseBankSelect and a bank click hide it again.
        findViewById(R.id.bankSelectL).setVisibility(View.VISIBLE);
    }

    /**
     * 关闭银行列表
     */
    public void onCloseBankSelect(View v) {
        findViewById(R.id.bankSelectL).setVisibility(View.GONE);
    }

    /**
     * 选择银行
     */
    public void onBankSelect(View v) {

    }

    @Override
    public void showBankList(ArrayList<BankSupportRes.Data> banks) {
        // The list is built only on the first call. Later calls with a new bank list leave the
        // adapter unchanged.
        if (bankListView == null) {
            bankListView = (ListView) findViewById(R.id.bankListView);
            BankCardAdapter adapter = new BankCardAdapter(CardInfoActivity.this, banks);
            bankListView.setAdapter(adapter);
            bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                    // 设置选中银行
                    presenter.setSelectedIndex(index);

                    TextView openAccount = (TextView) findViewById(R.id.openAccount);
                    openAccount.setText(presenter.getSelectedBank().name);

                    updateNextButton();

                    findViewById(R.id.bankSelectL).setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 更新“下一步”按钮
     */
    private void updateNextButton() {
        // -1 means no bank is chosen yet.
        if (presenter.getSelectedIndex() == -1 || "".equals(cardNumInput.getText()) || "".equals(phoneInput.getText())) {
            findViewById(R.id.nextStep).setEnabled(false);
        } else {
            findViewById(R.id.nextStep).setEnabled(true);
        }
    }

    @Override
    public String getMobile() {
        return phoneInput.getText();
    }

    @Override
    public String getCardNo() {
        // Removes the spaces added for display, so "1234 5678 9012" becomes "123456789012".
        return cardNumInput.getText().replaceAll(" ", "");
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, is forwarded to the presenter.
        presenter.onVerifyResult(requestCode, resultCode, data);
    }

    /**
     * 手机号输入框监控
     */
    class PhoneWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateNextButton();
        }
    }

    /**
     * 银行卡输入框监控
     */
    class CardNumWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            lastCardNum = cardNumInput.getText().replace(" ", "");
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            StringBuffer cardNum = new StringBuffer(cardNumInput.getText().replace(" ", ""));
            // 卡号数字未变化时不重新格式化
            if (!lastCardNum.equals(cardNum.toString())) {
                // Counts the digits before the cursor. With "1234 56" and the cursor at the end,
                // the text before it is "1234 56", which gives 6.
                int selectionStart = cardNumInput.getText().substring(0, cardNumInput.getSelectionEnd()).replace(" ", "").length();
                // 每4位数字后插入空格
                for (int k = 0; k < cardNum.length(); k++) {
                    // Each insert shifts later digits right, so spaces fall after every four
                    // digits. "123456789" becomes "1234 56789" at k=4 and then "1234 5678 9" at
                    // k=9. There are at most five spaces, so digits after the twentieth stay in
                    // one group.
                    if (k == 4 || k == 9 || k == 14 || k == 19 || k == 24) {
                        cardNum.insert(k, " ");
                        // The cursor moves right for a space inserted at or before it. With 6
                        // digits before the cursor, k=4 moves it to 7 and k=9 is past it, leaving
                        // it after "1234 56".
                        if (k <= selectionStart) {
                            selectionStart++;
                        }
                    }
                }
                // Keeps the cursor inside the new text before it is set.
                if (selectionStart > cardNum.length()) {
                    selectionStart = cardNum.length();
                } else if (selectionStart < 0) {
                    selectionStart = 0;
                }
                cardNumInput.setText(cardNum.toString());
                // Without this step setText would move the cursor, so it is put back after the
                // same digits.
                Selection.setSelection(cardNumInput.getEditableText(), selectionStart);
            }
            // Runs even when the digits did not change, so the button always reflects the current
            // fields.
            updateNextButton();
        }
    }
}
