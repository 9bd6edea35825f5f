/*
 * Vertical layout that shows one card per item of a source, built through an adapter, with a
 * divider after every even-indexed card and a bottom bar as the last child. setup stores the
 * source, adapter and dispatcher and flags a build. The build then runs in onLayout through
 * buildChildren, once per flag, using the laid-out height. relayout resizes existing cards without
 * recreating them, and refreshChildren rebinds fresh data into them. Each card gets an even share
 * of the height, floored at a minimum. A compact countdown style is chosen when that share falls
 * below a threshold.
 */
package com.selnoren.taxi.driver.richview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.adapter2.OrderCardAdapter;
import com.selnoren.taxi.driver.events.EventDispatcher;
import com.selnoren.taxi.driver.orderview.OrderItemView;
import com.snail.skymap.datasource.ItemSource;

import java.util.ArrayList;
import java.util.List;

public class LinearPager extends LinearLayout {
    /**
     * Base sizes in dp that initView scales to pixels once; at density 2, minItemHeight 160
     * becomes 320 and smallThreshold 200 becomes 400.
     */
    private int itemWidth = 500;
    private int minItemHeight = 160, smallThreshold = 200;
    /**
     * Only an initial value; initView replaces it with the bottom_bar_height dimension.
     */
    private int bottomBarHeight = 80;
    /**
     * Starts empty; rebuild sets it to null when there is no source, and refreshChildren treats
     * null as a request to rebuild.
     */
    private View[] itemViews = new View[0];
    private BottomBar bottomBar = null;

    private int lineHeight = 1;
    private float density = 1f;

    public static class BottomBar {
        public TextView leftButton = null;
        public View rightButton = null;
        public View root = null;
    }

    // 条目数据源
    private ItemSource source = null;
    private OrderCardAdapter binder = null;
    protected int offset = 0;
    /**
     * Static, so the largest height seen is shared by every LinearPager in the process.
     */
    private static int maxHeight = 0;
    private int maxWidth = 0;
    private EventDispatcher listener = null;

    public LinearPager(Context context) {
        super(context);
        initView(context);
    }

