/*
 * Builds and backs the order-entry screen. createView inflates the layout, picks the commodity
 * through TradePanel, resets every option flag and wires the click listeners, which toggle the
 * package-private fields here. OrderSubmitListener validates those fields and calls submitOrder,
 * which throttles requests and sends them through TradeRequestManager.requestBuild. refreshPrice
 * and refreshCuts read productCode, so createView must run before them.
 */
package com.midalin.tradev2.ui.order;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.trading.TradeRequestManager;
import com.midalin.tradev2.trade.TradePanel;
import com.midalin.tradev2.util.CommonUtils;
import com.midalin.tradev2.util.HttpSender;
import com.midalin.tradev2.util.MaxLengthTextWatcher;

import java.util.ArrayList;
import java.util.HashMap;

public class EntrustPage {
    /**
     * The most recently constructed instance, returned by getInstance; it is null until an
     * EntrustPage is created.
     */
    private static EntrustPage ref;
    /**
     * Time the last confirmation dialog was shown, used by OrderSubmitListener for its 400 ms
     * double-click guard.
     */
    static long lastClickTime = 0;
    /**
     * Mode passed to the latest createView call, or -1 before any call.
     */
    public static int currentMode = -1;
    boolean buySide;
    boolean confirmEnabled;
    boolean cutEnabled;
    boolean reverseEnabled;
    ImageView directionImage;
    CheckBox pointCheck;
    CheckBox confirmCheck;
    CheckBox reverseCheck;
    EditText cutsInput;
    EditText numberInput;
    EditText reverseInput;
    TextView priceView;
    String productName;
    String productCode;
    /**
     * Starts at -1 and is overwritten when OrderSubmitListener parses the cut field; reverseQty
     * works the same way for the reverse field.
     */
    double cutPrice;
    double reverseQty;
    /**
     * Formatted from entry 9 of the commodity's commodityInfo list and written into cutsInput when
     * the cut option is turned on.
     */
    String defaultCut;
    boolean initialized;

    public EntrustPage() {
        cutPrice=-1;
        reverseQty=-1;
        defaultCut=null;
        initialized=false;
        ref=this;
    }

    public static EntrustPage getInstance() {
        return ref;
    }

    final void submitOrder() {
        long now = System.currentTimeMillis();
        // send at most one request per second unless a request is explicitly allowed
        if (CommonUtils.dialogReady || (now - CommonUtils.lastTime > 1000)) {
            // Clearing dialogReady makes a later call inside 1000 ms do nothing. With lastTime at
            // 10000, a call at 10600 sends nothing and a call at 11001 goes out.
            CommonUtils.dialogReady = false;
            CommonUtils.lastTime = now;
            // A loading dialog opens only when none is already showing, so repeated submits don't
            // stack dialogs.
            if (HttpSender.progressDialog == null || !HttpSender.progressDialog.isShowing()) {
                HttpSender.progressDialog = CommonUtils.showLoadingDialog(
                        Main.getInstance(), reverseEnabled ? 0x00000011 : 0x00000010);
            }
            // When the cut option is off, the fixed 65535 is sent in place of the cut field's
            // text.
            TradeRequestManager.getInstance().requestBuild(
                    productCode, buySide,
                    numberInput.getText().toString(),
                    cutEnabled ? cutsInput.getText().toString() : "65535",
                    false, "1", "",
                    reverseEnabled ? 0x00000011 : 0x00000010 );
        }
    }

