/*
 * Builds and drives a screen for editing the stop-win and stop-loss limits of the order selected
 * in OrderDetailView. createView inflates the layout, reads the selected commodity's name, code
 * and info list from TradeRequestManager, and wires listeners that reach back into this object's
 * package fields. The four calc methods turn the live quote in quoteMap, together with entries 5,
 * 6 and 12 of the commodity info, into suggested limit prices. submitOrder sends the typed limits,
 * throttled by state shared through CommonUtils. createView must run before the other methods,
 * because it sets productCode and all the views.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.trading.TradeRequestManager;
import com.midalin.tradev2.util.CommonUtils;
import com.midalin.tradev2.util.HttpSender;

import java.util.ArrayList;
import java.util.HashMap;

public class TradeOrderPanel {
    /**
     * Holds the most recently constructed panel; getInstance returns null until the constructor
     * has run once.
     */
    private static TradeOrderPanel instance;
    /*产品名称*/
    TextView metalName;
    /*数量*/
    TextView quantityText;
    /*停盈*/
    EditText stopWinInput;
    /*停损*/
    EditText stopLoseInput;
    private TextView priceText;

    private TextView lessThanLabel;
    private TextView greaterThanLabel;

    /**
     * Picks the quoted side: true uses the buy quote and buy formulas, false the sell ones.
     * createView sets it from TradeRequestManager's isBusy().
     */
    boolean isBuy;

    /**
     * Changed together with confirmCheck by ConfirmToggleListener2, so the flag and the box show
     * the same state.
     */
    public boolean confirmChecked;
    /**
     * Track whether each limit row is expanded. createView resets both to false, and the toggle
     * listeners flip them.
     */
    boolean stopWinOpen;
    boolean stopLoseOpen;
    private String productName;

    CheckBox stopWinCheck;
    CheckBox stopLoseCheck;
    CheckBox confirmCheck;
    LinearLayout stopWinPanel;
    LinearLayout stopLosePanel;
    TextView stopWinText;
    TextView stopLoseText;
    /*产品代码*/
    String productCode;

    static long lastClickTime = 0L;

    /**
     * These are static, so every panel shares them. createView and each calc method refill them
     * from commodity info indexes 6, 5 and 12.
     */
    public static String marginRate = null;
    public static String priceStep = null;
    public static String currency = null;

    public TradeOrderPanel() {
        instance = this;
    }

    public static TradeOrderPanel getInstance() {
        return instance;
    }

    /**
     * Sends when dialogReady is true (createView sets it) or when more than 1000 ms have passed
     * since the last send. Example: a tap at t=0 goes through and clears dialogReady, a tap at
     * t=400 is dropped, and a tap at t=1500 is sent.
     */
    final void submitOrder() {
        long now = System.currentTimeMillis();
        // 首次提交或距上次提交超过1秒时才发送请求
        if (CommonUtils.dialogReady || now - CommonUtils.lastTime > 1000L) {
            CommonUtils.dialogReady = false;
            CommonUtils.lastTime = now;
            // Reuses a loading dialog that is already showing instead of opening a second one.
            if (HttpSender.progressDialog == null
                    || !HttpSender.progressDialog.isShowing())
                HttpSender.progressDialog = CommonUtils.showLoadingDialog(
                        Main.getInstance(), 23);
            // An empty field is sent as "0" rather than as an empty string.
            String stopWin;
            if (stopWinInput.getText().toString()
                    .length() > 0)
                stopWin = stopWinInput
                        .getText().toString();
            else
                stopWin = "0";
            String stopLose;
            if (stopLoseInput
                    .getText().toString().length() > 0)
                stopLose = stopLoseInput
                        .getText().toString();
            else
                stopLose = "0";
            // The order number comes from OrderDetailView's current selection. The stop-loss value
            // is passed before the stop-win value.
            TradeRequestManager.getInstance().requestEditStopOrder(productCode,
                    OrderDetailView.getInstance().selectedOrderNo, isBuy, stopLose, stopWin, 23);
        }
    }


    /**
     * Builds the view for OrderDetailView's current selection. selectedPosition must be a valid
     * index into both commodityNames and commodityCodes, and commodityInfo and quoteMap must hold
     * entries for the resulting code. Setting dialogReady lets the first submit skip the
     * one-second wait.
     */
    public View createView() {
        CommonUtils.dialogReady = true;
        View view = Main.getInstance().getInflater()
                .inflate(R.layout.midalin_v2_edrop, null);
        // The names and codes lists share the commodity index selected in OrderDetailView.
        productName = (String) TradeRequestManager.commodityNames
                .get(OrderDetailView.getInstance().selectedPosition);

        productCode = (String) TradeRequestManager.commodityCodes
                .get(OrderDetailView.getInstance().selectedPosition);

        // Indexes 12, 5 and 6 of the info list go into the static fields; the calc methods read
        // them again on every call.
        currency = (currency = (String) ((ArrayList) TradeRequestManager.getInstance().commodityInfo
                .get(productCode)).get(12));

        priceStep = (String) ((ArrayList) TradeRequestManager.getInstance().commodityInfo
                .get(productCode)).get(5);

        marginRate = (String) ((ArrayList) TradeRequestManager.getInstance().commodityInfo
                .get(productCode)).get(6);
        isBuy = TradeRequestManager.getInstance().isBusy();

        metalName = (TextView) view.findViewById(R.id.mmetal);
        metalName.setText(productName);

        view.findViewById(R.id.righttb).setOnClickListener(
                new TradeMenuClickListener(this));

        lessThanLabel = (TextView) view.findViewById(R.id.lt);
        greaterThanLabel = (TextView) view.findViewById(R.id.gt);

        quantityText = (TextView) view.findViewById(R.id.mnumber);
        // The quantity field shows OrderDetailView's selectedCode, and the detail and build-price
        // fields below show its selectedText and selectedTime.
        quantityText.setText(OrderDetailView.getInstance().selectedCode);

        TextView tmpTv = (TextView) view.findViewById(R.id.detail);
        tmpTv.setText(OrderDetailView.getInstance().selectedText);

        tmpTv = (TextView) view.findViewById(R.id.buildprice);
        tmpTv.setText(OrderDetailView.getInstance().selectedTime);

        priceText = (TextView) view.findViewById(R.id.mprice);
        // priceText must be assigned before this call, because updatePrice writes into it.
        updatePrice();

        // The comparison signs follow the side: a buy shows "<" in lessThanLabel and ">" in
        // greaterThanLabel, and a sell shows the reverse.
        if (isBuy) {
            lessThanLabel.setText("<");
            greaterThanLabel.setText(">");
        } else {
            lessThanLabel.setText(">");
            greaterThanLabel.setText("<");
        }

        stopWinOpen = false;
        stopWinPanel = (LinearLayout) view.findViewById(R.id.pricewin);
        stopWinCheck = (CheckBox) view.findViewById(R.id.stopwincb);

        stopWinInput = (EditText) view.findViewById(R.id.pricewinet);

        stopWinText = (TextView) view.findViewById(R.id.pricewintv);

        // Each toggle listener sits on the whole row rather than the checkbox, and both rows start
        // closed.
        LinearLayout tmpLayout = (LinearLayout) view.findViewById(R.id.stopwin);
        tmpLayout.setOnClickListener(new StopWinToggleListener(this));
        stopLoseOpen = false;
        stopLosePanel = (LinearLayout) view.findViewById(R.id.pricelose);
        stopLoseCheck = (CheckBox) view.findViewById(R.id.stoplosecb);

        stopLoseInput = (EditText) view.findViewById(R.id.priceloseet);
        stopLoseText = (TextView) view.findViewById(R.id.pricelosetv);

        tmpLayout = (LinearLayout) view.findViewById(R.id.stoplose);
        tmpLayout.setOnClickListener(new StopLoseToggleListener(this));

        Button tmpBtn = (Button) view.findViewById(R.id.back);
        tmpBtn.setOnClickListener(new BackClickListener3(this));

        confirmChecked = false;
        confirmCheck = (CheckBox) view.findViewById(R.id.mcb);

        tmpLayout = (LinearLayout) view.findViewById(R.id.mconfirm);
        tmpLayout.setOnClickListener(new ConfirmToggleListener2(this));

        tmpBtn = (Button) view.findViewById(R.id.msubmit_p);
        // Submitting is handled by StopOrderClickListener, which receives this panel.
        tmpBtn.setOnClickListener(new StopOrderClickListener(this));

        return view;
    }

    /**
     * Re-reads the quote and recomputes both suggested limits for the current side, whether or not
     * the limit rows are open.
     */
    public void refreshPrices() {
        updatePrice();
        if (isBuy) {
            stopWinText.setText(calcBuyStopWin());
            stopLoseText.setText(calcBuyStopLose());
        } else {
            stopWinText.setText(calcSellStopWin());
            stopLoseText.setText(calcSellStopLose());
        }
    }

    /**
     * 显示产品当前的买入或卖出价格
     */
    public void updatePrice() {
        // The shown price is the raw quote string for the chosen side, so a "--" quote appears as
        // is.
        HashMap<String, String> hashMap = (HashMap<String, String>) TradeRequestManager.getInstance().quoteMap
                .get(productCode);

        String price = hashMap.get(isBuy ? "buy" : "sell");
        priceText.setText(price);
    }

    /**
     * Sell-side stop-loss hint: the sell quote minus index 5 times index 12 of the commodity info,
     * formatted with the index-12 string. Example: sell 100.5, "0.1" and "10" give 100.5 - 1.0 =
     * 99.5. It also refreshes the three static fields.
     */
    public String calcSellStopLose() {
        HashMap<String, String> hashMap = (HashMap<String, String>) TradeRequestManager.getInstance().quoteMap
                .get(productCode);
        currency = (currency = (String) ((ArrayList) TradeRequestManager.getInstance().commodityInfo
                .get(productCode)).get(12));

        priceStep = (String) ((ArrayList) TradeRequestManager.getInstance().commodityInfo
                .get(productCode)).get(5);

        marginRate = (String) ((ArrayList) TradeRequestManager.getInstance().commodityInfo
                .get(productCode)).get(6);
        // Double.parseDouble throws NumberFormatException for a non-numeric quote such as "--".
        double r = Double.parseDouble(hashMap.get("sell"));
        r -= Double.parseDouble(priceStep)
                * Double.parseDouble(currency);
        return CommonUtils.formatDecimal(String.valueOf(r),
                (String) ((ArrayList) TradeRequestManager.commodityInfo
                        .get(productCode)).get(12));
    }


    /**
     * Sell-side stop-win hint: the sell quote plus index 6 times index 12. Example: sell 100.5,
     * "0.2" and "10" give 100.5 + 2.0 = 102.5.
     */
    public String calcSellStopWin() {
        HashMap<String, String> hashMap = (HashMap<String, String>) TradeRequestManager.getInstance().quoteMap
                .get(productCode);

        currency = (String) ((ArrayList) TradeRequestManager.getInstance().commodityInfo
                .get(productCode)).get(12);

        priceStep = (String) ((ArrayList) TradeRequestManager.getInstance().commodityInfo
                .get(productCode)).get(5);

        marginRate = (String) ((ArrayList) TradeRequestManager.getInstance().commodityInfo
                .get(productCode)).get(6);

        double r = Double.parseDouble(hashMap.get("sell"));
        r += Double.parseDouble(marginRate)
                * Double.parseDouble(currency);

        return CommonUtils.formatDecimal(String.valueOf(r),
                (String) ((ArrayList) TradeRequestManager.commodityInfo
                        .get(productCode)).get(12));
    }

    /**
     * Buy-side stop-loss hint: the buy quote plus index 5 times index 12, the opposite direction
     * of the sell-side formula. Example: buy 100.5, "0.1" and "10" give 101.5.
     */
    public String calcBuyStopLose() {
        HashMap<String, String> hashMap = (HashMap<String, String>) TradeRequestManager.getInstance().quoteMap
                .get(productCode);

        currency = (String) ((ArrayList) TradeRequestManager.getInstance().commodityInfo
                .get(productCode)).get(12);

        priceStep = (String) ((ArrayList) TradeRequestManager.getInstance().commodityInfo
                .get(productCode)).get(5);

        marginRate = (String) ((ArrayList) TradeRequestManager.getInstance().commodityInfo
                .get(productCode)).get(6);
        double r = Double.parseDouble(hashMap.get("buy"));

        r += Double.parseDouble(priceStep)
                * Double.parseDouble(currency);

        return CommonUtils.formatDecimal(String.valueOf(r),
                (String) ((ArrayList) TradeRequestManager.commodityInfo
                        .get(productCode)).get(12));
    }


    /**
     * Buy-side stop-win hint: the buy quote minus index 6 times index 12. Example: buy 100.5,
     * "0.2" and "10" give 98.5.
     */
    public String calcBuyStopWin() {
        HashMap<String, String> hashMap = (HashMap<String, String>) TradeRequestManager.getInstance().quoteMap
                .get(productCode);
        currency = (currency = (String) ((ArrayList) TradeRequestManager.getInstance().commodityInfo
                .get(productCode)).get(12));

        priceStep = (String) ((ArrayList) TradeRequestManager.getInstance().commodityInfo
                .get(productCode)).get(5);

        marginRate = (String) ((ArrayList) TradeRequestManager.getInstance().commodityInfo
                .get(productCode)).get(6);
        double r = Double.parseDouble(hashMap.get("buy"));
        r -= Double.parseDouble(marginRate)
                * Double.parseDouble(currency);

        return CommonUtils.formatDecimal(String.valueOf(r),
                (String) ((ArrayList) TradeRequestManager.commodityInfo
                        .get(productCode)).get(12));
    }


}
