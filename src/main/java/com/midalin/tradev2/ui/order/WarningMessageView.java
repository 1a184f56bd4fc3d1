/*
 * Builds and drives three alert screens from one shared instance: a list of stored AlertRule
 * records, a detail view for one rule, and an editor that creates (mode 0) or edits (mode 1) a
 * rule. createListView must run first, because it sets dataManager, inflater and listAdapter,
 * which the other builders and handlers use. ListItemClickListener keeps the tapped row in
 * selectedIndex, and the detail view, its buttons and edit mode all read the rule at that index.
 * The editor's controls and time fields are package fields, so the listener classes can read and
 * write them.
 */
package com.midalin.tradev2.ui.order;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.adapter.StringPairAdapter;
import com.midalin.tradev2.adapter.WarningListAdapter;
import com.midalin.tradev2.control.trading.TradeRequestManager;
import com.midalin.tradev2.notice.MoreNavigator;
import com.midalin.tradev2.util.CommonUtils;
import com.midalin.tradev2.warning.AlertRule;
import com.midalin.tradev2.warning.WarningDao;

import java.util.ArrayList;

/**
 * Warning message management screen builder.
 */
public class WarningMessageView implements View.OnClickListener {
    /**
     * Indexed by the warning type spinner position; index 0 is the market alert that needs a
     * commodity, and the chosen entry is stored as the rule's type name.
     */
    String[] alertTypes = {"行情预警", "风险预警", "当前权益预警", "可用保证金预警", "总浮动盈亏预警"};
    /**
     * Condition texts for type 0 rules, indexed by the requirement spinner position; other types
     * use comparisonSigns.
     */
    String[] buyConditionNames = {"买价>", "买价=", "买价<", "卖价>", "卖价=", "卖价<"};
    String[] comparisonSigns = {">", "=", "<"};

    /**
     * Created on the first getInstance call and then reused, so all screens share fields such as
     * selectedIndex and the editor's time values.
     */
    private static WarningMessageView instance;

    // Persistence handler
    public WarningDao dataManager;

    // Row labels of the detail view
    String[] detailLabels = {"预警类型:", "预警项:", "预警条件:", "预警方式:", "预警有效时间段:", "是否有效:"};

    //  List view components
    private LayoutInflater inflater;
    private ListView listView;
    private WarningListAdapter listAdapter;
    StringPairAdapter detailAdapter;
    private Button newButton;
    /**
     * Its text, stop or start, also carries the rule's enabled state, which onClick reads to
     * decide which way to toggle.
     */
    Button toggleButton;

    // Input controls for the editor
    Spinner warningTypeSpinner;
    Spinner stuffTypeSpinner;
    Spinner requirementSpinner;
    Spinner typeChoseSpinner;
    Button startButton;
    Button endButton;
    Button configButton;
    CheckBox enableCheckBox;
    LinearLayout contentLayout;
    EditText valueEdit;
    TextView infoText;

    // Time range picker state
    int startHour = 6;
    /**
     * Start and end of the daily alert window; bindViews restores the 6:00 to 18:00 defaults only
     * in mode 0.
     */
    int startMinute = 0;
    int endHour = 18;
    int endMinute = 0;

    // Selected row index
    int selectedIndex;

    // Snapshots of the decoded condition code
    int savedTypeIndex;
    /**
     * savedTypeIndex and these two are -1 after createEditView and hold the decoded condition code
     * only in mode 1.
     */
    int savedRequirementIndex;
    int savedMethodIndex;

    // Control values
    int typeIndex;
    /**
     * Decoded from the rule's condition code in mode 1: typeIndex from the thousands,
     * requirementIndex from the middle digits (the stuff index) and methodIndex from the last
     * digit.
     */
    int requirementIndex;
    int methodIndex;
    String currentValue;
    /**
     * Id of the rule being edited; SaveClickListener copies it into the new AlertRule in mode 1 so
     * updateWarning receives that id.
     */
    int recordId;

    ArrayList detailItems;

    // Private constructor
    private WarningMessageView() {
    }

    public static WarningMessageView getInstance() {
        if (instance == null) {
            instance = new WarningMessageView();
        }
        return instance;
    }

