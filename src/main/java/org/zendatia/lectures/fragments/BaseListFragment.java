package org.zendatia.lectures.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.zendatia.lectures.R;
import org.zendatia.lectures.adapters.ItemAdapter;
import org.zendatia.lectures.model.Item;

public class BaseListFragment extends BaseFragment {

    ItemAdapter itemAdapter;

    /**
     * The list outlives the view, and the adapter wraps this same instance, so changing it and
     * then notifying the adapter updates the rows.
     */
    List<Item> items = new ArrayList<>();

    @Bind(R.id.list_view)
    ListView listView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Binding must follow inflation, because listView is used right after.
        ButterKnife.bind(this, view);
        itemAdapter = new ItemAdapter(getActivity(), items);
        listView.setAdapter(itemAdapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding on view teardown nulls listView until the next onCreateView.
        ButterKnife.unbind(this);
    }

}
