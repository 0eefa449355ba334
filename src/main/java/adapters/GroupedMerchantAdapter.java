/*
 * Turns a map of merchants keyed by country code into groups and rows for an expandable list.
 * setMerchants copies the map's keys and their lists into two parallel lists, then refreshes the
 * list. Every later lookup reads those two lists by position. getCountryPosition turns a code back
 * into a group index. Recycled row views are reused, and only their text is changed.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selvania.receipts.model.Merchant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Merchants grouped by country for an ExpandableListView: one group per country code, in the
 * map's key order, each holding that country's merchants in list order. Group rows show the
 * country name, child rows the merchant name.
 */
public class GroupedMerchantAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;

    /**
     * Parallel to merchants: group i has code countries.get(i) and children merchants.get(i), so
     * the two lists must always be replaced together.
     */
    private List<String> countries = new ArrayList<>();

    private List<List<Merchant>> merchants = new ArrayList<>();

    public GroupedMerchantAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setMerchants(Map<String, List<Merchant>> merchantsByCountry) {
        // The key list is copied, so group order is fixed here. The merchant lists themselves are
        // not copied, so they are still the map's own.
        countries = new ArrayList<>(merchantsByCountry.keySet());
        merchants = new ArrayList<>();
        for (String country : countries) {
            List<Merchant> list = merchantsByCountry.get(country);
            // A key mapped to null gets an empty list, so getChildrenCount returns 0 for it
            // instead of failing.
            merchants.add(list != null ? list : Collections.<Merchant>emptyList());
        }
        // The list is told to refresh only after both lists have been rebuilt, so it never reads
        // them half-replaced.
        notifyDataSetChanged();
    }

    /**
     * Group position of a country code; 0 (the first group) when the code is null or not listed.
     */
    public int getCountryPosition(String country) {
        // With no groups loaded this still gives 0, which is not a valid group index.
        int position = country != null ? countries.indexOf(country) : -1;
        return Math.max(position, 0);
    }

    @Override
    public int getGroupCount() {
        return countries.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return merchants.get(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return countries.get(groupPosition);
    }

    @Override
    public Merchant getChild(int groupPosition, int childPosition) {
        return merchants.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, for example 0 in every group, so they are unique only
        // within one group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        String country = getGroup(groupPosition);
        // An unknown code can give an empty display name. In that case the raw code is shown
        // instead.
        String name = country != null ? new Locale("", country).getDisplayCountry() : "";
        ((TextView) view.findViewById(android.R.id.text1)).setText(name.isEmpty() ? country : name);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getChild(groupPosition, childPosition).getName());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