    public View createView(int mode) {
        Main.getInstance().isSensor = false;
        // Mode 0 takes the index from selectedMode, and other modes take it from selectedIndex.
        // The same index reads both commodityNames and commodityCodes, so those lists must line
        // up.
        int selected = TradePanel.getInstance().selectedIndex;
        if (mode == 0) {
            selected = TradePanel.getInstance().selectedMode;
        }
        currentMode = mode;
        // Lets the first submitOrder after the page opens skip the one-second throttle.
        CommonUtils.dialogReady = true;
        LayoutInflater inflater = Main.getInstance().getInflater();
        View layout = inflater.inflate(R.layout.midalin_v2_drop, null);
        TextView header = (TextView) layout.findViewById(R.id.mmetal);
        productName = (String) TradeRequestManager.commodityNames.get(selected);
        productCode = (String) TradeRequestManager.commodityCodes.get(selected);
        header.setText(productName);

        ArrayList list1 = (ArrayList) TradeRequestManager.getInstance().commodityInfo.get(productCode);
        defaultCut = CommonUtils.formatDecimal((String)list1.get(9), "0");
        numberInput = (EditText) layout.findViewById(R.id.mnumber);
        numberInput.addTextChangedListener(new MaxLengthTextWatcher(numberInput, 0x13));
        // buySide must be set before the hint and refreshPrice below. For the buy side the hint
        // uses the 卖出 entry, as the toggle listener does.
        buySide = true;

        if (TradeRequestManager.getInstance().detailMap.get(productName + "卖出") == null) {
            numberInput.setHint("可填范围:0 ~ 0");
        } else {
            numberInput.setHint("可填范围:1 ~ "
                    + (String) TradeRequestManager.getInstance().detailMap.get(productName + "卖出"));
        }

        View loginLink = layout.findViewById(R.id.righttb);
        loginLink.setOnClickListener(new LoginRequestListener(this));
        directionImage = (ImageView) layout.findViewById(R.id.mimg);
        directionImage.setImageResource(R.drawable.midalin_v2_buy);
        LinearLayout buySellBtn = (LinearLayout) layout.findViewById(R.id.mbuysell);
        buySellBtn.setOnClickListener(new EntrustBuySellToggleListener(this));

        priceView = (TextView) layout.findViewById(R.id.mprice);
        // Needs productCode and priceView, both set above; a product missing from quoteMap makes
        // it throw.
        refreshPrice();

        // Each build resets cut, reverse and confirm to off, so the fresh unchecked boxes match
        // the flags.
        cutEnabled = false;
        pointCheck = (CheckBox) layout.findViewById(R.id.pointcb);
        cutsInput = (EditText) layout.findViewById(R.id.cuts);
        LinearLayout pointCutIndicator = (LinearLayout) layout.findViewById(R.id.pointcut);
        pointCutIndicator.setOnClickListener(new EntrustPointCutToggleListener(this));
        reverseEnabled = false;
        reverseCheck = (CheckBox) layout.findViewById(R.id.bb);
        reverseInput = (EditText) layout.findViewById(R.id.bnumber);
        reverseInput.addTextChangedListener(new MaxLengthTextWatcher(reverseInput, 0x13));
        LinearLayout backBuildIndicator = (LinearLayout) layout.findViewById(R.id.backbuild);
        backBuildIndicator.setOnClickListener(new EntrustBackBuildToggleListener(this));
        Button backBtn = (Button) layout.findViewById(R.id.back);
        backBtn.setOnClickListener(new BackActionListener(this, mode));
        confirmEnabled = false;
        confirmCheck = (CheckBox) layout.findViewById(R.id.mcb);
        LinearLayout confirmIndicator = (LinearLayout) layout.findViewById(R.id.mconfirm);
        confirmIndicator.setOnClickListener(new EntrustConfirmToggleListener(this));
        Button submitBtn = (Button) layout.findViewById(R.id.msubmit_p);
        submitBtn.setOnClickListener(new OrderSubmitListener(this));
        return layout;
    }

    public void submitReverseBuild() {
        // Unlike submitOrder, this has no one-second fallback: it sends only while dialogReady is
        // set, then clears it. It passes the reverse quantity with the true flag and 0x99.
        if (CommonUtils.dialogReady) {
            CommonUtils.dialogReady = false;
            TradeRequestManager.getInstance().requestBuild(
                    productCode, buySide, reverseInput.getText().toString(),
                    cutEnabled ? cutsInput.getText().toString() : "65535",
                    true, "1", "", 0x99 );
        }
    }

    public void refreshPrice() {
        HashMap map = (HashMap) TradeRequestManager.getInstance().quoteMap.get(productCode);
        priceView.setText((CharSequence) map.get(buySide ? "buy" : "sell"));
    }

    public void refreshCuts() {
        ArrayList meta = (ArrayList) TradeRequestManager.getInstance().commodityInfo.get(productCode);
        defaultCut = CommonUtils.formatDecimal((String)meta.get(9), "0");
        // cutsInput is null until createView runs; before then only defaultCut is refreshed.
        if (cutsInput != null) {
            cutsInput.setText(defaultCut);
        }
    }
}
