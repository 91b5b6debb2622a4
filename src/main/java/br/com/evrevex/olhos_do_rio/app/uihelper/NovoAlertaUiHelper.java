/*
 * Finds the map image and the address text view of the new-alert screen in the given view once, at
 * construction, and hands them out through getters without keeping the view itself.
 */
package br.com.evrevex.olhos_do_rio.app.uihelper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.evrevex.defesacivilrio.app.R;

public class NovoAlertaUiHelper {
	
	private ImageView imageMapa;
	private TextView endereco;
	
	public NovoAlertaUiHelper(final View view) {
		init(view);
	}
	
	private void init(final View view) {
		
		imageMapa = (ImageView) view.findViewById(R.id.novo_alerta_mapa);
		endereco = (TextView) view.findViewById(R.id.novo_alerta_endereco);
		
	}
	
	public ImageView getImageMapa() {
		return imageMapa;
	}
	
	public TextView getEndereco() {
		return endereco;
	}
	
}
