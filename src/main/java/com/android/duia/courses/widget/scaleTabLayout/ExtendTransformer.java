/*
 * Composite page transformer that lets several IViewPagerTransformer effects run on one ViewPager,
 * applying each registered transformer to the same page and position in the order they were added.
 */
package com.android.duia.courses.widget.scaleTabLayout;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ExtendTransformer implements ViewPager.PageTransformer {
    private ArrayList<IViewPagerTransformer> transformers = new ArrayList<>();

    /**
     * Returns the internal list itself, so changes made through it affect later transformPage
     * calls.
     */
    public List<IViewPagerTransformer> getTransformers() {
        return transformers;
    }

    public void addTransformers(List<IViewPagerTransformer> transformers){
        this.transformers.addAll(transformers);
    }

    @Override
    public void transformPage(View page, float position) {
        if(transformers!=null&&transformers.size()>0){
            for(IViewPagerTransformer transformer:transformers){
                transformer.transformPage(page,position);
            }
        }
    }
}
