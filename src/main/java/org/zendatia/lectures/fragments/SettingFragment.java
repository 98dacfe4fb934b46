/*
 * Shows a two-row settings list. Row 0 flips the stored notification flag, tells the server
 * through UpdateNotification and redraws the rows. Any other row opens AboutFragment on the
 * current tab's stack. The rows are always rebuilt from SharedPreferences, so the label reflects
 * the stored value rather than a field.
 */
package org.zendatia.lectures.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import org.zendatia.lectures.R;
import org.zendatia.lectures.activities.AboutFragment;
import org.zendatia.lectures.adapters.ItemAdapter;
import org.zendatia.lectures.model.Item;
import org.zendatia.lectures.service.UpdateNotification;
import org.zendatia.lectures.util.Constant;

/**
 * The settings tab: the notifications switch and About us.
 */
public class SettingFragment extends BaseListFragment {

    UpdateNotification updateNotification;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateNotification = new UpdateNotification(getActivity(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mActivity.setTitle(R.string.settings);
        // Tells the shared ItemAdapter to draw rows in the settings style.
        itemAdapter.screenID = ItemAdapter.SETTING;
        showRows();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    SharedPreferences pref = getActivity().getSharedPreferences(Constant.PREFS, Context.MODE_PRIVATE);
                    // A missing flag counts as on, so the first tap ever stores false and turns
                    // notifications off.
                    boolean notify = !pref.getBoolean(Constant.NOTIFICATION, true);
                    // commit writes synchronously, so showRows below reads the new value.
                    pref.edit().putBoolean(Constant.NOTIFICATION, notify).commit();
                    // The server is told even if no user is stored; the user name is then "".
                    updateNotification.updateNotify(notify, pref.getString(Constant.USER, ""));
                    showRows();
                } else {
                    // Pushed with shouldAdd, so back from About pops it and returns here.
                    mActivity.pushFragments(mActivity.mCurrentTab, new AboutFragment(), true);
                }
            }
        });
        return view;
    }

    /**
     * Rebuilds both rows from scratch: the notification label follows the stored flag, defaulting
     * to on, and About us is always second.
     */
    private void showRows() {
        boolean notify = getActivity().getSharedPreferences(Constant.PREFS, Context.MODE_PRIVATE)
                .getBoolean(Constant.NOTIFICATION, true);
        items.clear();
        items.add(new Item(0, getString(notify ? R.string.notification_on : R.string.notification_off)));
        items.add(new Item(0, getString(R.string.about_us)));
        itemAdapter.notifyDataSetChanged();
    }
}
