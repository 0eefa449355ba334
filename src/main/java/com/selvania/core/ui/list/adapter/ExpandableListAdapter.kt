/*
 * Shows a list of parent rows, each of which expands into its own child list nested inside the
 * row. Subclasses create and bind both kinds of holders. The outer adapter keeps which parents are
 * expanded in one shared set. On each bind it either attaches a fresh ChildAdapter over that
 * parent's children or clears and hides the nested list. A click on a parent flips its entry in
 * the set, calls onParentClicked, then rebinds the row so the change shows.
 */
package com.selvania.core.ui.list.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dk.kvittering.R

/**
 * A list of parent rows (items of type C), each expanding into its children (E). The parent row
 * layout holds a RecyclerView with id list_children; the children are shown there, laid out in
 * the given direction, while the parent is expanded. A click on a parent row toggles its children.
 */
abstract class ExpandableListAdapter<E, C : ExpandableListAdapter.ExpandableItem<E>,
        PVH : ExpandableListAdapter.ExpandableParentViewHolder,
        CVH : ExpandableListAdapter.ExpandableChildViewHolder>(
    val items: ArrayList<C>,
    private val expandDirection: ExpandDirection
) : RecyclerView.Adapter<PVH>() {

    /**
     * Matches expanded parents by equals and hashCode, so two equal items expand together, and an
     * item whose hash changes while in the set may not be found again.
     */
    private val expandedItems = HashSet<C>()

    abstract fun onCreateParentViewHolder(parent: ViewGroup, viewType: Int): PVH

    abstract fun onCreateChildViewHolder(child: ViewGroup, viewType: Int): CVH

    abstract fun onBindParentViewHolder(parentViewHolder: PVH, expandableType: C, position: Int)

    abstract fun onBindChildViewHolder(
        childViewHolder: CVH,
        expandedType: E,
        expandableType: C,
        position: Int
    )

    abstract fun onParentClicked(expandableViewHolder: PVH, expandableType: C)

    abstract fun onChildClicked(
        expandableViewHolder: PVH,
        expandedViewHolder: CVH,
        expandedType: E,
        expandableType: C
    )

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PVH {
        val holder = onCreateParentViewHolder(parent, viewType)
        // Set once per holder at creation, so a recycled holder keeps its layout manager; with
        // nested scrolling off, the inner list does not take part in the outer list's nested
        // scrolling.
        holder.childList?.apply {
            layoutManager = LinearLayoutManager(
                context,
                if (expandDirection == ExpandDirection.HORIZONTAL) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL,
                false
            )
            isNestedScrollingEnabled = false
        }
        holder.itemView.setOnClickListener {
            // The position is read at click time, not captured at creation, because the holder is
            // reused for other rows; NO_POSITION means the holder is not bound to a current row,
            // so the click is dropped.
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                val item = items[position]
                // remove returns false when the item was not expanded, so one call both collapses
                // an expanded item and detects a collapsed one to add; clicking row 2 twice adds
                // it, then removes it.
                if (!expandedItems.remove(item)) {
                    expandedItems.add(item)
                }
                // Runs after the set has changed, so it sees the new state, and before the row is
                // rebound.
                onParentClicked(holder, item)
                notifyItemChanged(position)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: PVH, position: Int) {
        val item = items[position]
        onBindParentViewHolder(holder, item, position)
        holder.childList?.let { childList ->
            if (expandedItems.contains(item)) {
                // A new ChildAdapter is made on every bind, so the children are fetched from the
                // item each time the row is rebound.
                childList.adapter = ChildAdapter(holder, item)
                childList.visibility = View.VISIBLE
            } else {
                // Clearing the adapter on collapse keeps a recycled holder from showing another
                // row's children.
                childList.adapter = null
                childList.visibility = View.GONE
            }
        }
    }

    private inner class ChildAdapter(
        private val parentHolder: PVH,
        private val item: C
    ) : RecyclerView.Adapter<CVH>() {
        /**
         * The list returned here is kept for the life of this adapter; a later parent rebind
         * fetches it again.
         */
        private val children = item.getExpandingItems()

        override fun getItemCount(): Int = children.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CVH {
            val holder = onCreateChildViewHolder(parent, viewType)
            holder.itemView.setOnClickListener {
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    // parentHolder is the holder this adapter was attached in, so onChildClicked
                    // gets both holders and both items of the clicked row.
                    onChildClicked(parentHolder, holder, children[position], item)
                }
            }
            return holder
        }

        override fun onBindViewHolder(holder: CVH, position: Int) {
            onBindChildViewHolder(holder, children[position], item, position)
        }
    }

    abstract class ExpandableItem<T> {
        abstract fun getExpandingItems(): List<T>
    }

    /**
     * The children are shown in the row's RecyclerView with id list_children, if it has one.
     */
    abstract class ExpandableParentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once when the holder is made. It is null when the row layout has no
         * list_children; such a row shows no children but still toggles its expanded state on
         * click.
         */
        internal val childList: RecyclerView? = itemView.findViewById(R.id.list_children)
    }

    abstract class ExpandableChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    enum class ExpandDirection {
        VERTICAL,
        HORIZONTAL
    }
}
