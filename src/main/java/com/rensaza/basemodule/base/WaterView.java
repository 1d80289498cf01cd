/*
 * Builds a rotated watermark layer. setWaterConfig sets a square side equal to the longer screen
 * dimension, rotates the view about the square's centre and adds enough identical TextViews to
 * tile it. onMeasure packs the children into rows, each a LineViewManager kept in the shared
 * ColumnManager, and starts a new row when the next child no longer fits. onLayout then walks
 * those rows and places each child. setWaterConfig must run before measuring, because expectSize
 * stays zero until then.
 */
package com.rensaza.basemodule.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class WaterView extends ViewGroup {
    private static final String TAG = "WaterView";
    /**
     * Side of the square in pixels, the larger of the display's width and height; used as both
     * measured dimensions and as each row's width.
     */
    private int expectSize = 0;
    /**
     * Gap after each child in a row: the configured horizontal space times scaledDensity.
     */
    private double mHorizontalSpace;
    /**
     * Extra height added to each row below its first child's height, scaled the same way.
     */
    private double columnSpace = 0;
    private Context context;
    /**
     * Rows from the latest onMeasure pass, which onLayout reads back.
     */
    private ColumnManager columnManager;

    public WaterView(Context context) {
        this(context, null);
    }

    public WaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initText(context);
    }

    private void initText(Context context) {
        columnManager = new ColumnManager();
        this.context = context;
        Timber.i("initText: ");
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Timber.i("onLayout:  left = " + l + " top = " + t + " right = " + r + " bottom = " + b);
        int childCount = getChildCount();
        // Children that onMeasure did not assign to any row are not laid out here.
        for (int i = 0; i < columnManager.getColumnSize(); i++) {
            columnManager.getLine(i).layout(true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setWaterConfig(final String message, final double angle, final String textColor, double horizontalSpace, double verticalSpace, double textSize, float alpha) {
        Timber.i("setWaterConfig: ");
        // The pivot sits at the square's centre, so the rotation turns the tile area about its
        // middle; a 1080x1920 display gives expectSize 1920 and pivot (960, 960).
        setPivotY((expectSize = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels)) / 2);
        setPivotX(expectSize / 2);
        setRotation((float) angle);
        mHorizontalSpace = horizontalSpace * fontScale();
        columnSpace = verticalSpace * fontScale();
        int expectChildSize = getExpectChildSize(message, horizontalSpace, verticalSpace, alpha, textColor, textSize);
        for (int i = 0; i < expectChildSize; i++) {
            addView(buildTextView(new TextView(context), alpha, message, textColor, textSize));
        }
        requestLayout();
    }

    /**
     * Estimates how many copies fill the square as (rows + 1) times copies per row, from one
     * sample TextView measured without constraints, using the unscaled spacing arguments. Example:
     * expectSize 1920, text 200x40 px and spacing 40 and 40 give (1920/80 + 1) * 1920 / 240 = 25 *
     * 8 = 200.
     */
    private int getExpectChildSize(String message, double horizontalSpace, double verticalSpace, float alpha, String textColor, double textSize) {
        TextView textView = new TextView(context);
        textView = buildTextView(textView, alpha, message, textColor, textSize);
        int size = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        textView.measure(size, size);
        int measuredWidth = textView.getMeasuredWidth();
        int measuredHeight = textView.getMeasuredHeight();
        int result = (int) ((expectSize / (measuredHeight + verticalSpace) + 1) * expectSize / (measuredWidth + horizontalSpace));
        Timber.i("getExpectChildSize: size = " + result);
        return result;
    }

    private TextView buildTextView(TextView textView, float alpha, String message, String textColor, double textSize) {
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        try {
            // Color.parseColor throws on an unrecognised string and the exception is swallowed;
            // since setAlpha is in the same try block, a bad colour also leaves alpha at its
            // default.
            textView.setTextColor(Color.parseColor(textColor));
            textView.setAlpha(alpha);

        } catch (Exception e) {

        }
        textView.setText(message);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (textSize * fontScale()));
        return textView;
    }

    /**
     * scaledDensity is density times the user's font scale, so sizes passed in behave like sp
     * units.
     */
    public float fontScale() {
        return this.context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Children are measured with this view's own specs and assigned to rows in child order; the
     * spec sizes are only logged, and the result is always expectSize by expectSize.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int layoutWidth = MeasureSpec.getSize(widthMeasureSpec);
        int layoutHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        Timber.i("onMeasure:期望尺寸 layoutWidth = " + layoutWidth + " widthMode = " + getModeName(widthMode) + " layoutHeight = " + layoutHeight + " heightMode = " + getModeName(heightMode));


        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int childCount = this.getChildCount();
        LineViewManager lineViewManager = null;

        for (int i = 0; i < childCount; i++) {
            View childView = this.getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            int childMeasuredWidth = childView.getMeasuredWidth();
            int childMeasuredHeight = childView.getMeasuredHeight();
            Timber.i("onMeasure:根据期望测量的实际宽高 childMeasuredWidth = " + childMeasuredWidth + " childMeasuredHeight = " + childMeasuredHeight);
            // The first child starts a fresh pass: old rows are dropped, and the first row runs
            // from the top padding down by the child's height plus columnSpace.
            if (lineViewManager == null) {
                columnManager.clean();
                lineViewManager = new LineViewManager(expectSize, paddingLeft, paddingRight,
                        getPaddingTop(), (int) (getPaddingTop() + childMeasuredHeight + columnSpace));
                columnManager.addColumnManager(lineViewManager);
            }
            // Stop once the area is filled and the current line is full
            if (columnManager.getColumnHeight() > expectSize && !lineViewManager.canAddChild(childMeasuredWidth)) {
                break;
            }
            if (lineViewManager.canAddChild(childMeasuredWidth)) {
                lineViewManager.addLineChild(childView, childMeasuredWidth);
            } else {
                // Each new row starts at the previous row's bottom, and its height is fixed by the
                // first child placed in it.
                lineViewManager = new LineViewManager(expectSize, paddingLeft, paddingRight,
                        lineViewManager.getLineBottom(), (int) (lineViewManager.getLineBottom() + childMeasuredHeight + columnSpace));
                lineViewManager.addLineChild(childView, childMeasuredWidth);
                columnManager.addColumnManager(lineViewManager);
            }
        }
        setMeasuredDimension(expectSize, expectSize);
    }

    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    private String getModeName(int mode) {
        String result = "";
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = "EXACTLY";
                break;
            case MeasureSpec.AT_MOST:
                result = "AT_MOST";
                break;
            case MeasureSpec.UNSPECIFIED:
                result = "UNSPECIFIED";
                break;
        }
        return result;
    }

    public class ColumnManager {
        private int columnHeight = 0;
        private int columnWidth;

        public int getColumnHeight() {
            return columnHeight;
        }

        private List<LineViewManager> columns = new ArrayList<>();

        /**
         * The height is added once; a row's height can't change later because lineTop and
         * lineBottom are set only in the constructor.
         */
        public void addColumnManager(LineViewManager lineViewManager) {
            columns.add(lineViewManager);
            this.columnHeight += lineViewManager.getLinHeight();
        }

        public LineViewManager getLine(int position) {
            return position >= 0 && position < columns.size() ? columns.get(position) : null;
        }

        public int getColumnSize() {
            return columns.size();
        }

        public void clean() {
            columns.clear();
            columnHeight = 0;
        }
    }

    public class LineViewManager {

        /**
         * Child widths plus one gap per child; the compound assignment truncates each new total to
         * int.
         */
        private int currentUseWidth = 0;
        private List<View> lineViews = new ArrayList<>();

        public List<View> getLineViews() {
            return lineViews;
        }

        private int expectSize;
        private int paddingLeft;
        private int paddingRight;
        private int lineTop;

        public int getLinWidth() {
            return expectSize;
        }

        public int getLinHeight() {
            return lineBottom - lineTop;
        }

        public int getPaddingLeft() {
            return paddingLeft;
        }

        public int getPaddingRight() {
            return paddingRight;
        }

        public int getLineTop() {
            return lineTop;
        }

        public int getLineBottom() {
            return lineBottom;
        }

        private int lineBottom;

        public LineViewManager(int expectSize,
                               int paddingLeft, int paddingRight, int lineTop, int lineBottom) {
            this.expectSize = expectSize;
            this.paddingLeft = paddingLeft;
            this.paddingRight = paddingRight;
            this.lineTop = lineTop;
            this.lineBottom = lineBottom;
        }

        public void addLineChild(View child, int childWidth) {
            lineViews.add(child);
            this.currentUseWidth += childWidth + mHorizontalSpace;
        }


        /**
         * True only when the remaining width is strictly greater than the child plus one gap, so
         * an exact fit starts a new row. With expectSize 1920 and seven 200 px children with 40 px
         * gaps, 1920 - 1680 = 240 is not greater than 240, so an eighth child is refused.
         */
        public boolean canAddChild(int childWidth) {
            return (expectSize - currentUseWidth > childWidth + mHorizontalSpace);
        }

        /**
         * With alignSpace, the unused width is split among the children by integer division and
         * added to each box. Continuing the example, (1920 - 1680) / 7 = 34, so each box is 200 +
         * 40 + 34 = 274 px wide.
         */
        public void layout(boolean alignSpace) {
            int left_offset = getPaddingLeft();
            int perHorizontalSpaceWeight = 0;
            if (alignSpace) {
                perHorizontalSpaceWeight = (expectSize - currentUseWidth) / lineViews.size();
            }
            for (int i = 0; i < lineViews.size(); i++) {
                View childAt = lineViews.get(i);
                // The gap is inside each child's box, so the next child starts exactly at this
                // right edge.
                int right = (int) (left_offset + childAt.getMeasuredWidth() + mHorizontalSpace + perHorizontalSpaceWeight);
                if (i == 0) {
                    Timber.i("第一个view的 坐标 layout:  right = " + right + " left = " + left_offset + " top = " + lineTop + " bottom = " + lineBottom);
                }
                // Every child gets the row's full height, whatever its own measured height.
                childAt.layout(left_offset, lineTop, right, lineBottom);
                left_offset = right;
            }
        }
    }
}
