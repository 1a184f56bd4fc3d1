/*
 * Builds the portrait chart screen and keeps its widgets in one shared instance, which listeners
 * and other classes reach through getInstance. createView reads the guide flags and the saved
 * scroll index from preferences and sizes the charts from the display. It then inflates the root
 * layout: bindTopViews wires the title and toolbar, and bindPagerViews inflates a time-share page
 * and a K-line page into a MyViewPager. The static ChartSettings.chartType records which page is
 * shown. createView sets it to 0 and PagerChangeListener moves it between 0 and 1, while
 * KLineTouchListener and ToolbarClickListener read it to route touches and data requests. Last,
 * the selected symbol is switched in and its chart data reloaded.
 */
package com.midalin.tradev2.control.chart;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.midalin.tradev2.AppConfig;
import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.chart.config.ChartKpi;
import com.midalin.tradev2.control.chart.config.ChartSettings;
import com.midalin.tradev2.control.chart.view.KLineViewCrossPortrait;
import com.midalin.tradev2.control.chart.view.KLineViewPortrait;
import com.midalin.tradev2.control.chart.view.TimeShareViewCrossPortrait;
import com.midalin.tradev2.control.chart.view.TimeShareViewPortrait;
import com.midalin.tradev2.control.trading.TradeRequestManager;

import java.util.ArrayList;

public class ChartPanel {
    private Button backBtn;
    private Button closePositionBtn;
    Button kpiBtn;
    private Button nextGoodsBtn;
    private Button openPositionBtn;
    Button periodDrawerBtn;
    private Button periodBtn;
    private Button preGoodsBtn;
    private static ChartPanel instance;
    public TextView avgText;
    /**
     * The tab indicator images, kTabImg and timeTabImg, are package-private so that
     * PagerChangeListener can swap their changed and unchanged backgrounds on each page change.
     */
    ImageView kTabImg;
    public TimeShareViewCrossPortrait timeShareCrossView;
    public KLineViewCrossPortrait kLineCrossView;
    public KLineViewPortrait kLineView;
    public HorizontalScrollView scrollView;
    ImageView timeTabImg;
    public LinearLayout baseLayout;
    public LinearLayout macdLayout;
    public TextView ma1Text;
    public TextView ma2Text;
    public TextView ma3Text;
    public TextView ma4Text;
    public TextView startTimeText;
    public TextView stopTimeText;
    public TextView diffText;
    public TextView deaText;
    public TextView macdText;
    public TextView kText;
    public TextView dText;
    public TextView jText;
    public LinearLayout kdjLayout;
    public ImageView lineWelcomeImg;
    public ImageView klineWelcomeImg;
    public ProgressBar linePriceProgressBar;
    public ProgressBar klineProgressBar;
    public ImageView rightToolImg;
    private SharedPreferences prefs;
    public TextView titleText;
    public TextView nowPriceText;
    public TextView floatPriceText;
    public TextView floatRateText;
    public ImageView floatImg;
    public RadioGroup centerRadioGroup;
    public TextView timeText;
    public TextView openText;
    public TextView priceText;
    public TextView highText;
    public TextView lowText;
    public TextView fluctuateText;
    public SlidingDrawer slidingDrawer;
    public RadioGroup drawerRadioGroup;
    public TimeShareViewPortrait timeShareView;
    public MyViewPager viewPager;

    /**
     * Time in milliseconds of the last accepted previous or next commodity click.
     * ToolbarClickListener drops another such click within 100 ms of it and only updates this
     * value when a click is accepted.
     */
    long lastClickTime = 0;

    /**
     * Creates the single panel on the first call and returns that same object afterwards, so
     * callers of getInstance see the widget fields that createView has bound.
     */
    public static ChartPanel getInstance() {
        if (instance == null) {
            instance = new ChartPanel();
        }
        return instance;
    }

    /**
     * Finds the header widgets and routes clicks on the right tool image and the five toolbar
     * buttons to one shared ToolbarClickListener, which tells them apart by view id. The title
     * shows commodityNames at ChartSettings.selectedIndex, so that index must already be within
     * the list.
     */
    private void bindTopViews(View v) {
        this.titleText = (TextView) v.findViewById(R.id.titleText);
        this.titleText.setText((CharSequence) TradeRequestManager.commodityNames.get(ChartSettings.selectedIndex));

        this.nowPriceText = (TextView) v.findViewById(R.id.nowPrice);
        this.floatPriceText = (TextView) v.findViewById(R.id.floatPrice);
        this.floatRateText = (TextView) v.findViewById(R.id.floatRate);
        this.floatImg = (ImageView) v.findViewById(R.id.floatImg);

        this.rightToolImg = (ImageView) v.findViewById(R.id.righttb);
        this.backBtn = (Button) v.findViewById(R.id.backBtn);
        this.nextGoodsBtn = (Button) v.findViewById(R.id.nextGoods);
        this.preGoodsBtn = (Button) v.findViewById(R.id.preGoods);
        this.openPositionBtn = (Button) v.findViewById(R.id.openposition);
        this.closePositionBtn = (Button) v.findViewById(R.id.closeposition);

        ToolbarClickListener toolbarClickListener = new ToolbarClickListener(this);

        this.rightToolImg.setOnClickListener(toolbarClickListener);
        this.backBtn.setOnClickListener(toolbarClickListener);
        this.nextGoodsBtn.setOnClickListener(toolbarClickListener);
        this.preGoodsBtn.setOnClickListener(toolbarClickListener);
        this.openPositionBtn.setOnClickListener(toolbarClickListener);
        this.closePositionBtn.setOnClickListener(toolbarClickListener);

        this.timeTabImg = (ImageView) v.findViewById(R.id.timeImg);
        this.kTabImg = (ImageView) v.findViewById(R.id.KImg);
    }

