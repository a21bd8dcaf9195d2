/*
 * Turns a copy of the saved accounts into rows of a caller's LinearLayout. Each row's name reports
 * a selection, and its delete mark removes the account from storage, from the copy and from the
 * layout, then reports it. Listeners are read at click time, so they may be set before or after
 * bind.
 */
package com.baidu.bdgame.sdk.account;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved-account list: one row per account, its name selects it and its "×" deletes it from
 * the saved accounts. The close listener runs when the last row is deleted.
 */
public class AccountHistoryView {

    public interface SelectListener {
        void onSelect(Account account);
    }

    public interface DeleteListener {
        void onDelete(Account account);
    }

    public interface CloseListener {
        void onClose();
    }

    final Context context;
    final List<Account> accounts;
    SelectListener selectListener;
    DeleteListener deleteListener;

    public AccountHistoryView(Context context, List<Account> accounts) {
        this.context = context;
        // A copy, so deletions here leave the caller's list untouched.
        this.accounts = new ArrayList<Account>(accounts);
    }

    public void setOnSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnDeleteListener(DeleteListener listener) {
        this.deleteListener = listener;
    }

    public void bind(final LinearLayout layout, final CloseListener closeListener) {
        // Earlier rows are cleared, so calling bind again redraws the current list instead of
        // duplicating it.
        layout.removeAllViews();
        for (final Account account : accounts) {
            final LinearLayout row = new LinearLayout(context);
            TextView name = new TextView(context);
            name.setText(account.getUsername());
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectListener != null) {
                        selectListener.onSelect(account);
                    }
                }
            });
            TextView delete = new TextView(context);
            delete.setText("×");
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storage is updated first; ActionRunner drops every saved entry with this
                    // name and type, not only this object.
                    ActionRunner.deleteAccount(context, account);
                    accounts.remove(account);
                    layout.removeView(row);
                    if (deleteListener != null) {
                        deleteListener.onDelete(account);
                    }
                    // Checked after removal, so the close listener runs once, when the last row
                    // goes; closeListener must not be null.
                    if (accounts.isEmpty()) {
                        closeListener.onClose();
                    }
                }
            });
            // Width 0 with weight 1 gives the name the row's free space, and the delete mark keeps
            // its natural width (-2 is wrap content).
            row.addView(name, new LinearLayout.LayoutParams(0, -2, 1));
            row.addView(delete);
            layout.addView(row);
        }
    }
}
