package br.com.evrevex.olhos_do_rio.app.tabview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.evrevex.defesacivilrio.app.R;
import br.com.evrevex.olhos_do_rio.app.adapter.AbrigoAdapter;
import br.com.evrevex.olhos_do_rio.app.adapter.AlertasAdapter;
import br.com.evrevex.olhos_do_rio.app.adapter.ListMapAdapter;
import br.com.evrevex.olhos_do_rio.app.dto.ItemMapListDTO;
import br.com.evrevex.olhos_do_rio.app.fragment.MapListFragment;
import br.com.evrevex.olhos_do_rio.componentebox.lib.tab.AbstractItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * | RESPONSABILIDADE |
 * Aba com a lista dos itens do mapa, com o adapter do tipo do fragmento
 */
public class ListTabView extends AbstractItemView {

	private MapListFragment fragment;

	private View view;

	private ListView listView;

	/** Mensagem de erro ou de lista vazia */
	private TextView mensagem;

	public ListTabView(final MapListFragment fragment, final View view) {
		this.fragment = fragment;
		this.view = view;
		this.listView = (ListView) view.findViewById(R.id.tabview_list_listview);
		this.mensagem = (TextView) view.findViewById(R.id.tabview_list_mensagem);
	}

	/**
	 * Atualizar a lista
	 * @param itens Itens a serem mostrados
	 */
	public void update(final List<ItemMapListDTO> itens) {
		// The adapter gets a copy: its filter clears and refills the list it holds, and the
		// caller's list is App's cache, which is also cleared before a new fetch is shown.
		final List<ItemMapListDTO> copia = new ArrayList<ItemMapListDTO>(itens);
		final Context context = fragment.getActivity();

		switch (fragment.getFragmentType()) {
		case MapListFragment.FRAGMENT_ALERTAS:
			listView.setAdapter(new AlertasAdapter(context, R.layout.item_alerta_map, copia));
			break;
		case MapListFragment.FRAGMENT_ABRIGOS_PUBLICOS:
			listView.setAdapter(new AbrigoAdapter(context, R.layout.item_abrigo, copia));
			break;
		default:
			listView.setAdapter(new ListMapAdapter(context, R.layout.item_list_map, copia));
			break;
		}
	}

	public ListView getListView() {
		return listView;
	}

	public TextView getMensagem() {
		return mensagem;
	}

	@Override
	public String getTabName() {
		return "";
	}

	@Override
	public Drawable getIcon() {
		return fragment.getResources().getDrawable(R.drawable.ic_tab_list);
	}

	@Override
	public View getView() {
		return view;
	}

}
