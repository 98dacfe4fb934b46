/*
 * Shows a static about page: it sets the host activity's title and loads a bundled HTML asset into
 * the layout's WebView.
 */
package org.zendatia.lectures.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.zendatia.lectures.R;
import org.zendatia.lectures.fragments.BaseFragment;

public class AboutFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity.setTitle(R.string.about_us);
        View rootView = inflater.inflate(R.layout.activity_about, container, false);
        WebView webView=rootView.findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/about.html");
        return rootView;
    }
}
