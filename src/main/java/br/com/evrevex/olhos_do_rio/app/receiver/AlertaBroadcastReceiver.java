/*
 * Handles an alert push broadcast. It reads the com.parse.Data JSON extra and turns its dataAlerta
 * millisecond timestamp into date and time text. It then stores a notification message under the
 * mensagem_notificacao session key and aborts the broadcast, so lower-priority receivers of the
 * ordered broadcast do not get it.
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

public class AlertaBroadcastReceiver extends BroadcastReceiver {
	
	/**
	 * Both fields are set in onReceive and read by configurarMensagemNotificacao, which is valid
	 * only after onReceive has assigned them.
	 */
	private Context context;
	private Date dataAlerta;
		
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		
		JSONObject json;
		try {
			json = new JSONObject(intent.getExtras()
					.getString("com.parse.Data"));
			
			if (json !=  null) {
				// Epoch milliseconds exceed int range, so org.json parses them as Long, and the
				// cast relies on that.
				dataAlerta = new Date((Long) json.get("dataAlerta"));
				configurarMensagemNotificacao();
				abortBroadcast();
			}
			

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void configurarMensagemNotificacao() {
		// Date and time are formatted separately so the message reads "<date> às <time>".
		String data = DataUtil.transformDateToString(dataAlerta, "dd/MM/yyyy");
		String hora = DataUtil.transformDateToString(dataAlerta, "HH:mm:ss");

		SessaoUtil.adicionarValores(context, "mensagem_notificacao",
				"Algum de seus locais encontra-se em estado de atenção: \nDefesa Civil do Rio de Janeiro "
						+ data + " às " + hora);
	}

}
