/*
 * Inflates a static layout and sets the action bar title each time its view is created; it holds
 * no state.
 */
package br.com.evrevex.olhos_do_rio.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.evrevex.defesacivilrio.app.R;

/**
 * The about screen.
 */
public class SobreFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().getActionBar().setTitle(R.string.item_menu_sobre);
		return inflater.inflate(R.layout.fragment_sobre, container, false);
	}

}
