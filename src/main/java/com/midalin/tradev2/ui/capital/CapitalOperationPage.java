/*
 * Lazily created single page for moving money between a bank and the trading account. createView
 * takes bank names, bank ids, in and out labels and periods from CapitalManager and wires the
 * spinner, direction toggle, confirm and back listeners. Those listeners share the page's
 * package-private fields: selectedIndex picks the bank, isDeposit picks the direction, and the
 * input views supply amount and password. isDeposit is reset to true on every createView, so each
 * new view starts on deposit.
 */
package com.midalin.tradev2.ui.capital;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.capital.CapitalManager;
import com.midalin.tradev2.util.MaxLengthTextWatcher;

import java.util.ArrayList;

public class CapitalOperationPage {

	private static CapitalOperationPage instance;

	public static CapitalOperationPage getInstance() {
		if (instance == null) {
			instance = new CapitalOperationPage();
		}
		return instance;
	}

	private CapitalOperationPage() {
	}
	
	TextView labelView;
	TextView visibleTimeView;
	public ImageView directionView;
	EditText amountInput;
	EditText passwordInput;
	Button confirmButton;
	private Spinner bankSpinner;
	private ArrayList bankNames;
	ArrayList accounts;
	ArrayList inLabels;
	ArrayList outLabels;
	private ArrayList bankTips;
	ArrayList bankNotes;
	boolean isDeposit = true;// true 是存入， false 取出

	public View createView() {
		bankNames = CapitalManager.getInstance().bankNames;
		accounts = CapitalManager.getInstance().bankIds;
		outLabels = CapitalManager.getInstance().outPendingAmounts;
		inLabels = CapitalManager.getInstance().inPendingAmounts;
		bankTips = CapitalManager.getInstance().bankBalances;
		isDeposit = true;
		bankNotes = CapitalManager.getInstance().periods;
		View view = LayoutInflater.from(Main.getInstance()).inflate(R.layout.midalin_v2_capital_operation, null);
		labelView = (TextView) view.findViewById(R.id.tv_changepwdAtrr);
		// This runs before the null fallbacks below, so inLabels must already hold an entry at
		// selectedIndex, which keeps its value from earlier views.
		labelView.setText((String) inLabels.get(selectedIndex) + ":");
		visibleTimeView = (TextView) view.findViewById(R.id.tv_VasibleTime);
		confirmButton = (Button) view.findViewById(R.id.btnConfirm);
		amountInput = (EditText) view.findViewById(R.id.etAmount);
		amountInput.setSingleLine(true);
		passwordInput = (EditText) view.findViewById(R.id.etPW);
		Button back = (Button) view.findViewById(R.id.back);
		back.setOnClickListener(new CapitalOperationBackListener(this));
		directionView = (ImageView) view.findViewById(R.id.imageView);
		directionView.setOnClickListener(new DirectionToggleListener(this));

		bankSpinner = (Spinner) view.findViewById(R.id.spinner_bank_type);

		// Null lists from CapitalManager are replaced with empty lists kept only in this page, so
		// the adapter and the confirm listener read a list rather than null.
		if (bankNames == null) {
			bankNames = new ArrayList();
		}
		if (accounts == null) {
			accounts = new ArrayList();
		}
		// The adapter wraps bankNames, so a spinner position is also the index into accounts,
		// inLabels and outLabels.
		ArrayAdapter adapter = new ArrayAdapter(Main.getInstance(), R.layout.midalin_v2_myspinner, bankNames);
		bankSpinner.setAdapter(adapter);// 设置选择器的显示
		bankSpinner.setOnItemSelectedListener(new CapitalBankSelectListener(this));

		// Limited to 6 characters; the confirm listener rejects any other length.
		passwordInput.addTextChangedListener(new MaxLengthTextWatcher(passwordInput, 6));
		confirmButton.setOnClickListener(new OperationConfirmListener(this));

		return view;
	}
	int selectedIndex = 0;
	/**
	 * Static, so the 400 ms click window in OperationConfirmListener applies across every confirm
	 * button.
	 */
	static long lastClickTime = 0;
}
