/*
 * Writes text fixed at construction into the fragment's message view. Android views must be
 * changed on the main thread, so this has to run there.
 */
package com.evrovan.preciousmetal.ui.mine;

class SetTextRunnable implements Runnable{
    private final String text;
    PhoneLoginFragment fragment;

    SetTextRunnable(PhoneLoginFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void run() {
        fragment.messageText.setText(text);
    }

}
