package holders;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.yotepya.R;

/**
 * A character's header row (layout character_header_view); a tap opens or closes its series.
 */
public class CharacterHeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public View container;
    public Drawable collapsedIcon, expandedIcon;

    public interface CollapseListener {
        boolean isCollapsed(int position);

        void toggleSection(int position);
    }

    public CharacterHeaderViewHolder(View itemView, final CollapseListener listener) {
        super(itemView);
        container = itemView.findViewById(R.id.container);
        nameText = itemView.findViewById(R.id.txt_name);
        // Collapsed pairs with the up arrow and expanded with the down arrow. This holder only
        // keeps the drawables.
        collapsedIcon = ContextCompat.getDrawable(itemView.getContext(), android.R.drawable.arrow_up_float);
        expandedIcon = ContextCompat.getDrawable(itemView.getContext(), android.R.drawable.arrow_down_float);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time; it may be RecyclerView.NO_POSITION (-1) for a row being
                // removed or not yet laid out.
                listener.toggleSection(getAdapterPosition());
            }
        });
    }
}
