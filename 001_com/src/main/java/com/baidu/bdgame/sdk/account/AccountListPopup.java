/*
 * Adapts the history view to the 91 login view's listener names: the nested interfaces only rename
 * the parent ones, and bind wraps an empty listener as the close listener, so onEmpty runs once
 * the last row is deleted.
 */
package com.baidu.bdgame.sdk.account;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.List;

/**
 * AccountHistoryView under the names the 91 login view uses.
 */
public class AccountListPopup extends AccountHistoryView {

    public interface OnSelectListener extends SelectListener {
    }

    public interface OnDeleteListener extends DeleteListener {
    }

    public interface OnEmptyListener {
        void onEmpty();
    }

    public AccountListPopup(Context context, List<Account> accounts) {
        super(context, accounts);
    }

    public void bind(LinearLayout layout, final OnEmptyListener listener) {
        bind(layout, new CloseListener() {
            @Override
            public void onClose() {
                listener.onEmpty();
            }
        });
    }
}
