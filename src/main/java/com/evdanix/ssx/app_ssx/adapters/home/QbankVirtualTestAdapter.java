/*
 * Shows up to three mock exam papers on the home page, each as a coloured card with its name and a
 * hit-rate line. The hit rates come from a separate list set through setRates and are matched to
 * papers by position. A throttled card click logs analytics and then acts on login and purchase
 * state. It opens the answer page through QbankTransferHelper with the paper's last attempt data,
 * sends the user to consultation, or sends them to login.
 */
package com.evdanix.ssx.app_ssx.adapters.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.qbank_transfer.bean.list.PapersEntity;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.utils.AppUtils;
import com.evdanix.ssx.lib_common.utils.TextPrefixUtils;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class QbankVirtualTestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PapersEntity.Papers> papers;
    /**
     * Hit-rate strings matched to papers by index. This must be a non-null list before the first
     * bind, because onBindViewHolder reads its size; a list shorter than the papers is allowed.
     */
    private List<String> rates;

    public void setRates(List<String> rates) {
        this.rates = rates;
    }

    public QbankVirtualTestAdapter(Context context, List<PapersEntity.Papers> papers) {
        this.context = context;
        this.papers = papers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(context).inflate(R.layout.ssx_item_virtual_test,parent,false);
            return new TestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
        TestViewHolder viewHolder = (TestViewHolder) holder;
        viewHolder.titleText.setText(TextPrefixUtils.getPrefix()+papers.get(position).getName());
        // A missing, null or empty rate falls back to 80, so the line reads "80%" unless a rate is
        // given; "92" shows "92%". The question count is fixed at 50.
        String rateStr="80";
        if (position<rates.size() && rates.get(position)!=null && !TextUtils.isEmpty(rates.get(position))){
            rateStr=rates.get(position);
        }
        rateStr+="%";
        viewHolder.rateText.setText(String.format(Locale.CHINA,"压中率%1$s %2$s道试题",rateStr,50));
        int backgroundResId=R.drawable.ssx_home_ic_qbank_test_green;
        // Card art cycles green, blue, red by position modulo 3; with at most three cards, each
        // card gets a different colour.
        switch (position%3){
            case 1:
                backgroundResId=R.drawable.ssx_home_ic_qbank_test_blue;
                break;
            case 2:
                backgroundResId=R.drawable.ssx_home_ic_qbank_test_red;
                break;
        }
        viewHolder.backgroundImage.setImageResource(backgroundResId);
        SsxLoginHelper.setThrottleClick(viewHolder.backgroundImage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context,"syjmyt");
                trackTestClick(position);
                if (LoginUserInfoHelper.getInstance().isLogin()){
                    //登录，跳转考试页
                    if (AppUtils.hasAccess(context,SsxLoginHelper.getCurrentSku())){

                        // Parameters for the answer page: source 16, the paper's id and name, and
                        // its last attempt status and user-paper id. The ids that don't apply are
                        // set to -1 and the class fields to null.
                        HashMap map = new HashMap<>();
                        map.put("source", 16);
                        map.put("state", papers.get(position).getLastDoStatus());
                        map.put("id", papers.get(position).getId());
                        map.put("userPaperId", papers.get(position).getLastDoUserPaperId());
                        map.put("examId", -1);
                        map.put("mockType", -1);
                        map.put("classId", -1);
                        map.put("classInfo", null);
                        map.put("classifyId", null);
                        map.put("examGameEndTime", -1);
                        map.put("paperName", papers.get(position).getName());
                        map.put("workClass",-1);
                        QbankTransferHelper.toAnswerPage(map);
                    }else {
                        //未购买，走网咨
                        SsxLoginHelper.toConsult(context,"home_page","wx_c_syjmytzx_homeconsult");
                    }

                }else {
                    //未登录，跳转登录页
                    SsxLoginHelper.toLogin(context, AppUtils.getSkuId(context),"home_page","r_syjmytzc_homeregister");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the list at three cards, so five papers still show three.
        int temp;
        if (papers==null){
            temp=0;
        }else if (papers.size()<3){
            temp=papers.size();
        }else {
            temp=3;
        }
        return temp;
    }

    class TestViewHolder extends RecyclerView.ViewHolder {
        ImageView backgroundImage;
        TextView titleText;
        TextView rateText;
        TestViewHolder(View itemView) {
            super(itemView);
            backgroundImage=itemView.findViewById(R.id.ssx_home_iv_qbank_test_bg);
            rateText=itemView.findViewById(R.id.ssx_home_tv_qbank_test_rate);
            titleText=itemView.findViewById(R.id.ssx_home_tv_qbank_test_title);
        }
    }

    /**
     * Sends a per-slot analytics id for each of the three possible cards.
     */
    private void trackTestClick(int position){
        String id=null;
        if (position==0){
            id="sy_yt_wz_1";
        }else if (position==1){
            id="sy_yt_wz_2";
        }else if (position==2){
            id="sy_yt_wz_3";
        }
        if (id!=null){
            MobclickAgent.onEvent(context,id);
        }

    }
}
