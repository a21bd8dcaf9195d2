/*
 * Puts the username picked in the suggestion dialog into the register account field; cancelling
 * leaves the field unchanged. The user still has to tap register.
 */
package com.baidu.bdgame.sdk.account;

class SuggestedUsernameCallback implements UsernameSuggestDialog.SuggestionListener {
    final QuickRegisterCallback owner;
    SuggestedUsernameCallback(QuickRegisterCallback callback) {
        this.owner = callback;
    }

    @Override
    public void onSelected(String username) {
        owner.controller.accountInput.setText(username);
    }

    @Override
    public void onCancel() {
    }
}
