/*
 * Shows map list items as rows with a pin icon and the item's address as the title. A
 * case-insensitive text search narrows the rows. getView hands off to getCustomView, which reuses
 * recycled rows through a holder in each row's tag. The filter reads a snapshot taken at
 * construction, then clears and refills the adapter with the matches. A null or empty query
 * restores all items.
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

import java.util.ArrayList;
import java.util.List;

public class ListMapAdapter extends ArrayAdapter<ItemMapListDTO> {

    private int resource;
    /**
     * A copy of the constructor list. It is never changed by filtering, so each search starts from
     * the full original set.
     */
    private List<ItemMapListDTO> itensOriginais;

    public ListMapAdapter(Context context, int resource, List<ItemMapListDTO> objects) {
        super(context, resource, objects);
        this.resource = resource;
        itensOriginais = new ArrayList<ItemMapListDTO>(objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        ListMapViewHolder viewHolder;

        // Only a new row is inflated and has its pin and title views looked up. A reused row takes
        // its holder back from the tag.
        if(convertView == null){
            convertView = ViewGroup.inflate(getContext(), resource, null);
            viewHolder = new ListMapViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ListMapViewHolder) convertView.getTag();
        }

        ItemMapListDTO item = getItem(position);
        // The item is stored on the public holder so it can be read back from a row view through
        // its tag.
        viewHolder.item = item;
        viewHolder.pin.setImageResource(item.getPin());
        viewHolder.titulo.setText(item.getEndereco());

        return convertView;
    }

    @Override
    public Filter getFilter() {

        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                ListMapAdapter.this.clear();
                List<ItemMapListDTO> values = (List<ItemMapListDTO>) results.values;

                // Values are null when the query was null or empty, so the adapter is refilled
                // with the whole snapshot.
                if(values == null){
                    values = itensOriginais;
                }

                for(ItemMapListDTO item : values)
                    add(item);

                ListMapAdapter.this.notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The query and each item's toString() are lowercased, so "Tijuca" matches an item
                // whose text contains "TIJUCA".
                CharSequence theConstraint = constraint == null ? null : constraint.toString().toLowerCase();
                FilterResults oReturn = new FilterResults();

                // An empty query leaves the result's values null, and publishResults takes that as
                // a request to show everything.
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

    /**
     * Caches the pin and title views of one row and the item last bound to it.
     */
    public class ListMapViewHolder{
        ImageView pin;
        TextView titulo;
        public ItemMapListDTO item;

        ListMapViewHolder(View view){
            pin = (ImageView) view.findViewById(R.id.item_list_map_pin);
            titulo = (TextView) view.findViewById(R.id.item_list_map_titulo);
        }
    }
}
