/*
 * Shows a list of risk prompt items one at a time in a dialog; each has a web page, a title, and
 * buttons set by the item's flag. The list constructor shows the first item, and showRiskPrompt
 * builds the dialog for items[index] and advances index. RiskPromptHandler's message 1 closes the
 * dialog and shows the next item until index reaches the list size. Cancel and both sign results
 * post message 1, as does refusing an N item. A static progress dialog is shown and hidden around
 * page loads by RiskPromptWebViewClient.
 */
package com.midalin.tradev2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midalin.model.ContactInfo;
import com.midalin.tradev2.util.CommonUtils;

import java.util.List;

import org.w3c.dom.Element;

public class RiskPromptManager {

	/**
	 * Static, so managers share one progress dialog and showProgress reuses it while it is
	 * showing.
	 */
	private static Dialog progressDialog;
	ContactInfo currentItem;
	Context context;
	List items;
	Dialog riskDialog;
	private RelativeLayout btnLayout;
	@SuppressLint("HandlerLeak")
	Handler handler;
	int index = 0;
	/**
	 * Points to the manager last shown by showRiskPrompt, or to the one getInstance created.
	 */
	private static RiskPromptManager instance;

	public static RiskPromptManager getInstance() {
		if (instance == null) {
			instance = new RiskPromptManager();
		}
		return instance;
	}

	/**
	 * context and items stay null here, and showRiskPrompt needs both.
	 */
	public RiskPromptManager() {
		this.handler = new RiskPromptHandler(this);
	}
    /**
     * Returns early while a progress dialog is showing, so repeated page starts don't stack
     * dialogs.
     */
    final static public void showProgress(Context context){
		if (progressDialog!=null&&progressDialog.isShowing()) {
			return;
		}
		
		progressDialog=new AlertDialog.Builder(context).create();
		progressDialog.show();
		progressDialog.setCancelable(false);
		LayoutInflater layoutInflater=LayoutInflater.from(context);
		View progressView=layoutInflater.inflate(R.layout.midalin_v2_progress_dialog, null);
		progressDialog.getWindow().setContentView(progressView);
	}
    private void configureWebView(WebView webView) {
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// Network images stay blocked until RiskPromptWebViewClient.onPageFinished unblocks them.
		webView.getSettings().setBlockNetworkImage(true);
	}
    
    final static public void dismissProgress(){
		if (progressDialog!=null&&progressDialog.isShowing()) {
			progressDialog.dismiss();
			// Cleared so the next showProgress builds a fresh dialog.
			progressDialog=null;
		}
	}

	public RiskPromptManager(Context context, List items)
	{
		this.context = context;
		this.items = items;
		this.handler = new RiskPromptHandler(this);
		this.index = 0;
		// Shows the first item only when a context is set and the list is not empty.
		if ((this.context != null) && (items.size() > 0))
			showRiskPrompt();
	}

	final void showRiskPrompt()
	{
		// Makes this manager the static instance, so getInstance returns the one whose dialog is
		// up.
		instance = this;
		this.currentItem = ((ContactInfo)this.items.get(index));
		this.riskDialog = new Dialog(this.context, R.style.midalin_v2_myDialog);
		this.riskDialog.setContentView(R.layout.midalin_v2_dialog_investriskprompt);
		Button gree = (Button)this.riskDialog.findViewById(R.id.gree);
		Button refuse = (Button)this.riskDialog.findViewById(R.id.refuse);
		Button cancel = (Button)this.riskDialog.findViewById(R.id.cancel);
		int deviceWidth = riskDialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		int deviceHeight = riskDialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		WindowManager.LayoutParams params = riskDialog.getWindow().getAttributes();          
		// Sized to 90% of the display: for example, 1080 x 1920 gives 972 x 1728.
		params.height = (int)(deviceHeight * 0.90);
		params.width = (int)(deviceWidth * 0.90);
		riskDialog.getWindow().setAttributes(params);
		TextView title = (TextView)this.riskDialog.findViewById(R.id.title);
		title.setText(this.currentItem.getPhone());
		this.riskDialog.setCancelable(false);
		this.riskDialog.setCanceledOnTouchOutside(false);
		this.btnLayout = ((RelativeLayout)this.riskDialog.findViewById(R.id.rlayout_btn));
		WebView webView = (WebView)this.riskDialog.findViewById(R.id.text);
		configureWebView(webView);
		webView.setWebViewClient(new RiskPromptWebViewClient(this, webView));
		webView.loadUrl(this.currentItem.getEmail());
		webView.setFocusable(false);
		webView.setFocusableInTouchMode(false);

		// Flag N hides refuse and centres gree at 80 x 40 dp with the confirm text. Flag A, when a
		// button row exists, hides the row and lets the page fill the dialog. Other flags keep
		// both buttons.
		if ("N".equals(this.currentItem.getAddress()))
		{
			refuse.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(CommonUtils.dipToPx(this.context,80.0F), CommonUtils.dipToPx(this.context,40.0F));          
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			gree.setLayoutParams(layoutParams);
			gree.setText(this.context.getResources().getString(R.string.confirm_investriskprompt));
		}
		else if (("A".equals(this.currentItem.getAddress())) && (this.btnLayout != null))
      {
        this.btnLayout.setVisibility(View.GONE);
        webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
      }

      gree.setOnClickListener(new ProtocolClickListener(this));
	  refuse.setOnClickListener(new ProtocolClickListener(this));
	  cancel.setOnClickListener(new RiskPromptCancelListener(this));
      this.riskDialog.show();
      // index never passes items.size(); RiskPromptHandler compares the two to decide whether
      // another prompt follows.
      if (this.index < this.items.size())
      {
        this.index = (1 + this.index);
      }
    }

	/**
	 * Both retcode outcomes post message 1, so the next prompt appears either way. A reply with no
	 * REP element throws a NullPointerException.
	 */
	public void handleSignResult(Element element)
	{
		if (((Element)element.getElementsByTagName("REP").item(0)).getAttribute("retcode").equals("0"))
			this.handler.sendEmptyMessage(1);
		else
			this.handler.sendEmptyMessage(1);
	}

	/**
	 * Refuse replies follow the same rule: message 1 for either retcode.
	 */
	public void handleRefuseResult(Element element)
	{
		if (((Element)element.getElementsByTagName("REP").item(0)).getAttribute("retcode").equals("0"))
			this.handler.sendEmptyMessage(1);
		else
			this.handler.sendEmptyMessage(1);
	}

}
