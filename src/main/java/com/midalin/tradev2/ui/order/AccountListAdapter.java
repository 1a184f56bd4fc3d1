/*
 * Binds one row per entry of LoginManager.contractMonths, showing the entry's name and a value
 * looked up in LoginManager.nameMap by the entry's code. The codes EQT, RF, FUNDS_RISK and UF get
 * values computed from nameMap strings and AccountInfo.getInstance().calcProfitSummary(), and
 * every other code shows the map value directly. Binding the EQT, FUNDS_RISK and UF rows also
 * stores their results in the summary object's eqtAmount, fundsRiskRatio and ufAmount fields.
 */
package com.midalin.tradev2.ui.order;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.LoginManager;
import com.midalin.tradev2.model.ItemInfo;
import com.midalin.tradev2.util.CommonUtils;

class AccountListAdapter extends BaseAdapter {
	/**
	 * Receives the computed totals; apart from itemNames in the fallback branch, nothing here
	 * reads it back.
	 */
	final AccountInfo summary;

	AccountListAdapter(AccountInfo summary) {
		this.summary = summary;
	}

	/**
	 * Row count follows the static contractMonths list, and getView indexes that same list by
	 * position, so the list must not shrink while rows are shown.
	 */
	public int getCount() {
		return LoginManager.contractMonths.size();
	}

	public Object getItem(int position) {
		return getView(position, null, null);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Holder pattern: a new row is inflated once and its two TextViews are cached in the tag,
		// so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(Main.getInstance()).inflate(R.layout.midalin_v2_account_item, null);

			TextView display = (TextView) convertView.findViewById(R.id.display);
			TextView data = (TextView) convertView.findViewById(R.id.data);

			viewHolder = new ViewHolder(this, display, data);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Element 0 of the profit summary is recomputed on every bind, whatever the row, and feeds
		// the EQT, RF and UF rows.
		double rfValue = AccountInfo.getInstance().calcProfitSummary()[0];
		double eqtA = 0;

		viewHolder.display.setText(((ItemInfo) LoginManager.contractMonths.get(position)).getName() + ":");
		// EQT shows the nameMap amount plus rfValue, e.g. "1000" and -50 give 950. If the map
		// string is empty or missing, eqtA stays 0, the row shows rfValue alone and
		// summary.eqtAmount keeps its previous value.
		if (((ItemInfo) LoginManager.contractMonths.get(position)).getCode() != null && ((ItemInfo) LoginManager.contractMonths.get(position)).getCode().equals("EQT")) {
			viewHolder.data.setTextColor(Color.BLACK);
			// \u6743\u76ca
			if (!TextUtils.isEmpty((String) LoginManager.nameMap.get(((ItemInfo) LoginManager.contractMonths.get(position)).getCode()))) {
				eqtA = Double.valueOf((String) LoginManager.nameMap.get(((ItemInfo) LoginManager.contractMonths.get(position)).getCode()));
				summary.eqtAmount = eqtA + rfValue;
			}
			viewHolder.data.setText("  " + CommonUtils.formatPrice2(String.valueOf(eqtA + rfValue)));
		} else if (((ItemInfo) LoginManager.contractMonths.get(position)).getCode() != null && ((ItemInfo) LoginManager.contractMonths.get(position)).getCode().equals("RF")) {
			// Profit is colored by sign: red above zero, green below, black at zero.
			if (rfValue > 0.0)
				viewHolder.data.setTextColor(Color.RED);
			else if (rfValue < 0.0)
				viewHolder.data.setTextColor(Color.GREEN);
			else
				viewHolder.data.setTextColor(Color.BLACK);
			viewHolder.data.setText("  " + CommonUtils.formatPrice2(String.valueOf(rfValue)));
		}
		// \u98ce\u9669\u5ea6
		else if (((ItemInfo) LoginManager.contractMonths.get(position)).getCode() != null && ((ItemInfo) LoginManager.contractMonths.get(position)).getCode().equals("FUNDS_RISK")) {
			viewHolder.data.setTextColor(Color.BLACK);

			// Ratio is (EQT_R + calcProfitSummary()[1]) / RM_R, using element 1 rather than
			// rfValue, with a missing EQT_R counted as 0; e.g. 2000 plus 100 over 1400 stores 1.5
			// and shows formatPrice2 of 150.0 followed by %.
			double equity = 0;
			if (!TextUtils.isEmpty((String) LoginManager.nameMap.get("EQT_R"))) {
				equity = Double.valueOf((String) LoginManager.nameMap.get("EQT_R"));
			}

			if (!TextUtils.isEmpty((String) LoginManager.nameMap.get("RM_R"))) {
				double margin = Double.valueOf((String) LoginManager.nameMap.get("RM_R"));
				double rf = AccountInfo.getInstance().calcProfitSummary()[1];

				// A zero margin, like a missing RM_R, stores 0 and shows 0.00% instead of dividing
				// by zero.
				if (margin != 0) {
					String risk = CommonUtils.formatPrice2(String.valueOf((equity + rf) / margin * 100));
					summary.fundsRiskRatio = (equity + rf) / margin;
					viewHolder.data.setText("  " + risk + "%");
				} else {
					summary.fundsRiskRatio = 0;
					viewHolder.data.setText("  0.00%");
				}
			} else {
				summary.fundsRiskRatio = 0;
				viewHolder.data.setText("  0.00%");
			}
		}
		else if (((ItemInfo) LoginManager.contractMonths.get(position)).getCode() != null
				&& ((ItemInfo) LoginManager.contractMonths.get(position)).getCode().equals("UF")) {
			// Amount is EQT - RM - OR_F + rfValue with any missing key counted as 0, e.g. 1000 -
			// 300 - 50 + 20 = 670; it is always stored to summary.ufAmount.
			double equity = 0;
			double margin = 0;
			double risk = 0;
			double float_profit = 0;
			if (!TextUtils.isEmpty((String) LoginManager.nameMap.get("EQT"))) {
				equity = Double.valueOf((String) LoginManager.nameMap.get("EQT"));
			}
			if (!TextUtils.isEmpty((String) LoginManager.nameMap.get("RM"))) {
				margin = Double.valueOf((String) LoginManager.nameMap.get("RM"));
			}
			if (!TextUtils.isEmpty((String) LoginManager.nameMap.get("OR_F"))) {
				risk = Double.valueOf((String) LoginManager.nameMap.get("OR_F"));
			}

			float_profit = rfValue;

			eqtA = equity - margin - risk + float_profit;
			summary.ufAmount = eqtA;
			viewHolder.data.setTextColor(Color.BLACK);
			viewHolder.data.setText(CommonUtils.formatPrice2(String.valueOf(eqtA)));
		} else {
			viewHolder.data.setTextColor(Color.BLACK);

			// Other codes show the raw map string; codes listed in summary.itemNames are formatted
			// with formatPrice2, and an empty value there shows as blank.
			String display = (String) LoginManager.nameMap.get(((ItemInfo) LoginManager.contractMonths.get(position)).getCode());
			if (summary.itemNames.contains(((ItemInfo) LoginManager.contractMonths.get(position)).getCode()))
				viewHolder.data.setText("  " + (TextUtils.isEmpty(display) ? "" : CommonUtils.formatPrice2(display)));
			else
				viewHolder.data.setText("  " + display);
		}

		return convertView;
	}
}
