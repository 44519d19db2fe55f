/*
 * Walks through applying for an instalment under Robolectric against a stub server. It covers the
 * apply form, the material-status page, the profile form with its area and date pickers, ID photo
 * upload, and binding a bank card with withholding authorisation. Tests change the server's Member
 * record directly to set up a case, and Robolectric does not hand results back between activities,
 * so each test passes them back by hand with receiveResult. The static helpers at the bottom
 * (type, row, pick, options, text, started, expect) provide the shared ways to tap rows, type
 * keystrokes, choose list items and follow intents. They are reused by fill, fillProfile and
 * chooseArea.
 */
package com.valnolor.creditloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnolor.creditloan.mode.perfectInfo.AreaListRes;
import com.valnolor.creditloan.view.page.checkstand.WebViewH5Pay;
import com.valnolor.creditloan.view.page.comm.WebViewH5Activity;
import com.valnolor.creditloan.view.page.customview.wheel.WheelView;
import com.valnolor.creditloan.view.page.instalment.ApplyActivity;
import com.valnolor.creditloan.view.page.instalment.MaterialStatusActivity;
import com.valnolor.creditloan.view.page.instalment.MyInstalmentActivity;
import com.valnolor.creditloan.view.page.instalment.ResultActivity;
import com.valnolor.creditloan.view.page.instalment.bankcard.CardInfoActivity;
import com.valnolor.creditloan.view.page.instalment.bankcard.VerifySmsCodeActivity;
import com.valnolor.creditloan.view.page.navi.IndexActivity;
import com.valnolor.creditloan.view.page.perfectInfo.ChooseProvCityActivity;
import com.valnolor.creditloan.view.page.perfectInfo.PerfectInfoActivity;
import com.valnolor.creditloan.view.page.perfectInfo.PerfectInfoUploadPicActivity;
import com.valnolor.creditloan.view.widget.CDialog;
import com.valnolor.creditloan.view.widget.CEditText;
import com.valnolor.creditloan.view.widget.ChooseDateDialog;
import com.valnolor.creditloan.view.widget.WaitDialog;
import com.valnolor.creditloan.view.widget.select.SelectData;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.Member;
import stubserver.StubServer;

/** Applying for an instalment: J6 apply, J7 material status, J8 profile form, J9 ID photos, J10 bank card. */
public class ApplyTest extends StandInTestBase {

