/*
 * Runs the tabbed main screen: each tab button's tag picks a tab. The player tab only swaps the
 * audio player view in for the fragment container. Every other tab keeps a stack of fragments in
 * mStacks, and pushFragments both grows that stack and shows its top. Back first goes from the
 * player to the last tab, then lets the top fragment handle it, then pops the stack, and only at a
 * stack's root leaves the activity.
 */
package org.zendatia.lectures.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Stack;

import org.zendatia.lectures.R;
import org.zendatia.lectures.fragments.BaseFragment;
import org.zendatia.lectures.fragments.CategoryFragment;
import org.zendatia.lectures.fragments.HomeFragment;
import org.zendatia.lectures.fragments.SearchFragment;
import org.zendatia.lectures.fragments.SettingFragment;

/**
 * The signed-in screen: five tabs, each but the player with its own stack of fragments.
 */
public class MainActivity extends AudioPlayerActivity {
    /**
     * Tag of the player tab's button; the other tabs' tags are matched in rootFragment.
     */
    private static final String TAB_PLAYER = "tab_d_identifier";

    /**
     * Per tab tag, the fragments opened in that tab; the last element is the one on screen. Stacks
     * live as long as the activity, so switching tabs keeps each tab's history.
     */
    private final HashMap<String, Stack<Fragment>> mStacks = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting on Home goes through the normal tab path, which creates and pushes HomeFragment
        // as the first entry of that tab's stack.
        onTabChange(findViewById(R.id.btn_home));
    }

    /**
     * The tab buttons' onClick: each button's tag names its tab.
     */
    @Override
    public void onTabChange(View view) {
        // mCurrentTab is inherited state, read by onBackPressed and by fragments that push onto
        // the current tab.
        mCurrentTab = (String) view.getTag();
        boolean player = TAB_PLAYER.equals(mCurrentTab);
        // The player view and the fragment container are never visible together.
        findViewById(R.id.audio_player).setVisibility(player ? View.VISIBLE : View.GONE);
        findViewById(R.id.realtabcontent).setVisibility(player ? View.GONE : View.VISIBLE);
        if (player) {
            setTitle(R.string.player);
            return;
        }
        // The first visit pushes a new root. A later visit re-shows the stack top without pushing
        // it again, so the tab comes back where it was left.
        Stack<Fragment> stack = mStacks.get(mCurrentTab);
        if (stack == null || stack.isEmpty()) {
            pushFragments(mCurrentTab, rootFragment(mCurrentTab), true);
        } else {
            pushFragments(mCurrentTab, stack.lastElement(), false);
        }
    }

    /**
     * Any tag not listed here, including Home's, falls to HomeFragment.
     */
    private Fragment rootFragment(String tab) {
        switch (tab) {
            case "tab_b_identifier":
                return CategoryFragment.newInstance(null, 3, 0);
            case "tab_c_identifier":
                return new SearchFragment();
            case "tab_e_identifier":
                return new SettingFragment();
            default:
                return HomeFragment.newInstance();
        }
    }

    /**
     * With shouldAdd false the fragment is only shown. Callers pass false when it is already the
     * top of the tab's stack, such as on a tab switch or after a pop.
     */
    public void pushFragments(String tab, Fragment fragment, boolean shouldAdd) {
        if (shouldAdd) {
            if (!mStacks.containsKey(tab)) mStacks.put(tab, new Stack<Fragment>());
            mStacks.get(tab).push(fragment);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment.isAdded()) {
            // shown again after the player: its view, and so its title, is made anew
            transaction.detach(fragment).attach(fragment);
        } else {
            transaction.replace(R.id.realtabcontent, fragment);
        }
        transaction.commit();
    }

    /**
     * Back from the player returns to the recorded last tab instead of leaving. This needs lastTab
     * to be set and a view carrying that tag to exist in the window.
     */
    @Override
    public void onBackPressed() {
        if (TAB_PLAYER.equals(mCurrentTab) && lastTab != null) {
            onTabChange(getWindow().getDecorView().findViewWithTag(lastTab));
            return;
        }
        Stack<Fragment> stack = mStacks.get(mCurrentTab);
        if (stack != null && !stack.isEmpty()) {
            // The top fragment may consume back first. The cast assumes every stacked fragment is
            // a BaseFragment.
            if (((BaseFragment) stack.lastElement()).onBackPressed()) return;
            // A tab's root is never popped; back at a root falls through to the default, which
            // closes the activity.
            if (stack.size() > 1) {
                stack.pop();
                pushFragments(mCurrentTab, stack.lastElement(), false);
                return;
            }
        }
        super.onBackPressed();
    }
}
