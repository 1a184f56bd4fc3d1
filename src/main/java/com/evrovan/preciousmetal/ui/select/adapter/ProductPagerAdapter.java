/*
 * Gives a ViewPager one ProductFragment per product of a single exchange, chosen by the
 * constructor flag. getCount and getPageTitle both read the same array, and getItem builds each
 * page's text from that title plus the exchange name.
 */
package com.evrovan.preciousmetal.ui.select.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evrovan.preciousmetal.ui.select.ProductFragment;

/**
 * 一个交易所的投资产品，每个产品一页
 */
public class ProductPagerAdapter extends FragmentPagerAdapter {
    private static final String[] GUIJINSHU_PRODUCTS = {"白银", "铂金", "钯金"};
    private static final String[] SHIHUA_PRODUCTS = {"原油", "铜", "铝"};

    private final boolean isGuiJinShu;

    public ProductPagerAdapter(FragmentManager fm, boolean isGuiJinShu) {
        super(fm);
        this.isGuiJinShu = isGuiJinShu;
    }

    @Override
    public Fragment getItem(int position) {
        // The page text is the title, then a newline, then the exchange name. For example, with
        // isGuiJinShu true, position 1 gives the second name of GUIJINSHU_PRODUCTS above the first
        // exchange name.
        String exchange = isGuiJinShu ? "天津贵金属交易所" : "齐鲁商品交易所";
        return ProductFragment.newInstance(getPageTitle(position) + "\n" + exchange);
    }

    @Override
    public int getCount() {
        return (isGuiJinShu ? GUIJINSHU_PRODUCTS : SHIHUA_PRODUCTS).length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position must be below getCount, which is 3 for either array; an index of 3 or more
        // throws.
        return (isGuiJinShu ? GUIJINSHU_PRODUCTS : SHIHUA_PRODUCTS)[position];
    }
}
