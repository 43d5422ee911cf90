/*
 * Exercises MemberActivity for a known customer, for a guest who signs up, and for the checks made
 * before a sign-up is sent. A known customer is put in CacheBO.curCustomer before the screen
 * starts. A guest's WeChat identity comes from a stored unionid. A successful sign-up ends with
 * the new customer cached, added to the server data, and the screen finishing.
 */
package com.easy.ifoodapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.easy.ifoodapp.xbo.CacheBO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 20: the member page, sign-up and its checks. */
public class MemberTest extends AppTest {

    /**
     * Sets the four sign-up fields in one call; validation tests pass a blank value here.
     */
    private static void fill(MemberActivity member, String name, String mobile, String company, String address) {
        ((EditText) member.findViewById(R.id.et_member_name)).setText(name);
        ((EditText) member.findViewById(R.id.et_member_mobile)).setText(mobile);
        ((EditText) member.findViewById(R.id.et_member_company)).setText(company);
        ((EditText) member.findViewById(R.id.et_member_address)).setText(address);
    }

    @Test
    public void loggedInCustomerSeesTheirDetailsAndTheAgreementLinks() {
        // The first customer of the server data is cached before setup, so the screen shows their
        // level, name, mobile and last amount.
        CacheBO.curCustomer = server.data.customers.get(0);
        MemberActivity member = Robolectric.buildActivity(MemberActivity.class).setup().get();
        assertEquals("VIP3", text(member, R.id.tv_member_level));
        assertEquals("张三", text(member, R.id.tv_member_name));
        assertEquals("13800000001", text(member, R.id.tv_member_mobile));
        assertEquals("356.8", text(member, R.id.tv_member_lastamount));

        // Both agreement links open RuleActivity: the rules link with an asset file URL, and the
        // privacy link with the privateRule flag set.
        member.findViewById(R.id.tv_about_rule).performClick();
        Intent rule = nextStarted(member);
        assertEquals(RuleActivity.class.getName(), rule.getComponent().getClassName());
        assertEquals("file:////android_asset/userRule.html", rule.getStringExtra("url"));
        member.findViewById(R.id.tv_about_privacy).performClick();
        assertTrue(nextStarted(member).getBooleanExtra("privateRule", false));
    }

    @Test
    public void guestSignsUpAfterReadingTheRules() {
        storeUnionid("union-li");
        MemberActivity member = Robolectric.buildActivity(MemberActivity.class).setup().get();
        // The rules link shows a dialog whose content view is a TextView holding the member terms.
        member.findViewById(R.id.member_rules).performClick();
        assertTrue(((TextView) shadowOf(latestDialog()).getView()).getText().toString().startsWith("会员条款"));
        fill(member, "李四", "13900000002", "滨江科技", "江南大道588号");
        ((CheckBox) member.findViewById(R.id.checkbox_read)).setChecked(true);

        // Submitting with a unionid, every field filled and the box ticked posts the sign-up. The
        // new customer carries the stored unionid, and the server's list grows from one to two.
        member.findViewById(R.id.bt_member_submit).performClick();
        waitFor(() -> CacheBO.curCustomer != null);
        assertEquals("李四", CacheBO.curCustomer.getName());
        assertEquals("union-li", CacheBO.curCustomer.getUnionid());
        assertEquals(2, server.data.customers.size());
        assertTrue(member.isFinishing());
    }

    @Test
    public void submitWithoutWechatLoginAsksToLogIn() {
        MemberActivity member = Robolectric.buildActivity(MemberActivity.class).setup().get();
        fill(member, "李四", "13900000002", "滨江科技", "江南大道588号");
        // Without a unionid, the WeChat login prompt comes before any field or checkbox check.
        member.findViewById(R.id.bt_member_submit).performClick();
        assertEquals("您尚未登录微信，请先授权微信登录，去登录？", shadowOf(latestDialog()).getMessage());
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(member.isFinishing());

        // With a unionid but the box unticked, the rules toast is shown, and no request was sent
        // at any point in this test.
        storeUnionid("union-li");
        member.findViewById(R.id.bt_member_submit).performClick();
        assertEquals("请先阅读会员条款", ShadowToast.getTextOfLatestToast());
        assertFalse(member.isFinishing());
        assertTrue(server.calls.isEmpty());
    }

    @Test
    public void checkParamWantsEveryFieldAndTheRulesRead() {
        MemberActivity member = Robolectric.buildActivity(MemberActivity.class).setup().get();
        // A single space counts as an empty company, so a field holding only blanks fails the
        // check even with the box ticked.
        fill(member, "李四", "13900000002", " ", "江南大道588号");
        ((CheckBox) member.findViewById(R.id.checkbox_read)).setChecked(true);
        assertFalse(member.checkParam());
        assertEquals("请先完善会员信息", ShadowToast.getTextOfLatestToast());

        // With every field filled, the unticked box alone makes checkParam fail with the rules
        // toast; ticking it makes it pass.
        fill(member, "李四", "13900000002", "滨江科技", "江南大道588号");
        ((CheckBox) member.findViewById(R.id.checkbox_read)).setChecked(false);
        assertFalse(member.checkParam());
        assertEquals("请先阅读会员条款", ShadowToast.getTextOfLatestToast());

        ((CheckBox) member.findViewById(R.id.checkbox_read)).setChecked(true);
        assertTrue(member.checkParam());
    }
}
