/*
 * Drives a paged capital-status report screen held as one shared instance. createMainView builds
 * the list with a header of totals and date controls, and it defaults both dates to the day before
 * the server time. onClick checks the chosen range and sends the first-page or next-page request
 * through QueryReport. refreshRecords takes the results and rebuilds the list, and
 * createDetailView shows one record as key/value rows. createMainView must run first because it
 * creates the views and calendar the other methods use, and a first-page refresh must come before
 * appended pages or detail views.
 */
package com.midalin.tradev2.ui.capital2;

import android.app.DatePickerDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.adapter.HoldFormAdapter2;
import com.midalin.tradev2.adapter.StringPairAdapter;
import com.midalin.tradev2.control.TradePushHandler;
import com.midalin.tradev2.control.report.QueryReport;
import com.midalin.tradev2.notice.MoreNavigator;
import com.midalin.tradev2.notice.NoticeManager;
import com.midalin.tradev2.util.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class CapitalStatusPage implements View.OnClickListener {

    private static CapitalStatusPage instance = null;
    /**
     * Rows gathered across pages, each cast to an ArrayList in createDetailView; stays null until
     * a first-page refresh creates it.
     */
    private ArrayList records;
    private ListView listView;
    private HoldFormAdapter2 adapter;
    /**
     * The current* fields hold the day before the server time, not today; they are the default
     * dates and the base for the future-date checks in onClick.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;

    Button startButton;
    Button endButton;
    private Button queryButton;
    private Button backButton;

    private ImageView startDateIcon;
    private ImageView endDateIcon;
    /**
     * Months are zero-based like Calendar.MONTH (0 = January, 11 = December), and the range checks
     * in onClick depend on that; selectedIndex picks the record shown by createDetailView.
     */
    int startYear, startMonth, startDay, endYear, endMonth, endDay, selectedIndex;
    private Calendar calendar;
    /**
     * Footer row clicked to fetch the next page; refreshRecords adds it to the list or removes it.
     */
    private TextView loadMoreView;
    private TextView inTotalLabel;
    private TextView closeProfitLabel;
    private TextView holdProfitLabel;
    private TextView feeLabel;
    private TextView delayFeeLabel;
    private TextView marginLabel;
    /**
     * Number of pages loaded after the first; onClick turns it into a 1-based start row at 20 rows
     * per page.
     */
    private int pageIndex;
    /**
     * Numeric strings from CommonUtils.getTimeMillis, sent with each report request and parsed
     * with Double.valueOf for comparisons.
     */
    String startDate, endDate;
    /**
     * Becomes true once a query passes the checks; until then the load-more footer refuses to
     * page.
     */
    boolean queried = false;
    private CapitalStatusPage() {
    }

    public static CapitalStatusPage getInstance() {
        if (instance == null) {
            instance = new CapitalStatusPage();
        }
        return instance;
    }

    private LayoutInflater inflater;
    /**
     * Types 88 and 881 mark a first page: they write the six totals from fundDatas[0..5] and start
     * a new list. Any other type appends, so a first-page call must come first or records is still
     * null. Types 89 and 882 mark an appended page and scroll back near where the old rows ended.
     */
    public void refreshRecords(int type, int count, String[] fundDatas, ArrayList newAddedRecords) {
        if (type == 88 || type == 881) {

            inTotalLabel.setText("出入金合计:" + fundDatas[0]);
            closeProfitLabel.setText("平仓盈亏合计:" + fundDatas[1]);
            holdProfitLabel.setText("持仓盈亏合计:" + fundDatas[2]);
            feeLabel.setText("手续费合计:" + fundDatas[3]);
            delayFeeLabel.setText("延期费合计:" + fundDatas[4]);
            marginLabel.setText("占用保证金合计:" + fundDatas[5]);

            records = new ArrayList();
        }
        // Size before appending, used for the scroll position at the end.
        int total = records.size();

        records.addAll(newAddedRecords);
        // The footer is hidden when there are no rows at all or when this reply held fewer than 20
        // rows, the page size, since no further page is expected. It is shown again when a full
        // page arrived.
        if (records.size() == 0) {
            Toast.makeText(Main.getInstance(), "温馨提示 没有新记录", Toast.LENGTH_LONG).show();
            if (loadMoreView != null && listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(loadMoreView);
            }
        } else {
            if (count < 20) {
                if (loadMoreView != null && listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(loadMoreView);
                }
            } else {
                if (count == 0) {
                    if (loadMoreView != null && listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(loadMoreView);
                    }
                } else {
                    if (loadMoreView != null && listView.getFooterViewsCount() == 0) {
                        listView.addFooterView(loadMoreView);
                    }
                }
            }

        }
        listView.setAdapter(adapter);
        adapter.setData(records);
        if (type == 89 || type == 882) {
            // Example: with 20 rows shown and 20 more arriving, total is 20 and position 18 is
            // selected. Positions count the header row as well, so the list stays near the end of
            // the earlier page instead of jumping to the top.
            listView.setSelection(total - 2);
        }
    }

    // ------------------------入场-----------------------------------
    public View createMainView() {

        // Dates default to one day before TradePushHandler.serverTime; a server time on 1 March
        // gives the last day of February, because Calendar.add rolls the month back.
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TradePushHandler.serverTime);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        startYear = currentYear;
        endYear = currentYear;
        startMonth = currentMonth;
        endMonth = currentMonth;
        startDay = currentDay;
        endDay = currentDay;

        inflater = LayoutInflater.from(Main.getInstance());
        View tvView = inflater.inflate(R.layout.midalin_v2_textview, null);
        loadMoreView = (TextView) tvView.findViewById(R.id.tvonly);
        View view = LayoutInflater.from(Main.getInstance()).inflate(R.layout.midalin_v2_head_of_capital_state_form, null);
        inTotalLabel = (TextView) view.findViewById(R.id.tv1);
        closeProfitLabel = (TextView) view.findViewById(R.id.tv2);
        holdProfitLabel = (TextView) view.findViewById(R.id.tv3);
        feeLabel = (TextView) view.findViewById(R.id.tv4);
        delayFeeLabel = (TextView) view.findViewById(R.id.tv5);
        marginLabel = (TextView) view.findViewById(R.id.tv6);

        View drop = LayoutInflater.from(Main.getInstance()).inflate(R.layout.midalin_v2_drop_form, null);
        TextView titleText = (TextView) drop.findViewById(R.id.tvTitle);
        titleText.setText("资金状况");
        listView = (ListView) drop.findViewById(R.id.listView);
        backButton = (Button) drop.findViewById(R.id.back);


        startDateIcon = (ImageView) view.findViewById(R.id.image1);
        endDateIcon = (ImageView) view.findViewById(R.id.image2);

        startButton = (Button) view.findViewById(R.id.btn_start);
        endButton = (Button) view.findViewById(R.id.btn_end);

        queryButton = (Button) view.findViewById(R.id.btn_query);

        loadMoreView.setOnClickListener(this);
        startDateIcon.setOnClickListener(this);
        endDateIcon.setOnClickListener(this);
        queryButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Labels show the 1-based month, hence currentMonth + 1, while the stored fields stay
        // zero-based.
        startButton.setText(currentYear + "/" + CommonUtils.formatMonthDay(currentMonth + 1, currentDay));
        endButton.setText(currentYear + "/" + CommonUtils.formatMonthDay(currentMonth + 1, currentDay));
        startDate = CommonUtils.getTimeMillis(currentYear, currentMonth, currentDay);
        endDate = CommonUtils.getTimeMillis(currentYear, currentMonth, currentDay);

        adapter = new HoldFormAdapter2(Main.getInstance(), null);
        // The header is added before setAdapter, which older Android ListView versions require.
        listView.addHeaderView(view);
        listView.setAdapter(adapter);
        listView.setSelectionAfterHeaderView();

        listView.setOnItemClickListener(new CapitalStatusItemListener(this));
        return drop;
    }

    /**
     * Shows the record at selectedIndex as key/value rows. The key set is chosen by the same
     * NoticeManager.hasNewReportInterest flag that picks the request version in onClick. It reads
     * records, so a first-page refresh must already have happened.
     */
    public View createDetailView() {
        View view = LayoutInflater.from(Main.getInstance()).inflate(R.layout.midalin_v2_drop_form_detail, null);
        TextView titletext = (TextView) view.findViewById(R.id.titletext);
        titletext.setText("资金状况");
        Button backBtn = (Button) view.findViewById(R.id.back);
        backBtn.setOnClickListener(this);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        String[] keys;
        if (NoticeManager.hasNewReportInterest) {
            keys = Main.getInstance().getResources().getStringArray(R.array.midalin_v2_capitalstateformattrs2);
        } else {
            keys = Main.getInstance().getResources().getStringArray(R.array.midalin_v2_capitalstateformattrs);
        }
        StringPairAdapter adapter = new StringPairAdapter(Main.getInstance(), keys, (ArrayList) records.get(selectedIndex));
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // image1 and image2 open date pickers seeded with the current selection; the picked
            // date goes to the listener objects that are given this page.
            case R.id.image1:
                DatePickerDialog dialog1 = new DatePickerDialog(Main.getInstance(), new CapitalStartDateListener(this),
                        startYear, startMonth, startDay);
                dialog1.setTitle("开始时间");
                dialog1.show();
                break;
            case R.id.image2:
                DatePickerDialog dialog2 = new DatePickerDialog(Main.getInstance(), new CapitalEndDateListener(this),
                        endYear, endMonth, endDay);
                dialog2.setTitle("结束时间");
                dialog2.show();
                break;
            case R.id.btn_query:
                // The query range must not exceed one month
                if (endYear - startYear > 1) {
                    CommonUtils.showAlert(Main.getInstance(), "查询日期间隔不能大于一个月");
                    return;
                } else if (endYear - startYear == 1) {
                    if (startMonth <= 10) {
                        CommonUtils.showAlert(Main.getInstance(), "查询日期间隔不能大于一个月");
                        return;
                    } else if (startMonth == 11) {
                        if (endMonth >= 1) {
                            CommonUtils.showAlert(Main.getInstance(), "查询日期间隔不能大于一个月");
                            return;
                        } else {
                            if (endMonth == 0 && endDay > startDay) {
                                CommonUtils.showAlert(Main.getInstance(), "查询日期间隔不能大于一个月");
                                return;
                            }
                        }
                    }
                } else if (endYear == startYear) {
                    // Within one year, ending two or more months later fails, and ending the next
                    // month fails only if the end day is later: 10 Mar to 10 Apr passes, 10 Mar to
                    // 11 Apr fails. An end year before the start year skips these checks and is
                    // caught by the start-after-end test below.
                    if (endMonth - startMonth > 1) {
                        CommonUtils.showAlert(Main.getInstance(), "查询日期间隔不能大于一个月");
                        return;
                    } else if (endMonth - startMonth == 1) {
                        if (endDay > startDay) {
                            CommonUtils.showAlert(Main.getInstance(), "查询日期间隔不能大于一个月");
                            return;
                        }
                    }
                }

                // On the same day both strings are made identical, so the comparison below treats
                // them as equal.
                if (endYear == startYear && endMonth == startMonth && endDay == startDay) {
                    startDate = endDate;
                }

                // calendar.set changes only year, month and day and keeps the time of day from
                // serverTime. The limit is therefore one day after the default date, which is the
                // server time. The check is skipped while the start is still the default date.
                if (startYear != currentYear || startMonth != currentMonth || startDay != currentDay) {
                    calendar.set(currentYear, currentMonth, currentDay);
                    if (Double.valueOf(startDate) > calendar.getTimeInMillis() + 86400000L) {
                        CommonUtils.showAlert(Main.getInstance(), "开始日期不得晚于今天");
                        return;
                    }
                }

                // Same limit applied to the end date.
                if (endYear != currentYear || endMonth != currentMonth || endDay != currentDay) {
                    calendar.set(currentYear, currentMonth, currentDay);
                    if (Double.valueOf(endDate) > calendar.getTimeInMillis() + 86400000L) {
                        CommonUtils.showAlert(Main.getInstance(), "结束日期不得晚于今天");
                        return;
                    }
                }

                if (Double.valueOf(startDate) > Double.valueOf(endDate)) {
                    CommonUtils.showAlert(Main.getInstance(), "开始时间不得晚于结束时间");
                } else {
                    queried = true;
                    // The flag picks the V12 request. Its codes 881 and 882 are the first-page and
                    // next-page types that refreshRecords tests, as 88 and 89 are for the other
                    // request. An accepted query always restarts from row 1.
                    if (NoticeManager.hasNewReportInterest) {
                        QueryReport.getInstance().requestCapitalStateV12(startDate, endDate, "1", 881);
                    } else {
                        QueryReport.getInstance().requestCapitalState(startDate, endDate, "1", 88);
                    }
                    pageIndex = 0;
                }
                break;
            case R.id.back:
                // The list screen and the detail screen both bind their back buttons to this
                // listener, so either one returns through MoreNavigator.
                MoreNavigator.getInstance().navigate(0, false);
                break;
            case R.id.tvonly:
                // The footer pages only after an accepted query, because the next-page request
                // reuses the stored startDate and endDate.
                if (!queried) {
                    Toast.makeText(Main.getInstance(), "查询条件已改变，请直接点击查询按钮", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The start row is pageIndex * 20 + 1: the first footer click asks from row
                    // 21, the second from row 41.
                    pageIndex++;
                    if (NoticeManager.hasNewReportInterest) {
                        QueryReport.getInstance().requestCapitalStateV12(startDate, endDate, (pageIndex * 20 + 1) + "",
                                882);
                    } else {
                        QueryReport.getInstance().requestCapitalState(startDate, endDate, (pageIndex * 20 + 1) + "",
                                89);
                    }
                    break;
                }
        }
    }
}
