/*
 * Lists the user's directories in a pull-to-refresh RecyclerView and reloads them on every resume
 * and on every pull. Tapping a directory opens ReceiptsFragment for it. Selecting one stores it in
 * selectedDirectory and starts a contextual action mode whose callbacks read that field; ending
 * the mode clears it. Delete, hide and unhide each go through ReceiptRepository, reload the list
 * only on a true result, and then close the action mode.
 */
package com.selvania.receipts.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvania.common.fragment.BaseFragment;
import com.selvania.receipts.model.Directory;

import dk.kvittering.R;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiSubscriber;

import app.base.Listener;

import receipts.repository.ReceiptRepository;

import app.common.SchedulerTransformer;

import app.receipt.ui.DirectoryAdapter;

public class DirectoriesFragment extends BaseFragment implements Listener<Directory> {

    /**
     * Builds the contextual menu from selectedDirectory. Item id 1 (unhide) appears only for
     * hidden directories, and id 0 appears otherwise. Id 0 is labelled delete for user directories
     * and hide for the others, but both labels route to deleteDirectory.
     */
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            Directory directory = selectedDirectory;
            if (directory != null) {
                if (item.getItemId() == 0) {
                    deleteDirectory(selectedDirectory, mode);
                } else if (item.getItemId() == 1) {
                    showDirectory(selectedDirectory, mode);
                }
            }
            // Reports the click as handled only while a directory is selected.
            return selectedDirectory != null;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            selectedDirectory = null;
        }

        // Example: a hidden directory gets only "unhide" (id 1, leading to showDirectory). A
        // visible user directory gets "delete" (id 0), and a visible non-user directory gets
        // "hide" (id 0).
        @Override public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            if (selectedDirectory != null) {
                if (selectedDirectory.isHidden()) {
                    menu.add(0, 1, 0, R.string.unhide);
                } else {
                    menu.add(0, 0, 0, selectedDirectory.isUserDir()
                            ? R.string.delete
                            : R.string.hide);
                }
            }
            return selectedDirectory != null;
        }

        // Returning false when nothing is selected makes the framework abort the action mode
        // before any menu appears.
        @Override public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return selectedDirectory != null;
        }
    };
    private Directory selectedDirectory;
    private DirectoryAdapter adapter;
    private SwipeRefreshLayout refreshLayout;

    /**
     * The host is reset on subscribe and refreshed in doFinally, so the refresh runs after a
     * success or an error alike.
     */
    private void deleteDirectory(Directory directory, ActionMode actionMode) {
        Disposable disposable = ReceiptRepository.getInstance()
                .deleteDirectory(directory.getDirectoryId())
                .compose(SchedulerTransformer.applySchedulers())
                .doOnSubscribe(this::showDeleteProgress)
                .doFinally(this::refreshHost)
                .subscribeWith(new ApiSubscriber<Boolean>() {
                    // The list is reloaded only on success. actionMode.finish() runs in either case.
                    @Override protected void handleResult(Boolean value) {
                        if (value) {
                            loadDirectories();
                        } else {
                            showError("TEXT MISSING");
                        }
                        actionMode.finish();
                    }
                });
        presenter.add(disposable);
    }

    /**
     * Called from onResume, from pull-to-refresh and after a successful delete or unhide. The
     * spinner is turned off in doFinally, so it also stops when the request fails.
     */
    private void loadDirectories() {
        Disposable disposable = ReceiptRepository.getInstance()
                .getDirectories()
                .compose(SchedulerTransformer.applySchedulers())
                .doOnSubscribe(this::showRefreshing)
                .doFinally(this::hideRefreshing)
                .subscribeWith(new ApiSubscriber<List<Directory>>() {
                    @Override protected void handleResult(List<Directory> value) {
                        adapter.setDirectories(value);
                    }
                });
        presenter.add(disposable);
    }

    private void showDeleteProgress(Disposable disposable) {
        resetHost();
    }

    private void showRefreshing(Disposable disposable) {
        refreshLayout.setRefreshing(true);
    }

    private void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    private void showUnhideProgress(Disposable disposable) {
        resetHost();
    }

    public static DirectoriesFragment newInstance() {
        return new DirectoriesFragment();
    }

    /**
     * Passes true to setDirectoryVisibility for the unhide action. Results are handled the same
     * way as in deleteDirectory: reload on true, show an error on false, close the action mode in
     * both cases.
     */
    private void showDirectory(Directory directory, ActionMode actionMode) {
        Disposable disposable = ReceiptRepository.getInstance()
                .setDirectoryVisibility(directory.getDirectoryId(), true)
                .compose(SchedulerTransformer.applySchedulers())
                .doOnSubscribe(this::showUnhideProgress)
                .doFinally(this::refreshHost)
                .subscribeWith(new ApiSubscriber<Boolean>() {
                    @Override protected void handleResult(Boolean value) {
                        if (value) {
                            loadDirectories();
                        } else {
                            showError("TEXT MISSING");
                        }
                        actionMode.finish();
                    }
                });
        presenter.add(disposable);
    }

    /**
     * Opens AddDirectoryFragment with no parameters; the click is wired by
     * DirectoriesFragment_ViewBinding.
     */
    @OnClick(R.id.add_directory)
    void addDirectory() {
        startDetailFragment(AddDirectoryFragment.class, R.color.colorPrimary, new HashMap<>());
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_directory_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        Context context = view.getContext();

        // Both refreshLayout and adapter are created here, before onResume calls loadDirectories,
        // which uses them.
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_directory_list);
        refreshLayout.setOnRefreshListener(() -> DirectoriesFragment.this.loadDirectories());

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.directory_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // add decoration
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(),
                layoutManager.getOrientation()));

        adapter = new DirectoryAdapter(this);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override public void onResume() {
        super.onResume();
        loadDirectories();
    }

    /**
     * The directory is passed under "PARAM_DIRECTORY" as a Serializable, which this map type
     * requires Directory to be.
     */
    @Override public void onDismissed(Directory directory) {
        Map<String, Serializable> params = new HashMap<>();
        params.put("PARAM_DIRECTORY", directory);
        startDetailFragment(ReceiptsFragment.class, R.color.colorPrimary, params);
    }

    /**
     * The selection must be set before the action mode starts, because its callbacks read
     * selectedDirectory. getContext() must be an AppCompatActivity here, or the cast throws.
     */
    @Override public void onSelected(Directory directory) {
        selectedDirectory = directory;
        subscription = ((AppCompatActivity) getContext()).startSupportActionMode(actionModeCallback);
    }
}
