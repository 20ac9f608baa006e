// Stands for me.ibrahimsn.lib.SmoothBottomBar (not served): a row of items that reports taps by
// index. The items come from the menu resource named by app:menu, as with the real bar (title and
// icon of each menu item), or else are the child views written inside the bar in the layout.
package me.ibrahimsn.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class SmoothBottomBar extends LinearLayout {

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF indicatorRect = new RectF();
    private int activeItem = 0;
    private OnItemReselectedListener reselectedListener;
    private OnItemSelectedListener selectedListener;

    public SmoothBottomBar(Context context) {
        this(context, null);
    }

    public SmoothBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorPaint.setColor(0x40FFFFFF);
        int menuRes = 0;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("menu".equals(attrs.getAttributeName(i))) {
                menuRes = attrs.getAttributeResourceValue(i, 0);
            }
        }
        if (menuRes != 0) {
            Menu menu = new PopupMenu(context, this).getMenu();
            new MenuInflater(context).inflate(menuRes, menu);
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                TextView itemView = new TextView(context);
                itemView.setGravity(Gravity.CENTER);
                itemView.setText(item.getTitle());
                // Light labels: the bar sits on the dark header colour.
                itemView.setTextColor(Color.WHITE);
                itemView.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
                addView(itemView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
        }
    }

    /** Every item view, from the menu or from the layout, reports its tap by its index. */
    @Override
    public void onViewAdded(final View child) {
        super.onViewAdded(child);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemTapped(indexOfChild(v));
            }
        });
        markActive();
    }

    private void onItemTapped(int index) {
        if (index == activeItem) {
            if (reselectedListener != null) {
                reselectedListener.onItemReselect(index);
            }
            return;
        }
        setActiveItem(index);
        if (selectedListener != null) {
            selectedListener.onItemSelect(index);
        }
    }

    /** Marks the item active without telling the listeners. */
    public void setActiveItem(int index) {
        activeItem = index;
        markActive();
    }

    public void setOnItemReselectedListener(OnItemReselectedListener listener) {
        reselectedListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        selectedListener = listener;
    }

    private void markActive() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == activeItem);
            getChildAt(i).setAlpha(i == activeItem ? 1f : 0.6f);
        }
        invalidate();
    }

    /** A rounded indicator behind the active item. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View active = getChildAt(activeItem);
        if (active != null) {
            float radius = getHeight() / 4f;
            indicatorRect.set(active.getLeft() + 4, active.getTop() + 4, active.getRight() - 4, active.getBottom() - 4);
            canvas.drawRoundRect(indicatorRect, radius, radius, indicatorPaint);
        }
    }
}
