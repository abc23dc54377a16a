package com.bit.yotepya;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.yotepya.activities.CampaignActivity;
import com.bit.yotepya.gmodel.Reward;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;

import app.adapters.CampaignRewardAdapter;
import holders.CampaignRewardViewHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CampaignTest extends AppTest {

    /** The reward at position, scrolled into view once the grid shows the seven rewards. */
    private static View reward(CampaignActivity screen, int position) {
        // Each poll lets 50 ms of layout and posts run.
        RecyclerView[] rewards = new RecyclerView[1];
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            rewards[0] = screen.findViewById(R.id.reward_list);
            // A row off screen has no view holder, so the wanted position is scrolled into view
            // once all seven are there.
            if (rewards[0] != null && rewards[0].getAdapter().getItemCount() == 7) rewards[0].scrollToPosition(position);
            return rewards[0] != null && rewards[0].findViewHolderForAdapterPosition(position) != null;
        });
        return rewards[0].findViewHolderForAdapterPosition(position).itemView;
    }

    private static Button claimButton(CampaignActivity screen, int position) {
        return reward(screen, position).findViewById(R.id.btn_claim_reward);
    }

    @Test
    public void todaysRewardIsClaimedOnceFromFullScreenOrDialog() {
        fetchConfig();
        String user = logIn("959450000301");
        server.setBalance(user, 0);
        // Monday is 0 and Sunday 6, e.g. Wednesday gives 2.
        int today = LocalDate.now().getDayOfWeek().getValue() - 1;
        CampaignActivity dialog = start(CampaignActivity.class, new Intent().putExtra("dialog", true)).get();
        // Both screens load the same day's state before either claims.
        CampaignActivity full = start(CampaignActivity.class, new Intent()).get();
        Button inDialog = claimButton(dialog, today);
        Button inFull = claimButton(full, today);
        assertTrue(inDialog.isEnabled() && inFull.isEnabled());
        // The % 7 keeps the next day in 0..6: Sunday's 6 wraps to 0.
        assertFalse(claimButton(full, (today + 1) % 7).isEnabled());
        // First word of the amount, e.g. "100 Ks" gives "100"; from a balance of 0 it must equal
        // the new balance.
        String amount = ((TextView) reward(full, today).findViewById(R.id.txt_amount)).getText().toString().split("\\s")[0];

        inFull.performClick();
        idleUntil(() -> !claimButton(full, today).isEnabled());
        assertEquals(app.getString(R.string.claimed), claimButton(full, today).getText().toString());
        assertEquals(amount, String.valueOf(server.balance(user)));

        // The dialog's button was enabled before the claim; the second claim for the same day is
        // refused and the balance stays put.
        inDialog.performClick();
        idleUntil(() -> ("You already claimed Day " + (today + 1) + ".").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(amount, String.valueOf(server.balance(user)));
    }

    @Test
    public void aRewardCellBoundAgainForAnUnclaimedRewardLosesTheClaimedLook() {
        ArrayList<Reward> rewards = new ArrayList<>();
        for (int status : new int[] {1, 2, 0, 0}) {
            Reward reward = new Reward();
            reward.setName("Day " + (rewards.size() + 1));
            reward.setAmount(100);
            reward.setStatus(status);
            rewards.add(reward);
        }
        FrameLayout grid = new FrameLayout(app);
        CampaignRewardAdapter adapter = new CampaignRewardAdapter(app, new GridLayoutManager(app, 3), (view, position) -> { });
        adapter.setRewards(rewards);
        // Never bound, so it shows the look an unclaimed cell starts with.
        CampaignRewardViewHolder fresh = adapter.createViewHolder(grid, 0);
        CampaignRewardViewHolder cell = adapter.createViewHolder(grid, 0);
        // Status 1 at position 0 shows as claimed.
        adapter.bindViewHolder(cell, 0);
        assertEquals(app.getString(R.string.claimed), cell.claimButton.getText().toString());

        for (int position : new int[] {1, 2}) {
            // A cell reused for statuses 2 and 0 must look like a fresh one in text, colour and
            // coin image.
            adapter.bindViewHolder(cell, position);
            assertEquals(fresh.claimButton.getText().toString(), cell.claimButton.getText().toString());
            assertEquals(fresh.claimButton.getTextColors().getDefaultColor(), cell.claimButton.getTextColors().getDefaultColor());
            assertEquals(fresh.coinImage.getDrawable().getConstantState(), cell.coinImage.getDrawable().getConstantState());
        }
        // Rebinding must also drop the colour filter and enable the button again.
        adapter.bindViewHolder(cell, 1);
        assertNull(cell.claimButton.getBackground().getColorFilter());
        assertTrue(cell.claimButton.isEnabled());
    }

    @Test
    public void offlineTheFullScreenKeepsItsErrorOnRetryAndTheDialogCloses() {
        fetchConfig();
        logIn("959450000302");
        goOffline();
        CampaignActivity full = start(CampaignActivity.class, new Intent()).get();
        // Retrying offline keeps the error in place.
        full.findViewById(R.id.btn_retry).performClick();
        assertEquals(View.VISIBLE, full.findViewById(R.id.error_layout).getVisibility());
        assertEquals("No Internet Connection", ((TextView) full.findViewById(R.id.txt_error)).getText().toString());

        // The dialog form closes itself when offline.
        assertTrue(start(CampaignActivity.class, new Intent().putExtra("dialog", true)).get().isFinishing());
    }
}
