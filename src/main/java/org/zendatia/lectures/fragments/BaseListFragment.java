/*
 * Base for list screens: it inflates a layout holding one ListView, binds it, and attaches an
 * ItemAdapter over the items list, which subclasses fill and then notify. openItem turns a tapped
 * row into navigation. A row with no link pushes a CategoryFragment. A linked ".mp4" row starts
 * full-screen video after saving the linked rows and the chosen index. Any other linked row is
 * handed to MainActivity.prepareAlbum.
 */
package org.zendatia.lectures.fragments;

import android.content.Context;
import android.content.Intent;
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
import org.zendatia.lectures.activities.FullScreenVideoPlayerActivity;
import org.zendatia.lectures.activities.VideoPlayerActivity;
import org.zendatia.lectures.adapters.ItemAdapter;
import org.zendatia.lectures.model.Item;

public class BaseListFragment extends BaseFragment {

    ItemAdapter itemAdapter;

    /**
     * Lives as long as the fragment, not its view, and is shared by reference with the adapter.
     */
    List<Item> items = new ArrayList<>();

    @Bind(R.id.list_view)
    ListView listView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.bind(this, view);
        // A new adapter is made each time the view is created, over the same list, so rows still
        // in items reappear when the view is rebuilt.
        itemAdapter = new ItemAdapter(getActivity(), items);
        listView.setAdapter(itemAdapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases listView once the view is gone.
        ButterKnife.unbind(this);
    }

    /**
     * Shared by the lists whose rows are categories and lectures: a row without a link opens its
     * CategoryFragment in the current tab; a linked one plays among the list's linked rows.
     */
    void openItem(Item item, int type) {
        if (item.getLink() == null) {
            mActivity.pushFragments(mActivity.mCurrentTab, CategoryFragment.newInstance(item, type, 0), true);
        } else {
            // Positions are counted within the linked rows, not within items: for items [category
            // A, lecture B, lecture C], tapping C gives playingItems [B, C] and position 1.
            List<Item> playingItems = new ArrayList<Item>();
            for (Item listItem : items) {
                if (listItem.getLink() != null) playingItems.add(listItem);
            }
            // Linked rows may stand anywhere in the list (search results put categories last)
            int position = playingItems.indexOf(item);
            // Only a lower-case or upper-case ".mp4" anywhere in the link matches; mixed case such
            // as ".Mp4" takes the album path.
            if (playingItems.get(position).getLink().contains(".mp4") || playingItems.get(position).getLink().contains(".MP4")) {
                Intent intentVideo = new Intent(getActivity(), FullScreenVideoPlayerActivity.class);
                intentVideo.putExtra(VideoPlayerActivity.EXTRA_URL, playingItems.get(position).getLink());
                Item.save(getActivity(), playingItems);

                // commit writes synchronously, so the index is stored before the player activity
                // is started.
                getActivity().getSharedPreferences("shared_preferences", Context.MODE_PRIVATE).edit()
                        .putInt("current_index", position)
                        .commit();

                startActivity(intentVideo);
            } else {
                // Passes the whole linked list and the tapped row's index within it, with a third
                // argument of 0.
                mActivity.prepareAlbum(playingItems, position, 0L);
            }
        }
    }

}
