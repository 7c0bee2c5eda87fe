/*
 * onCreate fixes an order that subclasses rely on: it records whether state was restored, sets the
 * base layout, makes the base toolbar the action bar, inflates the subclass layout into
 * baseContainer, and only then creates the presenter. Toolbar calls act on toolbarInUse, so which
 * toolbar they change depends on whether setupToolbar ran. onDestroy detaches the presenter before
 * the activity is torn down.
 */
package base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalleria.videophoto.R;

/**
 * Every screen: the base layout holds a toolbar (toolbarBase, hidden until a title or back button
 * is set) above the screen's own layout. The presenter is made and given the screen's view before
 * initViews runs.
 */
public abstract class BaseActivity<V, P extends BasePresenter<?>> extends AppCompatActivity implements ActivityView {
    /**
     * Null until onCreate reaches createPresenter, so getPresenter returns null before then.
     */
    private P presenter;

    private Toolbar toolbarBase;

    private Toolbar toolbarInUse;

    /** False when the screen was started fresh rather than restored. */
    private boolean hasSavedState;

    protected abstract Integer getLayoutId();

    protected abstract BaseView getView();

    protected abstract P createPresenter();

    protected abstract void initViews();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasSavedState = savedInstanceState != null;
        setContentView(R.layout.activity_base);
        toolbarBase = findViewById(R.id.toolbarBase);
        toolbarInUse = toolbarBase;
        setSupportActionBar(toolbarBase);
        // A null id skips inflation, leaving the toolbar above an empty container.
        Integer layoutId = getLayoutId();
        if (layoutId != null) {
            getLayoutInflater().inflate(layoutId, (ViewGroup) findViewById(R.id.baseContainer), true);
        }
        // The cast lets setView take getView()'s BaseView whatever P's view type is; a mismatch is
        // not caught here but only when the presenter uses the view.
        presenter = createPresenter();
        ((BasePresenter<Object>) presenter).setView(getView());
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Detaching first clears subscriptions and nulls the view, so delayed work that checks
            // the view, like AppLockPresenter's, then does nothing.
            presenter.detach();
        }
        super.onDestroy();
    }

    public P getPresenter() {
        return presenter;
    }

    public BaseActivity<V, P> getHostActivity() {
        return this;
    }

    public Toolbar getToolbarBase() {
        return toolbarBase;
    }

    public Toolbar getToolbarInUse() {
        return toolbarInUse;
    }

    public boolean getHasSavedState() {
        return hasSavedState;
    }

    public void setHasSavedState(boolean hasSavedState) {
        this.hasSavedState = hasSavedState;
    }

    /** Uses the screen's own toolbar instead of the base one. */
    public void setupToolbar(Toolbar toolbar) {
        // Only the base toolbar is hidden; the given toolbar keeps the visibility its layout gives
        // it.
        toolbarBase.setVisibility(View.GONE);
        toolbarInUse = toolbar;
        setSupportActionBar(toolbar);
    }

    public void setToolbarTitle(int titleId) {
        setToolbarTitle(getString(titleId));
    }

    public void setToolbarTitle(CharSequence title) {
        showToolbarInUse();
        // The toolbar in use is the support action bar, which takes its title from the activity.
        setTitle(title);
    }

    /** Shows the back arrow; a tap runs {@code onBack}. */
    public void setupBackButton(Runnable onBack) {
        showToolbarInUse();
        toolbarInUse.setNavigationIcon(R.drawable.ic_back);
        // Each call replaces the earlier listener, so only the latest onBack runs.
        toolbarInUse.setNavigationOnClickListener(v -> onBack.run());
    }

    /** The screen shows no toolbar (login and onboarding draw their own header). */
    public void applyDefaultToolbar() {
        // Only hides the view; the action bar set in onCreate stays attached, unlike in
        // hideActionbar, which also hides it.
        toolbarBase.setVisibility(View.GONE);
    }

    public void hideActionbar() {
        toolbarBase.setVisibility(View.GONE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /** Called before super.onCreate, so the layout is drawn under the status bar. */
    public void setTranslucentStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    private void showToolbarInUse() {
        // After setupToolbar nothing is made visible here; the screen's own toolbar is left as it
        // is.
        if (toolbarInUse == toolbarBase) {
            toolbarBase.setVisibility(View.VISIBLE);
        }
    }
}
