package br.com.evrevex.olhos_do_rio.app.uihelper;

import android.view.View;
import android.widget.TextView;

import br.com.evrevex.defesacivilrio.app.R;

/**
 * Fields are package-private so DialogBaciasUiHelper can fill them directly after building one
 * page.
 */
public class ItemDialogBaciasUiHelper {
	
	View view;
	
	/** Quantidade da Vigilancia da bacia */
	TextView vigilancia;
	
	/** Quantidade do Atencao da bacia */
	TextView atencao;
	
	/** Quantidade do Alerta da bacia */
	TextView alerta;
	
	/** Quantidade do Alerta Maximo da bacia */
	TextView alertaMaximo;
	
	/** Descricao da vigilancia */
	TextView vigilanciaDescricao;
	
	/** Descricao da atencao */
	TextView atencaoDescricao;
	
	/** Descricao do alerta */
	TextView alertaDescricao;
	
	/** Descricao do Alerta Maximo */
	TextView alertaMaximoDescricao;
	
	/** Nome da bacia */
	TextView legenda;
	
	TextView sistemaAlerta;
	
	/**
	 * Construtor
	 * @param view View criada
	 */
	public ItemDialogBaciasUiHelper(final View view) {
		
		this.view = view;
		init();
		
	}

	/**
	 * The view must come from the basin item layout; each id missing there leaves its field null.
	 */
	private void init() {
		
		vigilancia = (TextView) view.findViewById(R.id.item_dialog_bacia_vigilancia);
		atencao = (TextView) view.findViewById(R.id.item_dialog_bacia_atencao);
		alerta = (TextView) view.findViewById(R.id.item_dialog_bacia_alerta);
		alertaMaximo = (TextView) view.findViewById(R.id.item_dialog_bacia_alerta_maximo);
		
		vigilanciaDescricao = (TextView) view.findViewById(R.id.item_dialog_bacia_vigilancia_descricao);
		atencaoDescricao = (TextView) view.findViewById(R.id.item_dialog_bacia_atencao_descricao);
		alertaDescricao = (TextView) view.findViewById(R.id.item_dialog_bacia_alerta_descricao);
		alertaMaximoDescricao = (TextView) view.findViewById(R.id.item_dialog_bacia_alerta_maximo_descricao);
		
		legenda = (TextView) view.findViewById(R.id.item_dialog_bacia_legenda);
		sistemaAlerta = (TextView) view.findViewById(R.id.item_dialog_bacia_sistema_alerta);
		
	}
	
}
