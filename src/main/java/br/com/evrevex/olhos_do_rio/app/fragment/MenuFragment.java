package br.com.evrevex.olhos_do_rio.app.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.evrevex.defesacivilrio.app.R;
import br.com.evrevex.olhos_do_rio.app.MainActivity;
import br.com.evrevex.olhos_do_rio.app.adapter.MenuAdapter;
import br.com.evrevex.olhos_do_rio.app.dto.MenuDTO;
import br.com.evrevex.olhos_do_rio.app.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Side menu shown in the drawer. Each row holds a MenuDTO naming the fragment class to load into
 * R.id.content_frame, plus an optional type that MapListFragment reads from the "fragment_type"
 * argument.
 */
public class MenuFragment extends Fragment implements AdapterView.OnItemClickListener {
	
	private ListView listaItemMenu;
	
	private List<MenuDTO> itens;

	private View defesaCivil;

	private View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.fragment_menu, container, false);
		init();
		setList();
		
		return view;
	}
	
	/**
	 * Must run after the view is inflated and before setList, which fills itens and sets the
	 * adapter on listaItemMenu.
	 */
	private void init() {
		itens = new ArrayList<MenuDTO>();
		
		//Acessa o titulo Defesa Civil - ação: chamar o telefone 199 da instituição
		defesaCivil = view.findViewById(R.id.menu_defesa_civil);
		defesaCivil.setOnClickListener(configurarOnDefesaCivilClickListener());
		
		listaItemMenu = (ListView) view.findViewById(R.id.menu_list_menu);
		listaItemMenu.setOnItemClickListener(this);
	}

	/**
	 * Clicking the Defesa Civil header asks for confirmation first, and the call to 199 is placed
	 * only from the positive button.
	 */
	private View.OnClickListener configurarOnDefesaCivilClickListener() {
		return new View.OnClickListener() {
			@Override
			/*Ao clicar no botao "Defesa Civil" exibir o Show
			 * dialog com as posições:
			 * R.string.menu_ligue_defesa_civil_confirmacao,
			 * getResources().getString(R.string.menu_ligue_defesa_civil_confirmacao_msg)
			 * configurarOnPositiveButton()
			 * android.R.string.ok
			 * configurarOnNegativeButton()
			 * android.R.string.cancel
			 */
			public void onClick(View v) {
				DialogUtil.show(getActivity(), 
						R.string.menu_ligue_defesa_civil_confirmacao, 
						getResources().getString(R.string.menu_ligue_defesa_civil_confirmacao_msg),
						configurarOnPositiveButton(),
						android.R.string.ok,
						configurarOnNegativeButton(), 
						android.R.string.cancel);
			}

			private DialogInterface.OnClickListener configurarOnNegativeButton() {
				return new DialogInterface.OnClickListener() {
					@Override
					// Metodos padrão para fechar esse tipo de show
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				};
			}

			private DialogInterface.OnClickListener configurarOnPositiveButton() {
				return new DialogInterface.OnClickListener() {
					@Override
					// Metodo para fazer a ligação para a defesa civil
					public void onClick(DialogInterface dialog, int which) {
						//Inicializa um intent com o metodo CALL do Android
						Intent chamada = new Intent(Intent.ACTION_CALL);
						//Coloca, no caso desse uso, o telefone 199(Defesa Civil)
						chamada.setData(Uri.parse("tel:199"));
						//Metodo para executar a roatina do intent para ligação
						getActivity().startActivity(chamada);
						dialog.dismiss();
					}
					
				};
			}
		};
	}
	
	/*Aqui vamos cadastrar todos os valores na List com base na
	 * classe MenuDTO, o ultimo paramento e o typeMapList
	 * que define para a classe MapListFragment o tipo de atividade
	 * que o botão executa*/
	
	private void setList() {
		// Alertas, medidores, sirenes and abrigos all open MapListFragment and differ only by the
		// type. Each value must stay unique, or validaAtualizarFragment cannot tell
		// two of these entries apart.
		itens.add(new MenuDTO(getString(R.string.item_menu_alertas), R.drawable.ic_menu_alerta,MapListFragment.class.getName(),MapListFragment.FRAGMENT_ALERTAS));
		itens.add(new MenuDTO(getString(R.string.item_menu_medidores), R.drawable.ic_menu_pluviometro,MapListFragment.class.getName(),MapListFragment.FRAGMENT_PLUVIOMETROS));
		itens.add(new MenuDTO(getString(R.string.item_menu_sirenes), R.drawable.ic_menu_sirene,MapListFragment.class.getName(),MapListFragment.FRAGMENT_SIRENES));
		// Entries built without a type keep whatever default MenuDTO gives, and that value is
		// still written into the "fragment_type" argument on click.
		itens.add(new MenuDTO(getString(R.string.item_menu_bacias), R.drawable.ic_menu_bacias,BaciaNewFragment.class.getName()));
		itens.add(new MenuDTO(getString(R.string.item_menu_abrigos_publicos), R.drawable.ic_menu_abrigos,MapListFragment.class.getName(),MapListFragment.FRAGMENT_ABRIGOS_PUBLICOS));
		itens.add(new MenuDTO(getString(R.string.item_menu_meus_locais), R.drawable.ic_menu_locais,LocalFragment.class.getName()));
		itens.add(new MenuDTO(getString(R.string.item_menu_twites), R.drawable.ic_menu_twitter,TwitterFragment.class.getName()));
		itens.add(new MenuDTO(getString(R.string.item_menu_sobre), R.drawable.ic_menu_sobre,SobreFragment.class.getName()));

		listaItemMenu.setAdapter(new MenuAdapter(getActivity(), R.layout.item_menu, itens));
	}
	
	@Override
	/* Carrega o fragment do item selecionado, caso seja diferente do atual
	 * (verificado pelo metodo validaAtualizarFragment), e fecha o menu lateral
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MainActivity activity = (MainActivity) getActivity();
		// The clicked row's tag is the MenuViewHolder set by MenuAdapter, and its menu field is
		// the MenuDTO for that row.
		MenuAdapter.MenuViewHolder viewHolder = (MenuAdapter.MenuViewHolder) view.getTag();
		
		boolean validou = validaAtualizarFragment(viewHolder);
		
		if (validou) {
			Bundle bundle = new Bundle();
			bundle.putInt(MapListFragment.FRAGMENT_TYPE, viewHolder.menu.getTypeMapList());
			activity.carregarFragments(R.id.content_frame, Fragment.instantiate(getActivity(), viewHolder.menu.getNameFragment(), bundle));
		}
		
		// The drawer is closed on every click, even when the same screen is picked again and
		// nothing is reloaded.
		activity.closeDrawerLayout();
	}
	
	/**
	 * Returns true when the chosen entry should replace the current fragment. This assumes
	 * R.id.content_frame already holds a fragment; if it is empty, current is null and the call to
	 * getClass fails.
	 */
	private boolean validaAtualizarFragment(MenuAdapter.MenuViewHolder viewHolder) {
		boolean validou = false;
		//Recupera o Fragment que está no FrameLayout (R.id.content_frame)
		Fragment current = getActivity().getSupportFragmentManager().findFragmentById(R.id.content_frame);
		//Recupera o nome da classe do Fragment atual
		String classeNameCurrent = current.getClass().getName();
		//Recupera o type da lista do mapa em andamento
		Bundle bundle = current.getArguments();
		/*
		 * Recarrega somente se o fragment selecionado for diferente do atual;
		 * caso seja o mesmo, recarrega apenas se o bundle não for null e o type
		 * for diferente do atual (por exemplo sair de alertas para medidores)
		 */
		if (!classeNameCurrent.equals(viewHolder.menu.getNameFragment()) ||
				(bundle != null && bundle.getInt(MapListFragment.FRAGMENT_TYPE) != viewHolder.menu.getTypeMapList())) {
			validou = true;
		}
		
		return validou;
	}
}
