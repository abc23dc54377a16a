/*
 * Shows campaign rewards in a grid where the last reward uses its own layout spanning three
 * columns and every other reward takes one column. setRewards supplies the list. getItemViewType
 * picks a layout by position, and onCreateViewHolder inflates it; for normal rows it also records
 * the claim button's default text and colours. onBindViewHolder fills the texts, restores those
 * defaults on normal rows, sets the claim button from the reward's status, attaches the click
 * listener and installs the span lookup on the shared GridLayoutManager. Because holders are
 * created per view type, a normal row is always inflated (and its defaults recorded) before any
 * normal row is bound.
 */
package app.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.yotepya.R;
import com.bit.yotepya.gmodel.Reward;

import java.util.ArrayList;

import app.config.OnItemClickListener;

import logging.AppLog;

import holders.CampaignRewardViewHolder;

public class CampaignRewardAdapter extends RecyclerView.Adapter<CampaignRewardViewHolder>{
    /**
     * View type codes returned by getItemViewType: only the final position gets lastViewType, so
     * only the final reward uses the larger layout.
     */
    private int lastViewType = 1;
    private int normalViewType = 0;
    private ArrayList<Reward> rewards;
    private String TAG = "CampaignRewardAdapter";
    private Context context;
    private GridLayoutManager layoutManager;
    private OnItemClickListener rewardListener;
    // The normal layout's button text and colours, put back when a row that showed a claimed
    // reward is bound again.
    private CharSequence claimText;
    private ColorStateList claimTextColors;

    public CampaignRewardAdapter(Context context, GridLayoutManager layoutManager, OnItemClickListener rewardListener) {
        this.context = context;
        this.layoutManager = layoutManager;
        this.rewardListener = rewardListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final CampaignRewardViewHolder holder, int position) {
        holder.amountText.setText(rewards.get(position).getName());
        String amountText = "";
        // The last reward shows its amount on one line, for example "500 Ks", while the narrow
        // cells break before the unit, giving "500" above "Ks".
        if (position == rewards.size() - 1){
            amountText = String.valueOf(rewards.get(position).getAmount()) + " Ks";
        }else {
            amountText = String.valueOf(rewards.get(position).getAmount()) + "\nKs";
        }

        holder.amountText.setText(amountText);
        holder.nameText.setText(rewards.get(position).getName());
        // Normal holders are recycled between rewards, so they are first put back to the unclaimed
        // look: recorded text and colours, no tint on the button background, and the coloured
        // coin. Without this, a row that once showed a claimed reward would keep its grey text and
        // coin. The last layout gets no such reset.
        if (getItemViewType(position) == normalViewType){
            holder.claimButton.setText(claimText);
            holder.claimButton.setTextColor(claimTextColors);
            holder.claimButton.getBackground().clearColorFilter();
            holder.coinImage.setImageDrawable(context.getResources().getDrawable(R.drawable.coin_bg));
        }
        // Status 0 greys out and disables the button. Status 1 shows the claimed text in grey.
        // Status 2 enables the button. Any other value only disables it.
        switch (rewards.get(position).getStatus()) {
            case 0:
                holder.claimButton.setEnabled(false);
                holder.claimButton.setClickable(false);
                holder.claimButton.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
                break;
            case 1:
                holder.claimButton.setEnabled(false);
                holder.claimButton.setClickable(false);
                holder.claimButton.setText(context.getResources().getString(R.string.claimed));
                holder.claimButton.setTextColor(context.getResources().getColor(R.color.grey700));
                // The last layout shows a claimed reward by dropping the button background and
                // swapping in grey treasure and ribbon images. Normal cells tint the button white
                // and use the grey coin instead.
                if (getItemViewType(position) == lastViewType){
                    holder.treasureImage.setImageDrawable(context.getResources().getDrawable(R.drawable.treasure_bg_gray));
                    holder.claimButton.setBackground(null);
                    holder.ribbonImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ribbon_gray));
                    holder.amountText.setTextColor(context.getResources().getColor(R.color.grey700));
                }else {
                    holder.claimButton.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    holder.coinImage.setImageDrawable(context.getResources().getDrawable(R.drawable.coin_bg_grey));
                }
                break;
            case 2:
                holder.claimButton.setEnabled(true);
                holder.claimButton.setClickable(true);
                break;
            default:
                holder.claimButton.setEnabled(false);
                break;
        }
        holder.setListener(rewardListener);

        // A new lookup replaces the old one on every bind. It measures against the current list,
        // so the final position takes 3 spans and every other position takes 1. For example, with
        // 7 rewards, positions 0 to 5 take one span each and position 6 takes 3.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == rewards.size() - 1)
                    return 3;
                else
                    return 1;
            }
        });
    }

    @NonNull
    @Override
    public CampaignRewardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater;
        AppLog.log(TAG, "onCreateViewHolder: "+ viewType);
        // Button defaults are read only from the normal layout. They are overwritten from each
        // freshly inflated normal row, before it is bound and changed.
        if (viewType == lastViewType){
            inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.campaign_reward_last_item, parent, false);
        }else {
            inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.campaign_reward_item, parent, false);
            claimText = ((Button) view.findViewById(R.id.btn_claim_reward)).getText();
            claimTextColors = ((Button) view.findViewById(R.id.btn_claim_reward)).getTextColors();
        }

        return new CampaignRewardViewHolder(view);
    }

    public void setRewards(ArrayList<Reward> rewards){
        this.rewards = rewards;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before setRewards is called the grid is empty, so getItemViewType and onBindViewHolder
        // are never reached with a null list.
        return rewards == null ? 0 : rewards.size();
    }

    @Override
    public int getItemViewType(int position) {
        return  position == rewards.size() - 1 ? lastViewType : normalViewType;
    }
}
