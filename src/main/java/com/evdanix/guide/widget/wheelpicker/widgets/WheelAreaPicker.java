/*
 * Builds a row of three equal NumberPicker wheels over a province → city → area tree that Gson
 * reads from an asset. The wheels' values are indexes into that tree: the province picks the list
 * of cities, and province and city together pick the list of areas. A turn by the user refills the
 * wheels to its right from index 0. setSelectedArea sets all three wheels from names, and the
 * getters map the current indexes back to names, giving "" when the tree is empty.
 */
package com.evdanix.guide.widget.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Three wheels (province, city, area) over the regions in assets/guide_area.json; turning one wheel
 * refills the wheels to its right.
 */
public class WheelAreaPicker extends LinearLayout {

    /**
     * The field names match the JSON keys Gson fills them from: name, city, area.
     */
    static class Province {
        String name;
        List<City> city;
    }

    static class City {
        String name;
        List<String> area;
    }

    private final List<Province> provinces;
    private final NumberPicker provinceWheel;
    private final NumberPicker cityWheel;
    private final NumberPicker areaWheel;

    public WheelAreaPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        provinces = loadRegions(context);
        provinceWheel = addWheel(context);
        cityWheel = addWheel(context);
        areaWheel = addWheel(context);
        List<String> names = new ArrayList<>();
        for (Province p : provinces) names.add(p.name);
        fill(provinceWheel, names, 0);
        fillCities(0);
        // Turning the province resets the city to its first entry, and that in turn resets the
        // area.
        provinceWheel.setOnValueChangedListener((picker, oldVal, newVal) -> fillCities(0));
        cityWheel.setOnValueChangedListener((picker, oldVal, newVal) -> fillAreas(0));
    }

    private static List<Province> loadRegions(Context context) {
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open("guide_area.json"), "UTF-8")) {
            return new Gson().fromJson(reader, new TypeToken<List<Province>>() { }.getType());
        } catch (Exception e) {
            // A missing or unreadable asset gives an empty tree: each wheel then shows one blank
            // entry and each getter returns "".
            return new ArrayList<>();
        }
    }

    private NumberPicker addWheel(Context context) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setWrapSelectorWheel(false);
        // A width of 0 with weight 1 gives each wheel a third of the row.
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private static void fill(NumberPicker wheel, List<String> values, int selected) {
        // setDisplayedValues needs at least max − min + 1 names, so the old names are dropped
        // before the range changes and the new ones are set after it.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        // e.g. 5 names give the range 0 to 4; an empty list gives 0 to 0 with one blank name.
        wheel.setMaxValue(Math.max(values.size() - 1, 0));
        wheel.setDisplayedValues(values.isEmpty() ? new String[]{""} : values.toArray(new String[0]));
        wheel.setValue(selected);
    }

    private void fillCities(int selected) {
        List<String> names = new ArrayList<>();
        if (!provinces.isEmpty()) {
            for (City c : provinces.get(provinceWheel.getValue()).city) names.add(c.name);
        }
        fill(cityWheel, names, selected);
        fillAreas(0);
    }

    private void fillAreas(int selected) {
        List<String> areas = provinces.isEmpty() ? new ArrayList<>()
                : provinces.get(provinceWheel.getValue()).city.get(cityWheel.getValue()).area;
        fill(areaWheel, areas, selected);
    }

    /** Turns the wheels to the given names; a name not in the list leaves its wheel on the first entry. */
    public void setSelectedArea(String province, String city, String area) {
        int p = 0;
        // There is no break, so when names repeat, the last match wins.
        for (int i = 0; i < provinces.size(); i++) if (provinces.get(i).name.equals(province)) p = i;
        // Set before fillCities, which reads the province wheel to choose the list of cities.
        provinceWheel.setValue(p);
        int c = 0;
        if (!provinces.isEmpty()) {
            List<City> cities = provinces.get(p).city;
            for (int i = 0; i < cities.size(); i++) if (cities.get(i).name.equals(city)) c = i;
        }
        fillCities(c);
        int a = provinces.isEmpty() ? -1 : provinces.get(p).city.get(c).area.indexOf(area);
        // fillCities already put the area on 0; this refills it at the named area, or at 0 when
        // indexOf gives −1.
        fillAreas(Math.max(a, 0));
    }

    public String getProvince() {
        return provinces.isEmpty() ? "" : provinces.get(provinceWheel.getValue()).name;
    }

    public String getCity() {
        return provinces.isEmpty() ? "" : provinces.get(provinceWheel.getValue()).city.get(cityWheel.getValue()).name;
    }

    public String getArea() {
        if (provinces.isEmpty()) return "";
        List<String> areas = provinces.get(provinceWheel.getValue()).city.get(cityWheel.getValue()).area;
        return areas.isEmpty() ? "" : areas.get(areaWheel.getValue());
    }
}
