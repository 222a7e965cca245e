/*
 * Account administration screen showing the user's nickname, avatar and one row per linkable
 * account: phone, email, optional QQ and WX, then password. onViewInitialized builds an
 * AccountBinder per type, inflates an AdminPageItemView for each, and stores the binder as the
 * row's tag. setAccountState later finds rows by that tag and flips the binder's bound flag.
 * performDataRequest fills rows from the user-info and third-party nickname requests, and the SDK
 * callback registered in bindEvent keeps phone, email and nickname current. Tapping a row binds or
 * unbinds through its binder, and qqBinder receives activity results for QQ authorization.
 */
package com.zendevan.module.administration;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zendevan.PrivacyUtils;
import com.zendevan.R;
import com.zendevan.TitleBarView;
import com.zendevan.UserCenterSDK;
import com.zendevan.UserInfoChangedCallback;
import com.zendevan.callback.UserInfoRequestCallBack;
import com.zendevan.image.ImageLoader;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.ThirdNickName;
import com.zendevan.library1.model.UcLoginType;
import com.zendevan.library1.model.User;
import com.zendevan.library1.network.exception.BaseNetException;
import com.zendevan.library1.util.UcLog;
import com.zendevan.util.DensityUtils;
import com.zendevan.util.ResUtils;
import com.zendevan.util.ToastUtils;
import com.zendevan.ui.base.BaseActivity;
import com.zendevan.view.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class AdminPageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onViewInitialized only when a QQ row exists, and cleared in onDestroy.
     */
    private AccountBinder qqBinder;
    /**
     * for QQ login result
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the QQ binder receives forwarded results, and nothing is forwarded while QQ is not
        // among the configured login types.
        if (qqBinder != null) qqBinder.handleActivityResult(requestCode, resultCode, data);
    }

    // 头像，用户名控件
    private TextView nickNameView;

    private ImageView avatarView;


    private void onBackClicked(View v) {
        finish();
    }

    // 事件可能来自不同的页面进行回调，为避免内存泄露需要在onDestroy时候移除该回调。
    private UserInfoChangedCallback infoChangedCallback;

    /**
     * 监听邮箱，手机号，昵称变化
     */
    @Override
    public void bindEvent() {
        // Phone and email arrive unmasked and are masked here before display, matching
        // performDataRequest. Callbacks with nothing to refresh stay empty.
        infoChangedCallback = new UserInfoChangedCallback() {
            @Override
            public void onPasswordChanged() {

            }

            // 修改邮箱成功后会被触发回调，此时的参数是邮箱地址
            @Override
            public void onEmailChanged(String email) {
                setAccountState(UcLoginType.EMAIL, PrivacyUtils.mask(email));
            }

            // 修改手机号码成功后会被触发回调，此时的参数是手机号码
            @Override
            public void onPhoneChanged(String phone) {
                setAccountState(UcLoginType.PHONE, PrivacyUtils.mask(phone));
            }

            // 修改昵称成功后会被触发回调，此时的参数是要修改的昵称名称
            @Override
            public void onNicknameChanged(String nickname) {
                if (nickNameView != null) nickNameView.setText(nickname);
            }

            @Override
            public void onAvatarChanged() {
            }
        };
        UserCenterSDK.getInstance().addInnerUserInfoChangedCallback(infoChangedCallback);
    }

    /**
     * Parent of the account rows. setAccountState scans its children and drops any update that
     * arrives while it is still null.
     */
    LinearLayout accountContainer;
    /**
     * Insertion order is the display order of the rows.
     */
    private final List<AccountBinder> binders = new ArrayList<>();

    @Override
    public void onViewInitialized() {
        TitleBarView titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.uc_admin_page));
        titleBar.setBtnRightVisibility(View.GONE);
        titleBar.getBtnLeft().setOnClickListener(this::onBackClicked);

        nickNameView = findViewById(R.id.tv_admin_page_nick_name);
        avatarView = findViewById(R.id.iv_admin_page_user_photo);
        // 已开通的登录方式，排序规则，自左至右，自上而下。
        // 手机号码始终位于最上方，密码始终位于最后方。
        List<Enum<UcLoginType>> openedLoginType = UserCenterConfig.getLoginType();
        // Phone, email and password rows are always added, while QQ and WX rows appear only when
        // UserCenterConfig lists that login type. For example, a config of [QQ] gives phone,
        // email, QQ, password.
        binders.add(new SelfAccountBinder(this, AccountType.PHONE));
        binders.add(new SelfAccountBinder(this, AccountType.EMAIL));
        if (openedLoginType.contains(UcLoginType.QQ)) binders.add(new ThirdAccountBinder(this, AccountType.QQ));
        if (openedLoginType.contains(UcLoginType.WX)) binders.add(new ThirdAccountBinder(this, AccountType.WX));
        binders.add(new SelfAccountBinder(this, AccountType.PASSWORD));

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        AdminPageItemView itemView;
        // One LayoutParams instance is shared by every row: full width, and 50dp converted to
        // pixels for the height.
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 50.0));
        // 关联账号
        accountContainer = findViewById(R.id.account_binder_container);

        for (AccountBinder binder : binders) {
            if (binder == null) continue;

            if (UcLoginType.QQ.equals(binder.getLoginType())) qqBinder = binder;

            // Inflated with a null parent, so the XML root's layout params are ignored and
            // layoutParams supplies the size when the row is added.
            itemView = (AdminPageItemView) layoutInflater.inflate(R.layout.layout_admin_page_item, null);
            itemView.bindAccount(binder);
            // The tag links the row to its binder, and both onClick and setAccountState recover
            // the binder from it.
            itemView.setTag(binder);
            itemView.setOnClickListener(this);
            accountContainer.addView(itemView, layoutParams);
        }
    }

    @Override
    public void performDataRequest() {
        //手机号，邮箱，头像数据
        UserCenterSDK.getInstance().requestUserInfoV4(new UserInfoRequestCallBack() {
            @Override
            public void onSuccess(User user) {
                // Whatever PrivacyUtils.mask returns becomes the row state. A null result marks
                // the row unbound and restores its default text, and any other value is shown as
                // the result.
                if (user == null) return;
                // 手机号
                setAccountState(UcLoginType.PHONE, PrivacyUtils.mask(user.getPhone()));

                // 邮箱
                setAccountState(UcLoginType.EMAIL, PrivacyUtils.mask(user.getEmail()));

                // 头像
                ImageLoader.load(avatarView, user.getAvatar());

                if (nickNameView!=null) nickNameView.setText(user.getUsername());
            }

            // Failures are ignored, which leaves the rows at their default status text.
            @Override
            public void onFail(int errCode, String msg) {
            }
        });

        // 第三方昵称
        loadThirdNicknames();

    }

    @Override
    public void onClick(@Nullable View view) {
        if (view == null) return;
        Object tag = view.getTag();
        if (tag instanceof AccountBinder) {
            AccountBinder binder = (AccountBinder) tag;
            // One callback object serves both the bind and the unbind path.
            UnbindCallback callback = new UnbindCallback() {
                public void onSuccess(String msg) {
                    ToastUtils.showSuccess(getApplicationContext(), msg);
                    // Reloading nicknames after a bind or unbind refreshes the QQ and WeChat rows
                    // and their bound flags.
                    loadThirdNicknames();
                }
                public void onError(BaseNetException exception) {
                    // 返回 400 时，提示先绑定手机号。
                    if (BaseNetException.equalCode(exception, 400L)) {
                        showUnbindDialog(binder);
                    } else {
                        ToastUtils.showError(getApplicationContext(), exception.getMessage());
                    }
                }
            };

            // A tap on a bound binder unbinds it; otherwise the
            // tap starts binding. setAccountState marks it bound whenever its row shows a result.
            // Self-account binders always report false.
            if (binder.isBound()) binder.startUnbind(callback);
            else binder.startBind(callback);
        }
    }

    /**
     * Clears the QQ reference and unregisters the SDK callback. The binders drop their own
     * activity reference through their lifecycle observers on the same destroy event.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        qqBinder = null;
        UserCenterSDK.getInstance().removeInnerUserInfoChangedCallback(infoChangedCallback);
        infoChangedCallback = null;
    }

    private void showUnbindDialog(final AccountBinder accountBinder) {
        // Captured in a local because inside the anonymous listener this refers to the listener,
        // not the activity.
        AdminPageActivity activity = this;
        // The message is formatted with the binder's account name. The positive button dismisses
        // and opens the bind-phone screen, and the negative button does nothing here.
        CommonDialog dialog = CommonDialog.create(activity);
        String message = ResUtils
                .formatString(activity, R.string.uc_unbind_third_account_before_bind_phone_tips, accountBinder.getAccountName());
        dialog.setMessage(message);
        dialog.setPositiveText(R.string.uc_to_bind_phone);
        dialog.setNegativeText(R.string.uc_dialog_cancel);
        dialog.setButtonListener(new CommonDialog.DialogButtonListener(){
            public void onPositiveClick(CommonDialog dialog) {
                if(dialog!=null) dialog.dismiss();
                UserCenterSDK.getInstance().toBindPhoneActivity(activity);
            }

            public void onNegativeClick(CommonDialog dialog) {}
        });
        dialog.show();
    }

    @Override
    public int provideContentView() {
        return R.layout.activity_admin_page;
    }

    /**
     * Maps the third-party nickname response onto the QQ and WX rows. A null or invalid response
     * marks both rows unbound.
     */
    private void loadThirdNicknames() {
        UserCenterSDK.getInstance().getThirdNickName(new ThirdNickNameCallback() {
            @Override
            public void onResult(@Nullable ThirdNickName nickName) {
                // 获取第三方昵称
                UcLog.d("AdminPageActivity", "nickname:" + (nickName != null ? nickName.toString() : ""));
                String qqNickname = null;
                String wxNickname = null;
                // 获取正常
                if (nickName != null && nickName.isValid()) {
                    // 判断QQ和微信绑定状态 昵称为null时表示未绑定
                    qqNickname = nickName.qqBind() ? nickName.qq.nickname : null;
                    wxNickname = nickName.wxBind() ? nickName.weixin.nickname : null;
                }
                // When a row was never added because its login type is disabled, setAccountState
                // finds no match and the call does nothing.
                setAccountState(UcLoginType.QQ, qqNickname);
                setAccountState(UcLoginType.WX, wxNickname);
            }
        });
    }

    /**
     * @param type which item to change
     * @param result new result
     */
    private void setAccountState(UcLoginType type, String result) {
        // Updates only the first row whose binder reports this login type, then stops. When
        // nothing matches, nothing changes.
        if (type == null || accountContainer == null) return;
        View view;
        for (int i = 0, len = accountContainer.getChildCount(); i < len; i++) {
            view = accountContainer.getChildAt(i);
            if (view instanceof AdminPageItemView) {
                AdminPageItemView itemView = (AdminPageItemView) view;

                Object tag = itemView.getTag();
                if (tag instanceof AccountBinder) {
                    AccountBinder binder = (AccountBinder) tag;
                    if (type.equals(binder.getLoginType())) {
                        // null means not bound, so bindAccount rewrites the title and the default
                        // status text, replacing any earlier result.
                        if (result == null) {
                            binder.setBound(false);
                            itemView.bindAccount(binder);
                        } else {
                            binder.setBound(true);
                            // setResultText ignores empty text, so an empty string marks the
                            // binder bound but keeps the old text.
                            itemView.setResultText(result);
                        }
                        itemView.setTag(binder);
                        return;
                    }
                }
            }
        }
    }

}
