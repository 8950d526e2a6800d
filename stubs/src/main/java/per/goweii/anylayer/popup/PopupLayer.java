// Stand-in for AnyLayer 4.1.x (not served here): a dialog layer whose content is placed beside a target view.
package per.goweii.anylayer.popup;

import android.view.Gravity;
import android.view.View;
import per.goweii.anylayer.dialog.DialogLayer;

public class PopupLayer extends DialogLayer {
    private final View targetView;
    private Align.Horizontal horizontal = Align.Horizontal.CENTER;
    private Align.Vertical vertical = Align.Vertical.BELOW;
    private boolean inside = true;
    private float offsetX;
    private float offsetY;
    private boolean placing;

    public PopupLayer(View targetView) {
        super(targetView.getContext());
        this.targetView = targetView;
        setBackgroundColorInt(0);
    }

    @Override
    protected int contentGravity() {
        return Gravity.TOP | Gravity.START;
    }

    @Override
    protected void onAttach(View content) {
        super.onAttach(content);
        if (!placing) {
            placing = true;
            content.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> place(v));
        }
        content.post(() -> place(content));
    }

    private void place(View content) {
        int[] target = new int[2];
        int[] origin = new int[2];
        targetView.getLocationInWindow(target);
        container.getLocationInWindow(origin);
        float density = content.getResources().getDisplayMetrics().density;
        int left = target[0] - origin[0];
        int top = target[1] - origin[1];
        float x = horizontal == Align.Horizontal.CENTER
                ? left + (targetView.getWidth() - content.getWidth()) / 2f
                : left + targetView.getWidth() - content.getWidth();
        float y = vertical == Align.Vertical.BELOW ? top + targetView.getHeight() : top - content.getHeight();
        x += offsetX * density;
        y += offsetY * density;
        if (inside) {
            x = Math.max(0, Math.min(x, container.getWidth() - content.getWidth()));
            y = Math.max(0, Math.min(y, container.getHeight() - content.getHeight()));
        }
        content.setX(x);
        content.setY(y);
    }

    /**
     * The direction argument is ignored in this stub, which only places content below or above the
     * target with its center or right edge lined up; in AnyLayer the direction chooses vertical or
     * horizontal placement around the target.
     */
    public PopupLayer setAlign(Align.Direction direction, Align.Horizontal horizontal, Align.Vertical vertical, boolean inside) {
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.inside = inside;
        return this;
    }

    public PopupLayer setOffsetXdp(float dp) {
        offsetX = dp;
        return this;
    }

    public PopupLayer setOffsetYdp(float dp) {
        offsetY = dp;
        return this;
    }

    /** The background here always covers the whole activity content. */
    public PopupLayer setBackgroundAlign(boolean align) {
        return this;
    }

    public static final class Align {
        public enum Direction {
            VERTICAL
        }

        public enum Horizontal {
            CENTER, ALIGN_RIGHT
        }

        public enum Vertical {
            ABOVE, BELOW
        }
    }
}