    private void bindPagerViews(View v) {
        // Touch listener for the chart pages
        KLineTouchListener kLineTouchListener = new KLineTouchListener(this);

        // Setup view pager
        this.viewPager = (MyViewPager) v.findViewById(R.id.pagerview);
        ArrayList<View> pages = new ArrayList<View>();
        LayoutInflater li = LayoutInflater.from(Main.getInstance());
        // Pages are built only when Main reports portrait; otherwise the adapter receives an empty
        // list. Page 0 is the time-share line and page 1 is the K-line, matching the positions
        // that PagerChangeListener maps to chartType 0 and 1.
        if (Main.getInstance().isPort) {
            View linePage = li.inflate(R.layout.midalin_v2_chart_line_port, null);
            bindLineViews(linePage);
            pages.add(linePage);

            View klinePage = li.inflate(R.layout.midalin_v2_chart_k_port, null);
            bindKLineViews(klinePage);
            pages.add(klinePage);
        }

        ChartPagerAdapter pagerAdapter = new ChartPagerAdapter(pages, Main.getInstance());
        this.viewPager.setAdapter(pagerAdapter);
        // The page listener is attached after setCurrentItem(0), so no selection callback fires
        // for this first page; createView has already set chartType to 0 to match it.
        this.viewPager.setCurrentItem(0);
        PagerChangeListener pageChangeListener = new PagerChangeListener(this);
        this.viewPager.setOnPageChangeListener(pageChangeListener);
        // Pager touches go first to KLineTouchListener. It consumes them for a crosshair view only
        // when its flag is set and otherwise returns false, so swiping between pages still works.
        this.viewPager.setOnTouchListener(kLineTouchListener);
    }

    /**
     * Binds the time-share page's quote labels, its chart and its crosshair overlay. The welcome
     * overlay is shown only while the first guide is unseen and the saved scroll index is 0, so
     * the icon used here is always iconResIds[0].
     */
    private void bindLineViews(View v) {
        this.linePriceProgressBar = (ProgressBar) v.findViewById(R.id.progressbar);
        this.timeText = (TextView) v.findViewById(R.id.timeText);
        this.openText = (TextView) v.findViewById(R.id.openText);
        this.priceText = (TextView) v.findViewById(R.id.priceText);
        this.highText = (TextView) v.findViewById(R.id.highText);
        this.avgText = (TextView) v.findViewById(R.id.avgText);
        this.lowText = (TextView) v.findViewById(R.id.lowText);
        this.fluctuateText = (TextView) v.findViewById(R.id.fluctuateText);
        this.timeShareView = (TimeShareViewPortrait) v.findViewById(R.id.timeshareview);
        this.timeShareCrossView = (TimeShareViewCrossPortrait) v.findViewById(R.id.timesharecross);
        this.lineWelcomeImg = (ImageView) v.findViewById(R.id.welcome);
        if (!AppConfig.indexWelcomeShown && ChartSettings.scrollIndex == 0) {
            this.lineWelcomeImg.setVisibility(View.VISIBLE);
            // setAlpha takes a value from 0 to 255, so 180 leaves the overlay about 70 percent
            // opaque.
            this.lineWelcomeImg.setAlpha(180);
            this.lineWelcomeImg.setBackgroundResource(ChartSettings.iconResIds[ChartSettings.scrollIndex]);
        }
    }

