/*
 * Builds a menu view that holds a single license panel in a tab panel with a paper background.
 * Closing the tab panel finishes the hosting activity.
 */
package com.briroria.tears;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briroria.tears.androidplatform.ui.ClosableViews;
import com.briroria.tears.androidplatform.ui.view.panel.ClosablePanel;
import com.briroria.tears.androidplatform.ui.view.panel.LicenseView;
import com.briroria.tears.androidplatform.ui.view.panel.TabPanel;

import java.util.ArrayList;
import java.util.List;

public class MainMenuFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FragmentActivity context = getActivity();
		List<ClosablePanel> panels = new ArrayList<ClosablePanel>();
		panels.add(new LicenseView(context));
		
		// The close action reads getActivity() when it runs rather than reusing the context
		// captured above.
		TabPanel mainMenuView = new TabPanel(context, panels, 0, new Runnable() {
			
			@Override
			public void run() {
				getActivity().finish();
			}
		});
		ClosableViews.applyPaperBackground(mainMenuView);
		return mainMenuView;
	}
}
