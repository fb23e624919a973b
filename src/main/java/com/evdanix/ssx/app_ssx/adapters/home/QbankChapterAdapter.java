/*
 * Lays out the question-bank chapter grid: up to five chapter tiles and, when the list holds six
 * or more chapters, a sixth "more" tile. Each tile click is throttled through SsxLoginHelper and
 * logged to analytics. A logged-in user's click then posts a ChapterJumpEvent on the EventBus,
 * naming either the chapter or the full list; a guest is sent to login instead.
 */
package com.evdanix.ssx.app_ssx.adapters.home;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank_transfer.bean.TestChapterEntity;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.event.ChapterJumpEvent;
import com.evdanix.ssx.lib_common.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class QbankChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<TestChapterEntity> chapters;
    /**
     * One colour per chapter slot, indexed by positions 0 to 4; the sixth tile uses no colour.
     */
    private int[] stateColors={0xFF547AEC,0xFFBFDC8A,0xFFA1E2CE,0xFFEDC387,0xFFDA6F75};
    public QbankChapterAdapter(Context context, List<TestChapterEntity> chapters) {
        this.context = context;
        this.chapters = chapters;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(context).inflate(R.layout.ssx_item_chapter,parent,false);
            return new ChapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        ChapterViewHolder viewHolder= (ChapterViewHolder) holder;
        // Positions 0 to 4 are chapter tiles and position 5 is the "more" tile. Each branch sets
        // the visibility of all six views, so a recycled holder never keeps views from its
        // previous role.
        if (position<5) {
            viewHolder.moreText.setVisibility(View.GONE);
            viewHolder.moreIcon.setVisibility(View.GONE);
            viewHolder.orderText.setVisibility(View.VISIBLE);
            viewHolder.nameText.setVisibility(View.VISIBLE);
            viewHolder.countText.setVisibility(View.VISIBLE);
            viewHolder.statusView.setVisibility(View.VISIBLE);

            viewHolder.statusView.setBackgroundResource(R.drawable.bg_chapter_unprocessing);
            ((GradientDrawable) viewHolder.statusView.getBackground()).setColor(stateColors[position]);
            // The order label is zero-padded by hand; for example, position 2 gives "03".
            viewHolder.orderText.setText(String.format("0%s", String.valueOf(position + 1)));
            // The name is cut after its first space, then after its first tab, and any 第X章 marker
            // left is removed. For example, "1 第三章 极限" becomes "第三章 极限", then " 极限", and is
            // trimmed to "极限".
            String name=chapters.get(position).getName();
            if (name.contains(" ")){
                name=name.substring(name.indexOf(" ")+1);
            }
            if (name.contains("\t")){
                name=name.substring(name.indexOf("\t")+1);
            }
            Pattern pattern = Pattern.compile("第.\\章");
            Matcher matcher = pattern.matcher(name);
            name=matcher.replaceAll("");//去掉第一章
            viewHolder.nameText.setText(name.trim());
            viewHolder.countText.setText(
                  String.format(Locale.CHINA,"共%1$s节",chapters.get(position).getChildCount())
            );
        }else {
            viewHolder.moreText.setVisibility(View.VISIBLE);
            viewHolder.moreIcon.setVisibility(View.VISIBLE);
            viewHolder.orderText.setVisibility(View.GONE);
            viewHolder.nameText.setVisibility(View.GONE);
            viewHolder.countText.setVisibility(View.GONE);
            viewHolder.statusView.setVisibility(View.GONE);
        }
        // The listener captures the bound position, so a tile bound at position 5 always acts as
        // the "more" tile.
        SsxLoginHelper.setThrottleClick(viewHolder.itemLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context,"syzjlianxi");
                trackChapterClick(position);
                if (LoginUserInfoHelper.getInstance().isLogin()){
                    //登录，跳转题库列表
                    ChapterJumpEvent jumpEvent;
                    // The "more" tile posts type 2 with no chapter id (-1); chapter tiles post
                    // type 1 with their chapter's id.
                    if (position==5){
                        jumpEvent=new ChapterJumpEvent(2,-1L);
                    }else {
                        jumpEvent=new ChapterJumpEvent(1,chapters.get(position).getId());
                    }
                    EventBus.getDefault().post(jumpEvent);
                }else {
                    SsxLoginHelper.toLogin(context, AppUtils.getSkuId(context),"home_page","r_syzcwz_homeregister");
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the grid at six tiles: four chapters give four tiles and no "more" tile, while ten
        // give five chapters plus the "more" tile.
        int temp;
        if (chapters==null){
            temp=0;
        }else if (chapters.size()<6){
            temp=chapters.size();
        }else {
            temp=6;
        }
        return temp;
    }

    class ChapterViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout itemLayout;
        TextView orderText;
        TextView nameText;
        TextView countText;
        View statusView;
        TextView moreText;
        ImageView moreIcon;
        ChapterViewHolder(View itemView) {
            super(itemView);
            orderText=itemView.findViewById(R.id.tv_home_chapter_order);
            nameText=itemView.findViewById(R.id.tv_home_chapter_name);
            countText=itemView.findViewById(R.id.tv_home_chapter_nods);
            itemLayout=itemView.findViewById(R.id.cv_home_chapter_item);
            moreIcon=itemView.findViewById(R.id.iv_home_chapter_more);
            moreText=itemView.findViewById(R.id.tv_home_chapter_more);
            statusView=itemView.findViewById(R.id.v_home_chapter_status);
        }
    }

    /**
     * Logs one analytics id per tile slot, with a separate id for the "more" tile at position 5.
     */
    private void trackChapterClick(int position){
        String id=null;
        if (position==0){
            id="sy_zjkd_wz_1";
        }else if (position==1){
            id="sy_zjkd_wz_2";
        }else if (position==2){
            id="sy_zjkd_wz_3";
        }else if (position==3){
            id="sy_zjkd_wz_4";
        }else if (position==4){
            id="sy_zjkd_wz_5";
        }else if (position==5){
            id="sy_zjkd_more";
        }
        if (id!=null){
            MobclickAgent.onEvent(context,id);
        }

    }
}
