/*
 * Follows BaseActivity's order at the view level: the layout is inflated, then the presenter is
 * created and given getMvpView() before initViews runs, and onDestroyView detaches it. The
 * presenter thus lives with the fragment's view, not the fragment, so a view recreated after a
 * return from the back stack gets a new presenter.
 */
package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/** A screen part with its own presenter, made when its view is created. */
public abstract class BaseFragment<P extends BasePresenter<?>> extends Fragment implements ActivityView {
    private P presenter;

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    protected abstract ActivityView getMvpView();

    protected abstract void initViews(View view);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = createPresenter();
        ((BasePresenter<Object>) presenter).setView(getMvpView());
        initViews(view);
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroyView();
    }

    public P getPresenter() {
        return presenter;
    }

    public AppCompatActivity getAppCompatActivity() {
        return (AppCompatActivity) getActivity();
    }
}
