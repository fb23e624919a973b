/*
 * Builds the resume editor's wheel dialogs. Each method puts one or two NumberPickers into an
 * AlertDialog. Only when "确定" is pressed does it hand the chosen text and a numeric code to
 * WheelDialogCallBack.getDialogDate; "取消" calls nothing. Year-month dialogs cap the choice at the
 * current month. List dialogs take their rows from the downloaded map json (loadAreas),
 * MapJsonHelper's option tables or JobListHelper. Two-column dialogs refill the right column
 * through showCities whenever the left one turns. The static lastYear and lastMonth are shared by
 * every call until resetIndex clears them.
 */
package com.evdanix.recruit.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.evdanix.recruit.api.WheelDialogCallBack;
import com.evdanix.tool_core.entity.MapJsonEntity;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.utils.FileUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 简历编辑用的滚轮选择弹窗；未给初始值时停在上次选中的位置（resetIndex 后为当前年月）
 */
public class WheelDialogHelper {

    /**
     * Single shared instance; all fields are static, so every caller works on the same state.
     */
    private static final WheelDialogHelper INSTANCE = new WheelDialogHelper();
    /**
     * Lowest year on every year wheel; the label array in showTodayDialog is indexed from this
     * value.
     */
    private static final int FIRST_YEAR = 1960;

    /**
     * Year confirmed last in showTimeNowDialog, or -1 while unset. Being static, it carries over
     * between dialogs until resetIndex runs. Only values above 0 are used as a starting point.
     */
    private static int lastYear = -1;
    private static int lastMonth = -1;

    public static WheelDialogHelper getInstance() {
        return INSTANCE;
    }

    /** 换页面时清掉上次选中的位置 */
    public static void resetIndex() {
        lastYear = -1;
        lastMonth = -1;
    }

