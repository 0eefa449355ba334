/*
 * RecyclerView adapter that lists loyalty programs, each row showing a remotely loaded logo, the
 * program name and a member badge. setPrograms replaces the backing list and refreshes every row.
 * bind loads the logo with Picasso from the environment's image URL template and shows the name
 * only when that load fails. A long press reports the program through the listener's onSelected,
 * and a tap reports it through onDismissed.
 */
package app.loyalty.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Environment;

import app.base.Listener;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.selvania.common.AppSettings;
import com.selvania.loyalty.model.LoyaltyProgram;

import dk.kvittering.R;

import java.util.ArrayList;
import java.util.List;

public class LoyaltyProgramAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty so getItemCount works before setPrograms. The list passed in later is held by
     * reference, not copied.
     */
    private List<LoyaltyProgram> programs = new ArrayList<>();

    private final Listener<LoyaltyProgram> listener;

    public LoyaltyProgramAdapter(Listener<LoyaltyProgram> listener) {
        this.listener = listener;
    }

    public void setPrograms(List<LoyaltyProgram> programList) {
        // Must not be null, since getItemCount calls size on it.
        this.programs = programList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return programs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so the cast to ProgramViewHolder holds.
        LoyaltyProgram item = programs.get(position);
        ((ProgramViewHolder) holder).bind(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.fragment_loyalty_program_list_program_item, parent, false);
        return new ProgramViewHolder(view);
    }

    public class ProgramViewHolder extends RecyclerView.ViewHolder {
        private final ImageView logoView;
        private final TextView nameView;
        private final ImageView memberView;

        ProgramViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.program_logo);
            nameView = (TextView) itemView.findViewById(R.id.program_name);
            memberView = (ImageView) itemView.findViewById(R.id.program_member);
        }

        void bind(LoyaltyProgram program) {
            Environment environment = AppSettings.getInstance().getEnvironment();
            // The placeholder shows while loading. On success the name is hidden so the logo
            // stands alone, and on error the name is shown as a fallback.
            Picasso.get()
                    .load(environment.getImageTemplateUrl(program.getLogoResourceId()))
                    .placeholder(R.drawable.loyalty_logo_placeholder)
                    .fit()
                    .centerInside()
                    .into(logoView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // INVISIBLE rather than GONE keeps the name's space reserved, so the
                            // row layout does not shift.
                            nameView.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onError(Exception e) {
                            nameView.setVisibility(View.VISIBLE);
                        }
                    });
            nameView.setText(program.getName());
            if (program.isMember()) {
                memberView.setImageResource(R.drawable.ic_member);
            } else {
                // Resource 0 clears the badge, so a recycled row does not keep a previous
                // program's icon.
                memberView.setImageResource(0);
            }
            // The listeners are set again on each bind, so a recycled row reports the program it
            // currently shows.
            itemView.setOnLongClickListener(view -> onItemLongClick(program, view));
            itemView.setOnClickListener(view -> onItemClick(program, view));
        }

        private boolean onItemLongClick(LoyaltyProgram program, View view) {
            listener.onSelected(program);
            // Returning true consumes the long press, so no click follows it.
            return true;
        }

        private void onItemClick(LoyaltyProgram program, View view) {
            if (listener != null) {
                listener.onDismissed(program);
            }
        }
    }

}
