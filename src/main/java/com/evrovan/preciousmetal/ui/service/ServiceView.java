package com.evrovan.preciousmetal.ui.service;

import com.evrovan.preciousmetal.model.MetalQuote;
import com.evrovan.preciousmetal.model.PagedData;
import com.evrovan.preciousmetal.model.QuestionDetail;
import com.evrovan.preciousmetal.model.StaffItem;

import java.util.List;

/**
 * Screen callbacks that ServicePresenter and its response classes call: list, paged result and
 * single quote display, empty and error states, loading and progress indicators, and send or reply
 * success.
 */
public interface ServiceView {
	void showList(List<StaffItem> data);
	void showResult(PagedData<QuestionDetail> data);
	void showItem(MetalQuote data);
	void onEmpty();
	void showError(String info);
	void showLoading();
	void hideLoading();
	void showProgress();
	void onSendSuccess();
	void onReplySuccess();
}
