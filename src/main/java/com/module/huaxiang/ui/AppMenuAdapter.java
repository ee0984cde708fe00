/*
 * Shows one horizontal row of home-screen menu entries and opens a screen when an entry is tapped.
 * Each AppMenu in the list becomes one cell. onCreateViewHolder sizes the cell, and
 * onBindViewHolder sets its label, icon and click action. The icon and the target screen both
 * depend on the same sort code, so the icon chain and the switch must be kept in step. Codes
 * missing from both leave the cell without a set icon and make a tap do nothing.
 */
package com.module.huaxiang.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.AppMenu;
import com.module.huaxiang.data.model.LoginData;
import com.module.huaxiang.ui.activityreport.ActivityReportActivity_hx;
import com.module.huaxiang.ui.activityreport.IntentionCustomerActivity_hx;
import com.module.huaxiang.ui.activityreport.ReturnVisitCustomerActivity_hx;
import com.module.huaxiang.ui.activitysetting.ActivityListActivity_hx;
import com.module.huaxiang.ui.exchangeaward.ExchangeAwardActivity_hx;
import com.module.huaxiang.ui.staffranking.StaffRankingActivity_hx;
import com.module.huaxiang.ui.staffsend.StaffSendActivity_hx;
import com.module.huaxiang.ui.withdrawsetting.WithdrawSettingActivity_hx;
import com.module.huaxiang.utils.DisplayMetricsUtil;

import java.util.ArrayList;

public class AppMenuAdapter extends RecyclerView.Adapter<AppMenuAdapter.AnchorHotViewHolder> {

    /**
     * Rows shown in list order. getItemCount reads the size of this list, and onBindViewHolder
     * reads by position, so the list must not be null.
     */
    private ArrayList<AppMenu> mAppMenus;
    /**
     * Used both to read the screen width and to start the target screens; MainActivity_hx passes
     * itself here.
     */
    private Context mContext;
    /**
     * Login data kept as given to the constructor.
     */
    private LoginData mLoginData;

    public AppMenuAdapter(Context context, ArrayList<AppMenu> data, LoginData loginData) {
        mAppMenus = data;
        mContext = context;
        mLoginData = loginData;
    }

    @Override
    public AnchorHotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_app_menu, parent, false);
        //每个item宽度为屏幕宽度的四分之一
        int screenWidth = DisplayMetricsUtil.getScreenWidth(mContext);
        // Forces each cell to a quarter of the screen width, whatever the layout file says. For
        // example, a 1080 px wide screen gives 270 px cells, so four fit across before the row
        // scrolls.
        view.getLayoutParams().width = screenWidth / 4;
        return new AnchorHotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AnchorHotViewHolder holder, int position) {

        AppMenu appMenu = mAppMenus.get(position);
        holder.tv_menu.setText(appMenu.name);

        // The sort code picks the icon; sort must not be null, because equals is called on it.
        // Codes of two characters come from the first menu row and codes of three characters from
        // the second.
        if(appMenu.sort.equals("10")){
            holder.iv_menu.setImageResource(R.mipmap.icon_activity_list);
        }else if(appMenu.sort.equals("20")) {
            holder.iv_menu.setImageResource(R.mipmap.icon_member_list);
        }else if(appMenu.sort.equals("30")) {
            holder.iv_menu.setImageResource(R.mipmap.icon_intent_customer);
        }else if(appMenu.sort.equals("40")) {
            holder.iv_menu.setImageResource(R.mipmap.icon_reback);
        }else if(appMenu.sort.equals("110")) {
            holder.iv_menu.setImageResource(R.mipmap.icon_ac_setting);
        }else if(appMenu.sort.equals("120")) {
            holder.iv_menu.setImageResource(R.mipmap.icon_setting_tc);
        }else if(appMenu.sort.equals("130")) {
            holder.iv_menu.setImageResource(R.mipmap.icon_member_send);
        }else if(appMenu.sort.equals("140")) {
            holder.iv_menu.setImageResource(R.mipmap.icon_user_get);
        }

        // The listener captures this position's AppMenu. Rebinding a recycled holder replaces it,
        // so a tap always uses the entry currently shown.
        holder.itemView.setOnClickListener(v -> {
            switch (appMenu.sort) {
                case "10": //活动报名
                    mContext.startActivity(new Intent(mContext, ActivityReportActivity_hx.class));
                    break;
                case "20": //员工排行
                    mContext.startActivity(new Intent(mContext, StaffRankingActivity_hx.class));
                    break;
                case "30": //意向顾客
                    mContext.startActivity(new Intent(mContext, IntentionCustomerActivity_hx.class));
                    break;
                case "40": //回访顾客
                    // Return visits opened from this menu pass type "1". The fourth report block
                    // on the main screen opens the same screen with type "2".
                    mContext.startActivity(new Intent(mContext, ReturnVisitCustomerActivity_hx.class).putExtra("type","1"));
                    break;
                case "110": //活动设置
                    mContext.startActivity(new Intent(mContext, ActivityListActivity_hx.class));
                    break;
                case "120": //提成设置
                    mContext.startActivity(new Intent(mContext, WithdrawSettingActivity_hx.class));
                    break;
                case "130": //员工赠送
                    mContext.startActivity(new Intent(mContext, StaffSendActivity_hx.class));
                    break;
                case "140": //兑换奖品
                    mContext.startActivity(new Intent(mContext, ExchangeAwardActivity_hx.class));
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public int getItemCount() {
        // One cell per AppMenu, with no headers or extra rows.
        return mAppMenus.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    class AnchorHotViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_menu;
        TextView tv_menu;

        public AnchorHotViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every bind.
            iv_menu = (ImageView) itemView.findViewById(R.id.iv_menu);
            tv_menu = (TextView) itemView.findViewById(R.id.tv_menu);
        }
    }
}
