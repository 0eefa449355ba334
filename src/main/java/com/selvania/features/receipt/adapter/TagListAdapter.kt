/*
 * Shows receipt tags in a RecyclerView list in which one optional placeholder row, marked by a
 * reserved id, acts as an inline text field for a new tag. Every change builds a new list from
 * currentList and hands it to submitList. The DiffUtil callback matches rows by id and redraws
 * them when any field differs. The view holder calls back into the adapter to add the typed tag or
 * drop the placeholder, and it reports adds and removals to the TagListener.
 */
package com.selvania.features.receipt.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListReceiptTagItemBinding
import app.ui2.setDebouncedClickListener
import com.selvania.features.receipt.model.TagUI

class TagListAdapter(private val listener: TagListener) :
    ListAdapter<TagUI, TagListAdapter.TagViewHolder>(DIFF_CALLBACK) {

    /**
     * A name already in the list only removes the placeholder. Otherwise the tag goes first, using
     * the typed value as both id and name, and the placeholder is removed. For example, [ADD_TAG,
     * "food"] with "taxi" becomes ["taxi", "food"], and with "food" it becomes ["food"].
     */
    fun addTag(tagValue: String) {

        if (currentList.any { it.name == tagValue }) {
            removeAddTagPlaceholder()
        } else {
            val item = TagUI(tagValue, tagValue)
            val updatedList = listOf(item) + (currentList.filter { it.id != ADD_TAG_ID })
            submitList(updatedList)
        }
    }

    fun addAddTagPlaceholder() {
        // There is at most one placeholder, so a second call does nothing; the placeholder is
        // always inserted at the top.
        if (currentList.find { it.id == ADD_TAG_ID } != null) return

        val addTagItem = TagUI(ADD_TAG_ID, "")
        val updatedList = listOf(addTagItem) + currentList
        submitList(ArrayList(updatedList))
    }

    fun removeAddTagPlaceholder() {
        val updatedList = currentList.filter { it.id != ADD_TAG_ID }
        submitList(updatedList)
    }

    fun removeTag(tagId: String) {
        val updatedList = currentList.filter { it.id != tagId }
        submitList(updatedList)
    }

    /**
     * This relies on addTag having used the name as the id: the row whose id equals tagValue gets
     * the new id, and because ids differ DiffUtil treats it as a removal plus an insertion.
     */
    fun updateTagId(id: String, tagValue: String) {
        val updatedList = currentList.map { tag ->
            if (tag.id == tagValue) tag.copy(id = id) else tag
        }
        submitList(updatedList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val binding = ListReceiptTagItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return TagViewHolder(binding, listener)
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val category = getItem(position)
        holder.bind(category)
    }

    inner class TagViewHolder(
        private val viewBinding: ListReceiptTagItemBinding,
        val listener: TagListener
    ) : RecyclerView.ViewHolder(viewBinding.root) {

        fun bind(tag: TagUI) {
            // Holders are recycled, so both views are cleared before either branch fills them.
            viewBinding.tvTag.text = null
            viewBinding.etTag.setText(null)

            if (tag.id == ADD_TAG_ID) {
                viewBinding.etTag.visibility = View.VISIBLE
                viewBinding.tvTag.visibility = View.GONE

                // The placeholder takes focus and forces the soft keyboard open every time it is
                // bound.
                viewBinding.etTag.requestFocus()
                val inputMethodManager =
                    viewBinding.root.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)

                viewBinding.ivRemove.setDebouncedClickListener(500L) {
                    viewBinding.etTag.clearFocus()
                    inputMethodManager.hideSoftInputFromWindow(viewBinding.etTag.windowToken, 0)
                    removeAddTagPlaceholder()
                }

                viewBinding.etTag.setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        viewBinding.etTag.clearFocus()
                        inputMethodManager.hideSoftInputFromWindow(viewBinding.etTag.windowToken, 0)

                        // Null text only drops the placeholder, while any non-null text, including
                        // blank text, goes to addTag and the listener.
                        val tagValue = viewBinding.etTag.text?.toString()
                        if (tagValue != null) {
                            addTag(tagValue)
                            listener.onTagAdded(tagValue)
                        } else {
                            removeAddTagPlaceholder()
                        }
                        // Returning true consumes the done action, and other actions return false
                        // so the default handling still runs.
                        true
                    } else false
                }

                viewBinding.root.setOnClickListener {
                    // Replaces any click listener left from a previous binding
                }
            } else {
                viewBinding.tvTag.text = tag.name
                viewBinding.etTag.visibility = View.GONE
                viewBinding.tvTag.visibility = View.VISIBLE

                // For a real tag, both the remove icon and a tap on the row only report the
                // removal; the row stays until the owner calls removeTag.
                viewBinding.ivRemove.setDebouncedClickListener(500L) {
                    listener.onTagRemoved(tag)
                }
                viewBinding.root.setDebouncedClickListener(500L) {
                    listener.onTagRemoved(tag)
                }
            }
        }
    }

    companion object {
        /**
         * This is the reserved id that marks the placeholder row, so any tag carrying it is bound
         * as the input field.
         */
        private const val ADD_TAG_ID = "ADD_TAG"

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<TagUI>() {
            override fun areItemsTheSame(oldItem: TagUI, newItem: TagUI): Boolean =
                oldItem.id == newItem.id

            // TagUI equality is used here, so a change to any field rebinds the row.
            override fun areContentsTheSame(oldItem: TagUI, newItem: TagUI): Boolean =
                oldItem == newItem
        }
    }

    /**
     * These are the callbacks to the owner: onTagAdded receives the typed text, and onTagRemoved
     * receives the tag that was tapped.
     */
    interface TagListener {
        fun onTagAdded(value: String)
        fun onTagRemoved(tag: TagUI)
    }
}
