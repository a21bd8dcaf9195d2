/*
 * Account login screen built on BaseActivity. Saved records come from LoginManager and are listed
 * through LoginAccountAdapter. Each row carries its position as a tag, with select and remove
 * listeners built around the adapter. Submitting builds a UserBean from the form and passes it to
 * LoginPresenterImpl, which was given this Activity twice at construction. Back goes to
 * IndexActivity, and an optional account extra preselects a matching record.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.valrovan.official.manager.LoginManager;
import com.valrovan.official.presenter.impl.LoginPresenterImpl;
import com.valrovan.official.presenter.login.LoginCallback;
import com.valrovan.official.presenter.login.LoginPresenter;
import com.valrovan.official.vo.UserBean;

import java.util.List;

/**
 * 账号登录，可从登录记录中选择或删除账号
 */
public class LoginActivity extends BaseActivity implements LoginCallback {

	private static final String EXTRA_ACCOUNT = "account";

	private EditText accountEdit;
	private EditText passwordEdit;
	private ListView accountListView;
	/**
	 * Built at field initialisation, before onCreate runs, with this Activity passed as both
	 * arguments.
	 */
	private LoginPresenter presenter = new LoginPresenterImpl(this, this);

	/**
	 * 登录记录的选择与删除
	 */
	AccountCallback accountCallback = new AccountCallback() {
		@Override
		public void onSelect(UserBean item) {
			// Fills both fields from the record, saved password included, and hides the list.
			accountEdit.setText(item.getAccount());
			passwordEdit.setText(item.getPassword());
			accountListView.setVisibility(View.GONE);
		}

		@Override
		public void onDelete(String account) {
			// Removes the saved record through LoginManager.
			LoginManager.getInstance(LoginActivity.this).removeRecord(LoginActivity.this, account);
		}
	};

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}

	public static void start(Activity activity, UserBean userBean) {
		Intent intent = new Intent(activity, LoginActivity.class);
		// A null user opens the empty form.
		if (userBean != null) {
			intent.putExtra(EXTRA_ACCOUNT, userBean.getAccount());
		}
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout("ln4_login"));
		accountEdit = (EditText) findViewById(id("ln4_login_accout_edt"));
		passwordEdit = (EditText) findViewById(id("ln4_login_psw_edt"));
		accountListView = (ListView) findViewById(id("ln4_login_account_list"));
		ImageButton moreButton = (ImageButton) findViewById(id("ln4_login_more_ibtn"));
		final ImageButton backButton = (ImageButton) findViewById(id("ln4_login_back_ibtn"));
		final Button submitButton = (Button) findViewById(id("ln4_login_submit_btn"));
		final TextView forgetText = (TextView) findViewById(id("ln4_login_forget_txt"));
		final TextView registText = (TextView) findViewById(id("ln4_login_regist_txt"));

		final List<UserBean> records = LoginManager.getInstance(this).getRecords(this);
		accountListView.setAdapter(new LoginAccountAdapter(this, records));
		String account = getIntent().getStringExtra(EXTRA_ACCOUNT);
		// Preselects the record whose account matches the extra; with no extra, equals(null)
		// matches none, and with duplicate accounts the last match fills the form.
		for (UserBean record : records) {
			if (record.getAccount().equals(account)) {
				accountCallback.onSelect(record);
			}
		}

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == backButton) {
					onBackPressed();
				} else if (v == submitButton) {
					UserBean userBean = new UserBean();
					userBean.setAccount(accountEdit.getText().toString());
					userBean.setPassword(passwordEdit.getText().toString());
					// The type is fixed at 11 for logins from this form.
					userBean.setType(11);
					presenter.login(userBean);
				} else if (v == forgetText) {
					ForgetPasswordActivity.start(LoginActivity.this);
				} else if (v == registText) {
					// Register replaces this screen, whereas forget-password opens on top of it.
					AccountRegistActivity.start(LoginActivity.this);
					finish();
				} else {
					// Only moreButton reaches this branch, so it toggles the record list.
					accountListView.setVisibility(accountListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				}
			}
		};
		moreButton.setOnClickListener(listener);
		backButton.setOnClickListener(listener);
		submitButton.setOnClickListener(listener);
		forgetText.setOnClickListener(listener);
		registText.setOnClickListener(listener);
	}

	@Override
	public void onBackPressed() {
		// Back goes to IndexActivity instead of the screen underneath.
		IndexActivity.start(this);
		finish();
	}

	@Override
	public void onLoginSuccess(UserBean user) {
		// checkCert runs with the logged-in user before this screen finishes.
		checkCert(user);
		finish();
	}

	/**
	 * 找回密码后已登录（结果 1）则关闭
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code must also be 11; any other request or result leaves the screen open.
		if (requestCode == 11 && resultCode == 1) {
			finish();
		}
	}

	interface AccountCallback {
		void onSelect(UserBean item);

		void onDelete(String account);
	}

	/**
	 * Adapter over the saved records, holding the same list object that onCreate got from
	 * LoginManager.
	 */
	static class LoginAccountAdapter extends BaseAdapter {
		final LoginActivity activity;
		final List<UserBean> accountList;

		LoginAccountAdapter(LoginActivity activity, List<UserBean> accountList) {
			this.activity = activity;
			this.accountList = accountList;
		}

		UserBean getAccountItem(int position) {
			return accountList.get(position);
		}

		@Override
		public int getCount() {
			return accountList.size();
		}

		@Override
		public Object getItem(int position) {
			return getAccountItem(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as row id, so ids shift if the list changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on each call; convertView is not reused.
			View row = activity.getLayoutInflater().inflate(activity.layout("ln4_login_record"), parent, false);
			View select = row.findViewById(activity.id("ln_login_record_row_layout"));
			View delete = row.findViewById(activity.id("ln4_login_record_delete_ibtn"));
			((TextView) row.findViewById(activity.id("ln4_login_record_account_txt"))).setText(getAccountItem(position).getAccount());
			// The position tag lets the row listeners tell which record a tap belongs to.
			select.setTag(position);
			delete.setTag(position);
			select.setOnClickListener(new AccountSelectListener(this));
			delete.setOnClickListener(new AccountRemoveListener(this));
			return row;
		}
	}
}
