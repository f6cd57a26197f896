package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.xjmty.mlyl.R;

import de.greenrobot.event.EventBus;

/**
 * The login screen ("loginType"). Sign-in is not part of the app here: it keeps the phone and
 * member id it is given as the account (both are needed) and tells the app (LoginAccountEntity)
 * that the member has signed in.
 */
public class LoginActivity extends BaseActivity {

    private int loginType;
    private EditText mobileEdit;
    private EditText memberIdEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loginType = getIntent().getIntExtra("loginType", LoginType.LOGIN);
    }

    @Override
    protected void initView() {
        mobileEdit = findView(R.id.login_mobile);
        memberIdEdit = findView(R.id.login_member_id);
        findView(R.id.login_button).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        AccountEntity account = new AccountEntity();
        account.setMobile(mobileEdit.getText().toString());
        account.setMemberid(memberIdEdit.getText().toString());
        if (TextUtils.isEmpty(account.getMobile()) || TextUtils.isEmpty(account.getMemberid())) {
            showToast(R.string.login_empty);
            return;
        }
        AccountUtils.setAccountEntity(this, account);
        EventBus.getDefault().post(new LoginAccountEntity(loginType));
        finish();
    }
}
