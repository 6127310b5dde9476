/*
 * Fragment whose protected hooks subclasses override for the notification cleaner screens.
 * onCreate reads the from_tag argument, caches the application context and settings, creates a
 * MessageHandler that calls back into onMessage, and shows the overlay controller, which onDestroy
 * hides again. runAsync queues loads as LoadTasks on one background thread, which call onPreLoad,
 * onLoad and onPostLoad. Activity results reach subclasses through handleClosedPackages and
 * onResultAction. Lifecycle callbacks keep resumed and stopped flags so callers can check
 * visibility.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alterel.config.NotificationCenter;
import com.alterel.config.OverlayController;
import com.alterel.config.settings.NotifyCountProvider;
import com.alterel.config.settings.NotifySettings;
import com.alterel.ncmanager.core.NotificationServiceClient;
import com.alterel.ncmanager.data.report.DataLogger;
import com.alterel.ncmanager.handler.MessageCallback;
import com.alterel.ncmanager.handler.MessageHandler;
import com.alterel.ncmanager.util.IntentResolver;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class NCBaseFragment extends Fragment implements MessageCallback {
    /**
     * Set in onStop and cleared in onCreate and onStart; isStoppedOrFinishing reads it.
     */
    private boolean stopped;
    /**
     * Taken from the from_tag argument, or -1 when it is absent; passed back when the overlay
     * controller is detached.
     */
    int fromTag;
    /**
     * Each LoadTask holds this lock for its whole load sequence.
     */
    final Object lock = new Object();
    protected NotifySettings settings;
    private boolean resumed;
    protected MessageHandler messageHandler;
    private Context appContext;
    protected int notifyMode;
    /**
     * One worker thread, so queued loads run in the order they were submitted and never in
     * parallel.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * The hosting activity or context, cast in onAttach; onDetach calls it.
     */
    private FragmentListener listener;

    public int getFromTag() {
        return fromTag;
    }

    public boolean isFragmentResumed() {
        return resumed;
    }

    protected Context getAppContext() {
        return appContext;
    }

    protected void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    protected FragmentListener getListener() {
        return listener;
    }

    @Override
    public void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);
    }

    /**
     * Throws ClassCastException if the host does not implement FragmentListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (FragmentListener) context;
    }

    /**
     * Assigns the listener here only below API 23; the Context overload assigns it on every API
     * level.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < 23) {
            listener = (FragmentListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null, so the fragment has to be created with an arguments
        // bundle, as SSNotificationWrapper.updateStats does.
        fromTag = getArguments().getInt("from_tag", -1);
        stopped = false;
        // getActivity() must be non-null here; only the application context is kept.
        appContext = getActivity().getApplicationContext();
        settings = NotificationCenter.getInstance().getSortHelper();
        // Messages sent to this handler reach onMessage; LoadTask also posts its pre and post
        // callbacks through it.
        messageHandler = new MessageHandler(this);
        // Balanced by the hide() call in onDestroy.
        getNcController().show();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
    }

    /**
     * The view must contain the given id, or findViewById returns null and the setOnClickListener
     * call throws.
     */
    protected void bindClickById(View view, int i) {
        view.findViewById(i).setOnClickListener(new FragmentClickListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads only while the notification service is alive, with forceReload true, silent true,
        // timeout -1 and a single extra argument true.
        if (NotificationServiceClient.getInstance().isServiceAlive()) {
            DataLogger.log("NCBlackListActivity", "bind on onActivityCreated");
            runAsync(true, true, -1, true);
        } else {
            DataLogger.log("NCBlackListActivity", "not bind on onActivityCreated");
        }
    }

    /**
     * Returns at once; the load runs later on the executor thread while holding the lock.
     */
    protected void runAsync(boolean z, boolean z2, long j, Object... objArr) {
        executor.execute(new LoadTask(this, z, z2, j, objArr));
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getNcController().hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // getListener() is set only if an onAttach overload ran; the host is told to clear its
        // data.
        getListener().onDataClear();
    }

    /**
     * Handles only request code 16. If settings are disabled it signals action 2. Otherwise a
     * result of 32 may carry close_pkgs, which gives action 1 when handleClosedPackages accepts
     * the list, and isCloseDigest, which gives action 2 in notifyMode 2 only. Both extras can
     * arrive in one result, giving action 1 and then action 2.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 16) {
            if (!settings.isEnabled()) {
                onResultAction(2);
            } else if (resultCode == 32) {
                if (data != null && data.hasExtra("close_pkgs")) {
                    ArrayList<String> closePackages = data.getStringArrayListExtra("close_pkgs");
                    if (closePackages != null && handleClosedPackages(closePackages)) {
                        onResultAction(1);
                    }
                }
                if (data != null && data.hasExtra("isCloseDigest") && notifyMode == 2) {
                    onResultAction(2);
                }
            }
        }
    }

    /**
     * True when stopped, when there is no activity, or when the activity is finishing. An
     * attached, non-finishing but stopped fragment still gives true.
     */
    protected boolean isStoppedOrFinishing() {
        if (stopped) {
            return true;
        }
        Activity wrapper = getActivity();
        return wrapper != null && !wrapper.isFinishing() ? false : true;
    }

    /**
     * Detaches only if shouldUnbindOnExit allows it, then returns whether the controller still
     * reports showing; a null controller gives false.
     */
    public boolean unbindIfNeeded() {
        OverlayController controller = getNcController();
        if (shouldUnbindOnExit()) {
            controller.detachFromActivity(getActivity(), fromTag);
        }
        return controller != null && controller.isShowing();
    }

    /**
     * Defaults to false, so neither unbindIfNeeded nor the close click detaches anything unless a
     * subclass overrides this.
     */
    protected boolean shouldUnbindOnExit() {
        return false;
    }

    @Override
    public void onMessage(Message message) {

    }

    protected void onPreLoad(boolean z) {
    }

    protected void onLoad(boolean z, long j, Object... objArr) {
    }

    protected void onPostLoad(boolean z) {
    }

    protected OverlayController getNcController() {
        return NotificationCenter.getInstance().getBridge().getOverlayController();
    }

    protected void onResultAction(int i) {
    }

    /**
     * Within the limit means i is at most the provider's limit and, when IntentResolver can
     * resolve for this context, the controller is also enabled. Example: with a limit of 5 and no
     * resolver, i of 3 gives true and i of 6 gives false.
     */
    private boolean isWithinLimit(NotifyCountProvider notifyCountProvider, int i) {
        return i <= notifyCountProvider.getLimit(null) && (!IntentResolver.canResolve(getAppContext()) || getNcController().isEnabled());
    }

    /**
     * Returns the provider's main count when within the limit, otherwise its fallback count.
     */
    protected long getCountForMode(int i) {
        NotifyCountProvider notifyCountProvider = NotificationCenter.getInstance().getFilterHelper();
        if (isWithinLimit(notifyCountProvider, i)) {
            return notifyCountProvider.getCount(null);
        }
        return notifyCountProvider.getFallbackCount(null);
    }

    protected boolean handleClosedPackages(ArrayList<String> arrayList) {
        return false;
    }

    public boolean allowsBackPress() {
        return true;
    }

    /**
     * Implemented by the hosting activity; onDetach calls onDataClear.
     */
    public interface FragmentListener {
        void onDataRefresh();

        void onDataClear();
    }
}
