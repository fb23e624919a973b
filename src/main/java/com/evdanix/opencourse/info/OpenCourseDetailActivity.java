/*
 * Shows one open class as plain text in a padded TextView built in code, after parsing the
 * intent's JSON with Gson.
 */
package com.evdanix.opencourse.info;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.evdanix.ssx.lib_common.ssx.bean.PubicClassBean;
import com.google.gson.Gson;

/**
 * A public class's page, opened with the class as JSON under "open_course": its title, teacher
 * and time.
 */
public class OpenCourseDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PubicClassBean bean = new Gson().fromJson(getIntent().getStringExtra("open_course"), PubicClassBean.class);
        TextView textView = new TextView(this);
        textView.setPadding(32, 32, 32, 32);
        // Gson returns null when the extra is missing, so the page then shows an empty view
        // instead of failing.
        if (bean != null) {
            // Builds three lines: the title, the teacher, then the start date followed by the
            // start and end times.
            textView.setText(bean.getTitle() + "\n" + bean.getTeacherName() + "\n"
                    + bean.getStartDate() + " " + bean.getStartTime() + "-" + bean.getEndTime());
        }
        setContentView(textView);
    }
}
