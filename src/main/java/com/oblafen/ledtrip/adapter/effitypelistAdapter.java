/*
 * Shows a list of effitypeModel entries as rows that each hold a single text label with the type
 * name. RecyclerView inflates one effiview row per holder, and onBindViewHolder writes the entry's
 * getTypeName value into that row's label.
 */
package com.oblafen.ledtrip.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblafen.ledtrip.R;
import com.oblafen.ledtrip.databinding.EffiviewBinding;
import com.oblafen.ledtrip.model.effitypeModel;

import java.util.List;

public class effitypelistAdapter extends RecyclerView.Adapter<effitypelistAdapter.TypesViewHolder> {

    private List<effitypeModel> effitypelist;
    /**
     * Each new holder overwrites this shared field, so it holds only the most recently created
     * row's binding. Holders copy their TextView out right away and do not rely on it afterward.
     */
    private EffiviewBinding effiviewBinding;

    public effitypelistAdapter(List<effitypeModel> effitypelist) {
        this.effitypelist = effitypelist;
    }

    @NonNull
    @Override
    public TypesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.effiview, parent, false);
        return new TypesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TypesViewHolder holder, int position) {
        effitypeModel effitypeModels = this.effitypelist.get(position);       //获取index对应的值
        // Rebinding only replaces the label text, so a recycled holder picks up its new entry's
        // name.
        holder.SetEffectName(effitypeModels.getTypeName());
    }

    @Override
    public int getItemCount() {
        return effitypelist.size();
    }

    public class TypesViewHolder extends RecyclerView.ViewHolder
    {
        private TextView EffectName;
        public TypesViewHolder(@NonNull View itemView) {
            super(itemView);
            effiviewBinding = EffiviewBinding.bind(itemView);
            EffectName = effiviewBinding.effectName;
        }
        /**
         * Sets the label text for this holder only.
         */
        public void SetEffectName(String effectName){
            EffectName.setText(effectName);
        }
    }
}
