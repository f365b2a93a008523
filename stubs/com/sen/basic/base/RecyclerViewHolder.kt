// Stand-in for com.sen.basic's RecyclerViewHolder (the base library, which no registry serves).
package com.sen.basic.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun <T : View> getView(id: Int): T = itemView.findViewById(id)
}
