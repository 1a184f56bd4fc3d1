/*
 * Menu screen for choosing which variant's investment products to view. Its two buttons open
 * InvestmentProductActivity through the static starters that set the variant flag, and the title
 * back control closes this screen.
 */
package com.evrovan.preciousmetal.ui.select;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.ui.base.BaseActivity;

public class SelectInvestmentProductActivity extends BaseActivity implements View.OnClickListener {

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in should be an Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SelectInvestmentProductActivity.class);
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "SelectInvestmentProductActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_investment_product);
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_title_title)).setText("投资产品");
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        // This activity is the listener for all three controls, and onClick dispatches on the view
        // id.
        findViewById(R.id.btn_investment_product_guijinshu).setOnClickListener(this);
        findViewById(R.id.btn_investment_product_shihua).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_investment_product_guijinshu:
                InvestmentProductActivity.startGuiJinShu(this);
                break;
            case R.id.btn_investment_product_shihua:
                InvestmentProductActivity.startShiHua(this);
                break;
            case R.id.tv_title_back:
                finish();
                break;
        }
    }
}
