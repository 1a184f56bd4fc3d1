package com.evrovan.preciousmetal.ui.mine;

/**
 * Screen operations for the login flow: refresh the state and badges, hide the keyboard or loading
 * view, and report success, messages and errors.
 */
public interface MineView {

    void refreshLoginState();

    void refreshNewMsgBadges();

    void hideKeyboard();

    void onLoginSuccess();

    void hideLoading();

    void showToast(String info);

    void showError(String error);
}
