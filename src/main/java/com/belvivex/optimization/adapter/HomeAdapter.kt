package com.belvivex.optimization.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belvivex.optimization.R
import com.belvivex.optimization.fragment.HomeFragment.HomeBean
import com.sen.basic.base.RecyclerViewHolder
import com.sen.basic.base.recycler.RecyclerMultiAdapter
import com.sen.basic.util.SPUtils

/**
 * A feature tile: its name, its image, and the reward mark, shown while the feature is gated
 * (openReward 1) and its stored flag is still true.
 */
open class HomeAdapter(context: Context?, list: List<HomeBean>, layoutId: Int) :
    RecyclerMultiAdapter<HomeBean>(context, list, layoutId) {

    override fun convert(holder: RecyclerViewHolder, item: HomeBean, position: Int) {
        holder.getView<TextView>(R.id.tvHomeName).text = item.name
        holder.getView<ImageView>(R.id.ivHomeImage).setImageResource(item.image)
        holder.getView<TextView>(R.id.tvHomeReward).visibility =
            if (item.openReward == 1 && SPUtils[context, item.showConstans, true]) View.VISIBLE else View.GONE
    }
}
