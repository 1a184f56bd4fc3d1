/*
 * Singleton that builds the settings screen from the "set" shared preferences. createView inflates
 * the layout, fills the refresh-time, alert-type and out-time spinners from string arrays, and
 * attaches the listeners. loadSettings then selects the stored choices. SaveClickListener reads
 * the package fields typeSpinner, outTimeIndex, refreshIndex, alarmSeconds and editor, so
 * createView must run before a save.
 */
package com.midalin.tradev2.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;

public class SettingsView {

    private String selectedOutTime;
    private Button saveButton;
    private static SettingsView instance = null;
    private SharedPreferences prefs;
    private String[] outTimeOptions;
    private Spinner outTimeSpinner;

    private SettingsView() {
    }

    public static SettingsView getInstance() {
        if (instance == null) {
            instance = new SettingsView();
        }
        return instance;
    }

    /**
     * 加载配置信息
     */
    private void loadSettings() {
        // This is the reverse of SaveClickListener's mapping: jump with sound gives position 0,
        // jump alone gives 1, and no jump gives 2. With nothing stored, both flags default to
        // false, which selects 2.
        boolean jump = prefs.getBoolean("isJump", false);
        boolean sound = prefs.getBoolean("isSound", false);
        if (jump) {
            if (sound) {
                typeSpinner.setSelection(0);
            } else {
                typeSpinner.setSelection(1);
            }
        } else {
            typeSpinner.setSelection(2);
        }
        // Default position is 4, so midalin_v2_out_time needs at least five entries. A stored
        // index past the end of the array throws.
        int outTimeIndex = prefs.getInt("out_time", 4);
        outTimeSpinner.setSelection(outTimeIndex);
        selectedOutTime = outTimeOptions[outTimeIndex];
    }

    Spinner typeSpinner;

    int outTimeIndex; // 当前选择的中断时间是数组的几号选项
    int alarmSeconds;
    int refreshIndex;
    SharedPreferences.Editor editor;

    private Spinner refreshSpinner;

    @SuppressWarnings("unchecked")
    public View createView() {

        outTimeIndex = 0;
        prefs = Main.getInstance().getSharedPreferences("set",
                Context.MODE_PRIVATE);
        // One editor is kept so that SaveClickListener can fill and commit it.
        editor = prefs.edit();
        View view = LayoutInflater.from(Main.getInstance()).inflate(
                R.layout.midalin_v2_set, null);
        typeSpinner = (Spinner) view.findViewById(R.id.spinner_type_chose);

        refreshSpinner = (Spinner) view.findViewById(R.id.spinner_refreshtime);

        ArrayAdapter adapter = new ArrayAdapter(Main.getInstance(),
                R.layout.midalin_v2_myspinner, Main.getInstance()
                .getResources().getStringArray(
                        R.array.midalin_v2_traderefreshtime));
        refreshSpinner.setAdapter(adapter);
        // When no refreshTime is stored, the refresh spinner starts at position 0.
        refreshSpinner.setSelection(prefs.getInt("refreshTime", 0));
        refreshSpinner.setOnItemSelectedListener(new RefreshTimeSelectedListener(this));
        ArrayAdapter adapter2 = new ArrayAdapter(Main.getInstance(),
                R.layout.midalin_v2_myspinner, Main.getInstance()
                .getResources().getStringArray(
                        R.array.midalin_v2_deal_warning_type));
        // 将可选内容与ArrayAdapter连接起来
        typeSpinner.setAdapter(adapter2);

        saveButton = (Button) view.findViewById(R.id.btn_save);

        Button back = (Button)view.findViewById(R.id.back);
        back.setOnClickListener(new BackClickListener(this));

        outTimeSpinner = (Spinner) view.findViewById(R.id.spinner);

        outTimeOptions = Main.getInstance().getResources()
                .getStringArray(R.array.midalin_v2_out_time);
        // selectedOutTime starts at the first option, and loadSettings replaces it with the stored
        // one.
        selectedOutTime = outTimeOptions[0];

        ArrayAdapter adapter1 = new ArrayAdapter(Main.getInstance(),
                R.layout.midalin_v2_myspinner, outTimeOptions);

        outTimeSpinner.setAdapter(adapter1);

        outTimeSpinner.setOnItemSelectedListener(new OutTimeSelectedListener(this));

        saveButton.setOnClickListener(new SaveClickListener(this));
        // Runs last because it sets selections on typeSpinner and outTimeSpinner, which need their
        // adapters, and it indexes outTimeOptions.
        loadSettings();
        return view;

    }
}
