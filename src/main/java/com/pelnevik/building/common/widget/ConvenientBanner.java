/*
 * Pages through data sideways in a horizontal RecyclerView that a PagerSnapHelper stops on whole
 * pages, with a row of dots at the bottom. With looping on, the adapter reports the data size
 * times LOOP_ROUNDS and folds each position back with a modulo, starting mid-range so swipes work
 * both ways. The field current holds the adapter position and is shared by the dots, the scroll
 * listener and the timed turning task. setPages must supply the holder creator before any page is
 * created. setPageIndicator makes one dot for each data item set at that time.
 */
package com.pelnevik.building.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through banners sideways, with indicator dots, optional looping and timed turning.
 */
public class ConvenientBanner extends RelativeLayout {
    /**
     * Looping multiplies the page count: 5 items become 5000 positions, and paging starts at 2500.
     */
    private static final int LOOP_ROUNDS = 1000;

    /**
     * There is a single constant; setPageIndicatorAlign moves the dots to the right whatever value
     * it is given.
     */
    public enum PageIndicatorAlign {
        ALIGN_PARENT_RIGHT
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final RecyclerView pager;
    private final LinearLayoutManager layoutManager;
    private final LinearLayout indicatorLayout;
    private final List<ImageView> dots = new ArrayList<>();
    private List<?> data = new ArrayList<>();
    private CBViewHolderCreator creator;
    private OnItemClickListener onItemClickListener;
    private int[] indicatorIds;
    private boolean canLoop = true;
    private boolean turning;
    private long turningDuration;
    /**
     * This is an adapter position, not a data index; taken modulo data.size() it gives the item.
     */
    private int current;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // Returning here without posting again ends the cycle; otherwise the post at the end
            // schedules the next step.
            if (!turning || data.isEmpty()) return;
            int next = current + 1;
            // current is only updated once a scroll settles. At the last position nothing scrolls,
            // but the task keeps rescheduling, so the banner stays on that page.
            if (next < adapter.getItemCount()) pager.smoothScrollToPosition(next);
            postDelayed(this, turningDuration);
        }
    };

    private final RecyclerView.Adapter<Holder> adapter = new RecyclerView.Adapter<Holder>() {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Uses the creator that setPages stored, and each page fills the whole pager.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(creator.getLayoutId(), parent, false);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return creator.createHolder(itemView);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Folds the looped position back onto the data: position 2503 with 5 items shows item
            // 3, and a click reports 3.
            final int real = position % data.size();
            holder.updateUI(data.get(real));
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) onItemClickListener.onItemClick(real);
            });
        }

        @Override
        public int getItemCount() {
            if (data.isEmpty()) return 0;
            // Empty data gives no pages, even when looping.
            return canLoop ? data.size() * LOOP_ROUNDS : data.size();
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
                // After a snap settles, one page is fully visible and becomes current; NO_POSITION
                // leaves current as it was.
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (position != RecyclerView.NO_POSITION) {
                    current = position;
                    updateDots();
                }
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        // The dot row has a 10 dp margin on every side.
        int margin = (int) (10 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.setMargins(margin, margin, margin, margin);
        addView(indicatorLayout, params);
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<?> data) {
        this.creator = holderCreator;
        this.data = data != null ? data : new ArrayList<>();
        // Setting the adapter again rebinds everything for the new data. resetPosition then jumps
        // without animation.
        pager.setAdapter(adapter);
        resetPosition();
        // Dots are rebuilt only if indicator ids were given before, so their count follows the new
        // data.
        if (indicatorIds != null) setPageIndicator(indicatorIds);
        return this;
    }

    public ConvenientBanner setPageIndicator(int[] pageIndicatorIds) {
        indicatorIds = pageIndicatorIds;
        indicatorLayout.removeAllViews();
        dots.clear();
        int space = (int) (3 * getResources().getDisplayMetrics().density);
        // One dot per data item; called before setPages, this makes no dots until setPages
        // rebuilds them.
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(space, 0, space, 0);
            indicatorLayout.addView(dot);
            dots.add(dot);
        }
        updateDots();
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        // Edits the layout params created in the constructor, so it works at any time after
        // construction.
        LayoutParams params = (LayoutParams) indicatorLayout.getLayoutParams();
        params.removeRule(CENTER_HORIZONTAL);
        params.addRule(ALIGN_PARENT_RIGHT);
        indicatorLayout.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner setPointViewVisible(boolean visible) {
        indicatorLayout.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        // The item count depends on canLoop, so the adapter is refreshed before jumping to the
        // matching start position.
        adapter.notifyDataSetChanged();
        resetPosition();
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public boolean isTurning() {
        return turning;
    }

    public ConvenientBanner startTurning(long autoTurningTime) {
        // Removing a pending step first means repeated calls never leave two turning tasks posted.
        stopTurning();
        turning = true;
        turningDuration = autoTurningTime;
        postDelayed(turnTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the pending post is dropped. turning stays true, so onAttachedToWindow can resume
        // the cycle.
        removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            removeCallbacks(turnTask);
            postDelayed(turnTask, turningDuration);
        }
    }

    private void resetPosition() {
        // The middle of the looped range is a multiple of data.size(), so it shows item 0: 3 items
        // start at 1500.
        current = canLoop && !data.isEmpty() ? data.size() * (LOOP_ROUNDS / 2) : 0;
        layoutManager.scrollToPosition(current);
        updateDots();
    }

    private void updateDots() {
        // Needs at least two ids, with index 0 for unselected dots and index 1 for the selected
        // one; current 2503 with 5 items selects dot 3.
        if (indicatorIds == null || indicatorIds.length < 2 || data.isEmpty()) return;
        int selected = current % data.size();
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setImageResource(indicatorIds[i == selected ? 1 : 0]);
        }
    }
}