    /**
     * 年月选择，最晚到当前月；确定时回调 "yyyy-MM"
     */
    public void showTimeNowDialog(Context context, String year, String month, String title, final int type,
                                  final WheelDialogCallBack callBack) {
        Calendar now = Calendar.getInstance();
        final int nowYear = now.get(Calendar.YEAR);
        final int nowMonth = now.get(Calendar.MONTH) + 1;
        final NumberPicker yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(FIRST_YEAR);
        yearPicker.setMaxValue(nowYear);
        // Start year is the given year text, else the last confirmed year, else the current year;
        // parseInt throws on text that is not a number.
        yearPicker.setValue(year != null ? Integer.parseInt(year) : lastYear > 0 ? lastYear : nowYear);
        final NumberPicker monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Same fallbacks for the month: the given text, then the last confirmed month, then the
        // current month.
        monthPicker.setValue(month != null ? Integer.parseInt(month) : lastMonth > 0 ? lastMonth : nowMonth);
        LinearLayout wheels = new LinearLayout(context);
        // Width 0 with weight 1 splits the row evenly between the two wheels; -2 is WRAP_CONTENT
        // for the height.
        wheels.addView(yearPicker, new LinearLayout.LayoutParams(0, -2, 1));
        wheels.addView(monthPicker, new LinearLayout.LayoutParams(0, -2, 1));
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    lastYear = yearPicker.getValue();
                    // The month wheel always offers 1 to 12, so a later month in the current year
                    // is pulled back here. With the current month at 3 and 7 on the wheel, 3 is
                    // stored. Earlier years keep the wheel's month.
                    lastMonth = lastYear == nowYear ? Math.min(monthPicker.getValue(), nowMonth) : monthPicker.getValue();
                    // %02d pads the month, so 9 comes out as "09" and the text is always year,
                    // dash, two digits. The caller's type is handed back unchanged.
                    callBack.getDialogDate(String.format("%d-%02d", lastYear, lastMonth), type);
                })
                .show();
    }

    /** 在职时间-止的编号 */
    private static final int TODAY_TYPE = 16146;

    /**
     * 结束年月选择，年份最后一项为"至今"（isToday 时停在这一项）；确定时回调 "yyyy-MM" 或 "至今"，编号 16146
     */
    public void showTodayDialog(Context context, String year, String month, String title, boolean isToday,
                                final WheelDialogCallBack callBack) {
        Calendar now = Calendar.getInstance();
        final int nowYear = now.get(Calendar.YEAR);
        final int nowMonth = now.get(Calendar.MONTH) + 1;
        // One past the current year stands for "至今". The wheel still holds integers; only its
        // label shows the text.
        final int todayValue = nowYear + 1;
        // One label per value from FIRST_YEAR to todayValue. Value FIRST_YEAR maps to index 0, so
        // the last index is the "至今" entry.
        String[] years = new String[todayValue - FIRST_YEAR + 1];
        for (int i = 0; i < years.length - 1; i++) {
            years[i] = String.valueOf(FIRST_YEAR + i);
        }
        years[years.length - 1] = "至今";
        final NumberPicker yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(FIRST_YEAR);
        yearPicker.setMaxValue(todayValue);
        yearPicker.setDisplayedValues(years);
        // isToday wins over a given year. Unlike showTimeNowDialog, the last confirmed values are
        // not read here.
        yearPicker.setValue(isToday ? todayValue : year != null ? Integer.parseInt(year) : nowYear);
        final NumberPicker monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(month != null ? Integer.parseInt(month) : nowMonth);
        LinearLayout wheels = new LinearLayout(context);
        wheels.addView(yearPicker, new LinearLayout.LayoutParams(0, -2, 1));
        wheels.addView(monthPicker, new LinearLayout.LayoutParams(0, -2, 1));
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    int picked = yearPicker.getValue();
                    // Choosing the "至今" slot skips the month wheel altogether.
                    if (picked == todayValue) {
                        callBack.getDialogDate("至今", TODAY_TYPE);
                        return;
                    }
                    // Same cap as showTimeNowDialog: in the current year the month cannot pass the
                    // current month. Every result here carries TODAY_TYPE, not a caller's code.
                    int pickedMonth = picked == nowYear ? Math.min(monthPicker.getValue(), nowMonth) : monthPicker.getValue();
                    callBack.getDialogDate(String.format("%d-%02d", picked, pickedMonth), TODAY_TYPE);
                })
                .show();
    }

    /** 出生年月、毕业时间的年月选择（type 16144、16147 定标题），确定时回调编号 12049 */
    public void showTimeTwoDialog(Context context, String year, String month, int type, WheelDialogCallBack callBack) {
        // Any type other than 16144 gets the "毕业时间" title. The callback code is 12049 in both
        // cases, so a receiver cannot tell the two apart by code.
        showTimeNowDialog(context, year, month, type == 16144 ? "出生年月" : "毕业时间", 12049, callBack);
    }

    /** 性别选择，确定时回调 "男"/"女"，编号 12041 */
    public void showSexDialog(Context context, String sex, final WheelDialogCallBack callBack) {
        final String[] sexes = {"男", "女"};
        final NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(1);
        picker.setDisplayedValues(sexes);
        // Anything but exactly "女", null included, starts on "男".
        picker.setValue("女".equals(sex) ? 1 : 0);
        new AlertDialog.Builder(context)
                .setTitle("性别")
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> callBack.getDialogDate(sexes[picker.getValue()], 12041))
                .show();
    }

    /** 地区选择（省、市两列，取自下载的地图 json），确定时回调 "省 市"，编号 12048；没有地图数据时只提示 */
    public void showCityDialog(Context context, String place, final WheelDialogCallBack callBack) {
        final List<MapJsonEntity.Area> provinces = loadAreas();
        // Returns before building the wheel because setMaxValue(names.length - 1) needs at least
        // one province.
        if (provinces.isEmpty()) {
            ToastHelper.showToast("暂无地区数据");
            return;
        }
        String[] names = new String[provinces.size()];
        int selected = 0;
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).name;
            // A stored place has the form "province city", so a province matches by its name plus
            // a space. The loop does not break, so the last matching province wins; with no match
            // the first province is shown.
            if (place != null && place.startsWith(names[i] + " ")) selected = i;
        }
        final NumberPicker provincePicker = new NumberPicker(context);
        provincePicker.setMinValue(0);
        provincePicker.setMaxValue(names.length - 1);
        provincePicker.setDisplayedValues(names);
        provincePicker.setValue(selected);
        final NumberPicker cityPicker = new NumberPicker(context);
        // Fills the city wheel for the starting province before the saved city is looked up,
        // because the index found below is a position among these labels.
        showCities(cityPicker, provinces.get(selected));
        List<MapJsonEntity.Area> cities = provinces.get(selected).children;
        if (place != null && cities != null) {
            for (int i = 0; i < cities.size(); i++) {
                // Exact match on "province city". The index lines up with children because
                // showCities adds the labels in the children's order.
                if (place.equals(names[selected] + " " + cities.get(i).name)) cityPicker.setValue(i);
            }
        }
        // Turning the province wheel rebuilds the city labels and resets the city to the first
        // one.
        provincePicker.setOnValueChangedListener((picker, oldVal, newVal) -> showCities(cityPicker, provinces.get(newVal)));
        LinearLayout wheels = new LinearLayout(context);
        wheels.addView(provincePicker, new LinearLayout.LayoutParams(0, -2, 1));
        wheels.addView(cityPicker, new LinearLayout.LayoutParams(0, -2, 1));
        new AlertDialog.Builder(context)
                .setTitle("所在地区")
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    MapJsonEntity.Area province = provinces.get(provincePicker.getValue());
                    // The city is read from the wheel's labels, so a province without children
                    // answers "province province", the label showCities puts in. getCityIdDate
                    // accepts that form.
                    callBack.getDialogDate(province.name + " " + cityPicker.getDisplayedValues()[cityPicker.getValue()], 12048);
                })
                .show();
    }

    /**
     * Shared by the city and job dialogs. It puts the children's names of one entry on the second
     * wheel, or the entry's own name when it has none, so the wheel is never empty.
     */
    private static void showCities(NumberPicker cityPicker, MapJsonEntity.Area province) {
        List<String> cities = new ArrayList<>();
        if (province.children != null) for (MapJsonEntity.Area city : province.children) cities.add(city.name);
        if (cities.isEmpty()) cities.add(province.name);
        // Labels are dropped before the range changes, so the new range is never checked against
        // the previous entry's label array, which may be shorter.
        cityPicker.setDisplayedValues(null);
        cityPicker.setMinValue(0);
        cityPicker.setMaxValue(cities.size() - 1);
        cityPicker.setDisplayedValues(cities.toArray(new String[0]));
        cityPicker.setValue(0);
    }

    /** 省、市名对应的编号 {省编号, 市编号}；地图中没有时为 null */
    public static String[] getCityIdDate(String province, String city) {
        // Reads and parses the map file again on every call; an empty list gives null.
        for (MapJsonEntity.Area p : loadAreas()) {
            if (!p.name.equals(province)) continue;
            // A province without children matches only when the city equals its own name,
            // mirroring the label showCities shows; both ids are then the province id.
            if (p.children == null || p.children.isEmpty()) return p.name.equals(city) ? new String[]{p.id, p.id} : null;
            for (MapJsonEntity.Area c : p.children) {
                // A province with children but no such city falls through to later entries, so
                // another province with the same name is still searched.
                if (c.name.equals(city)) return new String[]{p.id, c.id};
            }
        }
        return null;
    }

    private static List<MapJsonEntity.Area> loadAreas() {
        try {
            // A missing file, unreadable text or bad json all land in the catch. A null map or a
            // missing area list also falls through to the empty list.
            MapJsonEntity map = new Gson().fromJson(FileUtils.readFileToString(FileUtils.getMapJsonPath(), null), MapJsonEntity.class);
            if (map != null && map.area != null) return map.area;
        } catch (Exception noMap) {
            // 地图文件还没下载或解析不了
        }
        return new ArrayList<>();
    }

    /** 学历选择（地图 json 的 12033 表），确定时回调学历名称，编号 12033；没有表时只提示 */
    public void showDegreeDialog(Context context, String degree, final WheelDialogCallBack callBack) {
        // An empty list means there is no degree table. The dialog is skipped because the wheel
        // needs at least one row.
        List<MapJsonEntity.Option> options = MapJsonHelper.getInstance().getOptions(12033);
        if (options.isEmpty()) {
            ToastHelper.showToast("暂无学历数据");
            return;
        }
        final String[] names = new String[options.size()];
        int selected = 0;
        for (int i = 0; i < names.length; i++) {
            names[i] = options.get(i).name;
            // Exact name match; the last match wins, and with no match the dialog starts on the
            // first row.
            if (names[i].equals(degree)) selected = i;
        }
        final NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(selected);
        new AlertDialog.Builder(context)
                .setTitle("学历")
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> callBack.getDialogDate(names[picker.getValue()], 12033))
                .show();
    }

    /** 期望薪资选择（地图 json 的 12034 表），确定时回调薪资名称，编号 12034；没有表时只提示 */
    public void showMoneyDialog(Context context, String salary, final WheelDialogCallBack callBack) {
        // Same build as showDegreeDialog, using the 12034 table; the result code is that table key
        // again.
        List<MapJsonEntity.Option> options = MapJsonHelper.getInstance().getOptions(12034);
        if (options.isEmpty()) {
            ToastHelper.showToast("暂无薪资数据");
            return;
        }
        final String[] names = new String[options.size()];
        int selected = 0;
        for (int i = 0; i < names.length; i++) {
            names[i] = options.get(i).name;
            // Exact match against the stored salary text; with no match the dialog starts on the
            // first row.
            if (names[i].equals(salary)) selected = i;
        }
        final NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(selected);
        new AlertDialog.Builder(context)
                .setTitle("期望薪资")
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> callBack.getDialogDate(names[picker.getValue()], 12034))
                .show();
    }

    /** 期望职位选择（类别、职位两列，停在 jobIds 处），确定时回调 "类别-职位"，编号 12051；没有职位表时只提示 */
    public void showJobDialog(Context context, int[] jobIds, final WheelDialogCallBack callBack, String job) {
        final List<MapJsonEntity.Area> cates = JobListHelper.getInstance().getJobs();
        if (cates.isEmpty()) {
            ToastHelper.showToast("暂无职位数据");
            return;
        }
        String[] names = new String[cates.size()];
        int selected = 0;
        for (int i = 0; i < names.length; i++) {
            names[i] = cates.get(i).name;
            // jobIds[0] is the category id, compared as text with the entry's id; the last
            // matching category wins.
            if (jobIds != null && String.valueOf(jobIds[0]).equals(cates.get(i).id)) selected = i;
        }
        final NumberPicker catePicker = new NumberPicker(context);
        catePicker.setMinValue(0);
        catePicker.setMaxValue(names.length - 1);
        catePicker.setDisplayedValues(names);
        catePicker.setValue(selected);
        final NumberPicker stationPicker = new NumberPicker(context);
        // showCities serves the job column here, so a category without children shows its own name
        // as the only job.
        showCities(stationPicker, cates.get(selected));
        List<MapJsonEntity.Area> stations = cates.get(selected).children;
        if (jobIds != null && jobIds.length > 1 && stations != null) {
            for (int i = 0; i < stations.size(); i++) {
                // jobIds[1], when present, picks the job by id within the starting category.
                if (String.valueOf(jobIds[1]).equals(stations.get(i).id)) stationPicker.setValue(i);
            }
        }
        // Turning the category wheel refills the job labels and returns them to the first row.
        catePicker.setOnValueChangedListener((picker, oldVal, newVal) -> showCities(stationPicker, cates.get(newVal)));
        LinearLayout wheels = new LinearLayout(context);
        wheels.addView(catePicker, new LinearLayout.LayoutParams(0, -2, 1));
        wheels.addView(stationPicker, new LinearLayout.LayoutParams(0, -2, 1));
        // The job is read from the wheel's labels, so a category without children answers
        // "name-name".
        new AlertDialog.Builder(context)
                .setTitle("期望职位")
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> callBack.getDialogDate(cates.get(catePicker.getValue()).name
                        + "-" + stationPicker.getDisplayedValues()[stationPicker.getValue()], 12051))
                .show();
    }
}
