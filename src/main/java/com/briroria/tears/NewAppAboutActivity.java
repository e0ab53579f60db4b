/*
 * Shows a MainMenuFragment as the whole screen of this activity, adding it only on a fresh start
 * rather than after recreation.
 */
package com.briroria.tears;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class NewAppAboutActivity extends FragmentActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// A recreated activity gets its fragment back from the saved state.
		if (savedInstanceState != null) return;

		MainMenuFragment mainMenuFragment = new MainMenuFragment();
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();


		// android.R.id.content is the activity's root view, so the fragment needs no layout file
		// of its own.
		fragmentTransaction.add(android.R.id.content, mainMenuFragment);
		fragmentTransaction.commit();
	}
}
