/*
 * Sends Parse-style pushes to the app's manifest receivers under a plain Application. It checks
 * the notification text each receiver stores, and whether the broadcast goes on to a
 * lower-priority receiver the test registers. The same instant is sent under two default time
 * zones, so the stored clock time shows the default zone is used. The zone is restored after each
 * test. receptor and enviar are package-level helpers that PushTest also uses.
 */
package br.com.evrevex.olhos_do_rio.app;

import static br.com.evrevex.olhos_do_rio.app.Usuario.ocioso;
import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;

import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import br.com.evrevex.olhos_do_rio.componentebox.lib.localizacao.util.SessaoUtil;

/** Push message rules: each receiver's own message, dated in the default time zone; only Alerta stops the broadcast. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushRegrasTest {

	private static final String PACOTE = "br.com.evrevex.defesacivilrio.app.";
	private final TimeZone fuso = TimeZone.getDefault();
	/**
	 * Counts deliveries to the test's priority -1 receiver. It stays 0 when an earlier receiver in
	 * the ordered broadcast aborts it.
	 */
	private int depois;

	@After
	public void restaurarFuso() {
		TimeZone.setDefault(fuso);
	}

	@Test
	public void sireneGuardaSuaMensagemComDataLocalESegueAdiante() {
		// In this zone the stored clock reads 22:02:03. The Tokyo test sees the same instant
		// twelve hours later, on the next day.
		TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo"));
		ouvirDepois("SIRENE");
		enviar("SIRENE", 1709686923000L);
		assertEquals("Atenção, algumas sirenes na cidade encontram-se em Alerta!\nDefesa Civil do Rio de Janeiro 05/03/2024 às 22:02:03",
				mensagem());
		// SIRENE lets the ordered broadcast continue, so the lower-priority receiver runs once.
		assertEquals(1, depois);
	}

	@Test
	public void alertaGuardaSuaMensagemComDataLocalEEncerra() {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
		ouvirDepois("ALERTA");
		enviar("ALERTA", 1709686923000L);
		assertEquals("Algum de seus locais encontra-se em estado de atenção: \nDefesa Civil do Rio de Janeiro 06/03/2024 às 10:02:03",
				mensagem());
		// ALERTA aborts the broadcast, so the test's receiver never runs.
		assertEquals(0, depois);
	}

	/** The manifest receiver for the action, by class name. */
	static String receptor(String acao) {
		Context context = RuntimeEnvironment.getApplication();
		// Resolves receivers declared for the action within the app's own package and requires
		// exactly one.
		List<ResolveInfo> infos = context.getPackageManager().queryBroadcastReceivers(new Intent(PACOTE + acao).setPackage(context.getPackageName()), 0);
		assertEquals(1, infos.size());
		return infos.get(0).activityInfo.name;
	}

	/** Sends the push as Parse delivers it: an ordered broadcast with com.parse.Data. */
	static void enviar(String acao, long dataAlerta) {
		// The payload carries only dataAlerta, the epoch milliseconds the stored message's date
		// and time come from.
		Intent intent = new Intent(PACOTE + acao).putExtra("com.parse.Data", "{\"dataAlerta\": " + dataAlerta + "}");
		// Ordered delivery lets priorities set the order and lets a receiver abort. ocioso then
		// lets delivery finish before the caller reads the result.
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(intent, null);
		ocioso();
	}

	private static String mensagem() {
		return SessaoUtil.recuperarValores(RuntimeEnvironment.getApplication(), "mensagem_notificacao");
	}

	private void ouvirDepois(String acao) {
		IntentFilter filtro = new IntentFilter(PACOTE + acao);
		// Priority -1 puts this receiver after any receiver of the default priority 0.
		filtro.setPriority(-1);
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				depois++;
			}
		}, filtro, Context.RECEIVER_EXPORTED);
	}
}
