/*
 * Builds and runs the public-notice query screen as one shared panel. Its list shows notices under
 * a header that holds the mode bar, date pickers for a publish range and, in expiry mode, an
 * expiry range, a title search box and a query button. createView must run first, because it
 * creates the inflater, adapter, widgets and today's date that every other method reads. The
 * package's listeners write straight into the package-private fields. onClick reads them back to
 * validate the ranges and call control.publicinfo.NoticeManager, updateList fills the list and
 * toggles paging, and the two detail builders render a chosen notice.
 */
package com.midalin.tradev2.control.publicinfo;

import android.app.DatePickerDialog;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.adapter.RichTextAdapter;
import com.midalin.tradev2.model.DetailInfo;
import com.midalin.tradev2.notice.MoreNavigator;
import com.midalin.tradev2.notice.NoticeManager;
import com.midalin.tradev2.util.CommonUtils;
import com.midalin.tradev2.util.HttpSender;
import com.midalin.tradev2.warning.PublicInfoDao;

import java.util.ArrayList;
import java.util.Calendar;

public class PublicInfoPanel implements View.OnClickListener {
    ////////////////////////////////////////////////////////////////////////////////
    // Fields

    private ListView listView;
    private TextView footerView;
    private TextView typeText;
    EditText searchInput;
    /**
     * Publish range as picked: year, a month counted from 0 as in Calendar and DatePicker, and day
     * of month. onClick compares these field by field with each other and with the cur fields.
     */
    int startYear, startMonth, startDay;
    int endYear, endMonth, endDay;
    /**
     * Expiry range, sent only in expiry mode but span-checked by every query.
     */
    int loseStartYear, loseStartMonth, loseStartDay;
    int loseEndYear, loseEndMonth, loseEndDay;
    /**
     * Row holding the expiry date pickers; it is visible only in expiry mode.
     */
    LinearLayout loseBar;
    private ImageView startDateIcon;
    private ImageView endDateIcon;
    private ImageView loseStartIcon;
    private ImageView loseEndIcon;
    Button startBtn;
    Button endBtn;
    Button startLoseBtn;
    Button endLoseBtn;
    private Button queryBtn;
    private Calendar calendar;
    /**
     * Millisecond timestamps held as strings from CommonUtils.getTimeMillis. The query compares
     * them through Double.valueOf and passes them to the manager as they are.
     */
    String startTime;
    String endTime;
    String loseStartTime;
    String loseEndTime;
    /**
     * Id of the last clicked notice, set by NoticeItemClickListener and stored by the detail
     * builders.
     */
    String noticeId;
    /**
     * A separate notice.NoticeManager instance, used for content requests when
     * NoticeManager.hasNewAnnouncement is set.
     */
    public NoticeManager requester = new NoticeManager();
    /**
     * Created in createView; null until then.
     */
    RichTextAdapter adapter;
    LinearLayout buildBar;
    /**
     * Pages fetched beyond the first. A query resets it to 0 and each load-more click raises it to
     * compute the start row pageCount * 20 + 1.
     */
    private int pageCount;
    /**
     * Today's date, read once in createView. It is the reset target for both ranges and the upper
     * bound for picked dates.
     */
    int curYear;
    int curMonth;
    int curDay;
    /**
     * true for the normal query and false for the expiry query; the two build listeners switch it.
     */
    boolean normalMode = true;
    /**
     * Set when a query is sent and cleared by a date listener when the date changes; the load-more
     * footer only fetches pages while it is true.
     */
    boolean queried = false;

    private LayoutInflater inflater;

    /**
     * Private, so getInstance is the only way to obtain the panel.
     */
    private PublicInfoPanel() {
    }

    private static PublicInfoPanel instance;

