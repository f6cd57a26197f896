/*
 * Builds the personal centre through BaseFragment's hooks: getLayoutId gives the layout, and
 * initView wires four clickable views to this fragment's onClick, which tells them apart by id.
 * Whether a member is signed in is read again from AccountUtils on each onResume and after each
 * logout or cancel, so the screen follows changes made on other screens, such as a login.
 */
package com.drabetro.cloud.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.activities.SixCollectsNewsActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.CancelAccountEntity;
import com.drabetro.cloud.entities.LoginOutEntity;
import com.drabetro.cloud.listener.LoginType;
import com.xjmty.mlyl.R;

import de.greenrobot.event.EventBus;

/**
 * The personal centre: the signed-in member's phone or the login button, "my collections", log out
 * and cancel account. Logging out and cancelling forget the account and tell the app
 * (LoginOutEntity, CancelAccountEntity).
 */
public class DefaultHomeFragment extends BaseFragment {

    private TextView accountView;
    private View loginView;
    private View logoutView;
    private View cancelView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_default_home;
    }

    /**
     * No arguments or saved state are used.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View contentView) {
        accountView = contentView.findViewById(R.id.mine_account);
        loginView = contentView.findViewById(R.id.mine_login);
        logoutView = contentView.findViewById(R.id.mine_logout);
        cancelView = contentView.findViewById(R.id.mine_cancel_account);
        loginView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        contentView.findViewById(R.id.mine_collect).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onResume() {
        super.onResume();
        showAccount();
    }

    private void showAccount() {
        AccountEntity account = AccountUtils.getAccountEntity(currentActivity);
        // Signed in means AccountUtils holds an account entity; a null result switches to the
        // logged-out layout.
        boolean signedIn = account != null;
        // When signed in, the phone, log out and cancel views show and login hides; when signed
        // out, only login shows, and the phone text is emptied.
        accountView.setText(signedIn ? account.getMobile() : "");
        accountView.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        loginView.setVisibility(signedIn ? View.GONE : View.VISIBLE);
        logoutView.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        cancelView.setVisibility(signedIn ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mine_login) {
            ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
        } else if (id == R.id.mine_collect) {
            startActivity(new Intent(currentActivity, SixCollectsNewsActivity.class));
        } else if (id == R.id.mine_logout) {
            // The account is cleared before the event is posted, so any subscriber that reads
            // AccountUtils already sees no member. showAccount then refreshes the screen, since no
            // onResume follows.
            AccountUtils.clearAccountEntity(currentActivity);
            EventBus.getDefault().post(new LoginOutEntity());
            showAccount();
        } else if (id == R.id.mine_cancel_account) {
            // Cancelling clears the account the same way as logging out and differs only in the
            // event posted.
            AccountUtils.clearAccountEntity(currentActivity);
            EventBus.getDefault().post(new CancelAccountEntity());
            showAccount();
        }
    }
}
