/*
 * Lists alert entries as rows showing a pin, the item's address as a title, and four icons driven
 * by the AlertaParseObject flags isQuedaArvore, isVentania, isRelampago and isBolsaoDAgua. getView
 * hands off to getCustomView, which reuses recycled rows through a holder kept in the row tag. The
 * filter matches lowercased toString() text against a snapshot taken at construction, then clears
 * and refills the adapter. A null or empty query restores every original item.
 */
package br.com.evrevex.olhos_do_rio.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.evrevex.defesacivilrio.app.R;
import br.com.evrevex.olhos_do_rio.app.dto.ItemMapListDTO;
import br.com.evrevex.olhos_do_rio.app.parse.AlertaParseObject;

import java.util.ArrayList;
import java.util.List;

public class AlertasAdapter extends ArrayAdapter<ItemMapListDTO> {

    private int resource;
    /**
     * A copy of the constructor list, taken once. Filtering always starts from it, so a narrowed
     * result never shrinks later searches.
     */
    private List<ItemMapListDTO> itensOriginais;

    public AlertasAdapter(Context context, int resource, List<ItemMapListDTO> objects) {
        super(context, resource, objects);
        this.resource = resource;
        itensOriginais = new ArrayList<ItemMapListDTO>(objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        AlertaViewHolder viewHolder;

        // Only a new row pays for inflation and the six findViewById lookups. A reused row gets
        // its holder back from the tag.
        if(convertView == null){
            convertView = ViewGroup.inflate(getContext(), resource, null);
            viewHolder = new AlertaViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AlertaViewHolder) convertView.getTag();
        }

        ItemMapListDTO item = getItem(position);
        // The holder is public and reachable through the row's tag, so whoever holds a row view
        // can recover the item it shows.
        viewHolder.item = item;
        viewHolder.titulo.setText(item.getEndereco());
        viewHolder.pin.setImageResource(item.getPin());

        // Each item must wrap an AlertaParseObject, or this cast throws ClassCastException.
        AlertaParseObject alerta = (AlertaParseObject) item.getParseObject();

        // Each call touches its own icon view, so the order of these four calls does not matter.
        verificarStatusImagem(viewHolder.quedaArvore, alerta.isQuedaArvore());
        verificarStatusImagem(viewHolder.ventania, alerta.isVentania());
        verificarStatusImagem(viewHolder.relampagos, alerta.isRelampago());
        verificarStatusImagem(viewHolder.bolsaoDAgua, alerta.isBolsaoDAgua());

        return convertView;
    }

    /**
     * Makes the icon fully opaque when the flag is true, and dims it back to the layout's 0.3 when
     * false, so a reused row shows only its own alert's conditions.
     */
    private void verificarStatusImagem(ImageView imageView, boolean isSelecionado){
        imageView.setAlpha(isSelecionado ? 1f : 0.3f);
    }

    @Override
    public Filter getFilter() {

        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                AlertasAdapter.this.clear();
                // Values are null when the query was null or empty, so the full snapshot goes back
                // into the adapter.
                List<ItemMapListDTO> values = (List<ItemMapListDTO>) results.values;

                if(values == null){
                    values = itensOriginais;
                }

                for(ItemMapListDTO item : values)
                    add(item);

                AlertasAdapter.this.notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The query is lowercased here and each item's toString() is lowercased below, so
                // "Rua" finds an item whose text holds "rua das flores".
                CharSequence theConstraint = constraint == null ? null : constraint.toString().toLowerCase();
                FilterResults oReturn = new FilterResults();

                // An empty query leaves the result without values, and publishResults treats that
                // as "show all".
                if(theConstraint != null && theConstraint.toString().length() > 0){
                    List<ItemMapListDTO> oOriginal = itensOriginais;
                    List<ItemMapListDTO> oFiltered = new ArrayList<>();
                    for(ItemMapListDTO item: oOriginal){
                        if(item.toString().toLowerCase().contains(theConstraint))
                            oFiltered.add(item);
                    }

                    oReturn.values = oFiltered;
                    oReturn.count = oFiltered.size();
                }

                return oReturn;
            }
        };
    }

    public class AlertaViewHolder{
        ImageView pin;
        TextView titulo;
        ImageView relampagos, ventania, quedaArvore, bolsaoDAgua;
        public ItemMapListDTO item;

        AlertaViewHolder(View view){
            pin = (ImageView) view.findViewById(R.id.item_alerta_map_pin);
            titulo = (TextView) view.findViewById(R.id.item_alerta_map_titulo);
            relampagos = (ImageView) view.findViewById(R.id.item_alerta_relampago);
            ventania = (ImageView) view.findViewById(R.id.item_alerta_ventania);
            quedaArvore = (ImageView) view.findViewById(R.id.item_alerta_arvore);
            bolsaoDAgua = (ImageView) view.findViewById(R.id.item_alerta_bolsao_dagua);
        }
    }
}
