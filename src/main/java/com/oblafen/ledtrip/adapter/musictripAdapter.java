/*
 * Shows a list of MusicTripEffect records as two-line rows: the effect's name on the main line and
 * its info text on the second. RecyclerView inflates one musiceffect row per holder, and
 * onBindViewHolder passes the record's EffectName and Effectinfo to the holder's SetEffectName.
 */
package com.oblafen.ledtrip.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblafen.ledtrip.R;
import com.oblafen.ledtrip.databinding.MusiceffectBinding;
import com.oblafen.ledtrip.dbmodel.MusicTripEffect;

import java.util.List;

public class musictripAdapter extends RecyclerView.Adapter<musictripAdapter.TypesViewHolder> {

    private List<MusicTripEffect> EffectList;
    /**
     * Each new holder overwrites this shared field with its own binding. Holders keep their own
     * TextView references, so each row writes to its own views, not to whichever binding is stored
     * here last.
     */
    private MusiceffectBinding musiceffectBinding;

    public musictripAdapter(List<MusicTripEffect> effectList) {
        this.EffectList = effectList;
    }

    @NonNull
    @Override
    public TypesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.musiceffect, parent, false);
        return new TypesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TypesViewHolder holder, int position) {
        MusicTripEffect musicTripEffect = this.EffectList.get(position);       //获取index对应的值
        // Both fields are read straight from the record at this position, and both lines are
        // rewritten on every bind, so a recycled holder shows no leftover text.
        holder.SetEffectName(musicTripEffect.EffectName, musicTripEffect.Effectinfo);
    }

    @Override
    public int getItemCount() {
        return EffectList.size();
    }

    public class TypesViewHolder extends RecyclerView.ViewHolder
    {
        private TextView EffectMaintext;
        private TextView EffectSecondtext;
        public TypesViewHolder(@NonNull View itemView) {
            super(itemView);
            musiceffectBinding = MusiceffectBinding.bind(itemView);
            EffectMaintext = musiceffectBinding.effectMainName;
            EffectSecondtext = musiceffectBinding.effectSecondName;
        }
        /**
         * mainName goes to the upper text view and SecondInfo to the lower one.
         */
        public void SetEffectName(String mainName, String SecondInfo){
            EffectMaintext.setText(mainName);
            EffectSecondtext.setText(SecondInfo);
        }
    }
}
