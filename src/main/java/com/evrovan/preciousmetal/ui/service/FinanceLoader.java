package com.evrovan.preciousmetal.ui.service;

/**
 * Single-method contract through which finance screens request a data load.
 */
public interface FinanceLoader {
	void loadData(String date, String cycle);
}
