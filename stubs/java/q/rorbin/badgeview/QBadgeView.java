// Stand-in for BadgeView's QBadgeView: a red badge with a number, drawn in the overlay of the target's parent
// over the target's corner (hidden at 0).
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class QBadgeView extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect badgeRect = new Rect();
    private final RectF drawRect = new RectF();
    private View target;
    private ViewGroup host;
    private int badgeNumber;
    private int badgeGravity = Gravity.END | Gravity.TOP;
    private float offsetX;
    private float offsetY;
    private final OnLayoutChangeListener followTarget = (v, l, t, r, b, ol, ot, or, ob) -> follow();

    public QBadgeView(Context context) {
        super(context);
        backgroundPaint.setColor(Color.parseColor("#E84E40"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(px(11, TypedValue.COMPLEX_UNIT_SP));
        setVisibility(GONE);
    }

    public QBadgeView setBadgeTextSize(float size, boolean isSpValue) {
        textPaint.setTextSize(isSpValue ? px(size, TypedValue.COMPLEX_UNIT_SP) : size);
        invalidate();
        return this;
    }

    /** The badge goes over target, in the overlay of target's parent. */
    public QBadgeView bindTarget(View target) {
        if (this.target != null) {
            this.target.removeOnLayoutChangeListener(followTarget);
        }
        this.target = target;
        target.addOnLayoutChangeListener(followTarget);
        show();
        return this;
    }

    public QBadgeView setBadgeNumber(int badgeNumber) {
        this.badgeNumber = badgeNumber;
        if (target != null && badgeNumber != 0) {
            show();
        }
        setVisibility(badgeNumber == 0 ? GONE : VISIBLE);
        invalidate();
        return this;
    }

    /** Takes the badge off the target (no animation here) until the next non-zero number. */
    public void hide(boolean animate) {
        badgeNumber = 0;
        setVisibility(GONE);
        if (host != null) {
            host.getOverlay().remove(this);
            host = null;
        }
    }

    public QBadgeView setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        invalidate();
        return this;
    }

    /** Distances of the badge from the target's edges named by the gravity. */
    public QBadgeView setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? px(offsetX, TypedValue.COMPLEX_UNIT_DIP) : offsetX;
        this.offsetY = isDpValue ? px(offsetY, TypedValue.COMPLEX_UNIT_DIP) : offsetY;
        invalidate();
        return this;
    }

    private void show() {
        if (host == null && target.getParent() instanceof ViewGroup) {
            host = (ViewGroup) target.getParent();
            host.getOverlay().add(this);
        }
        follow();
    }

    /** Covers the target's bounds; onDraw places the badge inside them. */
    private void follow() {
        if (host != null) {
            layout(target.getLeft(), target.getTop(), target.getRight(), target.getBottom());
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeNumber == 0) {
            return;
        }
        String text = String.valueOf(badgeNumber);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int height = (int) (fm.descent - fm.ascent + px(4, TypedValue.COMPLEX_UNIT_DIP));
        int width = (int) Math.max(height, textPaint.measureText(text) + height / 2f);
        Gravity.apply(badgeGravity, width, height, new Rect(0, 0, getWidth(), getHeight()),
                (int) offsetX, (int) offsetY, badgeRect, getLayoutDirection());
        drawRect.set(badgeRect);
        canvas.drawRoundRect(drawRect, height / 2f, height / 2f, backgroundPaint);
        canvas.drawText(text, drawRect.centerX(), drawRect.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
    }

    private float px(float value, int unit) {
        return TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
    }
}
