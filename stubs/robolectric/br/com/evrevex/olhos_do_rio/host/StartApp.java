/*
 * The start of the app on its host, Robolectric (a stand-in for the device): boots the launcher
 * activity that the app's manifest names, as a launcher does, waits for the first screen's data,
 * prints the title, the drawer entries and the list rows, and writes screenshots of the window to
 * target/. Run with the servers up: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package br.com.evrevex.olhos_do_rio.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		ListView lista = (ListView) activity.findViewById(id(context, "tabview_list_listview"));
		for (long fim = System.currentTimeMillis() + 60000; System.currentTimeMillis() < fim
				&& (lista.getAdapter() == null || lista.getAdapter().isEmpty()); Thread.sleep(100)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Título: " + activity.getActionBar().getTitle());
		System.out.println("Menu: " + textos((ListView) activity.findViewById(id(context, "menu_list_menu"))));
		System.out.println("Lista: " + textos(lista));
		TextView mensagem = (TextView) activity.findViewById(id(context, "tabview_list_mensagem"));
		if (mensagem.getVisibility() == View.VISIBLE) {
			System.out.println("Mensagem: " + mensagem.getText());
		}
		foto(activity, "target/start.png");
		// The tab bar is the first row of main_tabs; its second button shows the list.
		ViewGroup abas = (ViewGroup) ((ViewGroup) activity.findViewById(id(context, "main_tabs"))).getChildAt(0);
		abas.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		foto(activity, "target/start-lista.png");
	}

	private static int id(Context context, String nome) {
		return context.getResources().getIdentifier(nome, "id", context.getPackageName());
	}

	private static List<String> textos(ListView lista) {
		List<String> linhas = new ArrayList<String>();
		ListAdapter adapter = lista.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			StringBuilder linha = new StringBuilder();
			juntar(adapter.getView(i, null, lista), linha);
			linhas.add(linha.toString().trim());
		}
		return linhas;
	}

	private static void juntar(View view, StringBuilder linha) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			linha.append(((TextView) view).getText()).append(' ');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				juntar(((ViewGroup) view).getChildAt(i), linha);
			}
		}
	}

	private static void foto(Activity activity, String arquivo) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(arquivo)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Tela: " + arquivo);
	}
}
