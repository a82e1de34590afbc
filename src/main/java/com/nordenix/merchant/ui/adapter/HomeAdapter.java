/*
 * Drives the home screen list, which holds exactly one row: the order summary. That row shows
 * counts and latest update times for pending, received, canceled and self-delivery orders, taken
 * from the UserBean given to updateIndexConfig, and tapping a block opens the matching order list.
 * Until a config arrives the row keeps the layout's own texts; each update replaces the config and
 * rebinds row 0.
 */
package com.nordenix.merchant.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nordenix.merchant.R;
import com.nordenix.merchant.manager.AccountManager;
import com.nordenix.merchant.ui.activity.OrderTabActivity;
import com.nordenix.merchant.ui.activity.SinceMatchOrderTabActivity;
import com.nordenix.merchant.ui.widgets.ImageCycleView;
import com.nordenix.merchant.ui.widgets.ViewHolder;
import com.nordenix.merchant.util.common.CommonUtil;
import com.nordenix.ntk_c.bean.UserBean;

public class HomeAdapter extends RecyclerView.Adapter<ViewHolder> {
    private static final int TYPE_ORDER = 0;//订单数据

    private Context mContext;
    private UserBean mIndexConfig;

    public HomeAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the position itself; with getItemCount fixed at 1, position and type
        // are always 0, which is TYPE_ORDER.
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_ORDER:
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_home_order, null);
                break;
            default:
                view = new View(mContext);
                break;
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        switch (position) {
            case TYPE_ORDER:
                bindOrder(holder);
                break;
        }
    }

    private void bindOrder(ViewHolder holder) {
        //待处理订单
        holder.getView(R.id.pending_order_ll).setOnClickListener(mOnOrderClickListener);
        //已接单订单
        holder.getView(R.id.received_order_ll).setOnClickListener(mOnOrderClickListener);
        //已取消订单
        holder.getView(R.id.canceled_order_ll).setOnClickListener(mOnOrderClickListener);
        //自配单
        holder.getView(R.id.since_match_order_ll).setOnClickListener(mOnOrderClickListener);

        LinearLayout sinceMatchOrderLL = holder.getView(R.id.since_match_order_ll);
        //只有选择了自配送才有“自配单”类型
        if (AccountManager.getInst().isLogin() && AccountManager.getInst().getUser().getSelf_send() == 1) {
            sinceMatchOrderLL.setVisibility(View.VISIBLE);
        } else {
            sinceMatchOrderLL.setVisibility(View.INVISIBLE);
        }

        // Texts are set only once a config exists; only the pending time gets a prefix and passes
        // through formatEmptyStr with an empty default, the other values are set as returned.
        if (mIndexConfig != null) {
            holder.setText(R.id.pending_order_count_tv, mIndexConfig.getUndoOrder())//待处理订单
                    .setText(R.id.pending_order_time, "最新更新时间 " + CommonUtil.formatEmptyStr(mIndexConfig.getUndoOrderDate(), ""))
                    .setText(R.id.received_order_count_tv, mIndexConfig.getReceiveOrder())
                    .setText(R.id.received_order_time, mIndexConfig.getReceiveOrderDate())
                    .setText(R.id.canceled_order_count_tv, mIndexConfig.getCancelOrder())
                    .setText(R.id.canceled_order_time, mIndexConfig.getCancelOrderDate())
                    .setText(R.id.since_match_order_count_tv, mIndexConfig.getSelfsendOrder())
                    .setText(R.id.since_match_order_time, mIndexConfig.getSelfsendOrderDate());
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * 更新数据
     *
     * @param config
     */
    public void updateIndexConfig(UserBean config) {
        mIndexConfig = config;
        // Rebinds only row 0, which reruns bindOrder with the new config and also rechecks the
        // self-delivery visibility.
        notifyItemChanged(TYPE_ORDER);
    }

    /**
     * 订单栏单击事件
     */
    private View.OnClickListener mOnOrderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Pending, received and canceled open the same OrderTabActivity with status codes 1, 2
            // and 4, the codes BaseFragmentPageAdapter gives its first three tabs; self-delivery
            // opens its own screen.
            switch (v.getId()) {
                //待处理订单
                case R.id.pending_order_ll:
                    OrderTabActivity.open(mContext, 1);
                    break;
                // 已接单订单
                case R.id.received_order_ll:
                    OrderTabActivity.open(mContext, 2);
                    break;
                // 已取消订单
                case R.id.canceled_order_ll:
                    OrderTabActivity.open(mContext, 4);
                    break;
                //自配单
                case R.id.since_match_order_ll:
                    SinceMatchOrderTabActivity.open(mContext);
                    break;
            }
        }
    };

    private ImageCycleView.OnPageClickListener mOnBannerClickListener = new ImageCycleView.OnPageClickListener() {

        @Override
        public void onClick(View imageView, ImageCycleView.ImageInfo imageInfo) {
        }
    };
}
