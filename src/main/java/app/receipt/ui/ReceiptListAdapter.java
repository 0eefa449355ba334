/*
 * Shows receipts grouped by day in a RecyclerView, as a date header row followed by that day's
 * receipt rows. setReceipts passes the receipts through buildRows, which buckets them by their
 * floored purchase date in a newest-first map and flattens that into one list of SECTION and
 * RECEIPT row models. getItemViewType reports each row's type value, onCreateViewHolder turns that
 * value back into the matching holder and onBindViewHolder fills it. Tapping a receipt reports it
 * through onDismissed and a long press through onSelected.
 */
package app.receipt.ui;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.Listener;

import com.selvania.receipts.model.ReceiptRowModel;
import com.selvania.receipts.model.ReceiptSummary;

import dk.kvittering.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@Deprecated
public class ReceiptListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Listener<ReceiptSummary> listener;

    private List<ReceiptRowModel> rows = new ArrayList<>();

    public ReceiptListAdapter(Listener<ReceiptSummary> listener, boolean liveMode) {
        this.listener = listener;
    }

    /**
     * Negating the natural order puts newer dates first, so the TreeMap iterates from the most
     * recent day backwards.
     */
    private static int compareDatesDescending(final Date a, final Date b) {
        return a.compareTo(b) * -1;
    }

    public List<ReceiptRowModel> buildRows(final List<ReceiptSummary> receipts) {
        final TreeMap<Date, List<ReceiptSummary>> receiptsByDate = new TreeMap<>(ReceiptListAdapter::compareDatesDescending);
        for (ReceiptSummary receipt : receipts) {
            // Receipts whose floored dates are equal share one map key and so land in the same
            // section; within a section they keep the order of the input list.
            Date date = receipt.getPurchaseDateWithDayAndTimeFloored();
            List<ReceiptSummary> localReceipts = receiptsByDate.get(date);
            if (localReceipts == null) {
                localReceipts = new ArrayList<>();
                receiptsByDate.put(date, localReceipts);
            }
            localReceipts.add(receipt);
        }

        final List<ReceiptRowModel> rows = new ArrayList<>();

        for (Map.Entry<Date, List<ReceiptSummary>> entry : receiptsByDate.entrySet()) {
            // Each date key yields one header row ahead of its receipts; for example two receipts
            // on one day and one on an earlier day give five rows: header, receipt, receipt,
            // header, receipt. An empty input gives no rows at all.
            rows.add(new ReceiptRowModel(ReceiptRowModel.Type.SECTION, entry.getKey())); // Add the header
            for (ReceiptSummary receipt : entry.getValue()) {
                rows.add(new ReceiptRowModel(ReceiptRowModel.Type.RECEIPT, receipt));
            }
        }
        return rows;
    }

    public void setReceipts(final List<ReceiptSummary> receipts) {
        this.rows = buildRows(receipts);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.rows.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // The type's numeric value serves as the view type, and onCreateViewHolder maps it back
        // with fromValue, so the two must agree for each type.
        return this.rows.get(position).getType().getValue();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ReceiptRowModel row = this.rows.get(position);
        // Each cast holds because onCreateViewHolder built the holder from the same row type that
        // this position reports.
        switch (row.getType()) {
            case SECTION:
                ((SectionViewHolder) holder).bind(row);
                break;
            case RECEIPT:
                ((ReceiptViewHolder) holder).bind(row);
                break;
            default:
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ReceiptRowModel.Type type = ReceiptRowModel.Type.fromValue(viewType);
        final View view;
        switch (type) {
            case SECTION:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_receipt_header, parent, false);
                return new SectionViewHolder(view);
            case RECEIPT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_receipt_list_receipt_item, parent, false);
                return new ReceiptViewHolder(view);
            default:
                // A type with no matching case ends in an exception rather than producing a row.
                throw new IllegalStateException("Unknown viewType " + viewType);
        }
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {

        private final TextView dateView;

        SectionViewHolder(final View view) {
            super(view);
            this.dateView = (TextView) view.findViewById(R.id.tv_date);
        }

        void bind(final ReceiptRowModel rowModel) {
            // The header date is formatted for the locale of the text view showing it.
            this.dateView.setText(rowModel.getSectionDateFormatted(dateView.getTextLocale()));
        }
    }

    public class ReceiptViewHolder extends RecyclerView.ViewHolder {

        private final TextView merchantView;
        private final TextView addressView;
        private final TextView priceView;
        private final TextView currencyView;
        private final TextView dateView;

        ReceiptViewHolder(final View view) {
            super(view);
            this.dateView = (TextView) view.findViewById(R.id.purchase_date);
            this.merchantView = (TextView) view.findViewById(R.id.merchant_name);
            this.addressView = (TextView) view.findViewById(R.id.address);
            this.priceView = (TextView) view.findViewById(R.id.total_price);
            this.currencyView = (TextView) view.findViewById(R.id.currency);
        }

        private boolean onItemLongClick(final ReceiptRowModel rowModel, final View view) {
            listener.onSelected(rowModel.getReceipt());
            return true;
        }

        private void onItemClick(final ReceiptRowModel rowModel, final View view) {
            if (listener != null) {
                listener.onDismissed(rowModel.getReceipt());
            }
        }

        void bind(final ReceiptRowModel rowModel) {

            // Date and price are formatted with each view's own text locale, and the date is drawn
            // at half opacity.
            this.dateView.setText(rowModel.getPurchaseDateFormatted(dateView.getTextLocale()));
            this.dateView.setAlpha(0.5f);
            this.merchantView.setText(rowModel.getMerchantName());
            this.addressView.setText(rowModel.getAddress());
            this.priceView.setText(rowModel.getTotalPriceFormatted(priceView.getTextLocale()));
            // The visibility checks below read back the text just set, so they must run after
            // these setText calls; an empty address or currency collapses its view and recenters
            // the merchant name or price vertically in its place.
            this.currencyView.setText(rowModel.getCurrency());


            // Hide address when empty
            addressView.setVisibility(TextUtils.isEmpty(addressView.getText()) ? View.GONE : View.VISIBLE);
            // Align title correctly when the address is not there
            merchantView.setGravity(addressView.getVisibility() == View.GONE ? Gravity.CENTER_VERTICAL : Gravity.BOTTOM);

            // Hide currency when empty
            currencyView.setVisibility(TextUtils.isEmpty(currencyView.getText()) ? View.GONE : View.VISIBLE);
            // Align price correctly when there is no currency
            priceView.setGravity(currencyView.getVisibility() == View.GONE ? Gravity.END | Gravity.CENTER_VERTICAL : Gravity.BOTTOM | Gravity.END);


            // Re-setting the listeners on every bind keeps a recycled row pointing at the receipt
            // model it currently shows.
            itemView.setOnLongClickListener(view -> onItemLongClick(rowModel, view));
            itemView.setOnClickListener(view -> onItemClick(rowModel, view));
        }
    }
}
