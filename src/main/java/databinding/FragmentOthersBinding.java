package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bit.yotepya.R;
import com.facebook.login.widget.ProfilePictureView;

/**
 * View binding of layout fragment_others, as the view-binding build step would make it.
 */
public final class FragmentOthersBinding {
    private final View root;
    /**
     * Each field is set once in the constructor and never rebound.
     */
    public final TextView checkVersionLabel, fillBalanceLabel, saleLabel, rentLabel, fillCodeLabel, myAccountLabel,
            aboutLabel, campaignLabel, logoutLabel, unsubscribeLabel, userNameText, phoneNumberText, userIdText, memberIdText;
    public final View profilePictureLayout, logoutItem, myAccountItem, fillBalanceItem, fillCodeItem, saleItem, rentItem,
            campaignItem, aboutItem, checkVersionItem, unsubscribeItem;
    public final ProfilePictureView profilePicture;
    public final ImageView defaultProfileImage, promotionImage;

    /**
     * findViewById returns null for an id the inflated layout lacks. Nothing here checks, so any
     * field may be null.
     */
    private FragmentOthersBinding(View root) {
        this.root = root;
        checkVersionLabel = root.findViewById(R.id.check_version_label);
        fillBalanceLabel = root.findViewById(R.id.fill_balance_label);
        saleLabel = root.findViewById(R.id.sale_label);
        rentLabel = root.findViewById(R.id.rent_label);
        fillCodeLabel = root.findViewById(R.id.fill_code_label);
        myAccountLabel = root.findViewById(R.id.my_account_label);
        aboutLabel = root.findViewById(R.id.about_label);
        campaignLabel = root.findViewById(R.id.campaign_label);
        logoutLabel = root.findViewById(R.id.logout_label);
        unsubscribeLabel = root.findViewById(R.id.unsubscribe_label);
        userNameText = root.findViewById(R.id.user_name_text);
        phoneNumberText = root.findViewById(R.id.phone_number_text);
        userIdText = root.findViewById(R.id.user_id_text);
        memberIdText = root.findViewById(R.id.member_id_text);
        profilePictureLayout = root.findViewById(R.id.profile_picture_layout);
        logoutItem = root.findViewById(R.id.logout_item);
        myAccountItem = root.findViewById(R.id.my_account_item);
        fillBalanceItem = root.findViewById(R.id.fill_balance_item);
        fillCodeItem = root.findViewById(R.id.fill_code_item);
        saleItem = root.findViewById(R.id.sale_item);
        rentItem = root.findViewById(R.id.rent_item);
        campaignItem = root.findViewById(R.id.campaign_item);
        aboutItem = root.findViewById(R.id.about_item);
        checkVersionItem = root.findViewById(R.id.check_version_item);
        unsubscribeItem = root.findViewById(R.id.unsubscribe_item);
        // The view at profile_picture must be a ProfilePictureView or this assignment throws
        // ClassCastException. The same holds for every field's declared type.
        profilePicture = root.findViewById(R.id.profile_picture);
        defaultProfileImage = root.findViewById(R.id.default_profile_image);
        promotionImage = root.findViewById(R.id.promotion_image);
    }

    /**
     * With attachToParent true, inflate returns parent itself, so the lookups and getRoot work on
     * parent rather than the layout's own root.
     */
    public static FragmentOthersBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentOthersBinding(inflater.inflate(R.layout.fragment_others, parent, attachToParent));
    }

    public View getRoot() {
        return root;
    }
}
