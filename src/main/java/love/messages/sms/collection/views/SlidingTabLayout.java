package love.messages.sms.collection.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip over a ViewPager: one tab per page titled by the adapter's page title. Tapping a tab
 * shows its page; the selected tab is marked by a bar under it that follows the pager, and the
 * strip scrolls to keep it in view.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final TabStrip tabStrip;
    private int tabViewLayoutId;
    private int tabViewTextViewId;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sets the layout each tab is inflated from and the text view in it that takes the title.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    /**
     * Sets the colour of the mark under the selected tab.
     */
    public void setSelectedIndicatorColors(int color) {
        tabStrip.indicatorPaint.setColor(color);
        tabStrip.invalidate();
    }

    public void setViewPager(final ViewPager viewPager) {
        tabStrip.removeAllViews();
        viewPager.setOnPageChangeListener(new PageListener());

        PagerAdapter adapter = viewPager.getAdapter();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = inflater.inflate(tabViewLayoutId, tabStrip, false);
            TextView titleView = (TextView) tabView.findViewById(tabViewTextViewId);
            titleView.setText(adapter.getPageTitle(i));
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tabView);
        }
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        moveIndicator(position, 0f);
    }

    /** Moves the mark to the tab at position plus offset of the way to the next one. */
    private void moveIndicator(int position, float offset) {
        tabStrip.position = position;
        tabStrip.offset = offset;
        tabStrip.invalidate();

        View tabView = tabStrip.getChildAt(position);
        if (tabView != null) {
            int x = tabView.getLeft() + Math.round(offset * tabView.getWidth());
            scrollTo(Math.max(0, x - (getWidth() - tabView.getWidth()) / 2), 0);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            moveIndicator(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /** The row of tabs; draws the mark under the selected one. */
    private static class TabStrip extends LinearLayout {
        final Paint indicatorPaint = new Paint();
        final int indicatorHeight;
        int position;
        float offset;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            indicatorHeight = Math.round(3 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View selected = getChildAt(position);
            if (selected == null) {
                return;
            }
            float left = selected.getLeft();
            float right = selected.getRight();
            View next = getChildAt(position + 1);
            if (offset > 0f && next != null) {
                left += offset * (next.getLeft() - left);
                right += offset * (next.getRight() - right);
            }
            canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
        }
    }
}
