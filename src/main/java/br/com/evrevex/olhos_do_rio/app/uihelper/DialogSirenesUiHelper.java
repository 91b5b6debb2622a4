/*
 * Finds the address, status and online text views of a siren dialog once, at construction, and
 * exposes them as public fields for the caller to fill in.
 */
package br.com.evrevex.olhos_do_rio.app.uihelper;

import android.view.View;
import android.widget.TextView;

import br.com.evrevex.defesacivilrio.app.R;

public class DialogSirenesUiHelper {

	public final View view;
	public TextView endereco;
	public TextView status;
	public TextView online;
	
	public DialogSirenesUiHelper(final View view) {
		
		this.view = view;
		init();
		
	}

	private void init() {
		endereco = (TextView) view.findViewById(R.id.dialog_sirene_endereco);
		status = (TextView) view.findViewById(R.id.dialog_sirene_status);
		online = (TextView) view.findViewById(R.id.dialog_sirene_online);
	}
	
}
