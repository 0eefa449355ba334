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

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvania.common.fragment.BaseFragment;
import com.selvania.receipts.model.Directory;

import dk.kvittering.R;

import i.b_2;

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
     * Action mode for the long-pressed directory. Every callback checks selectedDirectory, because
     * it is null before any long press and after the mode ends.
     */
    private b_2.a_2 actionModeCallback = new b_2.a_2() {

        @Override public boolean a(b_2 mode, MenuItem item) {
            Directory directory = selectedDirectory;
            if (directory != null) {
                if (item.getItemId() == 0) {
                    deleteDirectory(selectedDirectory, mode);
                } else if (item.getItemId() == 1) {
                    showDirectory(selectedDirectory, mode);
                }
            }
            return selectedDirectory != null;
        }

        @Override
        public void b(b_2 mode) {
            // Clearing the selection here means any later callback on this mode sees no selection
            // and returns false.
            selectedDirectory = null;
        }

        // Item ids drive the choice in a(). Id 1, which unhides, is added only for hidden
        // directories. Id 0 is added for visible ones, labelled delete for user directories and
        // hide for the rest.
        @Override public boolean c(b_2 mode, Menu menu) {
            if (selectedDirectory != null) {
                if (selectedDirectory.isHidden()) {
                    menu.add(0, 1, 0, R.string.project_id);
                } else {
                    menu.add(0, 0, 0, selectedDirectory.isUserDir()
                            ? R.string.delete
                            : R.string.hide);
                }
            }
            return selectedDirectory != null;
        }

        @Override public boolean d(b_2 mode, Menu menu) {
            return selectedDirectory != null;
        }
    };
    private Directory selectedDirectory;
    private DirectoryAdapter adapter;
    private SwipeRefreshLayout refreshLayout;

    private void deleteDirectory(Directory directory, b_2 actionMode) {
        da.b_2 disposable = ReceiptRepository.getInstance()
                .deleteDirectory(directory.getDirectoryId())
                .n(SchedulerTransformer.applySchedulers())
                .A(this::showDeleteProgress)
                .u(this::refreshHost)
                .m0(new ApiSubscriber<Boolean>() {
                    // The list is reloaded only on success. actionMode.c() runs in either case.
                    @Override protected void handleResult(Boolean value) {
                        if (value) {
                            loadDirectories();
                        } else {
                            showError("TEXT MISSING");
                        }
                        actionMode.c();
                    }
                });
        disposables.c(disposable);
    }

    private void loadDirectories() {
        da.b_2 disposable = ReceiptRepository.getInstance()
                .getDirectories()
                .n(SchedulerTransformer.applySchedulers())
                .A(this::showRefreshing)
                .u(this::hideRefreshing)
                .m0(new ApiSubscriber<List<Directory>>() {
                    @Override protected void handleResult(List<Directory> value) {
                        adapter.setDirectories(value);
                    }
                });
        disposables.c(disposable);
    }

    private void showDeleteProgress(da.b_2 disposable) {
        resetHost();
    }

    private void showRefreshing(da.b_2 disposable) {
        refreshLayout.setRefreshing(true);
    }

    private void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    private void showUnhideProgress(da.b_2 disposable) {
        resetHost();
    }

    public static DirectoriesFragment newInstance() {
        return new DirectoriesFragment();
    }

    private void showDirectory(Directory directory, b_2 actionMode) {
        // Passing true makes the hidden directory visible again. The result is then handled the
        // same way as a delete.
        da.b_2 disposable = ReceiptRepository.getInstance()
                .setDirectoryVisibility(directory.getDirectoryId(), true)
                .n(SchedulerTransformer.applySchedulers())
                .A(this::showUnhideProgress)
                .u(this::refreshHost)
                .m0(new ApiSubscriber<Boolean>() {
                    @Override protected void handleResult(Boolean value) {
                        if (value) {
                            loadDirectories();
                        } else {
                            showError("TEXT MISSING");
                        }
                        actionMode.c();
                    }
                });
        disposables.c(disposable);
    }

    @OnClick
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

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_directory_list);
        // Pull-to-refresh uses the same load as onResume, with the same spinner handling.
        refreshLayout.setOnRefreshListener(() -> DirectoriesFragment.this.loadDirectories());

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.directory_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // add decoration
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(),
                layoutManager.F2()));

        adapter = new DirectoryAdapter(this);
        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Reloads on every resume, so a directory added in AddDirectoryFragment appears when the user
     * returns here.
     */
    @Override public void onResume() {
        super.onResume();
        loadDirectories();
    }

    @Override public void onItemClick(Directory directory) {
        // The whole Directory is passed as a Serializable under PARAM_DIRECTORY to
        // ReceiptsFragment.
        Map<String, Serializable> params = new HashMap<>();
        params.put("PARAM_DIRECTORY", directory);
        startDetailFragment(ReceiptsFragment.class, R.color.colorPrimary, params);
    }

    /**
     * The selection must be set before the action mode starts, because its callbacks read
     * selectedDirectory. getContext() must be a d.b_2 here, or the cast throws.
     */
    @Override public void onItemLongClick(Directory directory) {
        selectedDirectory = directory;
        subscription = ((d.b_2) getContext()).b0(actionModeCallback);
    }
}