    public LinearPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LinearPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Resizes existing cards in place. Example: height 1200, 3 items, bar 100 gives 1200/3 - 50 =
     * 350. At threshold 400 that is small, so style 2 applies, and the height stays 350 because it
     * is above the 320 minimum. Unlike buildChildren, this does not subtract the divider height.
     */
    private void layoutChildren(int width, int height) {
        if (null == source) {
            return;
        }
        // Also keeps the division by the item count from hitting zero.
        if (null == itemViews || 0 == source.getCount()) {
            return;
        }
        int idealItemHeight = height / source.getCount() - bottomBarHeight / 2;
        boolean small = idealItemHeight < smallThreshold;
        int itemHeight = Math.max(idealItemHeight, minItemHeight);
        for (View item : itemViews) {
            if (small) {
                binder.updateCountDown(item, 2); // 精简样式
            } else {
                binder.updateCountDown(item, 1);
            }
            // New params replace the old ones; relayout calls requestLayout afterwards so the new
            // heights take effect.
            item.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, itemHeight));
        }
    }

    /**
     * 私有初始化函数。
     * 
     * @param context 上下文
     */
    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        density = getResources().getDisplayMetrics().density;
        itemWidth *= density;
        minItemHeight *= density;
        smallThreshold *= density;
        // Compound assignment truncates back to int: at density 1.5, lineHeight 1 becomes 1, and
        // minItemHeight 160 becomes 240.
        lineHeight *= density;
        bottomBarHeight = getResources().getDimensionPixelSize(
                R.dimen.bottom_bar_height);

        bottomBar = new BottomBar();
        // Inflated without a parent, so the bar is not attached here; buildChildren adds it as the
        // last child on every build with its own height.
        ViewGroup root = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.onwork_bottom_bar, null);
        bottomBar.root = root;
        bottomBar.leftButton = (TextView) root
                .findViewById(R.id.title_left_btn);
        bottomBar.rightButton = root.findViewById(R.id.title_right_btn);
    }

    /**
     * Set by setup, rebuild and refreshChildren. buildChildren clears it first, so each flag
     * yields at most one build even though onLayout calls it on every pass.
     */
    private boolean needsBuild = false;

    /**
     * Requires setup to have run, since source, binder and listener are all dereferenced once the
     * flag is set.
     */
    private void buildChildren(int width, int height) {
        if (needsBuild) {
            needsBuild = false;
            removeAllViewsInLayout();
            // 按照源生成条目UI
            height -= lineHeight;
            int count = source.getCount();
            itemViews = new View[source.getCount()];
            // With no items the share is 0, which is below any positive threshold. No cards are
            // built, but the bottom bar is still added.
            int idealItemHeight = count > 0 ? height / count - bottomBarHeight / 2 : 0;
            boolean small = idealItemHeight < smallThreshold;
            int itemHeight = Math.max(idealItemHeight, minItemHeight);
            List<View> touchViews = new ArrayList<>();
            for (int i = 0; i < count; ++i) {
                // getItem takes no index, so the position set here selects which item it returns.
                source.setPosition(i);
                ViewGroup item = (ViewGroup) binder.createView(source.getItem());
                // The countdown style is applied before binding, so bindView sees the chosen
                // layout.
                if (small) {
                    binder.updateCountDown(item, 2); // 精简样式
                } else {
                    binder.updateCountDown(item, 1);
                }
                binder.bindView(item, source.getItem());
                // The adapter must set each card's tag to an OrderItemView in createView, or this
                // cast fails.
                OrderItemView od = (OrderItemView) item.getTag();
                touchViews.add(od.getRightButton());
                addView(item, new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, itemHeight));
                itemViews[i] = item;
                // Dividers follow indices 0, 2, 4 and so on, so 3 items give card, line, card,
                // card, line, then the bottom bar.
                if (i % 2 == 0) {
                    View line = LayoutInflater.from(
                            getContext()).inflate(R.layout.view_line1, null);
                    addView(line, new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, lineHeight));
                }
            }
            LayoutParams alayout = new LayoutParams(LayoutParams.MATCH_PARENT,
                    bottomBarHeight);
            addView(bottomBar.root, alayout);
            // Hands the dispatcher the right buttons collected above, replacing whatever it held
            // before.
            listener.setTouchViews(touchViews);
        }
    }

    /**
     * Builds at once from the last measured size instead of waiting for the next layout pass.
     */
    public void rebuild() {
        if (null == source) {
            removeAllViewsInLayout();
            itemViews = null;
            return;
        }
        removeAllViewsInLayout();
        needsBuild = true;
        // Before the first measure this is 0. With lineHeight 2 and 3 items, -2/3 truncates to 0,
        // minus 50 gives -50, so every card is compact and takes the minimum height.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        buildChildren(width, height);
    }

    /**
     * Only stores the references and flags the build; the views are created on the layout pass
     * that requestLayout triggers.
     */
    public void setup(ItemSource source, OrderCardAdapter binder,
            EventDispatcher evl) {
        this.source = source;
        this.binder = binder;
        setBackgroundResource(R.color.onwork_bg);
        this.listener = evl;
        needsBuild = true;
        requestLayout();
        // 绑定数据源。
    }

    /**
     * 提供外部调用平衡子项。
     */
    public void relayout() {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        layoutChildren(width, height);
        requestLayout();
    }

    /**
     * Rebinds current data into the existing cards by index without changing their number, so
     * items added to the source are not shown until a rebuild.
     */
    public void refreshChildren() {
        if (null == source || null == binder) {
            return;
        }
        if (null == itemViews) {
            needsBuild = true;
            requestLayout();
            return;
        }
        int count = itemViews.length;
        for (int i = 0; i < count; ++i) {
            source.setPosition(i);
            binder.bindView(itemViews[i], source.getItem());
        }
    }

    public BottomBar getBottomBar() {
        return bottomBar;
    }

    /**
     * Calls super first, then records the largest size seen and runs any pending build with the
     * laid-out size.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        maxHeight = Math.max(b - t, maxHeight);
        maxWidth = Math.max(r - l, maxWidth);
        buildChildren(r - l, b - t);
    }

}
