/*
 * Lets the user edit an attendance area name of at most 10 characters and returns it to the
 * caller. The current name arrives in the "DATA" extra and is prefilled unless it equals the
 * default name string. Saving returns the trimmed text in "DATA" with RESULT_OK under request code
 * 1006.
 */
package com.pelnevik.building.labor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.pelnevik.building.common.ui.SimpleThemeActivity;
import com.pelnevik.building.common.utils.InputMethodUtil;
import com.pelnevik.building.labor.R;
import com.dortanor.base.core.widgets.CleanableEditText;

public class LaborAttendanceAreaNameActivity extends SimpleThemeActivity {
    private CleanableEditText nameInput;

    @Override
    public int getDarkTheme() {
        return R.style.DarkTheme_WhiteToolBar;
    }

    @Override
    protected int getLayout() {
        return R.layout.labor_activity_attendance_area_name;
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        setAppBarLineVisibility(false);
        nameInput = findViewById(R.id.et_area_name);
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        String name = getIntent().getStringExtra("DATA");
        // The default placeholder name is not prefilled, so the user starts from an empty field.
        if (getString(R.string.labor_attendance_area_name_default).equals(name)) {
            name = "";
        }
        if (!TextUtils.isEmpty(name)) {
            // Cut to the filter's 10-character limit before setText, so
            // setSelection(name.length()) cannot point past the filtered text. For example, a
            // 12-character name becomes 10 characters, with the cursor at 10.
            if (name.length() > 10) {
                name = name.substring(0, 10);
            }
            nameInput.setText(name);
            nameInput.setSelection(name.length());
        }
        nameInput.requestFocus();
        InputMethodUtil.showInputDelay(mContext, nameInput);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        getMenuInflater().inflate(R.menu.labor_menu_labor_attendance_area_name, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_save) {
            if (nameInput.getText() != null) {
                String name = nameInput.getText().toString().trim();
                // A blank or all-space name keeps the screen open and returns nothing.
                if (TextUtils.isEmpty(name)) {
                    return true;
                }
                Intent intent = new Intent();
                intent.putExtra("DATA", name);
                setResult(RESULT_OK, intent);
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static void start(Activity activity, String data) {
        Intent starter = new Intent(activity, LaborAttendanceAreaNameActivity.class);
        starter.putExtra("DATA", data);
        // Callers must match request code 1006 in onActivityResult to read the name.
        activity.startActivityForResult(starter, 1006);
    }
}
