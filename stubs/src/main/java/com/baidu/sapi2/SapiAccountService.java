package com.baidu.sapi2;

import com.baidu.sapi2.callback.LoginCallback;
import com.baidu.sapi2.callback.QuickUserRegCallback;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.dto.LoginDTO;
import com.baidu.sapi2.dto.QuickUserRegDTO;
import com.baidu.sapi2.result.FastRegResult;
import com.baidu.sapi2.result.GetCaptchaResult;
import com.baidu.sapi2.result.LoginResult;
import com.baidu.sapi2.result.QuickUserRegResult;
import com.baidu.sapi2.result.SapiResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the passport sign-in SDK (sapi2) and its server: accounts live in memory, calls
 * answer at once (onStart, then the outcome, then onFinish). An account's login can ask for a
 * captcha, a login-type choice or a proxy page ({@link Ask}); register always asks a captcha.
 */
public class SapiAccountService {

    /** What an account's login asks for before it passes. */
    public enum Ask { NONE, CAPTCHA, CONFLICT, PROXY }

    private static final class Entry {
        final String password;
        final Ask ask;

        Entry(String password, Ask ask) {
            this.password = password;
            this.ask = ask;
        }
    }

    private final SapiAccountManager manager;
    private final Map<String, Entry> accounts = new HashMap<String, Entry>();
    private final Map<String, String> actions = new HashMap<String, String>();
    private final Random random = new Random();
    private final Map<String, String> phones = new HashMap<String, String>();
    private final Map<String, String> outbox = new HashMap<String, String>();
    private final Map<String, SapiAccount> issued = new HashMap<String, SapiAccount>();
    private String captchaKey;
    private String captcha;

    SapiAccountService(SapiAccountManager manager) {
        this.manager = manager;
    }

    /** Stand-in setup: an account of the passport, and what its login asks for. */
    public void addAccount(String username, String password, Ask ask) {
        accounts.put(username, new Entry(password, ask));
    }

    public void login(LoginCallback callback, LoginDTO dto) {
        callback.onStart();
        LoginResult result = new LoginResult();
        Entry entry = accounts.get(dto.account);
        if (entry != null && entry.ask == Ask.CAPTCHA && !captchaPassed(dto.captcha)) {
            newCaptcha(result);
            callback.onCaptchaRequired(result);
        } else if (entry == null || !entry.password.equals(dto.password)) {
            fill(result, 4, "account or password wrong");
            callback.onFailure(result);
        } else if (entry.ask == Ask.CONFLICT && dto.loginType == LoginDTO.LoginType.MERGE) {
            fill(result, 21, "the account is both a phone number and a user name");
            callback.onLoginTypeConflict(result);
        } else if (entry.ask == Ask.PROXY) {
            result.action = new LoginResult.Action();
            result.action.actionTitle = "Verify";
            result.action.actionUrl = "about:blank#action=" + Long.toHexString(random.nextLong());
            actions.put(result.action.actionUrl, dto.account);
            fill(result, 400, "verification needed");
            callback.onProxyActionRequired(result);
        } else {
            signIn(dto.account, result);
            callback.onSuccess(result);
        }
        callback.onFinish();
    }

    /** The proxy page was passed: signs its account in. Called by {@link SapiWebView}. */
    void completeAction(String actionUrl, SapiCallback<LoginResult> callback) {
        callback.onStart();
        LoginResult result = new LoginResult();
        String account = actions.remove(actionUrl);
        if (account == null) {
            fill(result, -1, "verification expired");
            callback.onFailure(result);
        } else {
            signIn(account, result);
            callback.onSuccess(result);
        }
        callback.onFinish();
    }

    public void fastReg(SapiCallback<FastRegResult> callback, int source) {
        callback.onStart();
        String name;
        do {
            name = "bd_" + (100000 + random.nextInt(900000));
        } while (accounts.containsKey(name));
        accounts.put(name, new Entry(Long.toHexString(random.nextLong()), Ask.NONE));
        FastRegResult result = new FastRegResult();
        signIn(name, result);
        callback.onSuccess(result);
        callback.onFinish();
    }

    public void quickUserReg(QuickUserRegCallback callback, QuickUserRegDTO dto) {
        callback.onStart();
        QuickUserRegResult result = new QuickUserRegResult();
        if (!captchaPassed(dto.captcha)) {
            newCaptcha(result);
            callback.onCaptchaRequired(result);
        } else if (accounts.containsKey(dto.username)) {
            fill(result, 16, "user name taken");
            result.sugUsernameList = new ArrayList<String>();
            for (int i = 1; result.sugUsernameList.size() < 3; i++) {
                if (!accounts.containsKey(dto.username + i)) {
                    result.sugUsernameList.add(dto.username + i);
                }
            }
            callback.onUsernameExist(result);
        } else if (dto.password == null || dto.password.length() < 6) {
            fill(result, 12, "password too short");
            callback.onFailure(result);
        } else {
            accounts.put(dto.username, new Entry(dto.password, Ask.NONE));
            signIn(dto.username, result);
            callback.onSuccess(result);
        }
        callback.onFinish();
    }