    /**
     * Initialize all view controls and listeners
     */
    private void bindViews(View layout, int mode) {
        // Binds the editor's controls and listeners; in mode 1 it also loads the rule at
        // selectedIndex, so listAdapter must already be set by createListView.
        if (mode == 0) {
            startHour = 6;
            startMinute = 0;
            endHour = 18;
            endMinute = 0;
        }

        Button backButton = (Button) layout.findViewById(R.id.back);
        infoText = (TextView) layout.findViewById(R.id.tv100);
        backButton.setOnClickListener(new ResetClickListener(this));

        warningTypeSpinner = (Spinner) layout.findViewById(R.id.spinner_warning_type);
        stuffTypeSpinner = (Spinner) layout.findViewById(R.id.spinner_stuff_type);
        requirementSpinner = (Spinner) layout.findViewById(R.id.spinner_requirement);
        typeChoseSpinner = (Spinner) layout.findViewById(R.id.spinner_type_chose);

        ArrayAdapter typeAdapter = new ArrayAdapter(Main.getInstance(),
                R.layout.midalin_v2_myspinner,
                Main.getInstance().getResources().getStringArray(R.array.midalin_v2_warning_types_chose));
        typeChoseSpinner.setAdapter(typeAdapter);

        startButton = (Button) layout.findViewById(R.id.btn_start);
        endButton = (Button) layout.findViewById(R.id.btn_end);
        configButton = (Button) layout.findViewById(R.id.btnConfig);
        enableCheckBox = (CheckBox) layout.findViewById(R.id.check3);
        valueEdit = (EditText) layout.findViewById(R.id.etValue);
        contentLayout = (LinearLayout) layout.findViewById(R.id.linear3);

        contentLayout.setOnTouchListener(new CheckToggleTouchListener(this));

        ArrayAdapter alertAdapter = new ArrayAdapter(Main.getInstance(),
                R.layout.midalin_v2_myspinner, alertTypes);
        warningTypeSpinner.setAdapter(alertAdapter);
        warningTypeSpinner.setOnItemSelectedListener(new TypeSpinnerListener(this));

        // The commodity spinner lists commodityNames with no leading entry, so its position is
        // also an index into commodityCodes, as SaveClickListener assumes.
        ArrayAdapter priceAdapter = new ArrayAdapter(Main.getInstance(),
                R.layout.midalin_v2_myspinner,
                TradeRequestManager.commodityNames);
        stuffTypeSpinner.setAdapter(priceAdapter);
        stuffTypeSpinner.setOnItemSelectedListener(new PriceSpinnerListener(this));
        requirementSpinner.setOnItemSelectedListener(new ContractSpinnerListener(this));

        startButton.setOnClickListener(new StartTimeClickListener(this));
        endButton.setOnClickListener(new EndTimeClickListener(this));
        configButton.setOnClickListener(new SaveClickListener(this, mode));

        // Populate fields for edit mode
        if (mode == 1) {
            AlertRule rule = listAdapter.getItemAt(selectedIndex);
            currentValue = rule.getValue();
            recordId = rule.getId();

            // Example: code 35 gives typeIndex 0, requirementIndex 3 and methodIndex 5, the
            // reverse of SaveClickListener's type * 1000 + stuff * 10 + condition.
            int conditionCode = rule.getConditionCode();
            typeIndex = conditionCode / 1000;
            requirementIndex = (conditionCode % 1000) / 10;
            methodIndex = conditionCode % 10;

            savedTypeIndex = typeIndex;
            savedRequirementIndex = requirementIndex;
            savedMethodIndex = methodIndex;

            warningTypeSpinner.setSelection(typeIndex);
            startButton.setText(rule.getStartTime());
            endButton.setText(rule.getEndTime());
            valueEdit.setText(rule.getValue());

            // "10" selects position 1 and "11" selects position 0, matching the mapping that
            // SaveClickListener writes.
            String method = rule.getAlertMethod();
            if ("10".equals(method)) {
                typeChoseSpinner.setSelection(1);
            } else if ("11".equals(method)) {
                typeChoseSpinner.setSelection(0);
            }

            if (rule.getEnabled() == 0) {
                enableCheckBox.setChecked(false);
            } else {
                enableCheckBox.setChecked(true);
            }
        }
    }

    /**
     * Resets the decoded indexes to 0 and the saved copies to -1 before binding, so a new rule
     * does not inherit values from an earlier edit.
     */
    public View createEditView(int mode) {
        // Reset state
        typeIndex = 0;
        requirementIndex = 0;
        methodIndex = 0;
        savedTypeIndex = -1;
        savedRequirementIndex = -1;
        savedMethodIndex = -1;

        View contentView = inflater.inflate(R.layout.midalin_v2_warning_message_set_layout, null);
        bindViews(contentView, mode);
        return contentView;
    }

    /**
     * Produces the detail rows in detailLabels order: type name, item name, condition plus value
     * ("买价>" and "3500" give "买价> 3500"), alert method text, "start 到 end", and valid or invalid.
     * A method other than "10" or "11" adds no row.
     */
    public ArrayList buildDetailItems(AlertRule rule) {
        ArrayList items = new ArrayList();

        items.add(rule.getTypeName());
        items.add(rule.getItemName());

        StringBuffer conditionBuf = new StringBuffer(rule.getCondition());
        conditionBuf.append(" ").append(rule.getValue());
        items.add(conditionBuf.toString());

        String method = rule.getAlertMethod();
        if ("10".equals(method)) {
            items.add("弹出窗口 不发声音");
        } else if ("11".equals(method)) {
            items.add("弹出窗口  发出声音");
        }

        StringBuffer rangeBuf = new StringBuffer(rule.getStartTime());
        rangeBuf.append(" 到 ").append(rule.getEndTime());
        items.add(rangeBuf.toString());

        if (rule.getEnabled() == 0) {
            items.add("无效");
        } else {
            items.add("有效");
        }

        return items;
    }

