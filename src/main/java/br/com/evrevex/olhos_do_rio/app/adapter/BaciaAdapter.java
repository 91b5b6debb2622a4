/*
 * Shows BaciaDTO rows, each with a name, a condition and a probability text, and narrows them with
 * a case-insensitive text search. getView hands off to getCustomView, which reuses recycled rows
 * through the holder saved in each row's tag. The filter searches a snapshot made at construction
 * and republishes by clearing and refilling the adapter. A null or empty query restores the full
 * list.
 */
package br.com.evrevex.olhos_do_rio.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import br.com.evrevex.defesacivilrio.app.R;
import br.com.evrevex.olhos_do_rio.app.dto.BaciaDTO;

import java.util.ArrayList;
import java.util.List;

public class BaciaAdapter extends ArrayAdapter<BaciaDTO> {

    private int resource;
    /**
     * A copy taken once in the constructor. It is the only source the filter reads, so results are
     * always drawn from the starting items.
     */
    private List<BaciaDTO> itensOriginais;

    public BaciaAdapter(Context context, int resource, List<BaciaDTO> objects) {
        super(context, resource, objects);
        this.resource = resource;
        itensOriginais = new ArrayList<BaciaDTO>(objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        BaciaViewHolder viewHolder;

        // A new row is inflated and wrapped in a holder. A recycled row reuses the holder stored
        // in its tag, so the view lookups run once per row view.
        if(convertView == null){
            convertView = ViewGroup.inflate(getContext(), resource, null);
            viewHolder = new BaciaViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BaciaViewHolder) convertView.getTag();
        }

        // The three texts come straight from the DTO. Unlike the map adapters, no item reference
        // is kept on the holder.
        BaciaDTO item = getItem(position);
        viewHolder.condicao.setText(item.getCondicao());
        viewHolder.nome.setText(item.getNome());
        viewHolder.probabilidade.setText(item.getProbabilidade());

        return convertView;
    }

    @Override
    public Filter getFilter() {

        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                BaciaAdapter.this.clear();
                // Null values mean the query was null or empty, so every original item is added
                // back.
                List<BaciaDTO> values = (List<BaciaDTO>) results.values;

                if(values == null){
                    values = itensOriginais;
                }

                for(BaciaDTO item : values)
                    add(item);

                BaciaAdapter.this.notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Lowercasing the query and each item's toString() makes "GUANDU" match text
                // containing "guandu".
                CharSequence theConstraint = constraint == null ? null : constraint.toString().toLowerCase();
                FilterResults oReturn = new FilterResults();

                if(theConstraint != null && theConstraint.toString().length() > 0){
                    List<BaciaDTO> oOriginal = itensOriginais;
                    List<BaciaDTO> oFiltered = new ArrayList<>();
                    for(BaciaDTO item: oOriginal){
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

    /**
     * Holds the name, condition and probability text views for one row, so getCustomView can fill
     * a recycled row without searching its views again.
     */
    public class BaciaViewHolder{
        TextView nome;
        TextView condicao;
        TextView probabilidade;

        BaciaViewHolder(View view){
            nome = (TextView) view.findViewById(R.id.item_status_cidade_nome);
            condicao = (TextView) view.findViewById(R.id.item_status_cidade_condicao);
            probabilidade = (TextView) view.findViewById(R.id.item_status_cidade_probabilidade);
        }
    }
}
