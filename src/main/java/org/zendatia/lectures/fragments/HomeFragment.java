/*
 * Home list with four fixed rows, each pushing a CategoryFragment into the current tab. The rows
 * are rebuilt each time the view is created.
 */
package org.zendatia.lectures.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import org.zendatia.lectures.R;
import org.zendatia.lectures.model.Item;

public class HomeFragment extends BaseListFragment {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mActivity.setTitle(R.string.home);
        // items outlives the view, so without clearing it would gain four more rows on every
        // rebuild.
        items.clear();
        items.add(new Item(R.drawable.ic_audio, "Audios"));
        items.add(new Item(R.drawable.ic_video, "Videos"));
        items.add(new Item(R.drawable.ic_new, "What's new"));
        items.add(new Item(R.drawable.ic_master, "Admin Pick"));
        itemAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps rows to types: row 0 gives 1, row 1 gives 2, any other row gives -1, though
                // rows 2 and 3 take the other branch with type 3.
                int type = position == 0 ? 1 : -1;
                type = position == 1 ? 2 : type;
                if (position == 2 || position == 3) {
                    // The row position lets CategoryFragment pick whatNews for 2 or masterPick for
                    // 3 when the item has no id string; rows 0 and 1 pass 0 to load the top level.
                    mActivity.pushFragments(mActivity.mCurrentTab, CategoryFragment.newInstance(items.get(position), 3, position), true);
                } else {
                    mActivity.pushFragments(mActivity.mCurrentTab, CategoryFragment.newInstance(items.get(position), type, 0), true);
                }
            }
        });
        return view;
    }
}
