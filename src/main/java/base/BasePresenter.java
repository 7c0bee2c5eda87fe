/*
 * detach uses clear, which disposes every subscription but leaves the container usable, then nulls
 * the view, so the same presenter can later take a new view and new subscriptions.
 */
package base;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds the attached view (null once the screen is gone), the screen's context and the
 * subscriptions that die with the screen.
 */
public class BasePresenter<V> {
    private final Context context;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    private V view;

    public BasePresenter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public V getView() {
        return view;
    }

    public void setView(V view) {
        this.view = view;
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    public void detach() {
        compositeDisposable.clear();
        view = null;
    }

    /** Progress in percent of {@code done} items out of {@code total}; 0 when there is nothing. */
    public static int progressOf(int done, long total) {
        // done is widened to long before multiplying, so large counts don't overflow; for example,
        // 3 of 8 is 300 / 8, truncated to 37.
        return total <= 0 ? 0 : (int) (done * 100L / total);
    }
}
