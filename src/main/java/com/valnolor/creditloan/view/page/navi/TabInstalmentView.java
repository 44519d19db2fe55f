/*
 * Instalment tab page: it inflates its layout into itself, fills a note with mixed-style text, and
 * starts ApplyActivity when the apply button is tapped. The request goes through the hosting
 * BaseActivity with code 1004, so the result is delivered to that activity and not to this view.
 */
package com.valnolor.creditloan.view.page.navi;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.view.page.comm.BaseActivity;
import com.valnolor.creditloan.view.page.instalment.ApplyActivity;

public class TabInstalmentView extends TabBaseView implements View.OnClickListener {

    public TabInstalmentView(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls below find them.
        inflater.inflate(R.layout.tab_instalment_view, this, true);
        setupViews();
    }

    private void setupViews() {
        ((TextView) findViewById(R.id.note)).setText(buildHighlightedText());
        findViewById(R.id.instalmentBtn).setOnClickListener(this);
    }

    /**
     * Five pieces alternate between the _14 and _18 styles, and each span starts where the
     * previous one ended. With piece lengths 4, 2, 3, 3 and 4 the ranges are [0,4), [4,6), [6,9),
     * [9,12) and [12,16), the last ending at the full text length.
     */
    private SpannableString buildHighlightedText() {
        String prefix = "只需简单";
        String step = "4步";
        String token = ",最快";
        String minute = "1分钟";
        String suffix = "完成审核";
        SpannableString text = new SpannableString(prefix + step + token + minute + suffix);
        text.setSpan(new TextAppearanceSpan(getContext(), R.style.font_white_14), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new TextAppearanceSpan(getContext(), R.style.font_white_18), prefix.length(), prefix.length() + step.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new TextAppearanceSpan(getContext(), R.style.font_white_14), prefix.length() + step.length(), prefix.length() + step.length() + token.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new TextAppearanceSpan(getContext(), R.style.font_white_18), prefix.length() + step.length() + token.length(), prefix.length() + step.length() + token.length() + minute.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new TextAppearanceSpan(getContext(), R.style.font_white_14), prefix.length() + step.length() + token.length() + minute.length(), prefix.length() + step.length() + token.length() + minute.length() + suffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.instalmentBtn:
                Intent intent = new Intent(getContext(), ApplyActivity.class);
                ((BaseActivity) getContext()).startActivityForResult(intent, 1004);
                break;
        }
    }
}
