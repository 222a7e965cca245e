/*
 * Checks the account page that lists login types as bind rows and binds or unbinds third-party
 * accounts through SignInServer and ThirdPartAuth. setUp resets both, enables phone, QQ, WeChat
 * and password login, and scripts the user info and nicknames the page loads on start, so the rows
 * are filled when each test begins. Clicking a row binds the account when it is unbound and
 * unbinds it when bound. After either action the page reloads the nicknames and shows a toast.
 */
package com.zendevan.module.administration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevan.R;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.ThirdNickName;
import com.zendevan.library1.model.UcLoginType;
import com.zendevan.library1.model.User;
import com.zendevan.library1.network.exception.CustomResponseException;
import com.zendevan.server.SignInServer;
import com.zendevan.thirdpart.ThirdPartAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

// the screens start by intent on their own; they need nothing of the app's start
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdminPageActivityTest {
    private AdminPageActivity activity;
    private LinearLayout rows;

    @Before
    public void setUp() {
        SignInServer.reset();
        ThirdPartAuth.reset();
        // Four login types are enabled, yet the page shows five rows, with an email row listed
        // between phone and QQ.
        UserCenterConfig.setLoginType(UcLoginType.PHONE, UcLoginType.QQ, UcLoginType.WX, UcLoginType.PASSWORD);
        // The phone number in the user info appears masked in the first row.
        SignInServer.answer(SignInServer.USER_INFO, new User("nick", "13800000000", "", null));
        // Only QQ has a nickname, so only the QQ row starts out bound.
        SignInServer.answer(SignInServer.THIRD_NICKNAME, nicknames("qqNick", null));
        activity = Robolectric.buildActivity(AdminPageActivity.class).setup().get();
        rows = activity.findViewById(R.id.account_binder_container);
    }

    /**
     * Builds a nickname answer; a null nickname shows as unbound on the page.
     */
    private static ThirdNickName nicknames(String qq, String weixin) {
        ThirdNickName nickName = new ThirdNickName();
        nickName.qq = new ThirdNickName.Account(qq);
        nickName.weixin = new ThirdNickName.Account(weixin);
        return nickName;
    }

    /**
     * Reads a text view in the row at index, in the order phone, email, QQ, WeChat, password.
     */
    private String row(int index, int id) {
        return ((TextView) rows.getChildAt(index).findViewById(id)).getText().toString();
    }

    @Test
    public void showsRowsWithUserInfoAndBindsWeChat() {
        assertEquals("nick", ((TextView) activity.findViewById(R.id.tv_admin_page_nick_name)).getText().toString());
        assertEquals(5, rows.getChildCount());
        String[] names = {"手机号", "邮箱", "QQ", "微信", "密码"};
        String[] results = {"138****0000", "未绑定", "qqNick", "未绑定", "修改"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], row(i, R.id.tv_name));
            assertEquals(results[i], row(i, R.id.tv_result));
        }

        // The bind answer and the new nicknames are scripted before the click, since the page uses
        // them during it, and the weixin auth code lets the sign-in step succeed.
        ThirdPartAuth.setAuthCode("weixin", "authCode");
        SignInServer.answer(SignInServer.BIND_THIRD, Boolean.TRUE);
        SignInServer.answer(SignInServer.THIRD_NICKNAME, nicknames("qqNick", "wxNick"));
        rows.getChildAt(3).performClick();
        assertTrue(SignInServer.requests().contains("bindThirdAccount weixin authCode"));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The row text comes from the nicknames reloaded after binding.
        assertEquals("wxNick", row(3, R.id.tv_result));
    }

    @Test
    public void bindAndUnbindErrors() {
        // no auth code: the WeChat sign-in fails
        rows.getChildAt(3).performClick();
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());

        // A CustomResponseException other than code 400 shows its message as a toast, and the row
        // stays bound.
        SignInServer.answer(SignInServer.UNBIND_THIRD, new CustomResponseException(500, "服务繁忙"));
        rows.getChildAt(2).performClick();
        assertTrue(SignInServer.requests().contains("unbindThirdAccount qq"));
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());

        SignInServer.answer(SignInServer.UNBIND_THIRD, Boolean.TRUE);
        SignInServer.answer(SignInServer.THIRD_NICKNAME, nicknames(null, null));
        // The unbind succeeds and the reloaded nicknames have no QQ, so the row goes back to
        // unbound.
        rows.getChildAt(2).performClick();
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("未绑定", row(2, R.id.tv_result));
    }

    @Test
    public void unbindWithoutPhoneShowsTipThenOpensPhoneBinding() {
        // Code 400 on unbind is treated as a missing phone: a tip dialog names QQ, and its
        // positive button opens the phone binding action.
        SignInServer.answer(SignInServer.UNBIND_THIRD, new CustomResponseException(400, "no phone"));
        rows.getChildAt(2).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("解绑QQ前，请先绑定手机号", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The start happens on the main looper after the click, so the looper is idled before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AccountType.ACTION_BIND_PREFIX + "PHONE", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
