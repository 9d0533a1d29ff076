/*
 * Shows the user's saved farts in a list and routes screen actions to a presenter and to the
 * hosting activity. The activity must implement OldFartHost, which handles navigation to recording
 * and to the visualizer. The view is bound and the presenter built in onCreateView. onViewCreated
 * then wires the adapter and observes the list the presenter returns, refreshing the rows and
 * header on each change. Deleting asks for confirmation first, and the presenter calls back
 * removeFart once the server agrees.
 */
package com.talvitor.homeactivity.oldfarts;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talvitor.R;
import com.talvitor.adapters.OldFartAdapter;
import com.talvitor.base.BaseFragment;
import com.talvitor.data.db.entities.FartEntity;
import com.talvitor.utils.DialogUtils;
import com.talvitor.utils.TextFormatter;
import com.talvitor.views.FTextView;

import java.util.List;

public class OldFartsFragment extends BaseFragment implements
        OldFartsView, OldFartAdapter.DelegateFartClick {

    @BindView(R.id.rv_old_farts)
    RecyclerView rvOldFarts;
    @BindView(R.id.tv_header)
    FTextView tvHeader;
    private OldFartsPresenter presenter;
    Unbinder unbinder;
    private OldFartHost host;
    private OldFartAdapter adapter;
    private Observer<List<FartEntity>> fartsObserver;

    public static OldFartsFragment getInstance(){
        return new OldFartsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here means a host without the callbacks is caught at attach time, not at the
        // first click.
        if(context instanceof OldFartHost){
            host = (OldFartHost) context;
        }else{
            throw new IllegalStateException("host must implement OldFartHost");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_old_farts, container, false);
        unbinder = ButterKnife.bind(this, view);
        // A new presenter is made for each created view and detached again in onDestroyView.
        presenter = new OldFartsPresenter(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvOldFarts.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OldFartAdapter(this);
        rvOldFarts.setAdapter(adapter);

        fartsObserver = fartEntities -> {
            // Null emissions are skipped. Otherwise the adapter gets the full list and the header
            // shows its size, so 3 rows give the formatted count for 3.
            if(fartEntities != null){
                adapter.populateFarts(fartEntities);
                tvHeader.setText(TextFormatter.getFormattedOldFartsCount(fartEntities.size()));
            }
        };

        // The LiveData comes from the database, not the network, and delivery follows the
        // lifecycle of the fragment's view.
        presenter.fetchFarts().observe(getViewLifecycleOwner(), fartsObserver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound fields and click listeners, and a second call would throw, so
        // this must run once per created view.
        unbinder.unbind();
        presenter.detachView();
    }

    @OnClick({R.id.iv_back, R.id.fl_rip_a_new_one})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                presenter.onBackClicked();
                break;
            case R.id.fl_rip_a_new_one:
                presenter.onRipNewOneClicked();
                break;
        }
    }

    @Override
    public void showRecordingFragment() {
        host.showRecordingFragment();
    }

    @Override
    public void removeFart(FartEntity fartEntity) {
        // Called after the server confirms the delete, so the row leaves the adapter at once,
        // alongside the database delete done in the model.
        adapter.removeFartItem(fartEntity);
    }


    @Override
    public void onFartSelected(FartEntity fartEntity) {
        host.showOldFartVisualizerFragment(fartEntity);
    }

    @Override
    public void onFartDeleteClicked(FartEntity fartEntity) {
        // Only the positive button starts the delete; the negative button leaves both the row and
        // the server untouched.
        DialogUtils.showDeleteFartDialog(getContext(), new DialogUtils.DialogListener() {
            @Override
            public void onPositiveButtonClickListener() {
                presenter.onFartDeleteClicked(fartEntity);
            }

            @Override
            public void onNegativeButtonClickListener() {

            }
        });
    }

    /**
     * These callbacks must be provided by the hosting activity, and onAttach rejects any context
     * that lacks them.
     */
    public interface OldFartHost {
        void showRecordingFragment();
        void showOldFartVisualizerFragment(FartEntity fartEntity);
    }


}
