/*
 * Handles a siren push broadcast. It reads the com.parse.Data JSON extra, converts its dataAlerta
 * millisecond timestamp into date and time text, and stores a siren warning message under the
 * mensagem_notificacao session key. Unlike the alert receiver, it does not abort the broadcast.
 */
package br.com.evrevex.olhos_do_rio.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.evrevex.olhos_do_rio.componentebox.lib.localizacao.util.DataUtil;
import br.com.evrevex.olhos_do_rio.componentebox.lib.localizacao.util.SessaoUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SireneBroadcastReceiver extends BroadcastReceiver {
	
	private Context context;
	private Date dataAlerta;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;

		JSONObject json;
		try {
			json = new JSONObject(intent.getExtras()
					.getString("com.parse.Data"));

			// The Long cast depends on the timestamp being too large for int, which epoch
			// milliseconds are.
			dataAlerta = new Date((Long) json.get("dataAlerta"));

			configurarMensagemNotificacao();

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void configurarMensagemNotificacao() {
		String data = DataUtil.transformDateToString(dataAlerta, "dd/MM/yyyy");
		String hora = DataUtil.transformDateToString(dataAlerta, "HH:mm:ss");

		SessaoUtil.adicionarValores(context, "mensagem_notificacao",
				"Atenção, algumas sirenes na cidade encontram-se em Alerta!\nDefesa Civil do Rio de Janeiro "
						+ data + " às " + hora);
	}

}
