// Stand-in for com.sen.basic's RecyclerMultiAdapter (the base library, which no registry serves):
// a RecyclerView adapter over a list with one item layout, with tap and long-press listeners.
package com.sen.basic.base.recycler

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sen.basic.base.RecyclerViewHolder

abstract class RecyclerMultiAdapter<T>(
    val context: Context?,
    val list: List<T>,
    private val layoutId: Int
) : RecyclerView.Adapter<RecyclerViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(view: View, holder: RecyclerViewHolder, position: Int)
        fun onItemLongClick(view: View, holder: RecyclerViewHolder, position: Int): Boolean
    }

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    abstract fun convert(holder: RecyclerViewHolder, item: T, position: Int)

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val holder = RecyclerViewHolder(
            LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        )
        holder.itemView.setOnClickListener {
            listener?.onItemClick(it, holder, holder.adapterPosition)
        }
        holder.itemView.setOnLongClickListener {
            listener?.onItemLongClick(it, holder, holder.adapterPosition) ?: false
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        convert(holder, list[position], position)
    }
}
