package br.com.evrevex.olhos_do_rio.componentebox.lib.tab;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts into tabs a bar with one button per item (its icon) and, below, every item's view; only
 * the chosen item's view is shown. The views go in at construction, so they are in the screen's
 * view before anything is added to them.
 */
public class TabBar {

	private final List<AbstractItemView> itens;
	private final List<ImageButton> botoes = new ArrayList<ImageButton>();

	public TabBar(final Activity activity, final LinearLayout tabs, final List<AbstractItemView> itens) {
		this.itens = itens;

		final LinearLayout barra = new LinearLayout(activity);
		barra.setOrientation(LinearLayout.HORIZONTAL);
		final FrameLayout conteudo = new FrameLayout(activity);

		for (int i = 0; i < itens.size(); i++) {
			final AbstractItemView item = itens.get(i);
			final ImageButton botao = new ImageButton(activity);
			botao.setImageDrawable(item.getIcon());
			botao.setContentDescription(item.getTabName());
			botao.setOnClickListener(configurarOnTabClickListener(i));
			barra.addView(botao, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			botoes.add(botao);

			conteudo.addView(item.getView(), new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		tabs.addView(barra, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tabs.addView(conteudo, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		trocarTab(0);
	}

	private View.OnClickListener configurarOnTabClickListener(final int posicao) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				trocarTab(posicao);
			}
		};
	}

	/**
	 * Shows the item at posicao and hides the others; its button looks selected.
	 */
	public void trocarTab(final int posicao) {
		for (int i = 0; i < itens.size(); i++) {
			final boolean selecionado = i == posicao;
			itens.get(i).getView().setVisibility(selecionado ? View.VISIBLE : View.GONE);
			botoes.get(i).setSelected(selecionado);
			botoes.get(i).setAlpha(selecionado ? 1f : 0.4f);
		}
	}
}
