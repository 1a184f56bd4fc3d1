/*
 * A dialog fragment offering two official phone numbers and a cancel row. Tapping a number opens a
 * ConfirmDialog that shows it. That dialog's PhoneCallListener places the call if it is confirmed.
 * The fragment then dismisses itself, whatever was tapped.
 */
package com.evrovan.preciousmetal.customview;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.preciousmetal.R;

public class PhoneOrderDialogFragment extends DialogFragment implements View.OnClickListener {

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All three rows send their clicks to this fragment's onClick.
        View view = inflater.inflate(R.layout.dialog_phone_order, container);
        view.findViewById(R.id.rl_phone_guijinshu).setOnClickListener(this);
        view.findViewById(R.id.rl_phone_qilu).setOnClickListener(this);
        view.findViewById(R.id.rl_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public int getTheme() {
        return R.style.CustomDialogTheme;
    }

    @Override
    public void onClick(View v) {
        // Cancel goes to default, so every click, including a number, reaches dismiss() below.
        switch (v.getId()) {
            case R.id.rl_phone_guijinshu:
                showCallConfirm(getString(R.string.official_tel_guijinshu));
                break;
            case R.id.rl_phone_qilu:
                showCallConfirm(getString(R.string.official_tel_qilu));
                break;
            default:
                break;
        }
        dismiss();
    }

    private void showCallConfirm(final String phoneNumber) {
        // The context and, in the caller, the number are read before onClick calls dismiss(),
        // while the fragment is still attached; getString fails on a detached fragment.
        final Context ctx = getContext();
        ConfirmDialog callConfirmDialog = new ConfirmDialog(ctx, new PhoneCallListener(this, ctx, phoneNumber), false, true);
        callConfirmDialog.setMessageText(phoneNumber);
        callConfirmDialog.create();
        callConfirmDialog.show();
    }

    public void showDialog(FragmentManager fm) {
        // Always uses the tag PhoneOrderDialog, so callers can look it up in the FragmentManager
        // by that tag.
        super.show(fm, "PhoneOrderDialog");
    }
}
