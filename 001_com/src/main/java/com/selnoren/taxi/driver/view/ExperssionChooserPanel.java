/*
 * Paged emoticon picker. It loads the map of expression tags from EmoticonLookup, splits it into
 * pages of eight ExperssionPageViews inside a ScrollLayout and shows one indicator dot per page. A
 * blank view sits before and after the pages, and the layout opens on screen 1, the first real
 * page. Page changes in the ScrollLayout move the highlighted dot, and a tag picked on any page is
 * passed to the ExpressionIconListener.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selnoren.taxi.util2.EmoticonLookup;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 表情选择面板
 */
public class ExperssionChooserPanel extends RelativeLayout implements ExperssionPageView.OnExpressionSelectedListener,
        ScrollLayout.OnViewChangeListener {
    public interface ExpressionIconListener {
        public void onExpressionSelected(String expressionTag);
    }

    private EmoticonLookup expressionRepository;
    private LinearLayout indicatorLayout;
    private ExpressionIconListener listener;

    public ExperssionChooserPanel(Context context) {
        this(context, null);
    }

    public ExperssionChooserPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExperssionChooserPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 初始化方法
     */
    private void init(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.experssion_chooser_panel, this, true);
        this.expressionRepository = new EmoticonLookup(context);
        initIcons(context, rootView);
        Set<String> tags = this.expressionRepository.getExpressions().keySet();
        int tagCount = tags.size();
        // Rounds up to whole pages of eight: 19 tags give 19 / 8 = 2 plus 1 for the remainder, so
        // 3 dots; 16 tags give exactly 2.
        tagCount = tagCount % 8 != 0 ? (tagCount / 8 + 1) : (tagCount / 8);
        // initIndicator sets indicatorLayout, which updateIndicator needs, so it must come before
        // the highlight call.
        initIndicator(context, rootView, tagCount);
        // Position 1 is the first real page, because screen 0 is the blank lead view.
        updateIndicator(1);
    }

    /**
     * 初始化表情及页
     */
    private void initIcons(Context context, View rootView) {
        RelativeLayout panel = (RelativeLayout) rootView.findViewById(R.id.panel_experssion_icons);
        DisplayMetrics metrics = getScreenMetrics(context);
        // Each page spans the full screen width and one third of the screen height.
        int expressionHeight = metrics.heightPixels / 3;
        int expressionWidth = metrics.widthPixels;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, expressionHeight);
        ScrollLayout scrollLayout = new ScrollLayout(context, null, 0);
        scrollLayout.setLayoutParams(lp);

        lp = new LinearLayout.LayoutParams(expressionWidth, expressionHeight);

        Map<String, String> mapping = this.expressionRepository.getExpressions();
        List<View> views = new ArrayList<View>();
        // Blank lead view; together with the trailing one, it places the real pages at screens 1
        // to pageCount.
        View view = new View(context);
        view.setLayoutParams(lp);
        views.add(view);
        // 每页设置8个表情
        List<ExperssionPageView.EmoticonItem> items = new ArrayList<ExperssionPageView.EmoticonItem>();
        int count = 0;
        for (String key : mapping.keySet()) {
            items.add(new ExperssionPageView.EmoticonItem(key, mapping.get(key)));
            count++;
            // Eight items fill a page; the counter is reset and the list cleared to start the next
            // one.
            if (count == 8) {
                ExperssionPageView page = new ExperssionPageView(context, items);
                page.setLayoutParams(lp);
                page.setOnExperssionSelectedListener(this);
                views.add(page);
                items.clear();
                count = 0;
            }
        }
        // A final partial page holds the leftover items, for example three when there are 19 tags.
        if (count != 0) {
            ExperssionPageView page = new ExperssionPageView(context, items);
            page.setLayoutParams(lp);
            page.setOnExperssionSelectedListener(this);
            views.add(page);
        }
        view = new View(context);
        view.setLayoutParams(lp);
        views.add(view);
        scrollLayout.setViews(views.toArray(new View[0]));
        // Opens on the first real page rather than on the blank lead view.
        scrollLayout.setToScreen(1);
        scrollLayout.setOnViewChangeListener(this);
        panel.addView(scrollLayout);
    }

    /**
     * 初始化指示器
     */
    private void initIndicator(Context context, View rootView, int pageCount) {
        this.indicatorLayout = (LinearLayout) rootView.findViewById(R.id.panel_experssion_indicator);
        int margin = DensityUtil.dpToPx(App.getInstance2(), 5.0f);
        // Each dot is 6 dp square with a 5 dp margin and weight 1, and starts unselected.
        for (int i = 0; i < pageCount; i++) {
            ImageView indicator = new ImageView(context);
            int indicatorWidth = DensityUtil.dpToPx(App.getInstance2(), 6.0f);
            indicator.setImageResource(R.drawable.expression_chooser_indicator_point_nor);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(indicatorWidth, indicatorWidth, 1.0f);
            lp.setMargins(margin, margin, margin, margin);
            indicator.setLayoutParams(lp);
            this.indicatorLayout.addView(indicator);
        }
    }

    private DisplayMetrics getScreenMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * Dot i is selected when position equals i + 1, so screen 0 and the trailing blank screen
     * highlight no dot: with 3 pages, position 4 matches none.
     */
    private void updateIndicator(int position) {
        int count = this.indicatorLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            ImageView indicator = (ImageView) this.indicatorLayout.getChildAt(i);
            if (i == (position - 1)) {
                indicator.setImageResource(R.drawable.expression_chooser_indicator_point_sel);
            } else {
                indicator.setImageResource(R.drawable.expression_chooser_indicator_point_nor);
            }
        }
    }

    @Override
    public void onViewChanged(int position) {
        updateIndicator(position);
    }

    @Override
    public void onExpressionSelected(String expressionTag) {
        if (listener != null) {
            listener.onExpressionSelected(expressionTag);
        }
    }

    public void setOnExperssionIconSelectedListener(ExpressionIconListener listener) {
        this.listener = listener;
    }

}
