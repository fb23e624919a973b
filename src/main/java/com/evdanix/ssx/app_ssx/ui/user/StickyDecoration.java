/*
 * Draws group headers over a RecyclerView list. getItemOffsets reserves space above the first item
 * of each group, and onDrawOver paints a white band, a light gray divider and the upper-cased
 * group name into that space. GroupCallback decides the grouping: an item starts a group when it
 * is adapter position 0 or its id differs from the previous position's id, and a negative id gets
 * no header. Both passes use isGroupStart and headerHeight, so the drawn band sits inside the gap
 * that was reserved.
 */
package com.evdanix.ssx.app_ssx.ui.user;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.utils.DensityUtils;

/**
 * 分组头部装饰,在每组的第一项上方绘制组名
 */

public class StickyDecoration extends RecyclerView.ItemDecoration {
    /**
     * Supplies a group id and name for each adapter position. It is queried on every layout and
     * draw pass, including the lookup of the previous position in isGroupStart.
     */
    private GroupCallback callback;
    /**
     * 背景画笔
     */
    private Paint backgroundPaint;

    private TextPaint textPaint;
    private Paint.FontMetrics fontMetrics;

    private Resources resources;
    /**
     * Set once in the constructor as 50dp converted to pixels. It is both the reserved offset and
     * the height of the drawn band.
     */
    private int headerHeight;

    public StickyDecoration(Context context, GroupCallback callback) {
        this.resources = context.getResources();
        this.callback = callback;
        backgroundPaint = new Paint();
        backgroundPaint.setColor(resources.getColor(R.color.white));
        textPaint = new TextPaint();
        textPaint.setTypeface(Typeface.DEFAULT_BOLD); // 设置画笔的字体为粗体
        textPaint.setAntiAlias(true); // 指定是否使用抗锯齿功能，如果使用会使文字更加清晰,但是处理较慢
        textPaint.setTextSize(DensityUtils.sp2px(17f));
        textPaint.setColor(resources.getColor(R.color.ssx_black_33));
        textPaint.setTextAlign(Paint.Align.LEFT);// 设置文本的对齐方式,此时为左对齐
        fontMetrics = new Paint.FontMetrics();
        headerHeight = DensityUtils.dp2px(50f);
    }

    /**
     * 为每组的第一项留出头部的空间
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int pos = parent.getChildAdapterPosition(view);
        // 组id小于0时不做处理
        if (callback.getGroupId(pos) < 0) return;

        // Position 0 gets headerHeight. Any later group start gets headerHeight plus 15dp, so the
        // previous group ends with a gap. Other items get 0. For example, at density 3 a later
        // group start gets 150 + 45 = 195px.
        if (pos != 0 && !isGroupStart(pos)) {
            outRect.top = 0;
        } else if (pos != 0) {
            // 留出顶部的位置给分组头部,并与上一组隔开
            outRect.top = headerHeight + DensityUtils.dp2px(15);
        } else {
            // 留出顶部的位置给分组头部
            outRect.top = headerHeight;
        }

    }

    /**
     * 在子项之上绘制分组头部
     */
    @Override

    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);

        state.getItemCount();
        int itemCount = parent.getChildCount();

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        float textSize = textPaint.getTextSize();
        float bottom = fontMetrics.descent;

        for (int i = 0; i < itemCount; i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            // A negative group id skips the header for this child only; later visible children
            // are still drawn.
            if (callback.getGroupId(position) < 0) continue;

            if (position == 0 || isGroupStart(position)) {
                // getTop excludes the decoration offset, so the band from top to itemBottom fills
                // the space reserved in getItemOffsets.
                int itemBottom = view.getTop();
                // 往上偏移一个头部的高度
                int top = itemBottom - headerHeight;
                // 绘制背景
                backgroundPaint.setColor(resources.getColor(R.color.white));
                canvas.drawRect(left, top, right, itemBottom, backgroundPaint);

                // The shared paint switches to gray for the divider here. The white reset before
                // each band restores it for the next header.
                backgroundPaint.setColor(Color.parseColor("#F1F1F1"));
                backgroundPaint.setStrokeWidth(2);
                canvas.drawLine(left, view.getTop(), right, view.getTop(), backgroundPaint);

                // 获取组名字
                String groupName = callback.getGroupName(position).toUpperCase();
                // 绘制组名字
                Rect textBounds = new Rect();
                textPaint.getTextBounds(groupName, 0, groupName.length(), textBounds);
                // The baseline sits headerHeight/2 - textHeight/2 above the item top, using
                // integer division. For example, with a 150px header and 40px text bounds it is 75
                // - 20 = 55px above. The x position is 15dp from the canvas edge, not from the
                // padding.
                canvas.drawText(groupName, DensityUtils.dp2px(15), itemBottom - (headerHeight / 2 - textBounds.height() / 2), textPaint);

            }

        }
    }

    /**
     * 判断是否是组中的第一个位置
     */
    private boolean isGroupStart(int pos) {
        // Position 0 has no predecessor, so it always starts a group.
        if (pos == 0) {
            return true;
        }
        // 根据id的不同判断是否是新的分组
        long preGroupId = callback.getGroupId(pos - 1);
        long groupId = callback.getGroupId(pos);
        // Only the adjacent position is compared, so ids 1,1,2,1 start groups at positions 0, 2
        // and 3.
        if (preGroupId != groupId) {
            return true;
        }
        return false;
    }


    /**
     * getGroupId is called for every attached child and for the position before it, so it must
     * accept any adapter position in range.
     */
    public interface GroupCallback {
        /**
         * 获取组id
         */
        long getGroupId(int position);

        /**
         * 获取组名
         */
        String getGroupName(int position);

    }
}