    /**
     * Creates the single panel on the first call and returns that same object afterwards.
     */
    public static PublicInfoPanel getInstance() {
        if (instance == null) {
            instance = new PublicInfoPanel();
        }
        return instance;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Methods

    public View createDetailView(DetailInfo info) {
        // Builds the detail page from a DetailInfo: getAmount fills tvCompany, getStatus the send
        // time and getRemark the cancel time. It needs the inflater that createView sets.
        View view = inflater.inflate(R.layout.midalin_v2_public_system_detial, null);
        TextView tvCompany = (TextView) view.findViewById(R.id.tvCompany);
        tvCompany.setText(info.getAmount());

        TextView sendTime = (TextView) view.findViewById(R.id.sendTime);
        sendTime.setText(CommonUtils.formatDateTime(info.getStatus()));

        TextView cancleTime = (TextView) view.findViewById(R.id.cancleTime);
        cancleTime.setText(CommonUtils.formatDateOnly(info.getRemark()));

        TextView tvtitle = (TextView) view.findViewById(R.id.title);
        EditText etContent = (EditText) view.findViewById(R.id.etContent);

        WebView webview = (WebView) view.findViewById(R.id.webview);
        // Version "1" renders the body as HTML in the WebView. Otherwise the title and body come
        // as plain text from control.publicinfo.NoticeManager.
        if (NoticeManager.defaultVersion.equals("1")) {
        	etContent.setVisibility(View.GONE);
        	webview.setVisibility(View.VISIBLE);
        	tvtitle.setText(info.getPrice());
        	
        	webview.getSettings().setDefaultTextEncodingName("utf-8");
        	String html = info.getVolume();
        	Log.i("getContent", ""+html);
        	// With a null base URL the page loads as about:blank, so relative links in the body
        	// have nothing to resolve against.
        	webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        	
        }else{
	        etContent.setVisibility(View.VISIBLE);
	        webview.setVisibility(View.GONE);
	        tvtitle.setText(com.midalin.tradev2.control.publicinfo.NoticeManager.getInstance().content);
	        etContent.setText(com.midalin.tradev2.control.publicinfo.NoticeManager.getInstance().sendTime);
        }
        Button back = (Button) view.findViewById(R.id.back);
        back.setOnClickListener(this);

        // Both dates are compared as integers, so Integer.valueOf throws unless both formatted
        // strings are plain digits. A notice dated on or after the last-month date is stored with
        // that date through PublicInfoDao; older ones are not stored.
        if (Integer.valueOf(CommonUtils.formatTimestampDate(info.getStatus())) >= Integer.valueOf(CommonUtils.getLastMonthDate())) {
            PublicInfoDao.getInstance().insertPublicInfo(noticeId, CommonUtils.formatTimestampDate(info.getStatus()));
        }
        return view;
    }

    /**
     * Builds the same detail page from a list of at least six entries. Entries 0 to 2 fill the
     * company, send and cancel views, 3 the title and 4 the body, both rendered as HTML, and 5 is
     * the timestamp checked against the last-month date. A null list still returns a page, wired
     * to the back button but with empty fields.
     */
    public View createDetailViewFromList(ArrayList list) {
        View view = inflater.inflate(R.layout.midalin_v2_public_system_detial, null);
        TextView tvCompany = (TextView) view.findViewById(R.id.tvCompany);
        TextView sendTime = (TextView) view.findViewById(R.id.sendTime);
        TextView cancleTime = (TextView) view.findViewById(R.id.cancleTime);
        TextView tvtitle = (TextView) view.findViewById(R.id.title);
        EditText etContent = (EditText) view.findViewById(R.id.etContent);
        Button back = (Button) view.findViewById(R.id.back);
        WebView webview = (WebView) view.findViewById(R.id.webview);
        back.setOnClickListener(this);

        if (list != null) {
            tvCompany.setText((CharSequence) list.get(0));
            sendTime.setText((CharSequence) list.get(1));
            cancleTime.setText((CharSequence) list.get(2));
            // Newlines become <br> and spaces become &nbsp;, so Html.fromHtml keeps line breaks
            // and runs of spaces instead of collapsing them.
            tvtitle.setText(Html.fromHtml(((String) list.get(3)).replaceAll("\n", "<br>").replaceAll(" ", "&nbsp;")));
            etContent.setVisibility(View.VISIBLE);
            etContent.setText(Html.fromHtml(((String) list.get(4)).replaceAll("\n", "<br>").replaceAll("\r\n", "<br>").replaceAll(" ", "&nbsp;")));
	        webview.setVisibility(View.GONE);

            // This is the same cut-off as in createDetailView: only entries dated on or after
            // getLastMonthDate are stored under noticeId.
            if (Integer.valueOf(CommonUtils.formatTimestampDate((String)list.get(5))) >= Integer.valueOf(CommonUtils.getLastMonthDate())) {
                PublicInfoDao.getInstance().insertPublicInfo(noticeId, CommonUtils.formatTimestampDate((String)list.get(5)));
            }
        }
        return view;
    }

    /**
     * Shows the "load more" footer only when control.publicinfo.NoticeManager reports a full page of 20. It is
     * removed for an empty list or a short page; a count above 20 leaves the footer as it is.
     * Request code 0 clears silently, and any other code toasts on an empty list.
     */
    public void updateList(ArrayList listData, int requestCode) {
        // Stored ids are reloaded on every update, so entries saved by the detail builders since
        // the last call reach the adapter.
        adapter.setData(listData, PublicInfoDao.getInstance().loadPublicInfoIds());

        // The paging decision uses the manager's noticeCount, not listData's size, so the footer
        // follows the manager's latest count.
        int size = com.midalin.tradev2.control.publicinfo.NoticeManager.getInstance().noticeCount;
        if (listData.size() == 0) {
            // The getFooterViewsCount checks mean the footer is added only while absent and
            // removed only while present.
            if (footerView != null && listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(footerView);
            }
            if (requestCode != 0) {
                // Any nonzero code, such as 101 from the detail back button, shows the
                // no-new-records toast.
                Toast.makeText(Main.getInstance(), "温馨提示 没有新记录", Toast.LENGTH_LONG).show();
            }
        } else if (size == 0) {
            if (footerView != null && listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(footerView);
            }

        } else if (size < 20) {
            if (footerView != null && listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(footerView);
            }

        } else if (size == 20) {
            if (footerView != null && listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView);
            }
        }

        // After a load-more update the list scrolls back from the end; with 60 rows and a count of
        // 20 it selects position 60 - 20 - 3 = 37.
        if (requestCode == 1011) {
            listView.setSelection(listData.size() - size - 3);
        }
    }

