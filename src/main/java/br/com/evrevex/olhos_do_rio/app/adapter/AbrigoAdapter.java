/*
 * Shows shelter entries as list rows, each with a pin icon, a name and an address, and lets a text
 * search narrow the list. getView hands off to getCustomView, which reuses recycled rows through a
 * view holder stored in the row's tag. getFilter searches a snapshot taken when the adapter is
 * built, then clears and refills the adapter with the result, so an empty query brings back the
 * full set.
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
import br.com.evrevex.olhos_do_rio.app.parse.AbrigoParseObject;

import java.util.ArrayList;
import java.util.List;

public class AbrigoAdapter extends ArrayAdapter<ItemMapListDTO> {

    private int resource;
    /**
     * A copy of the constructor list, which the filter always searches. Because it is a copy,
     * clearing the adapter while filtering does not lose the originals. Items added to the adapter
     * later are never searched.
     */
    private List<ItemMapListDTO> itensOriginais;

    public AbrigoAdapter(Context context, int resource, List<ItemMapListDTO> objects) {
        super(context, resource, objects);
        this.resource = resource;
        itensOriginais = new ArrayList<ItemMapListDTO>(objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        AbrigoViewHolder viewHolder;

        // A new row is inflated and its child views are looked up once. A recycled row already
        // carries its holder in the tag, so scrolling skips findViewById.
        if(convertView == null){
            convertView = ViewGroup.inflate(getContext(), resource, null);
            viewHolder = new AbrigoViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AbrigoViewHolder) convertView.getTag();
        }

        // Every item must wrap an AbrigoParseObject, or this cast throws ClassCastException. The
        // name and address come from the wrapped object, and the pin comes from the DTO itself.
        AbrigoParseObject item = (AbrigoParseObject) getItem(position).getParseObject();
        viewHolder.item = getItem(position);
        viewHolder.pin.setImageResource(getItem(position).getPin());
        viewHolder.nome.setText(item.getNome());
        viewHolder.endereco.setText(item.getEndereco());

        return convertView;
    }

    @Override
    public Filter getFilter() {

        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                AbrigoAdapter.this.clear();
                List<ItemMapListDTO> values = (List<ItemMapListDTO>) results.values;

                // Values are null when performFiltering got a null or empty query, so the whole
                // snapshot is shown again.
                if(values == null){
                    values = itensOriginais;
                }

                for(ItemMapListDTO item : values)
                    add(item);

                AbrigoAdapter.this.notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Both sides are lowercased, so the match ignores case: "Centro" becomes "centro"
                // and matches an item whose toString() gives "Escola do Centro".
                CharSequence theConstraint = constraint == null ? null : constraint.toString().toLowerCase();
                FilterResults oReturn = new FilterResults();

                // For a null or empty query, values stay null, which tells publishResults to
                // restore everything.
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

    public class AbrigoViewHolder{
        ImageView pin;
        TextView nome;
        TextView endereco;
        public ItemMapListDTO item;

        AbrigoViewHolder(View view){
            pin = (ImageView) view.findViewById(R.id.item_abrigo_pin);
            nome = (TextView) view.findViewById(R.id.item_abrigo_nome);
            endereco = (TextView) view.findViewById(R.id.item_abrigo_endereco);
        }
    }


}
