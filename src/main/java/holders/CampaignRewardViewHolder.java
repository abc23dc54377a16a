package holders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.yotepya.R;

import app.config.OnItemClickListener;

/**
 * One reward of a campaign; the last reward's layout has the ribbon and treasure, the others a
 * coin.
 */
public class CampaignRewardViewHolder extends RecyclerView.ViewHolder {
    public TextView amountText, nameText;
    public Button claimButton;
    /**
     * Which images exist depends on the row's layout; findViewById leaves absent ones null.
     */
    public ImageView treasureImage, ribbonImage, coinImage;

    public CampaignRewardViewHolder(View itemView) {
        super(itemView);
        amountText = itemView.findViewById(R.id.txt_amount);
        nameText = itemView.findViewById(R.id.txt_name);
        claimButton = itemView.findViewById(R.id.btn_claim_reward);
        treasureImage = itemView.findViewById(R.id.img_treasure);
        ribbonImage = itemView.findViewById(R.id.img_ribbon);
        coinImage = itemView.findViewById(R.id.img_coin);
    }

    public void setListener(final OnItemClickListener listener) {
        claimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time and is RecyclerView.NO_POSITION (-1) while
                // the row is removed or awaiting layout.
                listener.onItemClick(itemView, getAdapterPosition());
            }
        });
    }
}
