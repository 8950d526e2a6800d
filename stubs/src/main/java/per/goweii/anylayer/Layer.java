// Stand-in for AnyLayer 4.1.x (not served here): a layer whose content view is added over the activity's content,
// with show/dismiss listeners, click listeners and back-key handling.
package per.goweii.anylayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class Layer {
    protected final Activity activity;
    protected final FrameLayout container;
    private boolean cancelableOnKeyBack = true;
    private final List<OnShowListener> showListeners = new ArrayList<>();
    private final List<OnDismissListener> dismissListeners = new ArrayList<>();
    private final Map<Integer, List<OnClickListener>> clickListeners = new LinkedHashMap<>();

    protected Layer(Context context) {
        activity = findActivity(context);
        container = new FrameLayout(activity) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && Layer.this.isShown()) {
                    if (event.getAction() == KeyEvent.ACTION_UP && cancelableOnKeyBack) Layer.this.dismiss();
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
        };
        container.setFocusableInTouchMode(true);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalArgumentException("A layer needs an Activity context");
    }

    /** The content view, created on first need. */
    protected abstract View content();

    /** Places the content in the container before the show listeners run. */
    protected void onAttach(View content) {
    }

    /**
     * In this stub onPostShow runs right after onPreShow with no enter animation, unlike AnyLayer,
     * which calls onPostShow only once the show animation has ended.
     */
    public void show() {
        if (isShown()) return;
        View content = content();
        for (Map.Entry<Integer, List<OnClickListener>> e : clickListeners.entrySet()) {
            View v = content.findViewById(e.getKey());
            if (v == null) continue;
            List<OnClickListener> listeners = e.getValue();
            v.setOnClickListener(view -> {
                for (OnClickListener l : new ArrayList<>(listeners)) l.onClick(this, view);
            });
        }
        ViewGroup parent = activity.findViewById(android.R.id.content);
        parent.addView(container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        onAttach(content);
        container.requestFocus();
        for (OnShowListener l : new ArrayList<>(showListeners)) l.onPreShow(this);
        for (OnShowListener l : new ArrayList<>(showListeners)) l.onPostShow(this);
    }

    /**
     * In this stub the container is removed at once with no exit animation, unlike AnyLayer, which
     * plays the dismiss animation first and calls onPostDismiss only after it ends.
     */
    public void dismiss() {
        if (!isShown()) return;
        for (OnDismissListener l : new ArrayList<>(dismissListeners)) l.onPreDismiss(this);
        ((ViewGroup) container.getParent()).removeView(container);
        for (OnDismissListener l : new ArrayList<>(dismissListeners)) l.onPostDismiss(this);
    }

    public boolean isShown() {
        return container.getParent() != null;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V requireViewById(int id) {
        View v = content().findViewById(id);
        if (v == null) throw new NullPointerException("No view with id " + id + " in the layer");
        return (V) v;
    }

    public Layer setCancelableOnKeyBack(boolean cancelable) {
        cancelableOnKeyBack = cancelable;
        return this;
    }

    public Layer addOnShowListener(OnShowListener listener) {
        showListeners.add(listener);
        return this;
    }

    public Layer addOnDismissListener(OnDismissListener listener) {
        dismissListeners.add(listener);
        return this;
    }

    public Layer addOnClickToDismiss(int... ids) {
        return addOnClickListener((layer, v) -> layer.dismiss(), ids);
    }

    public Layer addOnClickListener(int viewId, OnClickListener listener) {
        return addOnClickListener(listener, viewId);
    }

    public Layer addOnClickListener(OnClickListener listener, int... viewIds) {
        for (int id : viewIds) {
            List<OnClickListener> list = clickListeners.get(id);
            if (list == null) clickListeners.put(id, list = new ArrayList<>());
            list.add(listener);
        }
        return this;
    }

    public interface OnShowListener {
        void onPreShow(Layer layer);

        void onPostShow(Layer layer);
    }

    public interface OnDismissListener {
        void onPreDismiss(Layer layer);

        void onPostDismiss(Layer layer);
    }

    public interface OnClickListener {
        void onClick(Layer layer, View view);
    }
}
