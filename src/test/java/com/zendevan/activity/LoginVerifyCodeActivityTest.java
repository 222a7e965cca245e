/*
 * Drives the verification code login screen against SignInServer's scripted answers on
 * Robolectric's main looper. setUp resets the server, lets a plain host activity start the screen
 * through LoginVerifyCodeActivity.start and builds it from the captured intent, so the extras are
 * exactly those the start helper puts. The tests advance the looper clock to walk the 60 second
 * resend countdown and type codes into the code view, where the sixth digit triggers login. They
 * then check the error text, the dialog or the follow-up step for each kind of answer.
 */
package com.zendevan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zendevan.R;
import com.zendevan.library1.model.LoginModelV4;
import com.zendevan.library1.network.exception.CustomResponseException;
import com.zendevan.login.LoginPresenterImpl;
import com.zendevan.server.SignInServer;
import com.zendevan.view.VerifyCodeEditView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

// the screens start by intent on their own; they need nothing of the app's start
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginVerifyCodeActivityTest {
    private LoginVerifyCodeActivity activity;

    @Before
    public void setUp() {
        // SignInServer keeps its answers and request log in static state, so it is reset before
        // every test.
        SignInServer.reset();
        Activity host = Robolectric.setupActivity(Activity.class);
        LoginVerifyCodeActivity.start(host, "13800000000");
        Intent intent = shadowOf(host).getNextStartedActivity();
        // setup runs create, start and resume, so the countdown is already running when each test
        // begins.
        activity = Robolectric.buildActivity(LoginVerifyCodeActivity.class, intent).setup().get();
    }

    private TextView text(int id) {
        return activity.findViewById(id);
    }

    private void enterCode(String code) {
        ((VerifyCodeEditView) activity.findViewById(R.id.VerifyCodeEt)).setText(code);
    }

    @Test
    public void sentCodeCountdownResendAndLogin() {
        // The number is shown split into groups of 3, 4 and 4 digits.
        assertEquals("验证码已发送至 138 0000 0000", text(R.id.verifyCodeHasSendTv).getText().toString());
        assertEquals("60 秒后可重新发送", text(R.id.verifyCodeResendTv).getText().toString());
        assertEquals(View.GONE, text(R.id.verifyCodeResendBtn).getVisibility());

        // Each idleFor advances the main looper clock: after 1 s the counter reads 59, after 51 s
        // in total the resend button is still hidden, and after 66 s the countdown has run out, so
        // the text hides and the button shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59 秒后可重新发送", text(R.id.verifyCodeResendTv).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertEquals(View.GONE, text(R.id.verifyCodeResendBtn).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(View.GONE, text(R.id.verifyCodeResendTv).getVisibility());
        assertEquals(View.VISIBLE, text(R.id.verifyCodeResendBtn).getVisibility());

        SignInServer.answer(SignInServer.SEND_CODE, Boolean.TRUE);
        text(R.id.verifyCodeResendBtn).performClick();
        // Each logged request is the call name followed by its arguments separated by spaces, so
        // the text must match exactly, trailing spaces included.
        assertEquals("sendVerifyCode 13800000000   ", SignInServer.requests().get(0));
        // A successful resend restarts the countdown at 60 and hides the button again.
        assertEquals("60 秒后可重新发送", text(R.id.verifyCodeResendTv).getText().toString());
        assertEquals(View.GONE, text(R.id.verifyCodeResendBtn).getVisibility());

        // Five digits send nothing; the login request goes out only when the sixth digit is
        // entered.
        enterCode("12345");
        assertEquals(1, SignInServer.requests().size());
        SignInServer.answer(SignInServer.LOGIN_BY_CODE, new LoginModelV4());
        enterCode("123456");
        assertEquals("loginByVerifyCode 13800000000 123456", SignInServer.requests().get(1));
        // A plain LoginModelV4 with no step left finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongCodeShowsErrorAndClearsCode() {
        // Code 303 is the failure shown inline: its message goes into the error text and the code
        // field is emptied, while the screen stays open.
        SignInServer.answer(SignInServer.LOGIN_BY_CODE, new CustomResponseException(303, "验证码错误"));
        enterCode("111111");
        assertEquals(View.VISIBLE, text(R.id.verifyCodeErrorTv).getVisibility());
        assertEquals("验证码错误", text(R.id.verifyCodeErrorTv).getText().toString());
        assertEquals("", text(R.id.VerifyCodeEt).getText().toString());
        assertFalse(activity.isFinishing());

        // any other failure (here: no answer from the server at all) shows a dialog
        SignInServer.reset();
        enterCode("222222");
        // The inline error is made invisible rather than gone, and the failure text comes in an
        // alert dialog instead.
        assertEquals(View.INVISIBLE, text(R.id.verifyCodeErrorTv).getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("request failed", shadowOf(dialog).getMessage().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginWithAStepLeftContinuesWhenTheStepIsSkipped() {
        LoginModelV4 model = new LoginModelV4();
        // A processData value marks a step still to do, so the screen opens that step for result
        // with request code 100 instead of finishing.
        model.processData = "bindPhone";
        SignInServer.answer(SignInServer.LOGIN_BY_CODE, model);
        enterCode("123456");
        assertFalse(activity.isFinishing());
        ShadowActivity.IntentForResult step = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginPresenterImpl.ACTION_LOGIN_PROCESS, step.intent.getAction());
        assertEquals(100, step.requestCode);

        // The result hands the model back with canSkip true and loginType 1, which lets the login
        // complete and the screen finish.
        Intent result = new Intent().putExtra("loginmodelv4", step.intent.getSerializableExtra("loginmodelv4"))
                .putExtra("canSkip", true).putExtra("loginType", 1);
        shadowOf(activity).receiveResult(step.intent, Activity.RESULT_OK, result);
        assertTrue(activity.isFinishing());
    }
}
