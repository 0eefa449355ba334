/*
 * Shows a list of Directory items in a RecyclerView, one row per directory with an icon, a name
 * and a receipt count. setDirectories replaces the whole list and redraws every row;
 * onCreateViewHolder inflates each row and DirectoryViewHolder.bind fills it and wires its taps to
 * the shared listener. A tap reports the directory through onDismissed and a long press through
 * onSelected.
 */
package app.receipt.ui;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.Listener;

import com.selvania.receipts.model.Directory;

import dk.kvittering.R;

import java.util.ArrayList;
import java.util.List;

public class DirectoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Listener<Directory> listener;
    /**
     * Starts empty so getItemCount returns 0 before setDirectories is called; setDirectories
     * stores the caller's list reference, so later changes to that list need another notify to
     * show.
     */
    private List<Directory> directories = new ArrayList<>();

    public DirectoryAdapter(Listener<Directory> listener) {
        this.listener = listener;
    }

    public void setDirectories(List<Directory> directories) {
        this.directories = directories;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.directories.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates DirectoryViewHolder rows.
        Directory directory = this.directories.get(position);
        ((DirectoryViewHolder) holder).bind(directory);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_directory, parent, false);
        view.setBackgroundColor(0xFF0000FF);
        return new DirectoryViewHolder(view);
    }

    public class DirectoryViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iconView;
        private final TextView nameView;
        private final TextView countView;

        DirectoryViewHolder(final View view) {
            super(view);
            this.iconView = (ImageView) view.findViewById(R.id.directory_icon);
            this.nameView = (TextView) view.findViewById(R.id.directory_name);
            this.countView = (TextView) view.findViewById(R.id.directory_receipts_count);
        }

        private void onItemClick(final Directory directory, final View v) {
            listener.onDismissed(directory);
        }

        private boolean onItemLongClick(final Directory directory, final View v) {
            listener.onSelected(directory);
            return true;
        }

        void bind(final Directory directory) {
            // getDisplay chooses the styling: a hidden directory gets the hidden icon, a
            // transparent background and the hidden text color on both labels, while a shown one
            // gets a white background and the normal text color.
            boolean visible = directory.getDisplay();
            this.iconView.setImageResource(visible ? R.drawable.directory : R.drawable.directory_hidden);
            this.itemView.setBackgroundColor(visible ? Color.WHITE : Color.TRANSPARENT);
            Resources resources = itemView.getResources();
            this.nameView.setTextColor(visible ? resources.getColor(R.color.colorText) : resources.getColor(R.color.colorHiddenDirectory));
            this.countView.setTextColor(visible ? resources.getColor(R.color.colorText) : resources.getColor(R.color.colorHiddenDirectory));

            // Directories of type "all" or "dumpster", compared ignoring case, get a fixed label
            // instead of their own name.
            if (directory.getType().equalsIgnoreCase("all")) {
                this.nameView.setText("TEXT MISSING");
            } else if (directory.getType().equalsIgnoreCase("dumpster")) {
                this.nameView.setText("TEXT MISSING");
            } else {
                this.nameView.setText(directory.getName());
            }
            // The singular word is used only for a count of exactly 1, so 0 also takes the plural;
            // for example a count of 3 renders as "3" and the plural word joined by a space.
            this.countView.setText(String.format("%s %s", directory.getCount(), directory.getCount() == 1 ? this.countView.getContext().getString(R.string.receipts_single) : this.countView.getContext().getString(R.string.receipts_plural)));
            // Listeners are set again on every bind so a recycled row reports the directory it now
            // shows rather than an earlier one.
            itemView.setOnClickListener((view) -> onItemClick(directory, view));
            itemView.setOnLongClickListener(view -> onItemLongClick(directory, view));
        }
    }
}
