package com.bit.yotepya.viewholders.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bit.yotepya.R;
import com.bit.yotepya.StringDecoder;
import app.adapters.HomeSeriesAdapter;
import com.bit.yotepya.gmodel.Category;
import listeners.CategoryClickListener;
import listeners.SeriesClickListener;
import androidx.recyclerview.widget.LinearSnapHelper;
import app.config.AppUtils;
import holders.BaseViewHolder;

public class BookHeaderViewHolder extends BaseViewHolder<Category> {

    @BindView(R.id.tv_item_book_header_name)
    TextView tvBookName;
    @BindView(R.id.tv_see_all)
    TextView tvSeeAll;
    @BindView(R.id.rv_item_book_header)
    RecyclerView rvBookHeader;

    private HomeSeriesAdapter adapter;
    private Context context;
    private SharedPreferences prefs;
    private SeriesClickListener listener;
    private CategoryClickListener seeAllListener;


    public BookHeaderViewHolder(Context context, @NonNull View itemView, SeriesClickListener listener,
                                CategoryClickListener seeAllListener) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        prefs = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        this.context = context;
        this.listener = listener;
        this.seeAllListener = seeAllListener;

        LinearSnapHelper snapHelper = new LinearSnapHelper();
        rvBookHeader.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(rvBookHeader);
    }

    @Override
    public void bind(Category book) {
        if (!TextUtils.isEmpty(book.getName())) {
            if (prefs.getBoolean(StringDecoder.decode(""), true))
                tvBookName.setTypeface(AppUtils.getTypeface(context));
            tvBookName.setText(book.getName());
            adapter = new HomeSeriesAdapter(context, listener);
        } else {
            tvBookName.setVisibility(View.GONE);
            adapter = new HomeSeriesAdapter(context, listener);
        }
        rvBookHeader.setAdapter(adapter);
        adapter.setItems(book.getSeries());
        tvSeeAll.setOnClickListener(view -> seeAllListener.onCategoryClick(book));
    }
}