    /**
     * With realName, monthSalary and withholding already set on the member, submitting the form
     * goes straight to ResultActivity. There is no material-status step.
     */
    @Test
    public void completeProfileAppliesAndHomeOpensMyInstalments() {
        Member m = member("13800138000", "abc12345");
        m.profile.put("realName", "张三");
        m.profile.put("monthSalary", "3000");
        m.withHodingAuth = true;
        IndexActivity home = launch(IndexActivity.class, signIn("13800138000", "abc12345"));
        home.findViewById(R.id.instalmentBtn).performClick();
        Intent applyIntent = started(home);
        ApplyActivity apply = follow(home, ApplyActivity.class);
        fill(apply, 0, 2, "12000", 0);
        click(apply, R.id.instalment);
        Intent resultIntent = started(apply);
        ResultActivity result = follow(apply, ResultActivity.class);
        // The description derives the monthly payment from amount and term: 12000 over 12 months
        // gives 12000 / 12 = 1000.00 a month.
        assertTrue(text(result, R.id.stepOneDes).startsWith("请求分期12000.00元，期限12个月，每月还款1000.00元"));
        assertTrue(text(result, R.id.applyTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        // The results are chained back by hand: ResultActivity to ApplyActivity, which then
        // finishes, and ApplyActivity to home, which switches its pager to item 1 and starts
        // MyInstalmentActivity.
        result.onViewMyInstalment(null);
        shadowOf(apply).receiveResult(resultIntent, shadowOf(result).getResultCode(), null);
        assertTrue(apply.isFinishing());
        shadowOf(home).receiveResult(applyIntent, shadowOf(apply).getResultCode(), null);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        follow(home, MyInstalmentActivity.class);
    }

    /**
     * The term list depends on the amount entered: at most 5000 offers 3 or 6 months, and above
     * that offers 6, 9 or 12 months. Changing the amount clears any term already chosen.
     */
    @Test
    public void termListFollowsAmountAndEditingAmountClearsTerm() {
        login();
        ApplyActivity apply = launch(ApplyActivity.class, new Intent());
        // Opening the term row before any amount is entered is refused with a toast.
        row(apply, R.id.dueTime);
        assertEquals("请先填写分期金额", toast());
        // Both values lie just outside the allowed range of 1000 to 20000: one cent below the
        // lower limit and one cent above the upper limit.
        for (String outside : new String[]{"999.99", "20000.01"}) {
            type(apply, R.id.instalmentAmount, outside);
            row(apply, R.id.dueTime);
            assertEquals("申请分期金额范围1000-20000元", toast());
        }
        type(apply, R.id.instalmentAmount, "5000");
        row(apply, R.id.dueTime);
        assertEquals("3个月 6个月 ", options(apply));
        pick(apply, 1);
        // Picking 6 months for 5000 gives 5000 / 6 = 833.333…, shown rounded to two decimals.
        assertEquals("833.33元", text(apply, R.id.payAmount));
        type(apply, R.id.instalmentAmount, "5000.01");
        // After the amount changes, the term row falls back to its placeholder and the payment row
        // becomes empty, so the joined text is the placeholder alone.
        assertEquals("请选择", text(apply, R.id.dueTime) + text(apply, R.id.payAmount));
        row(apply, R.id.dueTime);
        assertEquals("6个月 9个月 12个月 ", options(apply));
    }

    /**
     * Submission checks run in a fixed order, and each refusal names only the first missing item.
     * The agreement checkbox controls whether the submit button is enabled.
     */
    @Test
    public void submitNeedsEveryPickAndTheAgreementAndChecksInFormOrder() {
        login();
        ApplyActivity apply = launch(ApplyActivity.class, new Intent());
        String[] refusals = {"请填写教育机构", "请填写产品分类", "请先填写分期金额", "申请分期金额范围1000-20000元", "请选择分期期限"};
        for (int step = 0; step < refusals.length; step++) {
            // onInstalment is called directly, so the form checks can be reached while the button
            // is still disabled.
            apply.onInstalment(null);
            assertEquals(refusals[step], toast());
            if (step < 2) {
                row(apply, step == 0 ? R.id.eduInstitution : R.id.productClassify);
                pick(apply, 0);
            } else {
                type(apply, R.id.instalmentAmount, step == 2 ? "999" : "3000");
            }
        }
        row(apply, R.id.dueTime);
        pick(apply, 0);
        CheckBox agreement = apply.findViewById(R.id.agreementCheckBox);
        // With every pick made but the agreement unticked, the submit button stays disabled.
        assertFalse(apply.findViewById(R.id.instalment).isEnabled());
        agreement.setChecked(true);
        type(apply, R.id.refereeName, "Tom");
        type(apply, R.id.refereePhone, "1380013");
        // The optional referee fields are still validated once they are filled: the name is
        // checked first, then the phone must have 11 digits, while here it has 7.
        click(apply, R.id.instalment);
        assertEquals("请输入正确姓名", toast());
        type(apply, R.id.refereeName, "李四");
        click(apply, R.id.instalment);
        assertEquals("请输入11位手机号", toast());
        agreement.setChecked(false);
        assertFalse(apply.findViewById(R.id.instalment).isEnabled());

        apply.onViewAgreement(null);
        Intent page = expect(apply, WebViewH5Activity.class);
        // The agreement page URL is the configured base url followed by the loan protocol path
        // with platform=3.
        assertEquals(apply.getString(R.string.url) + "/static/custom/loanProtocol?platform=3", page.getStringExtra("proUrl"));
    }

    /**
     * When the profile is incomplete, submitting goes through a confirmation dialog to the
     * material-status page. The real-name step must be done first, then bank card and withholding,
     * and only then can the instalment be submitted.
     */
    @Test
    public void incompleteProfileGoesThroughMaterialStatusStepsAndSubmits() throws Exception {
        Member m = login();
        ApplyActivity apply = launch(ApplyActivity.class, new Intent());
        // Organisation 1, course 0, amount 3000 and the first term (3 months at this amount).
        fill(apply, 1, 0, "3000", 0);
        click(apply, R.id.instalment);
        await(() -> ShadowDialog.getLatestDialog() instanceof CDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.c_dialog_ok).performClick();
        Intent carried = shadowOf(apply).peekNextStartedActivity();
        // The form values are carried to the material-status page as string extras, with the term
        // given as "3".
        assertEquals("3000/3/博雅职业技能培训中心", carried.getStringExtra("amount") + "/" + carried.getStringExtra("dueTime")
                + "/" + carried.getStringExtra("organizeName"));
        MaterialStatusActivity status = follow(apply, MaterialStatusActivity.class);
        assertEquals("未认证未认证", text(status, R.id.realNameStatus) + text(status, R.id.bankCardStatus));
        assertFalse(status.findViewById(R.id.instalmentBtn).isEnabled());
        // The bank card step is refused until real-name information is complete.
        click(status, R.id.bankCardL);
        assertEquals("请先填写真实信息", toast());

        row(status, R.id.realNameStatus);
        Intent profile = expect(status, PerfectInfoActivity.class);
        // The server profile is filled in directly before RESULT_OK is delivered, so the page's
        // reload after the result sees the data.
        m.profile.put("realName", "王五");
        m.profile.put("monthSalary", "1500");
        m.ext.put("photosSubmitted", true);
        shadowOf(status).receiveResult(profile, Activity.RESULT_OK, null);
        await(() -> "认证完成".equals(text(status, R.id.realNameStatus)));

        click(status, R.id.bankCardL);
        Intent card = expect(status, CardInfoActivity.class);
        // A bound card without withholding authorisation shows the step as unfinished, and the
        // submit button stays disabled.
        m.bankCard = StubServer.map("bankName", "中国银行", "cardNo", "6217000010001234", "mobile", "13800138000");
        shadowOf(status).receiveResult(card, Activity.RESULT_OK, null);
        await(() -> "未完成".equals(text(status, R.id.bankCardStatus)));
        assertFalse(status.findViewById(R.id.instalmentBtn).isEnabled());

        click(status, R.id.bankCardL);
        // Tapping the bank card row again, now that a card exists, opens the withholding page
        // instead of the card form.
        Intent withhold = started(status);
        authorise(follow(status, WebViewH5Pay.class));
        shadowOf(status).receiveResult(withhold, Activity.RESULT_OK, null);
        await(() -> "认证完成".equals(text(status, R.id.bankCardStatus)));
        // Only the last four digits of the card are shown: 6217000010001234 becomes "XXXX XXXX
        // XXXX 1234".
        assertEquals("开户银行：中国银行\n银行卡号：XXXX XXXX XXXX 1234", text(status, R.id.stepSecondDes));

        click(status, R.id.instalmentBtn);
        // Submitting from the status page starts ResultActivity with the carried amount and term,
        // after the wait dialog has closed.
        started(status);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(text(follow(status, ResultActivity.class), R.id.stepOneDes).startsWith("请求分期3000.00元，期限3个月"));
    }

    /**
     * The form is filled through real inputs and pickers. The server then holds the entered
     * values, with "&" and "+" in the company name arriving unchanged. Reopening the form shows
     * the values again, with name and ID number locked.
     */
    @Test
    public void profileFormSavesThroughPickersAndComesBackPrefilledAndLocked() {
        Member m = login();
        PerfectInfoActivity info = fillProfile(true);
        click(info, R.id.btnNext);
        Intent upload = started(info);
        assertEquals(PerfectInfoUploadPicActivity.class.getName(), upload.getComponent().getClassName());
        // The expected values come from the picker positions chosen in fillProfile, joined in a
        // fixed order.
        assertEquals("张三/11010119900101123X/广东省深圳市/海淀区/苏州市/配偶/星火&软件+1", m.profile.get("realName") + "/" + m.profile.get("certNo") + "/"
                + m.profile.get("residentProvince") + m.profile.get("residentCity") + "/" + m.profile.get("stationArea") + "/"
                + m.profile.get("companyCity") + "/" + m.profile.get("emergencyRelation") + "/" + m.profile.get("company"));
        shadowOf(info).receiveResult(upload, Activity.RESULT_OK, null);
        finishedOk(info);

        PerfectInfoActivity again = launch(PerfectInfoActivity.class, new Intent());
        awaitIdle();
        // The date was set as updateDate(2015, 2, 1); DatePicker months count from zero, so 2 is
        // shown as "03".
        assertEquals("张三2015年03月01日南山区", text(again, R.id.editName) + text(again, R.id.year) + text(again, R.id.month)
                + text(again, R.id.day) + text(again, R.id.residentArea));
        // The name and ID number inputs are disabled once saved, while the next button stays
        // enabled.
        assertFalse(((CEditText) again.findViewById(R.id.editName)).getEditText().isEnabled());
        assertFalse(((CEditText) again.findViewById(R.id.idCode)).getEditText().isEnabled());
        assertTrue(again.findViewById(R.id.btnNext).isEnabled());
    }

    /**
     * Four fields are made wrong at once. Each press of next reports only the first invalid field,
     * which is then corrected, and nothing reaches the server until all four pass.
     */
    @Test
    public void profileChecksRunInOrderBeforeAnythingIsSent() {
        Member m = login();
        PerfectInfoActivity info = fillProfile(false);
        int[] fields = {R.id.editName, R.id.idCode, R.id.monthSalary, R.id.emergency_contact_phone};
        String[] wrong = {"Zhang", "1101011990", "100000000.5", "1390013"}, right = new String[4];
        // The expected refusals, in the same order as the fields; the last one comes from a string
        // resource.
        String[] toasts = {"\u8bf7\u8f93\u5165\u6b63\u786e\u59d3\u540d", "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u8eab\u4efd\u8bc1\u53f7", "\u5de5\u8d44\u6708\u6536\u5165\u91d1\u989d\u8303\u56f40 ~ 100000000", info.getString(R.string.input_phone_invalid)};
        for (int i = 0; i < fields.length; i++) {
            right[i] = text(info, fields[i]);
            type(info, fields[i], wrong[i]);
        }
        for (int i = 0; i < fields.length; i++) {
            click(info, R.id.btnNext);
            assertEquals(toasts[i], toast());
            type(info, fields[i], right[i]);
        }
        // An empty server profile after four refused presses shows that the checks run before any
        // request is sent.
        assertTrue(m.profile.isEmpty());
        // the entry date is not required
        click(info, R.id.btnNext);
        started(info);
        assertEquals("张三", m.profile.get("realName"));
    }

    /**
     * Each case is typed one keystroke at a time, so the salary input's filter sees every
     * character. The typed input is used as the assertion message.
     */
    @Test
    public void salaryInputKeepsTwoDecimalsOneDotNoLeadingZerosAndNineDigits() {
        login();
        PerfectInfoActivity info = launch(PerfectInfoActivity.class, new Intent());
        // Examples of the filter: a third decimal is dropped, a second dot is ignored, "00"
        // collapses to "0", a leading dot is dropped, and a tenth digit is cut off.
        String[][] typed = {{"1.234", "1.23"}, {"12.5.3", "12.53"}, {"00", "0"}, {".5", "5"}, {"1234567890", "123456789"}};
        for (String[] t : typed) {
            type(info, R.id.monthSalary, t[0]);
            assertEquals(t[0], t[1], text(info, R.id.monthSalary));
        }
    }

    /**
     * Moving the province wheel after city and district are chosen resets both lower wheels to
     * their first item.
     */
    @Test
    public void turningTheProvinceResetsCityAndDistrict() {
        login();
        PerfectInfoActivity info = launch(PerfectInfoActivity.class, new Intent());
        awaitIdle();
        info.findViewById(R.id.areaR).performClick();
        Intent open = expect(info, ChooseProvCityActivity.class);
        ChooseProvCityActivity picker = launch(ChooseProvCityActivity.class, open);
        WheelView province = picker.findViewById(R.id.id_province), city = picker.findViewById(R.id.id_city), area = picker.findViewById(R.id.id_area);
        // City 1 and district 2 are chosen first, so the reset that follows can be seen.
        province.setCurrentItem(2);
        city.setCurrentItem(1);
        area.setCurrentItem(2);
        province.setCurrentItem(3);
        // After the province turns to 3, city and district are back at 0, and the new city list
        // has 2 districts.
        assertEquals("0/0/2", city.getCurrentItem() + "/" + area.getCurrentItem() + "/" + area.getViewAdapter().getItemsCount());
        picker.findViewById(R.id.okBtn).performClick();
        shadowOf(info).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("江苏省南京市玄武区", text(info, R.id.residentProvince) + text(info, R.id.residentCity) + text(info, R.id.residentArea));
    }

    /**
     * A hand-built area tree covers the shapes the picker must accept: a province whose city has
     * districts, a province whose city has none, and a province with no cities.
     */
    @Test
    public void areaPickerTakesProvincesWithoutCitiesAndCitiesWithoutDistricts() {
        AreaListRes res = new AreaListRes();
        // Provinces 甲省, 乙省 and 丙省 sit at positions 0, 1 and 2, in that order.
        ArrayList<AreaListRes.AreaItem> address = new ArrayList<>(Arrays.asList(
                area(res, "甲省", area(res, "甲市", area(res, "甲区"), area(res, "乙区"))), area(res, "乙省", area(res, "乙市")), area(res, "丙省")));
        // Each row gives the province, city and district to open with, then the expected answer.
        // Missing levels come back as empty strings; a null would show as "null" in the joined
        // text.
        String[][] opened = {{"乙省", "乙市", "", "乙省/乙市/"}, {"丙省", "", "", "丙省//"}, {"甲省", "甲市", "乙区", "甲省/甲市/乙区"}};
        ChooseProvCityActivity picker = null;
        for (String[] at : opened) {
            picker = launch(ChooseProvCityActivity.class, new Intent().putExtra("address", address)
                    .putExtra("province", at[0]).putExtra("city", at[1]).putExtra("area", at[2]));
            assertEquals(at[3], picked(picker));
        }
        // turning to a province without cities leaves no district behind
        ((WheelView) picker.findViewById(R.id.id_province)).setCurrentItem(2);
        // Turning from 甲省 to 丙省 leaves city and district empty, and the district wheel with no
        // items.
        assertEquals("丙省//", picked(picker));
        assertEquals(0, ((WheelView) picker.findViewById(R.id.id_area)).getViewAdapter().getItemsCount());
    }

    /**
     * AreaItem is an inner class, so a new instance needs an AreaListRes to belong to.
     */
    private static AreaListRes.AreaItem area(AreaListRes res, String name, AreaListRes.AreaItem... subAreas) {
        AreaListRes.AreaItem item = res.new AreaItem();
        item.districtName = name;
        // A leaf gets a null subAreas rather than an empty list; this is the shape the picker is
        // tested against here.
        item.subAreas = subAreas.length == 0 ? null : new ArrayList<>(Arrays.asList(subAreas));
        return item;
    }

    /** Taps OK and returns the province, city and district the picker answers with. */
    private static String picked(ChooseProvCityActivity picker) {
        // Clicking OK sets the picker's result intent, which is read straight after.
        picker.findViewById(R.id.okBtn).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        return result.getStringExtra("provName") + "/" + result.getStringExtra("cityName") + "/" + result.getStringExtra("areaName");
    }

    /**
     * NATIVE graphics mode gives real bitmap decoding, so the shown drawables and the uploaded
     * image's width can be checked.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void idPhotosAreTakenOrPickedUploadedAndSubmitted() throws Exception {
        Member m = login();
        PerfectInfoUploadPicActivity page = launch(PerfectInfoUploadPicActivity.class, new Intent());
        awaitIdle();
        assertFalse(page.findViewById(R.id.btnSubmit).isEnabled());
        // A 1200 × 900 PNG is used for every slot; it is also written to a cache file that acts as
        // the album image.
        byte[] photo = StubServer.shapePng(1200, 900, Color.WHITE, Color.BLUE);
        File album = new File(page.getCacheDir(), "album.png");
        Files.write(album.toPath(), photo);
        // Each row holds a slot, the source button (camera for the first slot, album for the other
        // two) and the ImageView that shows the result.
        int[][] slots = {{R.id.positive, R.id.takePhotoBtn, R.id.positiveId}, {R.id.opposite, R.id.albumBtn, R.id.oppositeId},
                {R.id.businessPhoto, R.id.albumBtn, R.id.businessPhotoId}};
        for (int i = 0; i < 3; i++) {
            page.findViewById(slots[i][0]).performClick();
            page.findViewById(slots[i][1]).performClick();
            Intent pickIntent = shadowOf(page).getNextStartedActivity(), answer = new Intent();
            if (i == 0) {
                // For the camera case, the output Uri the screen asked for is backed by the PNG
                // bytes, so the screen can read the photo back from it.
                Uri output = pickIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                shadowOf(page.getContentResolver()).registerInputStreamSupplier(output, () -> new ByteArrayInputStream(photo));
            } else {
                answer.setData(Uri.fromFile(album));
            }
            shadowOf(page).receiveResult(pickIntent, Activity.RESULT_OK, answer);
            assertTrue(((ImageView) page.findViewById(slots[i][2])).getDrawable() instanceof BitmapDrawable);
            // The server keys uploads by type "1", "2" and "3", following slot order; the value is
            // built once per pass so the lambda captures an unchanging string.
            String type = "" + (i + 1);
            await(() -> m.idImages.containsKey(type));
        }
        awaitIdle();
        // The 1200-wide photo reaches the server 800 pixels wide, so the screen scales it down
        // before uploading.
        assertEquals(800, javax.imageio.ImageIO.read(new ByteArrayInputStream(m.idImages.get("1"))).getWidth());
        click(page, R.id.btnSubmit);
        await(page::isFinishing);
        finishedOk(page);

        PerfectInfoUploadPicActivity again = launch(PerfectInfoUploadPicActivity.class, new Intent());
        await(() -> again.findViewById(R.id.btnSubmit).isEnabled());
        // the album answers a screen made again while it was open
        m.idImages.remove("2");
        // onActivityResult is called directly with request code 1001 and the album Uri on a newly
        // created screen. Image type "2" must then be uploaded again.
        again.onActivityResult(1001, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
        await(() -> m.idImages.containsKey("2"));
    }

    /**
     * Covers picking a bank from the list, the grouped card-number input and its cursor handling,
     * SMS verification with the resend countdown, and withholding authorisation. The test then
     * checks what the server stored.
     */
    @Test
    public void bankCardIsBoundWithSmsCodeResentThroughCaptchaThenWithholdingIsAuthorised() throws Exception {
        Member m = login();
        CardInfoActivity cardInfo = launch(CardInfoActivity.class, new Intent());
        ListView banks = cardInfo.findViewById(R.id.bankListView);
        await(() -> banks.getAdapter() != null);
        // The row at position 3 is built from the adapter to check that its bank logo loads.
        ImageView logo = banks.getAdapter().getView(3, null, banks).findViewById(R.id.bankLogo);
        await(() -> logo.getDrawable() != null);
        cardInfo.onOpenAccountBank(null);
        // The bank at position 3 fills the opening-bank field.
        banks.performItemClick(null, 3, 3);
        assertEquals("中国建设银行", text(cardInfo, R.id.openAccount));
        type(cardInfo, R.id.cardNum, "6217000010001234");
        CEditText cardNum = cardInfo.findViewById(R.id.cardNum);
        // The card number is shown in groups of four digits.
        assertEquals("6217 0000 1000 1234", text(cardInfo, R.id.cardNum));
        cardNum.getEditText().setSelection(2);
        // Inserting "9" at index 2 turns the digits into 62917000010001234, which is regrouped as
        // "6291 7000 0100 0123 4", with the cursor at 3, right after the new digit.
        cardNum.getEditableText().insert(2, "9");
        assertEquals("6291 7000 0100 0123 4|3", cardNum.getText() + "|" + cardNum.getSelectionEnd());
        cardNum.getEditableText().delete(2, 3);
        cardNum.getEditText().setSelection(7);
        // Inserting "5" at index 7 (inside the second group) gives 62170050010001234, which is
        // regrouped as shown, with the cursor at 8, after the "5".
        cardNum.getEditableText().insert(7, "5");
        assertEquals("6217 0050 0100 0123 4|8", cardNum.getText() + "|" + cardNum.getSelectionEnd());
        cardNum.getEditableText().delete(7, 8);
        assertFalse(cardInfo.findViewById(R.id.nextStep).isEnabled());
        type(cardInfo, R.id.phone, "13912345678");
        click(cardInfo, R.id.nextStep);
        Intent verifyIntent = started(cardInfo);
        VerifySmsCodeActivity verify = follow(cardInfo, VerifySmsCodeActivity.class);
        assertEquals("13912345678", text(verify, R.id.phone));
        TextView resend = verify.findViewById(R.id.smsNo).findViewById(R.id.c_edit_text_right);
        // The resend control starts a 60-second countdown as soon as the screen opens.
        assertEquals("60秒后重发", resend.getText().toString());
        // Running the main looper for 60 seconds ends the countdown, so a new code can be
        // requested through the captcha.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        type(verify, R.id.smsNo, requestSmsCode(verify, "bindCard"));
        // Requesting a new code starts the countdown again, so resend is disabled once more.
        assertFalse(resend.isEnabled());
        click(verify, R.id.nextStep);
        Intent withhold = started(verify);
        authorise(follow(verify, WebViewH5Pay.class));
        shadowOf(verify).receiveResult(withhold, Activity.RESULT_OK, null);
        shadowOf(cardInfo).receiveResult(verifyIntent, shadowOf(verify).getResultCode(), null);
        finishedOk(cardInfo);
        assertEquals("6217000010001234/13912345678/中国建设银行", m.bankCard.get("cardNo") + "/" + m.bankCard.get("mobile") + "/" + m.bankCard.get("bankName"));
        assertTrue(m.withHodingAuth);
    }

    /** Opens the profile form and fills it through its inputs and pickers, the entry date if asked. */
    static PerfectInfoActivity fillProfile(boolean entryDate) {
        // The wait dialog must close first, so typing starts only after the form has finished
        // loading.
        PerfectInfoActivity info = launch(PerfectInfoActivity.class, new Intent());
        awaitIdle();
        int[] inputs = {R.id.editName, R.id.idCode, R.id.streetAddr, R.id.company, R.id.monthSalary, R.id.company_streetAddr,
                R.id.emergency_contact_name, R.id.emergency_contact_phone};
        String[] typed = {"张三", "11010119900101123X", "科技园1号", "星火&软件+1", "8000", "中山路2号", "李四", "13900139000"};
        for (int i = 0; i < inputs.length; i++) type(info, inputs[i], typed[i]);
        chooseArea(info, R.id.areaR, 2, 1, 1);
        chooseArea(info, R.id.residentR, 0, 0, 3);
        chooseArea(info, R.id.companyAddr, 3, 1, 0);
        if (entryDate) {
            // Only when asked, the entry date is set to 2015, 2, 1 (March, since DatePicker months
            // count from zero) through the date dialog.
            info.findViewById(R.id.employTime).performClick();
            ChooseDateDialog date = (ChooseDateDialog) ShadowDialog.getLatestDialog();
            ((DatePicker) date.findViewById(R.id.dpPicker)).updateDate(2015, 2, 1);
            date.findViewById(R.id.check_button).performClick();
        }
        // The emergency contact relation is chosen from the list at position 1.
        info.findViewById(R.id.emergency_contactR).performClick();
        pick(info, 1);
        return info;
    }

    /** Opens the area picker from the row, turns its three wheels and confirms. */
    static void chooseArea(PerfectInfoActivity info, int row, int province, int city, int area) {
        // The wheels are turned in order province, city, district, because turning the province
        // resets the other two.
        info.findViewById(row).performClick();
        Intent open = expect(info, ChooseProvCityActivity.class);
        ChooseProvCityActivity picker = launch(ChooseProvCityActivity.class, open);
        ((WheelView) picker.findViewById(R.id.id_province)).setCurrentItem(province);
        ((WheelView) picker.findViewById(R.id.id_city)).setCurrentItem(city);
        ((WheelView) picker.findViewById(R.id.id_area)).setCurrentItem(area);
        picker.findViewById(R.id.okBtn).performClick();
        shadowOf(info).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Clears the input row and types the text into it one character at a time. */
    static void type(Activity activity, int id, String text) {
        // The text is cleared, then appended one character at a time, so input filters and
        // watchers see each keystroke as if typed.
        EditText edit = ((CEditText) activity.findViewById(id)).getEditText();
        edit.setText("");
        for (char c : text.toCharArray()) edit.getText().append(c);
    }

    /** Waits until the screen's wait dialog is gone. */
    static void awaitIdle() {
        // Only the most recently shown dialog is checked; the wait ends when that dialog is not a
        // WaitDialog or is no longer showing.
        await(() -> !(ShadowDialog.getLatestDialog() instanceof WaitDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    /** A member the server knows, logged in. */
    static Member login() {
        // Every caller gets the same phone number and password.
        Member m = member("13800138000", "abc12345");
        signIn("13800138000", "abc12345");
        return m;
    }

    /** Plays the browser on the bank's withholding page the screen shows, then hands it the return address. */
    static void authorise(WebViewH5Pay page) throws Exception {
        // The bank page's form is posted with the agreement flag and the payment password entered
        // twice; the page must then finish with RESULT_OK.
        submitForm(page, "agree=1&pwd=123456&pwd2=123456");
        finishedOk(page);
    }

    /** Picks organisation, course and term by position, the amount typed in between, and ticks the agreement. */
    static void fill(ApplyActivity apply, int organisation, int course, String amount, int term) {
        // The amount is typed before the term row is opened, because the list of terms depends on
        // the amount.
        row(apply, R.id.eduInstitution);
        pick(apply, organisation);
        row(apply, R.id.productClassify);
        pick(apply, course);
        type(apply, R.id.instalmentAmount, amount);
        row(apply, R.id.dueTime);
        pick(apply, term);
        ((CheckBox) apply.findViewById(R.id.agreementCheckBox)).setChecked(true);
    }

    /** Taps the row that holds the view. */
    static void row(Activity activity, int id) {
        ((View) activity.findViewById(id).getParent()).performClick();
    }

    /** Waits for the SelectListView and returns its choices. */
    static String options(Activity activity) {
        // The select list is shown as a view inside the activity, not as a dialog, so its
        // visibility is what the wait checks.
        View list = activity.findViewById(R.id.selectedView);
        await(() -> list.getVisibility() == View.VISIBLE);
        ListView rows = list.findViewById(R.id.listView);
        String names = "";
        // Each name is followed by a space, giving for example "3个月 6个月 ".
        for (int i = 0; i < rows.getCount(); i++) names += ((SelectData) rows.getItemAtPosition(i)).name + " ";
        return names;
    }

    static void pick(Activity activity, int position) {
        // Calling options first waits until the list is visible before clicking.
        options(activity);
        View list = activity.findViewById(R.id.selectedView);
        ((ListView) list.findViewById(R.id.listView)).performItemClick(null, position, position);
        // Choosing an item must hide the list again.
        assertEquals(View.GONE, list.getVisibility());
    }

    /** The text of a TextView or of an input row. */
    static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        // CEditText returns its text as a String; other views must be TextViews, or the cast
        // fails.
        return view instanceof CEditText ? ((CEditText) view).getText() : ((TextView) view).getText().toString();
    }

    static void finishedOk(Activity activity) {
        // Robolectric records the result code set before finish, and this code is read here.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** Waits for the activity to start another; returns its intent. */
    static Intent started(Activity from) {
        // Peeking leaves the intent queued, so follow or expect can still take it afterwards.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).peekNextStartedActivity();
    }

    /** Takes the activity's next started intent, checking its class. */
    static Intent expect(Activity from, Class<?> type) {
        // getNextStartedActivity removes the intent from the queue, and it is null if nothing was
        // started, so the check then fails with NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }
}
