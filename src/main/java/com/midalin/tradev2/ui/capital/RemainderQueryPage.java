/*
 * Lazily created single page for querying a bank balance. createView takes labels, periods, bank
 * names and bank ids from CapitalManager, fills the spinner, and wires the selection, query and
 * back listeners. BankSelectListener writes selectedIndex and enables or disables the controls,
 * and RemainQueryClickListener reads selectedIndex, accounts and the password input. showRemain
 * and hideRemain toggle the result text and need createView to have run first, because remainView
 * is only assigned there.
 */
package com.midalin.tradev2.ui.capital;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.capital.CapitalManager;
import com.midalin.tradev2.util.MaxLengthTextWatcher;

import java.util.ArrayList;

public class RemainderQueryPage {

	private static RemainderQueryPage instance;
	
	public static RemainderQueryPage getInstance() {
		if (instance == null) {
			instance = new RemainderQueryPage();
		}
		return instance;
	}
	
	private RemainderQueryPage(){}
	
	TextView visibleTimeView;
	TextView labelView;
	TextView remainView;
	EditText passwordInput;
	Button queryButton;
	private Spinner bankSpinner;
	private ArrayList bankNames;
	ArrayList accounts;
	/**
	 * An empty string at a bank's index makes BankSelectListener disable the password input and
	 * the query button for that bank.
	 */
	ArrayList labels;
	ArrayList visibleTimes;
	LinearLayout timeLayout;
	
	public void showRemain(String text) {
		remainView.setVisibility(View.VISIBLE);
		remainView.setText(text);
	}
	
	public void hideRemain() {
		remainView.setVisibility(View.GONE);
	}
	
	public View createView() {
		// Unlike bankNames and accounts these lists are used as given, and BankSelectListener
		// indexes both at each selected position.
		labels = CapitalManager.getInstance().bankBalances;
		visibleTimes = CapitalManager.getInstance().periods;
		
		View view = LayoutInflater.from(Main.getInstance()).inflate(R.layout.midalin_v2_bank_remainder_query, null);
		labelView = (TextView) view.findViewById(R.id.tv_changepwdAtrr);
		remainView = (TextView) view.findViewById(R.id.tv_Remain);
		passwordInput = (EditText) view.findViewById(R.id.etremain);
		visibleTimeView = (TextView) view.findViewById(R.id.tv_VasibleTime);
		queryButton = (Button) view.findViewById(R.id.btnQuery);
		bankSpinner = (Spinner) view.findViewById(R.id.spinner_remain);
		timeLayout = (LinearLayout) view.findViewById(R.id.lltime);
		Button back = (Button) view.findViewById(R.id.back);
		back.setOnClickListener(new RemainBackListener(this));
		
		bankSpinner = (Spinner) view.findViewById(R.id.spinner_remain);
		
		bankNames = CapitalManager.getInstance().bankNames;
		accounts = CapitalManager.getInstance().bankIds;
		
		// Null lists are replaced with empty ones, so the adapter and RemainQueryClickListener's
		// isEmpty check see a list rather than null.
		if(bankNames == null){
			bankNames = new ArrayList();
		}
		if(accounts == null){
			accounts = new ArrayList();
		}
		ArrayAdapter adapter = new ArrayAdapter(Main.getInstance(), R.layout.midalin_v2_myspinner, bankNames);
		bankSpinner.setAdapter(adapter);// 设置选择器的显示
		// Once laid out with at least one bank, the spinner reports its initial selection, so the
		// listener sets up the first bank's controls before any user action.
		bankSpinner.setOnItemSelectedListener(new BankSelectListener(this));
		
		queryButton.setOnClickListener(new RemainQueryClickListener(this));
		passwordInput.addTextChangedListener(new MaxLengthTextWatcher(passwordInput, 6));
		return view;
	}
	
	/**
	 * Written by BankSelectListener and read by RemainQueryClickListener to pick the account.
	 */
	int selectedIndex = 0;

}
