/*
 * Shows one level of the category tree for a media type and opens tapped rows through openItem.
 * What it loads depends on its arguments. An item with an id string loads both its subcategories
 * and its content through two separate CategoryService instances. An item without one loads the
 * top level, new items or picks by home position. No item loads the top level under the explore
 * title. Responses are merged into the shared items list, and the start and finish overrides keep
 * one progress dialog across the two requests.
 */
package org.zendatia.lectures.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;
import org.zendatia.lectures.R;
import org.zendatia.lectures.model.Item;
import org.zendatia.lectures.service.BaseService;
import org.zendatia.lectures.service.CategoryService;

public class CategoryFragment extends BaseListFragment {

    /**
     * Sent with each request and passed on to child fragments through openItem.
     */
    int type;
    Item item;
    /**
     * Counts finished requests; two are made when the item has an id string.
     */
    int loadCount;
    /**
     * Set by the first onStart so a second request does not show the dialog again.
     */
    boolean isShow;
    CategoryService categoryService;
    /**
     * A separate instance so onSuccess can tell the two responses apart by identity.
     */
    CategoryService contentService;

    /**
     * Values travel in the arguments bundle, which the fragment keeps when it is recreated;
     * HomeFragment, for example, passes pos 2 for its third row.
     */
    public static CategoryFragment newInstance(Item item, int type, int pos) {
        CategoryFragment categoryFragment = new CategoryFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(Item.class.getSimpleName(), item);
        bundle.putInt("type", type);
        bundle.putInt("position", pos);
        categoryFragment.setArguments(bundle);

        return categoryFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryService = new CategoryService(getActivity(), this);
        contentService = new CategoryService(getActivity(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        item = getArguments().getParcelable(Item.class.getSimpleName());
        // newInstance always sets both keys, so these defaults apply only to fragments created
        // some other way.
        type = getArguments().getInt("type", 3);
        int pos = getArguments().getInt("position", 0);
        if (item != null) {
            getActivity().setTitle(item.getValue());
            if (item.getIdString() != null) {
                categoryService.getLevel2(type, item.getIdString());
                contentService.getContent(item.getIdString());
            } else {
                // Any other pos, such as 1, starts no request and leaves the list empty.
                if (pos == 0) {
                    categoryService.getLevel1(type);
                } else if (pos == 2) {
                    categoryService.whatNews();
                } else if (pos == 3) {
                    categoryService.masterPick();
                }
            }
        } else {
            categoryService.getLevel1(type);
            getActivity().setTitle(R.string.explore);
        }

        // Rows are indexed in items, whose order the two responses set.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openItem(items.get(position), type);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears rows because every onCreateView sends fresh requests; without this the rows would
        // be duplicated when the view is rebuilt.
        items.clear();
    }

    @Override
    public void onStart(BaseService service) {
        if (!isShow) {
            super.onStart(service);
            isShow = true;
        }
    }

    @Override
    public void onSuccess(BaseService service, JSONObject response) {
        super.onSuccess(service, response);
        // Rows are added only when parser(response) returns true for the service that answered.
        if (categoryService == service && categoryService.parser(response)) {
            if (item != null) {
                // The loop variable hides the field, hence this.item for the parent's value.
                for (Item item : categoryService.items) {
                    item.setCategory(this.item.getValue());
                }
            }
            // Category rows go in front and content rows at the end. This keeps linked rows after
            // unlinked ones, whatever order the responses arrive in.
            items.addAll(0, categoryService.items);
            itemAdapter.notifyDataSetChanged();
        }

        if (contentService == service && contentService.parser(response)) {
            if (item != null) {
                for (Item item : contentService.items) {
                    item.setCategory(this.item.getValue());
                }
            }
            items.addAll(contentService.items);
            itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Left empty, so failures show no error dialog on this screen.
     */
    @Override
    public void onFail(BaseService service, JSONObject response) {
    }

    @Override
    public void onFinish(BaseService service) {
        loadCount++;
        // With an id string, the first finish makes loadCount 1 and the dialog stays; the second
        // makes it 2 and dismisses it. Otherwise only one request is sent, and every finish may
        // dismiss.
        if ((isShow && loadCount == 2) || item == null || item.getIdString() == null)
            super.onFinish(service);
    }

    // Save fragment data
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The cast holds because BaseListFragment creates items as an ArrayList.
        outState.putParcelableArrayList("items", (ArrayList<? extends Parcelable>) items);
        super.onSaveInstanceState(outState);
    }
}