    /** Makes a saved login the current session again: the bduss must be one issued to the uid. */
    public void loginWithBduss(String uid, String bduss, SapiCallback<SapiResult> callback) {
        callback.onStart();
        SapiResult result = new SapiResult();
        SapiAccount session = issued.get(bduss);
        if (session == null || !session.uid.equals(uid)) {
            fill(result, 7, "login expired");
            callback.onFailure(result);
        } else {
            manager.session = session;
            fill(result, 0, "ok");
            callback.onSuccess(result);
        }
        callback.onFinish();
    }

    /** Signs in the user of a passed third-party check, under its open id. */
    public void loginWithOpenId(String openId, SapiCallback<SapiResult> callback) {
        callback.onStart();
        SapiResult result = new SapiResult();
        signIn(openId, result);
        callback.onSuccess(result);
        callback.onFinish();
    }

    /** Sends a verification code to a phone number (by SMS) or a mail address. */
    public void sendCode(String target, SapiCallback<SapiResult> callback) {
        callback.onStart();
        SapiResult result = new SapiResult();
        if (target == null || target.length() == 0) {
            fill(result, -1, "no phone number or mail");
            callback.onFailure(result);
        } else {
            outbox.put(target, Integer.toString(100000 + random.nextInt(900000)));
            fill(result, 0, "code sent");
            callback.onSuccess(result);
        }
        callback.onFinish();
    }

    /** Stand-in's outbox: the last code sent to a phone number or mail address. */
    public String lastCodeSentTo(String target) {
        return outbox.get(target);
    }

    /** The phone bound to the signed-in account, or null. */
    public String getBoundPhone() {
        return manager.session == null ? null : phones.get(manager.session.username);
    }

    /**
     * Binds the phone to the signed-in account, its code checked; with checkOld the phone must be
     * the one bound already (checked before a new one is bound).
     */
    public void bindPhone(String phone, String code, boolean checkOld, SapiCallback<SapiResult> callback) {
        callback.onStart();
        SapiResult result = new SapiResult();
        if (manager.session == null) {
            fill(result, 2, "not signed in");
            callback.onFailure(result);
        } else if (code == null || !code.equals(outbox.get(phone))) {
            fill(result, 3, "wrong verification code");
            callback.onFailure(result);
        } else if (checkOld && !phone.equals(getBoundPhone())) {
            fill(result, 5, "not the bound phone");
            callback.onFailure(result);
        } else {
            outbox.remove(phone);
            phones.put(manager.session.username, phone);
            fill(result, 0, "ok");
            callback.onSuccess(result);
        }
        callback.onFinish();
    }

    /**
     * Binds a phone number or mail address, with a password, to the signed-in account: its code
     * checked, it then signs in like a user name.
     */
    public void bindAccount(String account, String password, String code, SapiCallback<SapiResult> callback) {
        callback.onStart();
        SapiResult result = new SapiResult();
        if (manager.session == null) {
            fill(result, 2, "not signed in");
            callback.onFailure(result);
        } else if (code == null || !code.equals(outbox.get(account))) {
            fill(result, 3, "wrong verification code");
            callback.onFailure(result);
        } else if (accounts.containsKey(account)) {
            fill(result, 16, "account taken");
            callback.onFailure(result);
        } else {
            outbox.remove(account);
            accounts.put(account, new Entry(password, Ask.NONE));
            fill(result, 0, "ok");
            callback.onSuccess(result);
        }
        callback.onFinish();
    }

    public String getCaptchaKey() {
        return captchaKey;
    }

    /** A new captcha under the current key; the image is the code's text. */
    public void getCaptcha(SapiCallback<GetCaptchaResult> callback) {
        callback.onStart();
        GetCaptchaResult result = new GetCaptchaResult();
        if (captchaKey == null) {
            fill(result, -1, "no captcha asked");
            callback.onFailure(result);
        } else {
            captcha = Integer.toString(1000 + random.nextInt(9000));
            result.captchaImage = captcha.getBytes();
            callback.onSuccess(result);
        }
        callback.onFinish();
    }

    private boolean captchaPassed(String answer) {
        return captchaKey != null && captcha != null && captcha.equalsIgnoreCase(answer);
    }

    private void newCaptcha(SapiResult result) {
        captchaKey = Long.toHexString(random.nextLong());
        captcha = Integer.toString(1000 + random.nextInt(9000));
        fill(result, 6, "captcha needed");
    }

    private void signIn(String account, SapiResult result) {
        SapiAccount session = new SapiAccount();
        session.uid = Integer.toString(Math.abs(account.hashCode()));
        session.username = account;
        session.bduss = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        manager.session = session;
        issued.put(session.bduss, session);
        captchaKey = null;
        captcha = null;
        fill(result, 0, "ok");
    }

    private static void fill(SapiResult result, int code, String msg) {
        result.setResultCode(code);
        result.setResultMsg(msg);
    }
}
