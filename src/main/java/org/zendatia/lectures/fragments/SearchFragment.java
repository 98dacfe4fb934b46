/*
 * Shows a search field and button above the list that BaseListFragment provides. A tap on the
 * button sends the field's text through SearchService. Its parsed results replace the list's
 * items, and tapping a row opens that item through the base class's openItem.
 */
package org.zendatia.lectures.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.annotation.Nullable;

import org.json.JSONObject;
import org.zendatia.lectures.R;
import org.zendatia.lectures.service.BaseService;
import org.zendatia.lectures.service.SearchService;

/**
 * The search tab: a key field over the results, grouped under their section headers.
 */
public class SearchFragment extends BaseListFragment {

    SearchService searchService;
    EditText editSearch;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists, so a search can be sent as soon as the button is wired
        // up.
        searchService = new SearchService(getActivity(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // The base class's list is inflated into the search_results container, so listView, items
        // and itemAdapter are set when the lines below use them.
        ViewGroup results = view.findViewById(R.id.search_results);
        results.addView(super.onCreateView(inflater, results, savedInstanceState));
        mActivity.setTitle(R.string.search);
        editSearch = view.findViewById(R.id.edit_search);
        view.findViewById(R.id.btn_find).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent as typed, without trimming or an empty check.
                searchService.search(editSearch.getText().toString());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A category found by name opens with CategoryFragment's default type
                openItem(items.get(position), 3);
            }
        });
        return view;
    }

    @Override
    public void onSuccess(BaseService service, JSONObject response) {
        super.onSuccess(service, response);
        // Only answers that come from searchService and parse replace the list; clearing first
        // means a new search never appends to the old results.
        if (service == searchService && searchService.parser(response)) {
            items.clear();
            items.addAll(searchService.items);
            itemAdapter.notifyDataSetChanged();
        }
    }
}