    /**
     * Binds the K-line page using the same welcome-overlay rule as the line page. It also binds
     * the moving-average, MACD and KDJ value labels and the series and indicator radio groups, and
     * attaches the drawer open and close listeners and the period click listener, each of which
     * receives this panel.
     */
    private void bindKLineViews(View v) {
        this.klineWelcomeImg = (ImageView) v.findViewById(R.id.welcome);
        if (!AppConfig.indexWelcomeShown && ChartSettings.scrollIndex == 0) {
            this.klineWelcomeImg.setVisibility(View.VISIBLE);
            this.klineWelcomeImg.setAlpha(180);
            this.klineWelcomeImg.setBackgroundResource(ChartSettings.iconResIds[ChartSettings.scrollIndex]);
        }
        this.klineProgressBar = (ProgressBar) v.findViewById(R.id.progressbar);
        this.kLineCrossView = (KLineViewCrossPortrait) v.findViewById(R.id.klineviewcrossport);
        this.ma1Text = (TextView) v.findViewById(R.id.ma1data);
        this.ma2Text = (TextView) v.findViewById(R.id.ma2data);
        this.ma3Text = (TextView) v.findViewById(R.id.ma3data);
        this.ma4Text = (TextView) v.findViewById(R.id.ma4data);
        this.periodBtn = (Button) v.findViewById(R.id.period);
        this.kLineView = (KLineViewPortrait) v.findViewById(R.id.klineview);
        this.scrollView = (HorizontalScrollView) v.findViewById(R.id.scrollviewport);

        this.baseLayout = (LinearLayout) v.findViewById(R.id.baseLayout);
        this.startTimeText = (TextView) v.findViewById(R.id.startTime);
        this.stopTimeText = (TextView) v.findViewById(R.id.stopTime);
        this.macdLayout = (LinearLayout) v.findViewById(R.id.macdLayout);
        this.diffText = (TextView) v.findViewById(R.id.diffdata);
        this.deaText = (TextView) v.findViewById(R.id.deadata);
        this.macdText = (TextView) v.findViewById(R.id.macddata);
        this.kdjLayout = (LinearLayout) v.findViewById(R.id.KDJLayout);
        this.kText = (TextView) v.findViewById(R.id.Ktext);
        this.dText = (TextView) v.findViewById(R.id.Dtext);
        this.jText = (TextView) v.findViewById(R.id.Jtext);

        this.centerRadioGroup = (RadioGroup) v.findViewById(R.id.rgcenter);
        this.drawerRadioGroup = (RadioGroup) v.findViewById(R.id.drawerradio);
        // ChartKpi fills both radio groups with buttons, and the series buttons also get the
        // scroll view. PagerChangeListener rebuilds both groups on every page change.
        ChartKpi.buildSeriesButtons(this.centerRadioGroup, this.scrollView);
        ChartKpi.buildKpiButtons(this.drawerRadioGroup);
        this.kpiBtn = (Button) v.findViewById(R.id.KPIBtn);
        // This is the same R.id.period view as periodBtn. It starts with the down drawable, the
        // one DrawerCloseListener gives the period button when a drawer closes.
        this.periodDrawerBtn = (Button) v.findViewById(R.id.period);
        this.periodDrawerBtn.setBackgroundDrawable(Main.getInstance().getResources().getDrawable(R.drawable.midalin_v2_drawer_btn_down));
        this.slidingDrawer = (SlidingDrawer) v.findViewById(R.id.slidingdrawer);
        this.slidingDrawer.setOnDrawerOpenListener(new DrawerOpenListener2(this));
        this.slidingDrawer.setOnDrawerCloseListener(new DrawerCloseListener2(this));
        PeriodClickListener2 periodClickListener = new PeriodClickListener2(this);
        this.periodBtn.setOnClickListener(periodClickListener);
    }

    /**
     * Must run before any listener fires, because the listeners read widgets bound here.
     * Preferences are read first because bindLineViews and bindKLineViews test scrollIndex and
     * indexWelcomeShown.
     */
    public View createView() {
        // Set while the chart is open; the back button in ToolbarClickListener clears it.
        Main.getInstance().isSensor = true;
        this.prefs = Main.getInstance().getSharedPreferences("index_welcome", Context.MODE_PRIVATE);
        ChartSettings.scrollIndex = this.prefs.getInt("index_welcome", 0);
        // Keys index_welcome0 to index_welcome3 hold four separate guide flags, and each reads as
        // false when it is absent.
        AppConfig.indexWelcomeShown = this.prefs.getBoolean("index_welcome0", false);
        AppConfig.pinchGuideShown = this.prefs.getBoolean("index_welcome1", false);
        AppConfig.scrollGuideShown = this.prefs.getBoolean("index_welcome2", false);
        AppConfig.tapGuideShown = this.prefs.getBoolean("index_welcome3", false);
        ChartSettings.chartType = 0;
        // 屏幕的长边与短边(即横屏时的宽与高)，图表各尺寸按它们换算
        DisplayMetrics dm = Main.getInstance().getResources().getDisplayMetrics();
        com.midalin.a.format.AppConfig.retryCount = Math.max(dm.widthPixels, dm.heightPixels);
        com.midalin.a.format.AppConfig.timeout = Math.min(dm.widthPixels, dm.heightPixels);
        ChartSettings.layoutMainChart();
        ChartSettings.layoutSubCharts();
        // The size adjustment runs after both layout calls and uses the long side. For a 1080x1920
        // display it receives 1920, and 1080 is kept as the short side.
        ChartSettings.adjustSizesForWidth(com.midalin.a.format.AppConfig.retryCount);
        LayoutInflater li = LayoutInflater.from(Main.getInstance());
        // Clears any series and button chosen on an earlier visit before bindKLineViews rebuilds
        // the radio groups.
        ChartKpi.selectedSeries = null;
        ChartKpi.selectedButton = 0;

        View v = li.inflate(R.layout.midalin_v2_lineviewport, null);
        bindTopViews(v);
        bindPagerViews(v);

        // Runs after binding, so titleText and the chart views exist when the new symbol's data is
        // loaded.
        ChartSettings.switchSymbol();
        ChartSettings.reloadChartData();
        return v;
    }
}