    /**
     * Inflates the screen and wires every control. Each call rebuilds the views and resets both
     * ranges, the time strings and normalMode to today and normal, while queried and pageCount
     * keep their values.
     */
    public View createView() {
        inflater = LayoutInflater.from(Main.getInstance());
        // The load-more footer is the tvonly TextView; it is created here, but updateList attaches
        // it only when a full page of 20 is reported.
        footerView = (TextView) inflater.inflate(R.layout.midalin_v2_textview, null).findViewById(R.id.tvonly);
        footerView.setOnClickListener(this);
        View head = inflater.inflate(R.layout.midalin_v2_public_system, null);
        View innerhead = inflater.inflate(R.layout.midalin_v2_head_of_publicinfo, null);
        loseBar = (LinearLayout) innerhead.findViewById(R.id.ll_lose);
        typeText = (TextView) innerhead.findViewById(R.id.tv_type);

        listView = (ListView) head.findViewById(R.id.listView);
        searchInput = (EditText) innerhead.findViewById(R.id.ettitle);
        buildBar = (LinearLayout) innerhead.findViewById(R.id.buildbar);
        startDateIcon = (ImageView) innerhead.findViewById(R.id.image1);
        endDateIcon = (ImageView) innerhead.findViewById(R.id.image2);
        loseStartIcon = (ImageView) innerhead.findViewById(R.id.image_lose_start);
        loseEndIcon = (ImageView) innerhead.findViewById(R.id.image_lose_end);
        // Calendar.MONTH counts from 0, hence the + 1 wherever a month is shown.
        calendar = Calendar.getInstance();
        curYear = calendar.get(Calendar.YEAR);
        curMonth = calendar.get(Calendar.MONTH);
        curDay = calendar.get(Calendar.DAY_OF_MONTH);
        startYear = curYear;
        endYear = curYear;
        startMonth = curMonth;
        endMonth = curMonth;
        startDay = curDay;
        endDay = curDay;
        loseStartYear = curYear;
        loseEndYear = curYear;
        loseStartMonth= curMonth;
        loseEndMonth = curMonth;
        loseStartDay = curDay;
        loseEndDay = curDay;
        normalMode = true;
        ((LinearLayout) innerhead.findViewById(R.id.buildleft)).setOnClickListener(new BuildLeftClickListener(this));
        ((LinearLayout) innerhead.findViewById(R.id.buildright)).setOnClickListener(new BuildRightClickListener(this));
        startBtn = (Button) innerhead.findViewById(R.id.btn_start);
        endBtn = (Button) innerhead.findViewById(R.id.btn_end);
        startLoseBtn = (Button) innerhead.findViewById(R.id.btn_start_lose);
        endLoseBtn = (Button) innerhead.findViewById(R.id.btn_end_lose);

        startDateIcon.setOnClickListener(this);
        endDateIcon.setOnClickListener(this);
        loseStartIcon.setOnClickListener(this);
        loseEndIcon.setOnClickListener(this);

        // The adapter starts with null data; rows arrive through updateList.
        adapter = new RichTextAdapter(Main.getInstance(), null, PublicInfoDao.getInstance().loadPublicInfoIds());
        // The header is added before setAdapter, which older Android releases require. From then
        // on it occupies list position 0.
        listView.addHeaderView(innerhead);
        listView.setAdapter(adapter);
        // The positions ListView passes to this listener count the header row as position 0.
        listView.setOnItemClickListener(new NoticeItemClickListener(this));
        Button back = (Button) head.findViewById(R.id.back);
        back.setOnClickListener(new BackClickListener(this));
        queryBtn = (Button) innerhead.findViewById(R.id.btn_query);
        startBtn.setText(curYear + "/" + CommonUtils.formatMonthDay(curMonth + 1, curDay));
        endBtn.setText(curYear + "/" + CommonUtils.formatMonthDay(curMonth + 1, curDay));
        startLoseBtn.setText(curYear + "/" + CommonUtils.formatMonthDay(curMonth + 1, curDay));
        endLoseBtn.setText(curYear + "/" + CommonUtils.formatMonthDay(curMonth + 1, curDay));
        // The time strings also start at today, so a query made without picking any date covers
        // today only.
        startTime = CommonUtils.getTimeMillis(curYear, curMonth, curDay);
        endTime = CommonUtils.getTimeMillis(curYear, curMonth, curDay);
        loseStartTime = CommonUtils.getTimeMillis(curYear, curMonth, curDay);
        loseEndTime = CommonUtils.getTimeMillis(curYear, curMonth, curDay);
        queryBtn.setOnClickListener(this);

        return head;
    }

