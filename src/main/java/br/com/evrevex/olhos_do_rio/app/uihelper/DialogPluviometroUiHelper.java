package br.com.evrevex.olhos_do_rio.app.uihelper;

import android.view.View;
import android.widget.TextView;

import br.com.evrevex.defesacivilrio.app.R;

/**
 * Holds the text views of the rain gauge dialog, looked up once from the given view.
 */
public class DialogPluviometroUiHelper {

	private View view;
	
	/** Nome da estacao do pluviometro da localizacao */
	private TextView estacao;
	
	/** Endereco da estacao do pluviometro da localizacao */
	private TextView endereco;
	
	/** Total dos ultimos 15 minutos da estacao pluviometrica da localizacao */
	private TextView ult15Min;
	
	/** Total da ultima 01H da estacao pluviometrica da localizacao */
	private TextView ult01h;
	
	/** Total das ultimas 04H da estacao pluviometrica da localizacao */
	private TextView ult04h;
	
	/** Total das ultimas 24H da estacao pluviometrica da localizacao */
	private TextView ult24h;
	
	/** Total das ultimas 96H da estacao pluviometrica da localizacao */
	private TextView ult96h;
	
	/** Total do mes da estacao pluviometrica da localizacao */
	private TextView ultMes;
	
	/** Informacao referente a ultima atualizacao do status do pluviometro no servidor */
	private TextView ultimaAtualizacao;
	
	public DialogPluviometroUiHelper(final View view) {
		
		this.view = view;
		init();
		
	}

	/**
	 * All lookups assume the view was inflated from the rain gauge dialog layout; an id missing
	 * from it leaves that field null.
	 */
	private void init() {
		
		estacao = (TextView) view.findViewById(R.id.dialog_pluviometro_estacao);
		endereco = (TextView) view.findViewById(R.id.dialog_pluviometro_endereco);
		ult15Min = (TextView) view.findViewById(R.id.dialog_pluviometro_15min);
		ult01h = (TextView) view.findViewById(R.id.dialog_pluviometro_01h);
		ult04h = (TextView) view.findViewById(R.id.dialog_pluviometro_04h);
		ult24h = (TextView) view.findViewById(R.id.dialog_pluviometro_24h);
		ult96h = (TextView) view.findViewById(R.id.dialog_pluviometro_96h);
		ultMes = (TextView) view.findViewById(R.id.dialog_pluviometro_mes);
		ultimaAtualizacao = (TextView) view.findViewById(R.id.dialog_pluviometro_atualizacao);
		
	}
	
	public View getView() {
		return view;
	}
	
	public TextView getEstacao() {
		return estacao;
	}
	
	public TextView getEndereco() {
		return endereco;
	}
	
	public TextView getUlt15Min() {
		return ult15Min;
	}
	
	public TextView getUlt01h() {
		return ult01h;
	}
	
	public TextView getUlt04h() {
		return ult04h;
	}
	
	public TextView getUlt24h() {
		return ult24h;
	}
	
	public TextView getUlt96h() {
		return ult96h;
	}
	
	public TextView getUltMes() {
		return ultMes;
	}
	
	public TextView getUltimaAtualizacao() {
		return ultimaAtualizacao;
	}
	
}
