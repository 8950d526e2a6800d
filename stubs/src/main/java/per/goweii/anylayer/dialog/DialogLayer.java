// Stand-in for AnyLayer 4.1.x (not served here): a dialog layer over the activity's content, with a background,
// outside-touch handling and a plain show animation.
package per.goweii.anylayer.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import per.goweii.anylayer.Layer;

public class DialogLayer extends Layer {
    private int contentLayoutId;
    private View contentView;
    private int gravity = Gravity.CENTER;
    private boolean outsideToDismiss = true;
    private boolean outsideIntercept = true;
    private AnimStyle animStyle;

    public DialogLayer(Context context) {
        super(context);
        container.setOnTouchListener((v, e) -> {
            if (e.getActionMasked() != MotionEvent.ACTION_DOWN) return outsideIntercept;
            View c = content();
            boolean inside = e.getX() >= c.getX() && e.getX() < c.getX() + c.getWidth()
                    && e.getY() >= c.getY() && e.getY() < c.getY() + c.getHeight();
            if (inside) return true;
            if (outsideToDismiss) dismiss();
            return outsideIntercept;
        });
    }

    @Override
    protected View content() {
        if (contentView == null) {
            contentView = LayoutInflater.from(activity).inflate(contentLayoutId, container, false);
        }
        return contentView;
    }

    @Override
    protected void onAttach(View content) {
        if (content.getParent() == null) {
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            FrameLayout.LayoutParams flp = lp instanceof FrameLayout.LayoutParams
                    ? (FrameLayout.LayoutParams) lp
                    : new FrameLayout.LayoutParams(lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.width,
                    lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height);
            flp.gravity = contentGravity();
            container.addView(content, flp);
        }
        // With no style set, the content appears here without any animation, unlike AnyLayer,
        // whose dialog plays a default enter animation.
        if (animStyle == AnimStyle.ALPHA) {
            content.setAlpha(0f);
            content.animate().alpha(1f).start();
        } else if (animStyle == AnimStyle.BOTTOM) {
            content.post(() -> {
                content.setTranslationY(content.getHeight());
                content.animate().translationY(0f).start();
            });
        }
    }

    protected int contentGravity() {
        return gravity;
    }

    public DialogLayer setContentView(int layoutId) {
        contentLayoutId = layoutId;
        contentView = null;
        return this;
    }

    public DialogLayer setContentView(View view) {
        contentView = view;
        return this;
    }

    public DialogLayer setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogLayer setBackgroundDimDefault() {
        return setBackgroundColorInt(0x99000000);
    }

    public DialogLayer setBackgroundColorInt(int color) {
        container.setBackgroundColor(color);
        return this;
    }

    public DialogLayer setCancelableOnTouchOutside(boolean cancelable) {
        outsideToDismiss = cancelable;
        return this;
    }

    public DialogLayer setOutsideTouchToDismiss(boolean toDismiss) {
        outsideToDismiss = toDismiss;
        return this;
    }

    public DialogLayer setOutsideInterceptTouchEvent(boolean intercept) {
        outsideIntercept = intercept;
        return this;
    }

    public DialogLayer setAnimStyle(AnimStyle style) {
        animStyle = style;
        return this;
    }

    /** The layer sits in the activity's content, which follows the window's soft-input mode. */
    public DialogLayer addInputMethodCompat(boolean clear, int... editTextIds) {
        // Both arguments are ignored in this stub, unlike AnyLayer, which shifts the dialog so the
        // given edit texts stay above the soft keyboard.
        return this;
    }

    public enum AnimStyle {
        ALPHA, BOTTOM
    }
}