    /**
     * Sets dataManager and inflater, which createEditView, createDetailView and refreshList need,
     * and fills the adapter from loadWarnings.
     */
    public View createListView() {
        dataManager = WarningDao.getInstance();
        inflater = LayoutInflater.from(Main.getInstance());
        View contentView = inflater.inflate(R.layout.midalin_v2_waring_message_list, null);

        Button backButton = (Button) contentView.findViewById(R.id.back);
        backButton.setOnClickListener(new BackClickListener4(this));

        newButton = (Button) contentView.findViewById(R.id.btnNew);
        listView = (ListView) contentView.findViewById(R.id.lisView);

        listAdapter = new WarningListAdapter(Main.getInstance(), dataManager.loadWarnings());
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new ListItemClickListener(this));

        newButton.setOnClickListener(new SubmitClickListener(this));
        return contentView;
    }

    /**
     * Replaces the adapter's items with a fresh load, so callers see the inserts, updates and
     * deletions made through dataManager.
     */
    public void refreshList() {
        listAdapter.setItems(dataManager.loadWarnings());
    }

    /**
     * Routes its update, start/stop and delete buttons to this class's onClick and shows the rule
     * at selectedIndex.
     */
    public View createDetailView() {
        View contentView = inflater.inflate(R.layout.midalin_v2_waring_message_detial, null);

        Button modifyButton = (Button) contentView.findViewById(R.id.btnUpdate);
        toggleButton = (Button) contentView.findViewById(R.id.btnStart);
        Button deleteButton = (Button) contentView.findViewById(R.id.btnDelete);
        modifyButton.setOnClickListener(this);
        toggleButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        Button backButton = (Button) contentView.findViewById(R.id.back);
        backButton.setOnClickListener(new CancelClickListener(this));

        AlertRule rule = listAdapter.getItemAt(selectedIndex);
        detailItems = buildDetailItems(rule);

        ListView detailListView = (ListView) contentView.findViewById(R.id.lisView);
        detailAdapter = new StringPairAdapter(Main.getInstance(), detailLabels, detailItems);
        detailListView.setAdapter(detailAdapter);

        int enabledState = rule.getEnabled();
        if (enabledState == 1) {
            toggleButton.setText("停止");
        } else if (enabledState == 0) {
            toggleButton.setText("启动");
        }

        return contentView;
    }

    public void refreshDetail() {
        // Reloads the list first so the rule read at selectedIndex reflects the latest save before
        // the rows and the toggle text are rebuilt.
        refreshList();

        AlertRule rule = listAdapter.getItemAt(selectedIndex);
        detailItems = buildDetailItems(rule);
        detailAdapter.setData(detailLabels, detailItems);

        int enabledState = rule.getEnabled();
        if (enabledState == 1) {
            toggleButton.setText("停止");
        } else if (enabledState == 0) {
            toggleButton.setText("启动");
        }
    }

    @Override
    public void onClick(View v) {
        AlertRule rule = listAdapter.getItemAt(selectedIndex);
        int buttonId = v.getId();

        if (buttonId == R.id.btnUpdate) {
            int typeCode = rule.getConditionCode();
            // Only market rules (type 0) are checked: if their commodity code is no longer in
            // commodityCodes, an alert says current trading no longer includes it and editing does
            // not open.
            if (typeCode / 1000 == 0 && !TradeRequestManager.commodityCodes.contains(rule.getCommodityCode())) {
                CommonUtils.showAlert(Main.getInstance(), "当前交易已不包含此商品");
            } else {
                MoreNavigator.getInstance().navigate(83, true);
            }
        } else if (buttonId == R.id.btnStart) {
            String action = toggleButton.getText().toString();
            // The button text decides the new state: start sets enabled to 1, stop sets it to 0,
            // and refreshDetail then flips the text.
            if ("启动".equals(action)) {
                rule.setEnabled(1);
                dataManager.updateWarning(rule);
                Toast.makeText(Main.getInstance(), "已启动", Toast.LENGTH_SHORT).show();
            } else if ("停止".equals(action)) {
                rule.setEnabled(0);
                dataManager.updateWarning(rule);
                Toast.makeText(Main.getInstance(), "已停止", Toast.LENGTH_SHORT).show();
            }
            refreshDetail();
        } else if (buttonId == R.id.btnDelete) {
            // Deletion waits for the positive button, which DeleteConfirmListener handles with
            // this rule; the negative button only closes the dialog.
            AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(Main.getInstance());
            confirmBuilder.setTitle(R.string.midalin_v2_alert)
                    .setMessage(R.string.midalin_v2_confirm_delete)
                    .setPositiveButton(R.string.midalin_v2_confirm,
                            new DeleteConfirmListener(this, rule))
                    .setNegativeButton(R.string.midalin_v2_cancel, null)
                    .show();
        }
    }
}
