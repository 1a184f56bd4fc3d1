/*
 * Shows one product page as a centred 18sp TextView whose text comes from the "text" argument that
 * newInstance stores.
 */
package com.evrovan.preciousmetal.ui.select;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 投资产品的一页：产品名称和交易所
 */
public class ProductFragment extends Fragment {

    public static ProductFragment newInstance(String text) {
        ProductFragment fragment = new ProductFragment();
        // The text travels in the arguments so the framework can rebuild the fragment with the
        // same text. onCreateView reads it back, so the fragment must be made through newInstance,
        // or getArguments returns null there.
        Bundle args = new Bundle();
        args.putString("text", text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        text.setTextSize(18);
        text.setText(getArguments().getString("text"));
        return text;
    }
}