    /**
     * Routes clicks by view id: four date icons, the query button, the detail back button and the
     * load-more footer. Each picker dialog opens at the last chosen date and hands the result to
     * its date listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image1) { //startTime
            DatePickerDialog dialog = new DatePickerDialog(Main.getInstance(), new StartDateListener(this), startYear,
                    startMonth, startDay);
            dialog.setTitle("开始时间");
            dialog.show();

        } else if (v.getId() == R.id.image2) { //endTime
            DatePickerDialog dialog = new DatePickerDialog(Main.getInstance(), new EndDateListener(this), endYear,
                    endMonth, endDay);
            dialog.setTitle("结束时间");
            dialog.show();

        } else if (v.getId() == R.id.image_lose_start) { //失效开始时间
            DatePickerDialog dialog = new DatePickerDialog(Main.getInstance(), new StartDateListener2(this), loseStartYear,
                    loseStartMonth, loseStartDay);
            dialog.setTitle("开始时间");
            dialog.show();

        } else if (v.getId() == R.id.image_lose_end) { //失效结束时间
            DatePickerDialog dialog = new DatePickerDialog(Main.getInstance(), new EndDateListener2(this), loseEndYear,
                    loseEndMonth, loseEndDay);
            dialog.setTitle("结束时间");
            dialog.show();

        } else if (v.getId() == R.id.btn_query) {
        	Main.getInstance().closeInput();
            // When the start and end days match, startTime takes endTime's value, so the two
            // strings are equal before they are compared and sent.
            if (endYear == startYear && endMonth == startMonth && endDay == startDay) {
                startTime = endTime;
            }
            if (loseStartYear == loseEndYear && loseStartMonth == loseEndMonth && loseStartDay == loseEndDay) {
                loseStartTime = loseEndTime;
            }
            // Only a start date other than today is checked. calendar.set changes year, month and
            // day only, so the bound keeps the time of day from when the calendar was created.
            if (startYear != curYear || startMonth != curMonth || startDay != curDay) {
                calendar.set(curYear, curMonth, curDay);
                if (Double.valueOf(startTime) > calendar.getTimeInMillis()) {
                	CommonUtils.showAlert(Main.getInstance(), "发布开始日期不得晚于今天");
                    return;
                }
            }
            if (endYear != curYear || endMonth != curMonth || endDay != curDay) {
                calendar.set(curYear, curMonth, curDay);
                if (Double.valueOf(endTime) > calendar.getTimeInMillis()) {
                	CommonUtils.showAlert(Main.getInstance(), "发布结束日期不得晚于今天");
                    return;
                }
            }
            // The checks run in order: start after end, then the one-month span of the publish
            // range, then that of the expiry range. Each failure shows an alert and sends nothing.
            if (Double.valueOf(startTime) > Double.valueOf(endTime)) {
            	CommonUtils.showAlert(Main.getInstance(), "发布开始时间不得晚于结束时间");

            } else if (endYear - startYear > 1) {
            	CommonUtils.showAlert(Main.getInstance(), "查询日期间隔不能大于一个月");
            } else {
                // Across a year boundary only a December start can pass, and only with a January
                // end whose day is not past the start day. December 31 to January 31 passes;
                // December 31 to February 1 is rejected.
                if (endYear - startYear == 1) {
                    if (startMonth <= 10) {
                    	CommonUtils.showAlert(Main.getInstance(), "查询日期间隔不能大于一个月");
                        return;
                    } else if (startMonth == 11) {
                        if (endMonth >= 1) {
                        	CommonUtils.showAlert(Main.getInstance(), "查询日期间隔不能大于一个月");
                            return;
                        } else if(endMonth == 0 && endDay > startDay){
                        	CommonUtils.showAlert(Main.getInstance(), "查询日期间隔不能大于一个月");
                            return;
                        }
                    }
                } else if (endYear == startYear) {
                    // Within one year the next month is allowed up to the same day number: the
                    // 15th to the next month's 15th passes, and to the 16th is rejected.
                    if (endMonth - startMonth > 1) {
                    	CommonUtils.showAlert(Main.getInstance(), "查询日期间隔不能大于一个月");
                        return;
                    } else if (endMonth - startMonth == 1 && endDay > startDay) {
                    	CommonUtils.showAlert(Main.getInstance(), "查询日期间隔不能大于一个月");
                        return;
                    }
                }
                // The expiry span is checked in both modes with the same rules as the publish
                // span.
                if (loseEndYear - loseStartYear > 1) {
                	CommonUtils.showAlert(Main.getInstance(), "查询日期间隔不能大于一个月");
                } else {
                    if (loseEndYear - loseStartYear == 1) {
                    	if (loseStartMonth <= 10) {
                    		CommonUtils.showAlert(Main.getInstance(), "查询日期间隔不能大于一个月");
                    		return;
                    	} else if (loseStartMonth == 11) {
                    		if (loseEndMonth >= 1) {
                    			CommonUtils.showAlert(Main.getInstance(), "查询日期间隔不能大于一个月");
                    			return;
                    		} else if(loseEndMonth == 0 && loseEndDay > loseStartDay){
                    			CommonUtils.showAlert(Main.getInstance(), "查询日期间隔不能大于一个月");
                    			return;
                    		}
                    	}
                    } else if (loseEndYear == loseStartYear) {
                    	if (loseEndMonth - loseStartMonth > 1) {
                    		CommonUtils.showAlert(Main.getInstance(), "查询日期间隔不能大于一个月");
                    		return;
                    	} else if (loseEndMonth - loseStartMonth == 1 && loseEndDay > loseStartDay) {
                    		CommonUtils.showAlert(Main.getInstance(), "查询日期间隔不能大于一个月");
                    		return;
                    	}
                    }
                    // Strips control characters, &, quotes, <, > and $ from the search title before it is sent.
                    String title = searchInput.getText().toString().replaceAll("[\\x00-\\x08\\x0b-\\x0c\\x0e-\\x1f]", "").replace("&", "")
                            .replace("\"", "").replace("'", "").replace(">", "").replace("<", "").replace("$", "");
                    // A new query restarts paging. The start row "1" passed below equals pageCount
                    // * 20 + 1 with pageCount at 0.
                    pageCount = 0;
                    if (normalMode) {
                        // A loading dialog is created only if none is showing, and it is kept in
                        // HttpSender's shared field.
                        if (HttpSender.progressDialog == null || !HttpSender.progressDialog.isShowing()) {
                            HttpSender.progressDialog = CommonUtils.showLoadingDialog(Main.getInstance(), 101);
                        }
                        // queried is set just before sending, which lets the load-more footer
                        // fetch further pages of this range.
                        queried = true;
                        Calendar c = Calendar.getInstance();
                        c.setTimeInMillis(Long.valueOf(startTime));
                        // Normal mode sends type "1" with empty expiry times.
                        com.midalin.tradev2.control.publicinfo.NoticeManager.getInstance().requestNoticeList("1", startTime, endTime, "", "", title.trim(), "1", 101);
                    } else {
                    	// The expiry start-after-end check is made only in expiry mode, after the
                    	// span checks.
                    	if (Double.valueOf(loseStartTime) > Double.valueOf(loseEndTime)) {
                    		CommonUtils.showAlert(Main.getInstance(), "失效开始时间不得晚于结束时间");
                    	} else {
                            if (HttpSender.progressDialog == null || !HttpSender.progressDialog.isShowing()) {
                                HttpSender.progressDialog = CommonUtils.showLoadingDialog(Main.getInstance(), 101);
                            }
                            queried = true;
                    		// Expiry mode sends type "2" with both ranges.
                    		com.midalin.tradev2.control.publicinfo.NoticeManager.getInstance().requestNoticeList("2", startTime, endTime, loseStartTime, loseEndTime, title.trim(), "1", 101);
                    	}
                    }
                }
            }
        } else if (v.getId() == R.id.back) {
            // Back from a detail page: the navigator goes to 0 and the list is refilled from the
            // manager's current notices. Code 101 means an empty list shows the toast.
            MoreNavigator.getInstance().navigate(0, false);
            updateList(com.midalin.tradev2.control.publicinfo.NoticeManager.getInstance().notices, 101);
        } else if (v.getId() == R.id.tvonly) {
        	// A date change since the last query clears queried, so paging is refused until the
        	// user queries again.
        	if (!queried) {
        		Toast.makeText(Main.getInstance(), "查询条件已改变，请直接点击查询按钮", Toast.LENGTH_SHORT).show();
        	}else {
        		
        		// The title is read from the box again, so text typed after the query changes the
        		// pages fetched.
        		String title = searchInput.getText().toString().replaceAll("[\\x00-\\x08\\x0b-\\x0c\\x0e-\\x1f]", "").replace("&", "")
        				.replace("\"", "").replace("'", "").replace(">", "").replace("<", "").replace("$", "");
        		// Page n starts at row n * 20 + 1, so the first load-more asks from row 21 and the
        		// next from row 41.
        		pageCount++;
        		if (endYear == startYear && endMonth == startMonth && endDay == startDay) {
        			startTime = endTime;
        		} 
        		if (loseStartYear == loseEndYear && loseStartMonth == loseEndMonth && loseStartDay == loseEndDay) {
        			loseStartTime = loseEndTime;
        		} 
        		if (Double.valueOf(startTime) > Double.valueOf(endTime)) {
        			CommonUtils.showAlert(Main.getInstance(), "发布开始时间不得晚于结束时间");
        		} else {
        			// Only the start bound against today is checked again here; the end bound and
        			// the span checks are not repeated.
        			if (startYear != curYear || startMonth != curMonth || startDay != curDay) {
        				calendar.set(curYear, curMonth, curDay);
        				if (Double.valueOf(startTime) > calendar.getTimeInMillis()) {
            				CommonUtils.showAlert(Main.getInstance(), "开始日期不得晚于今天");
        					return;
        				}
        			}
        			if (normalMode) {
        				// 1011 is the request code that updateList treats as load-more, scrolling
        				// the list near the appended rows.
        				com.midalin.tradev2.control.publicinfo.NoticeManager.getInstance().requestNoticeList("1", startTime, endTime, "", "", title.trim(), String.valueOf(pageCount * 20 + 1), 1011);
        			} else {
        				if (Double.valueOf(loseStartTime) > Double.valueOf(loseEndTime)) {
        					CommonUtils.showAlert(Main.getInstance(), "失效开始时间不得晚于结束时间");
        				} else {
        					com.midalin.tradev2.control.publicinfo.NoticeManager.getInstance().requestNoticeList("2", startTime, endTime, loseStartTime, loseEndTime, title.trim(), String.valueOf(pageCount * 20 + 1), 1011);
        				}
        			}
        		}
        	}
        }
    }
}
