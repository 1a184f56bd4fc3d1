/*
 * Shows a dialog with a title, a message, an OK button and an optional cancel button, built from
 * dialog_confirm in the constructor and centred in its window. Any button click dismisses the
 * dialog and then reports 2 for OK, or 1 for any other button, to the listener. The text setters
 * change views that were found once in the constructor.
 */
package com.evrovan.preciousmetal.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrovan.preciousmetal.R;

/**
 * 确认对话框：标题、内容、取消（1）和确定（2）两个按钮，点击后回调监听器并关闭。
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    public interface ConfirmDialogListener {
        /** which: 1 取消，2 确定 */
        void onButtonClick(int which);
    }

    private final ConfirmDialogListener listener;
    private TextView titleText;
    private TextView messageText;
    private TextView okButton;

    /**
     * @param cancelOnTouchOutside 点击对话框外部是否关闭
     * @param showCancel           是否显示取消按钮
     */
    public ConfirmDialog(Context context, ConfirmDialogListener listener, boolean cancelOnTouchOutside,
                         boolean showCancel) {
        super(context, R.style.CustomDialogTheme);
        this.listener = listener;
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        titleText = (TextView) view.findViewById(R.id.tv_dialog_title);
        messageText = (TextView) view.findViewById(R.id.tv_dialog_message);
        okButton = (TextView) view.findViewById(R.id.tv_dialog_ok);
        // The cancel button is not kept in a field. It shares the same click handler and is hidden
        // with GONE when showCancel is false.
        View cancelButton = view.findViewById(R.id.tv_dialog_cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        setContentView(view);
        getWindow().setGravity(Gravity.CENTER);
    }

    /** 返回键也不能关闭，只能点按钮 */
    public void setNotCancelable() {
        setCancelable(false);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setMessageText(String message) {
        messageText.setText(message);
    }

    public void setOkText(String text) {
        okButton.setText(text);
    }

    @Override
    public void onClick(View view) {
        // Dismissal comes before the callback. A null listener just closes the dialog, and any
        // clicked view other than the OK button, which here is the cancel button, maps to 1.
        dismiss();
        if (listener != null) {
            listener.onButtonClick(view.getId() == R.id.tv_dialog_ok ? 2 : 1);
        }
    }
}
